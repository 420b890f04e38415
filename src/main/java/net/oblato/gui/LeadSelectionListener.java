/*
 * Loads the record at the table selection's lead index into the frame, skipping events that leave
 * that index unchanged.
 */
package net.oblato.gui;

final class LeadSelectionListener implements javax.swing.event.ListSelectionListener {
    private int lastIndex;
    private RecordLoadFrame frame;
    
    LeadSelectionListener(RecordLoadFrame frame) {
        this.frame = frame;
        // Starts at -1, the index an empty selection reports.
        this.lastIndex = -1;
    }
    
    @Override
    public final void valueChanged(javax.swing.event.ListSelectionEvent evt) {
        int thisIndex = ((javax.swing.ListSelectionModel)evt.getSource()).getLeadSelectionIndex();
        if(this.lastIndex == thisIndex) return;
        this.lastIndex = thisIndex;
        frame.loadRecord(thisIndex);
    }
}
