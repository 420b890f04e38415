/*
 * Window listener that calls MainFrame.handleWindowClosing once a window has closed.
 */
package net.oblato.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowClosedHandler
  extends WindowAdapter
{
  public final void windowClosed(WindowEvent e)
  {
    MainFrame.handleWindowClosing();
  }
}
