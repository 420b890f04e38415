/*
 * Sets black to a new EstherPlayer through the game controller whenever its box is selected.
 */
package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.EstherPlayer;
import net.oblato.prefs.GameController;

final class BlackNoviceAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Deselection is ignored.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setBlackPlayer(new EstherPlayer());
        }
    }
}
