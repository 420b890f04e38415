package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for when the purchase button is pressed.
 */
final class PurchaseListener implements ActionListener {
    /**
     * The purchase dialog.
     */
    private PurchaseDialog dialog = null;

    /**
     * Creates a new instance of this class.
     * @param dialog The purchase dialog.
     */
    PurchaseListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Called when the button is clicked.
     * @param e An <code>ActionEvent</code> object.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
       // The purchase runs before the dialog is hidden, and MainFrame.instance and its game must
       // already be set when the button is clicked.
       MainFrame.instance.game.openPurchase();
       dialog.setVisible(false);
    }
}
