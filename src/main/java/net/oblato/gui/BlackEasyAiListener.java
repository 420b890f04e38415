package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.ChancePlayer;
import net.oblato.prefs.GameController;

final class BlackEasyAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // 1 is ItemEvent.SELECTED, so only the newly chosen box sets the black player.
        if (1 == e.getStateChange()) {
            GameController.setBlackPlayer(new ChancePlayer());
        }
    }
}
