package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.GrantPlayer;
import net.oblato.prefs.GameController;

final class BlackAboveAverageAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Acts only on ItemEvent.SELECTED (1) and makes a new black player for each selection.
        if (1 == e.getStateChange()) {
            GameController.setBlackPlayer(new GrantPlayer());
        }
    }
}
