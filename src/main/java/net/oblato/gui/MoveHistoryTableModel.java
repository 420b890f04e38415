package net.oblato.gui;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import net.oblato.model.Move;

/**
 * A read-only table model with a number column and a move column, backed by the moves list.
 */
public final class MoveHistoryTableModel extends DefaultTableModel {
	ArrayList moves = new ArrayList();

	/**
	 * Sets the value at a certain index. It should prevent editing of the move history.
	 */
	public final void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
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
	 * Returns the number of rows in the model: one per move plus an empty trailing row.
	 * 
	 * @return The number of rows in the model
	 */
	public final int getRowCount() {
		// A null list still yields one row, the empty trailing row.
		if (moves == null) {
			return 1;
		}
		return moves.size() + 1;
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
		if (column == 0) {
			// Row indexes at or past the end of the list fall into the trailing row and show an
			// empty cell.
			if ((moves == null) || (row >= moves.size())) {
				return "";
			}
			// The move number is one-based, so row 0 shows "1".
			return Integer.toString(row + 1);
		}
		if ((moves == null) || (row >= moves.size())) {
			return "";
		}
		// Each element in the list must be a Move, otherwise this cast throws.
		return ((Move) moves.get(row)).toString();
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
			return "#";
		case 1:
			return "Ply";
		default:
			return "";
		}
	}
}
