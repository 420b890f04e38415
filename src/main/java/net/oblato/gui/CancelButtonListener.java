/*
 * Closes the comment dialog without touching its move: it hides the dialog and then disposes of
 * it, discarding whatever was typed.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {
    /**
     * CommentDialog.
     */
    private CommentDialog dialog;

    /**
     * Constructor.
     * 
     * @param dialogArg
     *            CommentDialog
     */
    CancelButtonListener(final CommentDialog dialogArg) {
        this.dialog = dialogArg;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
