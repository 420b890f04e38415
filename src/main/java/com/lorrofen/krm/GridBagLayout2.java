package com.lorrofen.krm;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * startTable must run before centeredNext or northwestNext, because they add to curContainer.
 */
final class GridBagLayout2 extends GridBagLayout 
{
    private int topMargin = 0;
    private int leftMargin = 0;
    private int bottomMargin = 0;
    private int rightMargin = 0;
    private int padx = 0;
    private int pady = 0;

    private Container curContainer;
    private int numberOfColumns;
    private int curColumn;
    private int curRow;

    void setMargins(int top, int left, int bottom, int right) {
        topMargin = top;
        leftMargin = left;
        bottomMargin = bottom;
        rightMargin = right;
    }


    // Convenience function for adding GridBagable components.  This
    // one will allow setting of all gridbag constraints.  It creates
    // a new GridBagConstraints object each time it is called.

    private void constrain(Container container, Component component, 
       int _gx, int _gy, int _gw, int _gh, int _fill, int _anchor,
       double _wx, double _wy, int top, int left, int bottom, int right) 
    {
        GridBagConstraints cc = new GridBagConstraints();

        cc.gridx = _gx;
        cc.gridy = _gy;
        cc.gridwidth = _gw;
        cc.gridheight = _gh;
        cc.fill = _fill;
        cc.anchor = _anchor;
        cc.weightx = _wx;
        cc.weighty = _wy;
        // Nothing in this class changes padx or pady, so internal padding stays zero.
        cc.ipadx = padx;
        cc.ipady = pady;
        // When the margins sum to zero or less, the default insets of GridBagConstraints stay in
        // place.
        if (top + bottom + left + right > 0)
            cc.insets = new Insets(top, left, bottom, right);

        // Constraints are registered before the component is added. A fresh GridBagConstraints is
        // built on each call, so settings never carry over.
        super.setConstraints(component, cc);
        container.add(component);
    }


    // GRIDBAG SETUP FOR SIMULATING GRIDS:

    // Simulate a grid for the rest of the calls to centeredNext() and
    // northwestNext() (in other words, for the ensuing "table" sections
    // of this GridBagLayout2 object)

    void startTable(Container containerToUse, int numberOfColumnsToUse)
    {
	curContainer = containerToUse;
	numberOfColumns = numberOfColumnsToUse;
	curColumn = 0;
	curRow = 0;
    }

    /**
     * Positions fill a row left to right and then wrap. Example: with 3 columns, the fourth call
     * lands at column 0, row 1. If numberOfColumns is zero or negative, every cell stays in row 0.
     */
    void centeredNext(Component m) {
        centered_gr_h(curContainer, m, curColumn, curRow);
        curColumn++;
        if(curColumn == numberOfColumns) {
            curColumn = 0;
            curRow++;
	}
    }

    void northwestNext(Component m) {
        northwest_gr_h(curContainer, m, curColumn, curRow);
        curColumn++;
        if(curColumn == numberOfColumns) {
            curColumn = 0;
            curRow++;
	}
    }


    // convenience function for adding each component to the GridBag,
    // do not have to worry about changing GridBagConstraints each time.
    // This is to use when simulating row/column based tables):

    void centered_gr_h(Container c, Component m, int xp, int yp)
    {
	// Weight 1.0 across and 0 down means columns share extra width while rows keep their preferred
	// height.
	constrain(c, m, xp, yp, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0d, 0.0d,
							topMargin,
							leftMargin,
							bottomMargin,
							rightMargin);
    }

    void northwest_gr_h(Container c, Component m, int xp, int yp)
    {
	constrain(c, m, xp, yp, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0d, 0.0d,
							topMargin,
							leftMargin,
							bottomMargin,
							rightMargin);
    }

}
