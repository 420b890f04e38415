package net.oblato.gui;

import java.util.LinkedHashMap;

import javax.swing.table.DefaultTableModel;

/**
 * A read-only two-column table model of names and values, kept in the map's insertion order.
 */
public final class SettingsTableModel extends DefaultTableModel {
    LinkedHashMap settings = new LinkedHashMap();

    /**
     * Sets the value at a certain index. It should prevent editing of the table.
     */
    public final void setValueAt(final Object value, final int rowIndex,
	    final int columnIndex) {
	// Disable editing in the table.
    }

    /**
     * Returns the number of columns in the model.
     * 
     * @return The number of columns in the model.
     */
    public final int getColumnCount() {
	return 2;
    }

    /**
     * Returns the number of rows in the model: one per entry plus an empty trailing row.
     * 
     * @return The number of rows in the model
     */
    public final int getRowCount() {
	// A null map still yields one row, the empty trailing row.
	if (settings == null) {
	    return 1;
	}
	return settings.size() + 1;
    }

    /**
     * Returns the value for the cell at column and row.
     * 
     * @param row
     *            The index of the row in the table, to get the value for.
     * @param column
     *            The index of the column in the table, to get the value for.
     * @return Object The value of the cell at the specified row and column.
     */
    public final Object getValueAt(final int row, final int column) {
	String[] empty = new String[0];
	// The keys are copied into an array on every call, so row i is the i-th key in insertion
	// order. This is linear in the map size for each cell. Keys must be Strings, or toArray
	// throws.
	String[] mappings = (String[]) settings.keySet().toArray(empty);
	if (column == 0) {
	    // Rows past the last key, such as the trailing row, and null keys show an empty cell.
	    if ((row >= mappings.length) || (mappings[row] == null)) {
		return "";
	    }
	    return mappings[row];
	}
	if ((row >= mappings.length) || (mappings[row] == null)) {
	    return "";
	}
	// Values must be Strings, or this cast throws.
	return (String) settings.get(mappings[row]);
    }

    /**
     * Returns the name of a column based on the column index.
     * 
     * @param column
     *            The index of the column to get the name of.
     * @return String The column name, or an empty string.
     */
    public final String getColumnName(final int column) {
	switch (column) {
	case 0:
	    return "Name";
	case 1:
	    return "Value";
	}
	return "";
    }
}
