package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener for Help > Shogi Notation.
 * 
 */
final class NotationHelpListener implements ActionListener {

	/**
	 * Shows the notation window.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to MainFrame's static notation handler, so no frame reference is needed.
		MainFrame.showNotation();
	}
}
