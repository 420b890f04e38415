/*
 * Passes the owner's current record to SharedState.psnFile.saveGame when run, touching no buttons
 * or views.
 */
package net.oblato.gui;

import net.oblato.SharedState;

final class RecordSaveTask
        implements Runnable {

    private RecordLoadFrame owner;

    RecordSaveTask(RecordLoadFrame owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        SharedState.psnFile.saveGame(
                owner.currentRecord);
    }
}
