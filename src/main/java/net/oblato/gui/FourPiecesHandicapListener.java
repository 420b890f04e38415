package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.model.HandicapType;

/**
 * Internal action listener for applying the four pieces handicap.
 * 
 */
final class FourPiecesHandicapListener implements ActionListener {

	/**
	 * Applies the four pieces handicap when the associated button is pressed.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to MainFrame's static handler with the four pieces handicap type.
		MainFrame.applyHandicap(HandicapType.FOUR_PIECES);
	}
}
