/*
 * Makes the frame stored in MainFrame.instance visible when run.
 */
package net.oblato.gui;

final class ShowMainWindowTask implements Runnable {
    public final void run() {
	MainFrame.instance.setVisible(true);
    }
}
