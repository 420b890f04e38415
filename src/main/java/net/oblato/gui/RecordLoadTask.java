/*
 * Loads a PSN file through SharedState.psnFile with the load, save and use buttons disabled, then
 * re-enables them and hides the glass pane. A loaded source with no records brings up an error
 * dialog and leaves the table as it was, and a null result changes nothing further; otherwise the
 * record view is cleared and the table gets a new model with its first row selected.
 */
package net.oblato.gui;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import net.oblato.SharedState;

final class RecordLoadTask
        implements Runnable {

    private RecordLoadFrame owner;
    private final RecordLoadFrame frame;

    RecordLoadTask(RecordLoadFrame owner,
                               RecordLoadFrame frame) {
        super();
        this.owner = owner;
        this.frame = frame;
    }

    public final void run() {
        owner.getLoadPsnButton().setEnabled(false);
        owner.getSavePsnButton().setEnabled(false);
        owner.getUseRecordButton().setEnabled(false);
        owner.recordSource =
                SharedState.psnFile.load();

        owner.getUseRecordButton().setEnabled(true);
        owner.getSavePsnButton().setEnabled(true);
        owner.getLoadPsnButton().setEnabled(true);
        frame.getGlassPane().setVisible(false);
        if (owner.recordSource != null &&
                owner.recordSource.getRecords().size() == 0) {
            JOptionPane.showMessageDialog(frame,
                    "No records found in this file.", "Alert",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (owner.recordSource != null) {
            owner.clearRecordView();
            JTable table = owner.getRecordTable();
            table.setModel(new GameRecordTableModel(
                    owner.recordSource));
            table.getSelectionModel().clearSelection();
            table.getSelectionModel().setSelectionInterval(
                    0, 0);
        }
    }
}
