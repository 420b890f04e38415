/*
 * Modal dialog for editing the comment attached to one move. The constructor stores the move,
 * titles the window with the move's notation and builds the components, prefilling the text area
 * from the move's existing comment. The OK listener copies the text back into the move, while
 * Cancel only closes; both reach the move and text area through the package-visible fields.
 */
package net.oblato.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import net.oblato.model.Move;

/**
 * Dialog for adding and editing comments on a move.
 * 
 * This is a specialized dialog that prompts the user for comments
 * regarding their move.
 */
public final class CommentDialog extends JDialog {

	/**
	 * The move whose comments are being edited.
	 */
	Move move;
	
    private JPanel mainPanel;
    private JPanel centerPanel;
    private JScrollPane scrollPane;
    /**
     * The text area where comments are to be entered.
     */
    JTextArea commentArea;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    
	/**
	 * Creates the comment dialog for the given move.
	 */
	public CommentDialog(final Frame parent, final Move move) {
		// The move is stored before initComponents because both the title and the prefill read it.
		super(parent);
		this.move = move;
		this.setTitle("Comment Ply    " + this.move.getNotation());
		initComponents();
	}
    
    private void initComponents() {

    	String comment;

        mainPanel = new JPanel();
        centerPanel = new JPanel();
        scrollPane = new JScrollPane();
        commentArea = new JTextArea();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Being modal, showing this dialog blocks the caller until OK, Cancel or the window close
        // disposes it.
        setModal(true);
        setResizable(false);
        
        final Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        mainPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
        mainPanel.setLayout(new BorderLayout());

        centerPanel.setLayout(new BorderLayout());

        // Horizontal scrolling is off; with word-boundary wrapping below, long comments grow
        // downward only.
        scrollPane.setHorizontalScrollBarPolicy(
        		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        commentArea.setWrapStyleWord(true);
        commentArea.setLineWrap(true);
        scrollPane.setViewportView(commentArea);

        centerPanel.add(scrollPane, BorderLayout.CENTER);

        mainPanel.add(centerPanel, BorderLayout.CENTER);

        buttonPanel.setBorder(new EmptyBorder(12, 0, 0, 0));
        buttonPanel.setLayout(new GridBagLayout());

        ((GridBagLayout)buttonPanel.getLayout()).columnWidths =
        		new int[] {0, 85, 80};
        ((GridBagLayout)buttonPanel.getLayout()).columnWeights =
        		new double[] {1.0, 0.0, 0.0};

        // Column 0 has weight 1 and takes all spare width, pushing OK (85 wide, 5-pixel right gap)
        // and Cancel (80 wide) to the right edge.
        okButton.setText("OK");
        okButton.addActionListener(new OkButtonListener(this));
        buttonPanel.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelButtonListener(this));
        buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        contentPane.add(mainPanel, BorderLayout.CENTER);
        // The fixed 400 by 300 size is set before centering, since setLocationRelativeTo uses the
        // dialog's current size.
        setSize(400, 300);
        setLocationRelativeTo(getOwner());
        
        // A null comment leaves the area empty; otherwise the existing text is shown for editing.
        if ((comment = this.move.getComment()) != null) {
        	this.commentArea.setText(comment);
        }
    }
}
