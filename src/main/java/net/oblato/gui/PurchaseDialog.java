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
import javax.swing.border.EmptyBorder;

/**
 * Contains the GUI components for the purchase dialog.
 */
public final class PurchaseDialog extends JDialog {
    /**
     * The panel that contains the dialog box's contents.
     */
    private JPanel mainPanel;

    /**
     * The panel that contains the text area.
     */
    private JPanel textPanel;

    /**
     * A scroller that will hold the text area.
     */
    private JScrollPane textScroll;

    /**
     * The text area that describes the purchase offer.
     */
    private JTextArea textArea;

    /**
     * The panel that contains the buttons.
     */
    private JPanel buttonPanel;

    /**
     * Purchases the product.
     */
    private JButton purchaseButton;

    /**
     * Closes the purchase dialog without purchasing the product.
     */
    private JButton cancelButton;

    /**
     * Creates a new instance of this class.
     * @param parent The parent frame.
     */
    public PurchaseDialog(final Frame parent) {
        super(parent);

        mainPanel = new JPanel();
        textPanel = new JPanel();
        textScroll = new JScrollPane();
        textArea = new JTextArea();
        buttonPanel = new JPanel();
        purchaseButton = new JButton();
        cancelButton = new JButton();

        setTitle("Purchase Now");
        // Modal, so showing the dialog blocks its caller until one of the buttons hides it.
        setModal(true);

        Container c = getContentPane();
        c.setLayout(new BorderLayout());

        mainPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
        mainPanel.setLayout(new BorderLayout());

        textPanel.setLayout(new BorderLayout());
        textScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        textArea.setText("This is a beta release of Samurai Chess(tm) version 2. The price for Samurai Chess version 2 will be $19.95 (US).\n\n   *** $8 SPECIAL LIMITED TIME OFFER ***\n\nPre-purchase until release for only $8 and receive a key for Samurai Chess(tm) v2. This offer ends when Samurai Chess(tm) v2 ships. Click \"Purchase Now\" to take advantage of this special offer!");
        textArea.setWrapStyleWord(true);
        textArea.setOpaque(false);
        textArea.setEditable(false);
        textArea.setLineWrap(true);

        textScroll.setViewportView(textArea);
        textPanel.add(textScroll, BorderLayout.CENTER);
        mainPanel.add(textPanel, BorderLayout.CENTER);

        buttonPanel.setBorder(new EmptyBorder(12, 0, 0, 0));
        buttonPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)buttonPanel.getLayout()).columnWidths = new int[] {0, 85, 80};
        ((GridBagLayout)buttonPanel.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};
        purchaseButton.setText("Purchase Now");
        purchaseButton.addActionListener(new PurchaseListener(this));
        buttonPanel.add(purchaseButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelListener(this));
        buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        c.add(mainPanel, BorderLayout.CENTER);

        // Center the dialog on the parent.
        setSize(485, 300);
        setLocationRelativeTo(getOwner());
    }
}
