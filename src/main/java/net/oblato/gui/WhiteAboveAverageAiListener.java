/*
 * Sets white to a new GrantPlayer through the game controller when its box is selected;
 * deselection does nothing.
 */
package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.GrantPlayer;
import net.oblato.prefs.GameController;

final class WhiteAboveAverageAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setWhitePlayer(new GrantPlayer());
        }
    }
}
