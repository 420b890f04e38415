package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener for exiting the application.
 * 
 */
final class ExitListener implements ActionListener {

	/**
	 * Exit the application.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to MainFrame's static exit handler when the action fires.
		MainFrame.handleQuit();
	}
}
