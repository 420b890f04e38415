package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.BridgetPlayer;
import net.oblato.prefs.GameController;

final class WhiteAverageAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // 1 is ItemEvent.SELECTED. The deselect event from the previous box is ignored.
        if (1 == e.getStateChange()) {
            GameController.setWhitePlayer(new BridgetPlayer());
        }
    }
}
