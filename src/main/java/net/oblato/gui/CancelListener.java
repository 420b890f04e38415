package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for when the cancel button is pressed.
 */
final class CancelListener implements ActionListener {
    /**
     * The purchase dialog.
     */
    private PurchaseDialog dialog = null;

    /**
     * Creates a new instance of this class.
     * @param dialog The purchase dialog.
     */
    CancelListener(PurchaseDialog dialog) {
        // The dialog is kept only so the click can hide it again.
        this.dialog = dialog;
    }

    /**
     * Called when the button is clicked.
     * @param e An <code>ActionEvent</code> object.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Hide the purchase dialog.
        dialog.setVisible(false);
    }
}
