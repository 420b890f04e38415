package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.model.HandicapType;

/**
 * Internal action listener for applying the rook handicap.
 * 
 */
final class RookHandicapListener implements ActionListener {

	/**
	 * Applies the rook handicap when the associated button is pressed.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to MainFrame's static handler with the rook handicap type.
		MainFrame.applyHandicap(HandicapType.ROOK);
	}
}
