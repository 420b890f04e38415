package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThreadedShowListener implements ActionListener {
    final MainFrame owner;

    ThreadedShowListener(final MainFrame owner) {
	super();
	this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
	// The frame's window controller is shown from a newly started thread, not on the event
	// dispatch thread.
	new Thread(new ShowDialogTask(this)).start();
    }
}
