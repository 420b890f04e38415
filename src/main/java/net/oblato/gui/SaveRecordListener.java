package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveRecordListener
  implements ActionListener
{
  /**
   * Set once in the constructor; if it is null, it is passed on to saveRecord as null.
   */
  private MainFrame owner;
  
  SaveRecordListener(final MainFrame owner)
  {
    super();
    this.owner = owner;
  }
  
  public final void actionPerformed(final ActionEvent e)
  {
    // Saves the record through the frame that was given to the constructor.
    MainFrame.saveRecord(owner);
  }
}
