package net.oblato.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyForwardListener.
 * 
 * This class forwards key presses to ActivationDialog.
 * This extends KeyAdapter.
 * 
 */
final class KeyForwardListener extends KeyAdapter {
    /**
     * ActivationDialog.
     */
    private ActivationDialog dialog;

    /**
     * Constructor.
     * 
     * @param dialogArg
     *            ActivationDialog
     */
    KeyForwardListener(final ActivationDialog dialogArg) {
        // Forwards every key press to the dialog; key typed and key released keep the empty
        // KeyAdapter defaults.
        super();
        this.dialog = dialogArg;
    }

    @Override
    public final void keyPressed(final KeyEvent e) {
        // The dialog decides what each key does.
        ActivationDialog.cancelButtonKeyPressed(dialog, e);
    }
}
