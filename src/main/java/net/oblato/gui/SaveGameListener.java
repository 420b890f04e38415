package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener for saving the game to a file.
 * 
 */
final class SaveGameListener implements ActionListener {

	/**
	 * Saves the current game into a file.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to MainFrame's static save handler, so no frame reference is needed.
		MainFrame.showNotation();
	}
}
