package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SupportListener implements ActionListener {
    /**
     * Set once in the constructor and handed to showSupportInfo as the parent frame.
     */
    private MainFrame owner;

    SupportListener(final MainFrame owner) {
	super();
	this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
	// Shows the support message over the frame that was given to the constructor.
	MainFrame.showSupportInfo(owner);
    }
}
