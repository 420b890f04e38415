package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads a PSN file into the owner frame on any action.
 */
final class LoadPsnListener implements ActionListener {

    /**
     * Set once in the constructor; if it is null, every action throws NullPointerException.
     */
    private RecordLoadFrame owner;

    LoadPsnListener(RecordLoadFrame owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.loadPsn();
    }
}
