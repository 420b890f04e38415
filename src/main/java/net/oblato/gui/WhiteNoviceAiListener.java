package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.EstherPlayer;
import net.oblato.prefs.GameController;

final class WhiteNoviceAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // 1 is ItemEvent.SELECTED, so only selecting the box installs a new white player.
        if (1 == e.getStateChange()) {
            GameController.setWhitePlayer(new EstherPlayer());
        }
    }
}
