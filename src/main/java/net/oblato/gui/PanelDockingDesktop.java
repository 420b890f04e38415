/*
 * Shows a JPanel in the docking desktop, wrapping it in a DockablePanel that is created on the
 * first call for that panel and looked up from the table on later calls. A panel that is not yet
 * docked or was closed is placed as a tab beside an open dockable, or added on its own when that
 * fails; one already open is maximized, restored and then given focus. The method is synchronized,
 * so two calls cannot both create a wrapper for the same panel.
 */
package net.oblato.gui;

import com.vlsolutions.swing.docking.Dockable;
import com.vlsolutions.swing.docking.DockableState;
import com.vlsolutions.swing.docking.DockingDesktop;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

public final class PanelDockingDesktop
        extends DockingDesktop {

    private Hashtable panelDockables = new Hashtable();

    public final synchronized void addPanel(
            JPanel panel, String title) {
        DockableState state;
        Dockable dk;
        validate();
        Dockable maxDk = getMaximizedDockable();
        if (maxDk != null) {
            restore(maxDk);
        }
        if (!this.panelDockables.containsKey(
                panel)) {
            DockablePanel dockablePanel = new DockablePanel(title);
            dk = dockablePanel;
            this.panelDockables.put(panel, dockablePanel);
            dockablePanel.add(panel,
                    BorderLayout.CENTER);
        } else {
            dk = (Dockable)
                    this.panelDockables.get(panel);
        }
        state = getDockableState(dk);
        if (state == null ||
                state.isClosed()) {
            DockableState[] dkStates;
            if ((dkStates =
                    getDockables()) != null &&
                    dkStates.length > 0) {
                // The tab is created next to the first state that holds an open dockable
                int i = 0;
                // When every state is closed or holds no dockable, i ends at dkStates.length and
                // the index access throws, so the catch below falls back to addDockable.
                for (;
                     i < dkStates.length && (dkStates[i].
                             getDockable() == null || dkStates[i].isClosed()); i++) {
                }
                try {
                    createTab(dkStates[i].
                                    getDockable(),
                            dk, 0, true);
                    if (!getDockableState(dk).
                            isClosed()) {
                        return;
                    }
                    addDockable(dk);
                    return;
                } catch (Exception e) {
                    addDockable(dk);
                    return;
                }
            }
            addDockable(dk);
        } else {
            maximize(dk);
            restore(dk);
            panel.requestFocus();
        }
    }
}
