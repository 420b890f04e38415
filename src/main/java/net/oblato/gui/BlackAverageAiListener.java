/*
 * Item listener for a black-player choice: when its box becomes selected, it gives the game
 * controller a new BridgetPlayer as the black player.
 */
package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.BridgetPlayer;
import net.oblato.prefs.GameController;

final class BlackAverageAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Deselect events from the group are ignored.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setBlackPlayer(new BridgetPlayer());
        }
    }
}
