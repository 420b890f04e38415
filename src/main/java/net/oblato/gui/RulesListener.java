package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal listener for Help > Rules.
 * 
 */
final class RulesListener implements ActionListener {

	/**
	 * Shows the rules window.
	 * 
	 * @param e
	 *            The event that triggered this.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to MainFrame's static rules handler, so no frame reference is needed.
		MainFrame.showRules();
	}
}
