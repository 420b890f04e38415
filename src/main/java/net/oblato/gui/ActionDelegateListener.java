/*
 * Forwards each action event it receives to the ActivationDialog given at construction by calling
 * accept on it, without reading the event itself.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDelegateListener implements ActionListener {
    /**
     * ActivationDialog.
     */
    private ActivationDialog dialog;

    /**
     * Constructor.
     * 
     * @param dialog
     *            ActivationDialog
     */
    ActionDelegateListener(final ActivationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.dialog.accept();
    }
}
