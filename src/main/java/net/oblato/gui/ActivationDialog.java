package net.oblato.gui;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal dialog to activate the full version of this software. It contains two text fields where one can enter the
 * required information to activate the software.
 * 
 */
public final class ActivationDialog extends JDialog {

	/**
	 * Flag set by {@link #accept()} and cleared by {@link #reject()}.
	 */
	private boolean accepted = false;

	/**
	 * The main panel for the dialog.
	 */

	private JPanel mainPanel;
	/**
	 * The panel for the text fields.
	 */

	private JPanel fieldPanel;
	/**
	 * The help text to help the user get registered.
	 */

	private JTextArea helpArea;
	/**
	 * The label for the email address.
	 */

	private JLabel emailLabel;
	/**
	 * The label for the registration key.
	 */

	private JLabel keyLabel;
	/**
	 * The text field for the email address.
	 */

	private JTextField emailField;
	/**
	 * The text field for the registration key.
	 */

	private JTextField keyField;
	/**
	 * The label below the text fields.
	 */

	private JLabel messageLabel;
	/**
	 * The button panel for the OK/Cancel buttons.
	 */

	private JPanel buttonPanel;
	/**
	 * The "OK" button.
	 */

	private JButton okButton;
	/**
	 * The "Cancel" button.
	 */

	private JButton cancelButton;

	/**
	 * Construct a new activation dialog with a given Frame as its parent.
	 * 
	 * @param parent
	 *            The Frame that owns this dialog box.
	 */
	public ActivationDialog(final Frame parent) {
		// The owner is also the anchor used to centre the dialog once it has been packed.
		super(parent);
		buildUi();
	}

	/**
	 * Called from the "OK" button; clears the flag and hides the dialog.
	 */
	final void reject() {
		accepted = false;
		setVisible(false);
	}

	/**
	 * Called from the "Cancel" button; sets the flag and hides the dialog.
	 */
	final void accept() {
		accepted = true;
		setVisible(false);
	}

	/**
	 * Get the email address the user entered.
	 * 
	 * @return The email address the user entered.
	 */
	public final String getEmail() {
		return emailField.getText();
	}

	/**
	 * Get the registration key the user entered.
	 * 
	 * @return The registration key the user entered.
	 */
	public final String getKey() {
		return keyField.getText();
	}

	/**
	 * Check whether the flag was set by {@link #accept()}.
	 * 
	 * @return True if the flag is set, otherwise false.
	 */
	public final boolean isAccepted() {
		return accepted;
	}

