package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener that passes the action on to the main frame's prefs object.
 * 
 */
final class ScheduleListener
  implements ActionListener
{
  public final void actionPerformed(final ActionEvent e)
  {
    // The static prefs field must already be set before this listener fires.
    MainFrame.prefs.promptForKey();
  }
}
