package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.GrantPlayer;
import net.oblato.prefs.GameController;

final class BlackAboveAverageAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Acts only on selection and makes a new black player for each selection.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setBlackPlayer(new GrantPlayer());
        }
    }
}
