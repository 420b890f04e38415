/*
 * Forwards the lead row of a selection model to the owner's showMove, but only when it differs
 * from the last index forwarded.
 */
package net.oblato.gui;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectedRowListener
        implements ListSelectionListener {

    private RecordLoadFrame owner;
    private int lastIndex;   // Last lead index passed on to the owner

    SelectedRowListener(RecordLoadFrame recordFrame) {
        super();
        owner = recordFrame;
        lastIndex = -1; // Initialize to an invalid value
    }

    public final void valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm =
                (ListSelectionModel) e.getSource();

        // getLeadSelectionIndex gives -1 when there is no lead, which matches the starting value,
        // so such an event is ignored; a run of events for one row calls showMove once.
        int ix = lsm.getLeadSelectionIndex();
        if (lastIndex != ix) {
            lastIndex = ix;
            owner.showMove(ix);
        }
    }
}
