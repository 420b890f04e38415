package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadRecordListener
  implements ActionListener
{
  /**
   * Set once in the constructor; if it is null, it is passed on to loadRecord as null.
   */
  private MainFrame owner;
  
  LoadRecordListener(final MainFrame owner)
  {
    super();
    this.owner = owner;
  }
  
  public final void actionPerformed(final ActionEvent e)
  {
    // Loads a record through the frame that was given to the constructor.
    MainFrame.loadRecord(owner);
  }
}
