package net.oblato.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import net.oblato.players.AiPierce;
import net.oblato.prefs.GameController;

final class WhiteTooEasyAiListener implements ItemListener {
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Acts only on selection. A fresh player object is made each
        // time.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            GameController.setWhitePlayer(new AiPierce());
        }
    }
}
