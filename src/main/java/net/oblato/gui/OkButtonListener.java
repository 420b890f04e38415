/*
 * Saves the comment dialog's text into its move, asks the move table to select the game
 * controller's last move, then hides and disposes the dialog.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.prefs.GameController;

final class OkButtonListener implements ActionListener {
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
    OkButtonListener(final CommentDialog dialogArg) {
        this.dialog = dialogArg;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // An empty area stores an empty string rather than null.
        dialog.move.setComment(dialog.commentArea.getText());
        GameController.getMoveTable().selectMove(GameController.getLastMove());
        dialog.setVisible(false);
        dialog.dispose();
    }
}
