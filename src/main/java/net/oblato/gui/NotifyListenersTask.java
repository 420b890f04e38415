/*
 * Hides the owner frame, then gives each listener in RecordLoadFrame's shared boardListeners the
 * result of its own clone() call on the owner's current record. The frame is hidden even when no
 * listener is registered.
 */
package net.oblato.gui;

import java.util.Iterator;

import net.oblato.BoardListener;
import net.oblato.model.GameRecord;

final class NotifyListenersTask
        implements Runnable {

    private RecordLoadFrame owner;

    NotifyListenersTask(RecordLoadFrame owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        owner.setVisible(false);
        if (RecordLoadFrame.boardListeners.size() > 0) {
            Iterator iterator = RecordLoadFrame.boardListeners.iterator();
            while (iterator.hasNext()) {
                BoardListener bl =
                        (BoardListener) iterator.next();
                bl.onRecordUpdated(
                        (GameRecord) owner.currentRecord.clone());
            }
        }
        return;
    }
}
