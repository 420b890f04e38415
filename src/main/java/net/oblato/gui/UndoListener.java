package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UndoListener
  implements ActionListener
{
  private MainFrame owner;
  
  UndoListener(final MainFrame owner)
  {
    super();
    this.owner = owner;
  }
  
  public final void actionPerformed(final ActionEvent e)
  {
    // Undoes on the frame that was given to the constructor.
    MainFrame.loadRecord(owner);
  }
}
