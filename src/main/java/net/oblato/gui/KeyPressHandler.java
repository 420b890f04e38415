/*
 * Forwards every key press on the component it is attached to, together with the dialog given at
 * construction, to ActivationDialog.okButtonKeyPressed.
 */
package net.oblato.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyPressHandler extends KeyAdapter {

    KeyPressHandler(ActivationDialog ad) {
        super();
        this.panel = ad;
    }

    @Override
    public final void keyPressed(KeyEvent ke) {
        ActivationDialog.okButtonKeyPressed(this.panel, ke);
    }

    private ActivationDialog panel;
}
