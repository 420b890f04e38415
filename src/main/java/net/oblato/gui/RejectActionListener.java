package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal event listener for the "OK" button of the activation dialog.
 * 
 */
final class RejectActionListener implements ActionListener {

	/**
	 * The dialog that should handle the event.
	 */
	private ActivationDialog dialog;

	/**
	 * Construct a new listener to handle a given dialog.
	 * 
	 * @param dialog
	 *            The dialog that should handle the event.
	 */
	RejectActionListener(final ActivationDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * This method is called when the action (button click) occurs.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Every click is passed to the dialog's reject(), which clears the flag and hides the
		// dialog, so isAccepted() returns false afterwards.
		dialog.reject();
	}
}
