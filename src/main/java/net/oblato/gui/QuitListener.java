/*
 * Ends the program when the frame runs standalone; otherwise, as after showLoadWindow, it only
 * hides the frame.
 */
package net.oblato.gui;

final class QuitListener implements java.awt.event.ActionListener {
    private RecordLoadFrame frame;
    
    QuitListener(RecordLoadFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent evt) {
        if(frame.standalone) System.exit(0);
        else this.frame.setVisible(false);
    }
}
