/*
 * Item listener that, when its box becomes selected, hands the game controller a freshly made
 * ChancePlayer to play black.
 */
package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.ChancePlayer;
import net.oblato.prefs.GameController;

final class BlackEasyAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Only the newly chosen box sets the black player.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setBlackPlayer(new ChancePlayer());
        }
    }
}
