package net.oblato.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Allows the user to enter/modify record details.
 */
final class RecordClickListener extends MouseAdapter {

	/**
	 * Any click on the summary opens the shared record dialog, which must already exist.
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
		NotationPanel.recordDialog.setVisible(true);
	}
}
