/*
 * Switches to the traditional board style: sets the shared BoardView variant and captured-pieces
 * image to TRADITIONAL, then repaints the board view and side panel so it shows.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.prefs.GameController;

final class TraditionalActionListener implements ActionListener {
    /**
     * Constructor.
     */
    TraditionalActionListener() {
        // nothing to do
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        BoardView.variant = BoardStyle.TRADITIONAL;
        CapturedPiecesPanel.setBoardImage(BoardStyle.TRADITIONAL);
        GameController.getBoardView().repaint();
        GameController.getSidePanel().repaint();
    }
}
