/*
 * Listens on a white player check box and, when it becomes selected, passes a new HumanPlayer to
 * the game controller as white.
 */
package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.HumanPlayer;
import net.oblato.prefs.GameController;

final class WhiteHumanListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Only selection sets white to a new human player.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setWhitePlayer(new HumanPlayer());
        }
    }
}
