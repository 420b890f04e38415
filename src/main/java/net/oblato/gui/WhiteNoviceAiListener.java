/*
 * Installs a new EstherPlayer as white through the game controller when its box is selected; that
 * box starts selected before this listener is attached.
 */
package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.EstherPlayer;
import net.oblato.prefs.GameController;

final class WhiteNoviceAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Only selecting the box installs a new white player.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setWhitePlayer(new EstherPlayer());
        }
    }
}
