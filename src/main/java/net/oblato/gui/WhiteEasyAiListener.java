package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.ChancePlayer;
import net.oblato.prefs.GameController;

final class WhiteEasyAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Deselecting the box when a sibling is chosen does nothing here.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setWhitePlayer(new ChancePlayer());
        }
    }
}
