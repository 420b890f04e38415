package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A new thread is started for each action event, so the redo does not run on the event dispatch
 * thread.
 */
final class NextTurnListener implements ActionListener {
    public final void actionPerformed(final ActionEvent e) {
	// The thread is not kept, so nothing waits for it or stops it.
	new Thread(new NextTurnTask()).start();
    }
}
