package net.oblato.gui;

import net.oblato.model.Move;
import net.oblato.prefs.GameController;

/**
 * Class used to run the comment dialog later on the
 * event thread.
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

		CommentDialog cd = new CommentDialog(MainFrame.instance, currentMove);
		cd.setVisible(true);
	}

}
