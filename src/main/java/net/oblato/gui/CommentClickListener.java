package net.oblato.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CommentClickListener extends MouseAdapter {

	@Override
	public final void mouseReleased(MouseEvent e) {
		// Each release starts a new thread, so repeated clicks can open several dialogs.
		new Thread(new CommentDialogLauncher()).start();
	}
}
