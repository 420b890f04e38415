package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class ShowPurchaseDialogListener implements ActionListener {
    /**
     * Not private; the listener itself is what gets handed to ShowDialogTask.
     */
    final MainFrame owner;

    ShowPurchaseDialogListener(final MainFrame owner) {
	super();
	this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
	// The frame's purchase dialog is shown later on the event dispatch thread.
	SwingUtilities.invokeLater(new ShowDialogTask(this));
    }
}
