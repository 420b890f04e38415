/*
 * Calls the owner's useRecord for every action event, whatever its source or command; the owner is
 * fixed at construction.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Uses the owner's current record on any action.
 */
final class UseRecordListener implements ActionListener {

    private RecordLoadFrame owner;

    UseRecordListener(RecordLoadFrame owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.useRecord();
    }
}
