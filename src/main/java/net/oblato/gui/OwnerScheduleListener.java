/*
 * Action listener that calls openPurchase on the game of the frame it was built with, read at each
 * event.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerScheduleListener
  implements ActionListener
{
  private MainFrame owner;
  
  OwnerScheduleListener(final MainFrame owner)
  {
    super();
    this.owner = owner;
  }
  
  public final void actionPerformed(final ActionEvent e)
  {
    this.owner.game.openPurchase();
  }
}
