/*
 * Wraps a BorderLayout JPanel as a docking-framework Dockable that returns itself as its component
 * and carries a DockKey built from a string.
 */
package net.oblato.gui;

import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public final class DockablePanel extends JPanel implements Dockable {
    private DockKey dockKey;

    public DockablePanel(String key) {
        this();
        dockKey = new DockKey(key);
        dockKey.setCloseEnabled(true);
        dockKey.setAutoHideEnabled(false);
        dockKey.setResizeWeight(1f);
    }
    
    public DockablePanel() {
        setLayout(new BorderLayout());
    }
    
    @Override
    public final Component getComponent() {
        return this;
    }

    @Override
    public final DockKey getDockKey() {
        // Null when the no-argument constructor was used, since only the String constructor
        // creates a key.
        return this.dockKey;
    }
}
