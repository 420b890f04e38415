package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that does nothing when an action is performed.
 */
final class PlaceholderActionListener implements ActionListener {

    public final void actionPerformed(ActionEvent event) {
    }
}
