package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener for displaying the notation window.
 * 
 */
final class ShowWindowListener implements ActionListener {

	/**
	 * Make the notation window visible.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// The dialog is a static field, so it must already exist before this listener fires.
		NotationPanel.recordDialog.setVisible(true);
	}
}
