package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the openings data in the owner frame on any action.
 */
final class ReloadActionListener implements ActionListener {

    private RecordLoadFrame owner;

    ReloadActionListener(RecordLoadFrame owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.loadPsn();
    }
}
