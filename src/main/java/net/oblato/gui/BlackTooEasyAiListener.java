/*
 * When its box becomes selected, creates a new AiPierce and passes it to the game controller as
 * the black player.
 */
package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.AiPierce;
import net.oblato.prefs.GameController;

final class BlackTooEasyAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Acts only on selection. Deselection leaves the player unchanged.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setBlackPlayer(new AiPierce());
        }
    }
}
