/*
 * Backs the moves table with a DefaultTableModel whose isCellEditable reads a three-entry flag
 * array that Java initialises to false, so no cell is editable.
 */
package net.oblato.gui;

import javax.swing.table.DefaultTableModel;

// table model whose cells are all read-only
final class NotationTableModel extends DefaultTableModel {

	NotationTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	@Override
	public final boolean isCellEditable(int row, int col) {
		return (this.editableColumns[col]);
	}


	private boolean[] editableColumns = new boolean[3];
}
