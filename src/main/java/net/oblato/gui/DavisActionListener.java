/*
 * Switches to the Davis board style: sets the shared BoardView variant and the captured-pieces
 * image to DAVIS, then repaints board view and side panel so it shows.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.prefs.GameController;

final class DavisActionListener implements ActionListener {
    /**
     * Constructor.
     */
    DavisActionListener() {
        // nothing to do
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        BoardView.variant = BoardStyle.DAVIS;
        CapturedPiecesPanel.setBoardImage(BoardStyle.DAVIS);
        GameController.getBoardView().repaint();
        GameController.getSidePanel().repaint();
    }
}
