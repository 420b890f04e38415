package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener for Help > Software Instructions.
 * 
 */
final class InstructionsListener implements ActionListener {

	/**
	 * Shows the instructions window.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to MainFrame's static instructions handler.
		MainFrame.showInstructions();
	}
}
