/*
 * Run on a new thread by PreviousTurnListener; steps the shared game back one turn, or prompts for
 * activation.
 */
package net.oblato.gui;

import net.oblato.SamuraiChess;
import net.oblato.prefs.GameController;

final class PreviousTurnTask
  implements Runnable
{
  public final void run()
  {
    // Only available in the activated version
    if (SamuraiChess.activated)
    {
      GameController.game.previousTurn();
    }
    else
    {
      SamuraiChess.showActivationRequired();
    }
  }
}
