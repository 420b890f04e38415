/*
 * Toggles the main frame, taken from MainFrame.instance, into and out of full-screen mode on the
 * first screen device each time the action fires. A boolean tracks which mode the next call should
 * enter.
 */
package net.oblato.gui;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class FullScreenAction implements ActionListener {
    private boolean fullScreen;

    public FullScreenAction() {
        this.fullScreen = false;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        MainFrame frame = MainFrame.instance;
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = environment.getScreenDevices();
        // Only the first device is checked and used. When it lacks full-screen support, the user
        // gets a warning dialog instead.
        if (devices[0].isFullScreenSupported()) {
            if (!fullScreen) {
                GraphicsDevice device = devices[0];
                try {
                    device.setFullScreenWindow(frame);
                    frame.validate();
                }
                catch (Exception e) {
                    // On failure, the full-screen window is cleared so the display is left in
                    // windowed mode.
                    device.setFullScreenWindow(null);
                }
            }
            else {
                GraphicsDevice device = devices[0];
                try {
                    // An exception from either call lands in the catch, which still releases
                    // full-screen mode.
                    frame.setUndecorated(false);
                    device.setFullScreenWindow(null);
                }
                catch (Exception e) {
                    device.setFullScreenWindow(null);
                }
            }
        }
        else {
            JOptionPane.showMessageDialog(
                frame,
                "I'm sorry. This computer does not appear \n"
                + "to support full screen mode.",
                "Full Screen Mode Error",
                JOptionPane.WARNING_MESSAGE);
        }
        // Flipped after whichever branch ran, so the next call takes the opposite path.
        fullScreen = !fullScreen;
    }
}
