package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds no state; any action from any source triggers the same toggle.
 */
final class HighlightLegalMovesListener implements ActionListener {
    public final void actionPerformed(final ActionEvent e) {
	// The event is passed on unchanged to MainFrame.onHighlightLegalMovesToggled.
	MainFrame.onHighlightLegalMovesToggled(e);
    }
}
