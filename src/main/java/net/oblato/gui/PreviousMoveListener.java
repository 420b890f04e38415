/*
 * Steps the game back one move when the "<" button fires, provided SamuraiChess.activated is set;
 * otherwise it only shows the activation-required notice.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.SamuraiChess;
import net.oblato.prefs.GameController;

/**
 * Permits navigation to the previous move.
 */
final class PreviousMoveListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent ae) {
		if (SamuraiChess.activated) {
			GameController.game.previousMove();
		} else {
			SamuraiChess.showActivationRequired();
		}
	}
}
