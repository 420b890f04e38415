/*
 * An ActionListener whose handler ignores every event it receives.
 */
package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EmptyActionListener implements ActionListener {

    public final void actionPerformed(ActionEvent event) {
    }
}
