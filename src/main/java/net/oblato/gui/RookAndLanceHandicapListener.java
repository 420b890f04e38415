package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.model.HandicapType;

/**
 * Internal action listener for applying the rook and lance handicap.
 * 
 */
final class RookAndLanceHandicapListener implements ActionListener {

	/**
	 * Applies the rook and lance handicap when the associated button is pressed.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to MainFrame's static handler with the rook and lance handicap type.
		MainFrame.applyHandicap(HandicapType.ROOK_AND_LANCE);
	}
}
