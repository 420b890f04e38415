/*
 * Moves the game back to its first move when the "<<" button fires, but only while
 * SamuraiChess.activated is set; otherwise it shows the activation-required notice.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.SamuraiChess;
import net.oblato.prefs.GameController;

/**
 * Permits navigation back to the very first move.
 */
final class FirstMoveListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent ae) {
		if (SamuraiChess.activated) {
			GameController.game.goToStart();
		} else {
			SamuraiChess.showActivationRequired();
		}
	}
}
