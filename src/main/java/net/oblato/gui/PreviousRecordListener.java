/*
 * Moves the record table's selection one row up and loads that record; it does nothing without a
 * record source, on the first row, or with no lead selection.
 */
package net.oblato.gui;

import javax.swing.JTable;

final class PreviousRecordListener implements java.awt.event.ActionListener {
    private RecordLoadFrame frame;
    
    PreviousRecordListener(RecordLoadFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent evt) {
        if(frame.recordSource == null ) return;
        JTable table = frame.recordTable;
        int selectedRow = table.getSelectionModel().getLeadSelectionIndex();
        int size = table.getRowCount();
        
        // With 5 rows, lead 1 moves to 0, while lead 0 or -1 stays.
        if(size > 0 && selectedRow > 0 && selectedRow < size) {
            table.getSelectionModel().clearSelection();
            table.getSelectionModel().setSelectionInterval(selectedRow - 1, selectedRow - 1);
            frame.loadRecord(selectedRow - 1);
        }
    }
}
