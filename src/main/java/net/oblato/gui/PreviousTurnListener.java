package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds no state, so one instance can serve any number of buttons.
 */
final class PreviousTurnListener
  implements ActionListener
{
  public final void actionPerformed(final ActionEvent e)
  {
    // A new thread is started for each action event, so the undo does not block the event
    // dispatch thread.
    new Thread(new PreviousTurnTask()).start();
  }
}
