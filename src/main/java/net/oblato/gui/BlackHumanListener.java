package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.HumanPlayer;
import net.oblato.prefs.GameController;

final class BlackHumanListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // The matching deselect event is ignored, so only the new choice
        // sets the player.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setBlackPlayer(new HumanPlayer());
        }
    }
}
