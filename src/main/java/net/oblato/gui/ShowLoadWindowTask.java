package net.oblato.gui;

import net.oblato.SamuraiChess;

final class ShowLoadWindowTask
  implements Runnable
{
  private MainFrame owner;
  
  ShowLoadWindowTask(final MainFrame owner)
  {
    super();
    this.owner = owner;
  }
  
  public final void run()
  {
    // Opening the load window requires activation; otherwise the user is prompted to activate.
    if (SamuraiChess.activated)
    {
      // recordLoadFrame is read when the task runs, so it must be set on owner before then.
      this.owner.recordLoadFrame.showLoadWindow();
    }
    else
    {
      SamuraiChess.showActivationRequired();
    }
  };
}
