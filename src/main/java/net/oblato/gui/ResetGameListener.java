package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetGameListener
  implements ActionListener
{
  private MainFrame owner;
  
  ResetGameListener(final MainFrame owner)
  {
    super();
    this.owner = owner;
  }
  
  public final void actionPerformed(final ActionEvent e)
  {
    // Resets the game on the frame that was given to the constructor.
    MainFrame.saveRecord(owner);
  }
}