	/**
	 * Internal GUI construction code that is called directly from the GUI class constructor.
	 */
	private void buildUi() {
		// Every component is created before any layout work, so later steps can size and place
		// them in any order.
		mainPanel = new JPanel();
		fieldPanel = new JPanel();
		helpArea = new JTextArea();
		emailLabel = new JLabel();
		keyLabel = new JLabel();
		emailField = new JTextField();
		keyField = new JTextField();
		messageLabel = new JLabel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		CellConstraints cc = new CellConstraints();

		setTitle("Application Activation");
		// Because the dialog is modal, setVisible(true) blocks the caller until accept() or
		// reject() hides it, and only then is isAccepted() meaningful.
		setModal(true);
		setName("activationDialog");
		setResizable(false);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		mainPanel.setBorder(Borders.DIALOG_BORDER);
		mainPanel.setLayout(new BorderLayout());

		// With a null layout each child keeps exactly the bounds set below, so the panel's
		// preferred size has to be computed by hand.
		fieldPanel.setLayout(null);

		helpArea.setEditable(false);
		helpArea.setFocusable(false);
		helpArea.setOpaque(false);
		helpArea.setRequestFocusEnabled(false);
		helpArea.setVerifyInputWhenFocusTarget(false);
		helpArea
		.setText("Activation of the full version of this software requires the purchased registration key and the email address the key was purchased with. \n\nReminder: Use control-v to paste key in.");
		helpArea.setLineWrap(true);
		helpArea.setWrapStyleWord(true);
		fieldPanel.add(helpArea);
		// Bounds must be set after add(); all positions are absolute pixels within the field
		// panel.
		helpArea.setBounds(5, 0, 355, 110);

		emailLabel.setText("Email: ");
		fieldPanel.add(emailLabel);
		// The label takes its height from its preferred size, so the row follows the current font
		// height.
		emailLabel.setBounds(5, 115, 65, emailLabel.getPreferredSize().height);

		keyLabel.setText("Key:");
		fieldPanel.add(keyLabel);
		// Unlike the email row, this label has a fixed height of 15 pixels.
		keyLabel.setBounds(5, 155, 65, 15);
		fieldPanel.add(emailField);
		// The fields start at x=65, which is the same value as the label width, so labels and
		// fields touch with no gap.
		emailField.setBounds(65, 115, 275, emailField.getPreferredSize().height);
		fieldPanel.add(keyField);
		keyField.setBounds(65, 155, 275, keyField.getPreferredSize().height);
		fieldPanel.add(messageLabel);
		// The message label spans 360 pixels, which is the widest extent of any child and so sets
		// the panel width.
		messageLabel.setBounds(0, 185, 360, 25);

		// Size the field panel so that it covers the bounds of all its children
		Dimension preferredSize = new Dimension();
		// The preferred size is the furthest right and bottom edge of any child. For example, the
		// message label gives 0+360 by 185+25, which is 360 by 210.
		for (int i = 0; i < fieldPanel.getComponentCount(); i++) {
			Rectangle bounds = fieldPanel.getComponent(i).getBounds();
			preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
			preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
		}

		// Only the right and bottom insets are added, because the child coordinates already begin
		// at the top-left origin.
		Insets insets = fieldPanel.getInsets();
		preferredSize.width += insets.right;
		preferredSize.height += insets.bottom;
		// Setting the minimum size as well stops BorderLayout from shrinking the panel below its
		// computed size.
		fieldPanel.setMinimumSize(preferredSize);
		fieldPanel.setPreferredSize(preferredSize);
		mainPanel.add(fieldPanel, BorderLayout.CENTER);

		buttonPanel.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
		// The glue column pushes both buttons to the right. Buttons go in columns 2 and 4, with a
		// related gap in column 3 between them.
		buttonPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.GLUE_COLSPEC, FormFactory.BUTTON_COLSPEC, FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.BUTTON_COLSPEC }, RowSpec.decodeSpecs("pref")));

		okButton.setText("OK");
		okButton.addActionListener(new RejectActionListener(this));
		okButton.addKeyListener(new KeyPressHandler(this));
		buttonPanel.add(okButton, cc.xy(2, 1));

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionDelegateListener(this));
		cancelButton.addKeyListener(new KeyForwardListener(this));
		buttonPanel.add(cancelButton, cc.xy(4, 1));

		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		contentPane.add(mainPanel, BorderLayout.CENTER);
		// pack() must come before setLocationRelativeTo so that centring uses the final size.
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Handles a key press on the "OK" button; Enter acts like a click.
	 * 
	 * @param dialog
	 *            The dialog that owns the button.
	 * @param e
	 *            The key event.
	 */
	static void okButtonKeyPressed(final ActivationDialog dialog, final KeyEvent e) {
		// Only the Enter key is handled here; all other keys are ignored.
		if (KeyEvent.VK_ENTER == e.getKeyCode()) {
			new ActionEvent(e.getSource(), e.getID(), "OK");
			dialog.reject();
		}
	}

	/**
	 * Handles a key press on the "Cancel" button; Enter acts like a click.
	 * 
	 * @param dialog
	 *            The dialog that owns the button.
	 * @param e
	 *            The key event.
	 */
	static void cancelButtonKeyPressed(final ActivationDialog dialog, final KeyEvent e) {
		// Only the Enter key is handled here; all other keys are ignored.
		if (KeyEvent.VK_ENTER == e.getKeyCode()) {
			new ActionEvent(e.getSource(), e.getID(), "Cancel");
			dialog.accept();
		}
	}
}
