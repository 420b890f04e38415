/*
 * Lays out, left to right, an empty inner panel followed by a checkbox that starts checked.
 */
package net.oblato.gui;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class TabOptionsPanel extends JPanel {
    private JPanel innerPanel;
    private JCheckBox uniqueTabsBox;
    
    public TabOptionsPanel() {
        innerPanel = new JPanel();
        this.uniqueTabsBox = new JCheckBox();
        this.setLayout(new FlowLayout(FlowLayout.LEFT));

        this.innerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The inner panel is added before the checkbox, so FlowLayout places it first in the row.
        this.add(this.innerPanel);

        this.uniqueTabsBox.setText("Require unique tabs (takes affect after restart)");
        this.uniqueTabsBox.setSelected(true);
        this.add(this.uniqueTabsBox);
    }
}
