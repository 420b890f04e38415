/*
 * Moves the record table's selection one row down and loads that record; it does nothing without a
 * record source, with no selected row, or on the last row.
 */
package net.oblato.gui;

import javax.swing.JTable;

final class NextRecordListener implements java.awt.event.ActionListener {
    private RecordLoadFrame frame;
    
    NextRecordListener(RecordLoadFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent evt) {
        if(frame.recordSource == null ) return;
        JTable table = frame.recordTable;
        int selectedRow = table.getSelectionModel().getLeadSelectionIndex();
        int size = table.getRowCount() - 1;
        
        // size is the last row index, so with 5 rows it is 4: lead 3 moves to 4, while lead 4 or
        // -1 stays.
        if(size > selectedRow && selectedRow >= 0) {
            table.getSelectionModel().clearSelection();
            table.getSelectionModel().setSelectionInterval(selectedRow + 1, selectedRow + 1);
            frame.loadRecord(selectedRow + 1);
        }
    }
}
