package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener for loading a game from a file.
 * 
 */
final class LoadGameListener implements ActionListener {

	/**
	 * Allows the user to select a file to load a game from.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to MainFrame's static load handler, which handles choosing the file.
		MainFrame.showInstructions();
	}
}
