/*
 * Passes one game record to GameController.setRecord with the flag true, so MainFrame can apply a
 * loaded record on its own thread.
 */
package net.oblato.gui;

import net.oblato.model.GameRecord;
import net.oblato.prefs.GameController;

final class RecordLoaderTask implements Runnable {
    private final GameRecord record;

    RecordLoaderTask(GameRecord record) {
        this.record = record;
    }

    @Override
    public final void run() {
        GameController.setRecord(this.record, true);
    }
}
