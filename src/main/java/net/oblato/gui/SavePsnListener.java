/*
 * Starts a RecordSaveTask for the frame on a new thread, so the button handler returns without
 * waiting for it.
 */
package net.oblato.gui;

final class SavePsnListener implements java.awt.event.ActionListener {
    private RecordLoadFrame frame;
    
    SavePsnListener(RecordLoadFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent evt) {
        Thread t = new Thread(new RecordSaveTask(frame));
        t.start();
    }
    
}
