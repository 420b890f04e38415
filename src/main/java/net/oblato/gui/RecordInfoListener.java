package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener for Edit > Record Info.
 * 
 */
final class RecordInfoListener implements ActionListener {

	/**
	 * Make the record details dialog visible.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// The dialog is a static field, so it must already exist before this listener fires.
		NotationPanel.recordDialog.setVisible(true);
	}
}
