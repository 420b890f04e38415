package net.oblato.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class CommentClickListener extends MouseAdapter {

	@Override
	public final void mouseReleased(MouseEvent e) {
		// Each release queues the dialog on the event thread, so repeated clicks can open several
		// dialogs.
		SwingUtilities.invokeLater(new CommentDialogLauncher());
	}
}
