package net.oblato.gui;

import net.oblato.model.Move;
import net.oblato.prefs.GameController;

/**
 * Class used to run the comment dialog in a separate
 * thread of control.
 */
final class CommentDialogLauncher implements Runnable {

	/**
	 * Nothing is shown when there is no last move.
	 */
	@Override
	public final void run() {
		Move currentMove = GameController.getLastMove();

		if (currentMove == null) {
			// no move to comment on
			return;
		}

		// The dialog is created and shown on the thread that runs this, not necessarily the event
		// thread.
		CommentDialog cd = new CommentDialog(MainFrame.instance, currentMove);
		cd.setVisible(true);
	}

}
