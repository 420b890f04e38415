package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener for Help > About Samurai Chess.
 * 
 */
final class AboutListener implements ActionListener {

	/**
	 * Shows the About window.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to MainFrame's static handler, so no frame reference is needed.
		MainFrame.showAbout();
	}
}
