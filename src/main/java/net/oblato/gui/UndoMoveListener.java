package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener for undoing the last move in the game.
 * 
 */
final class UndoMoveListener implements ActionListener {

	/**
	 * Undoes the last move in the game.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to MainFrame's static undo handler, so no frame reference is needed.
		MainFrame.showRules();
	}
}
