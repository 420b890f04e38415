/*
 * Switches to the Western board style: sets the shared BoardView variant and captured-pieces image
 * to WESTERN, then repaints the board view and side panel so it shows.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.prefs.GameController;

final class WesternActionListener implements ActionListener {
    /**
     * Constructor.
     */
    WesternActionListener() {
        // nothing to do
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        BoardView.variant = BoardStyle.WESTERN;
        CapturedPiecesPanel.setBoardImage(BoardStyle.WESTERN);
        GameController.getBoardView().repaint();
        GameController.getSidePanel().repaint();
    }
}
