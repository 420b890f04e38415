/*
 * Run on a new thread by NextTurnListener; advances the shared game one turn, or prompts for
 * activation.
 */
package net.oblato.gui;

import net.oblato.SamuraiChess;
import net.oblato.prefs.GameController;

final class NextTurnTask implements Runnable {
    public final void run() {
	// Only available in the activated version
	if(SamuraiChess.activated) 
	{
	    GameController.game.nextTurn();
	} 
	else 
	{
	    SamuraiChess.showActivationRequired();
	}
    }
}
