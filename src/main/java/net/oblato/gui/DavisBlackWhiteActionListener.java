/*
 * Switches to the black-and-white Davis style by setting the shared BoardView variant and
 * captured-pieces image to DAVIS_BW, then repainting the board view and side panel.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.oblato.prefs.GameController;

final class DavisBlackWhiteActionListener implements ActionListener {
    /**
     * Constructor.
     */
    DavisBlackWhiteActionListener() {
        // nothing to do
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        BoardView.variant = BoardStyle.DAVIS_BW;
        CapturedPiecesPanel.setBoardImage(BoardStyle.DAVIS_BW);
        GameController.getBoardView().repaint();
        GameController.getSidePanel().repaint();
    }
}
