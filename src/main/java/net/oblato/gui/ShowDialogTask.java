/*
 * Queued with invokeLater by ShowPurchaseDialogListener; shows its frame's purchase dialog on the
 * event dispatch thread.
 */
package net.oblato.gui;

final class ShowDialogTask implements Runnable {
    private ShowPurchaseDialogListener owner;

    ShowDialogTask(final ShowPurchaseDialogListener owner) {
	super();
	this.owner = owner;
    }

    public final void run() {
	owner.owner.purchaseDialog.setVisible(true);
    }
}
