package net.oblato.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the owner's current move on any action.
 */
final class CommandActionListener implements ActionListener {

    private RecordLoadFrame owner;

    CommandActionListener(RecordLoadFrame owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.useRecord();
    }
}
