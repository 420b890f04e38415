/*
 * Item listener for the white player: when its box is selected it creates a BridgetPlayer and
 * hands it to the game controller.
 */
package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.BridgetPlayer;
import net.oblato.prefs.GameController;

final class WhiteAverageAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // The deselect event from the previous box is ignored.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setWhitePlayer(new BridgetPlayer());
        }
    }
}
