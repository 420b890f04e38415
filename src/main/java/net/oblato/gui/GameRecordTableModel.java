package net.oblato.gui;

import javax.swing.table.DefaultTableModel;

import net.oblato.engine.RecordList;
import net.oblato.model.GameRecord;

/**
 * Model for the table of game records.
 * 
 * This class provides a model for the table of game records. If there are no
 * records, then this model will have zero rows.
 * 
 */
public final class GameRecordTableModel extends DefaultTableModel {

	
	/**
	 * May be null. In that case the table reports zero rows.
	 */
	private RecordList records;
	
	/**
	 * Constructor.
	 */
	public GameRecordTableModel(final RecordList records) {
		this.records = records;
	}

	/**
	 * Gets the number of columns in the table.
	 * 
	 * @return The number of columns in the table.
	 */
    @Override
	public final int getColumnCount() {
		// Fixed at 7. This must match the branches in getValueAt and the cases in getColumnName.
		return 7;
	}

	/**
	 * Gets the number of rows in the table.
	 * 
	 * @return The number of rows in the table.
	 */
    @Override
	public final int getRowCount() {
		// Guards against a null list, so an empty table is shown without a RecordList.
		if (this.records == null) {
			return 0;
		}
		
		return this.records.getRecords().size();
	}

	/**
	 * Gets the value of the specified cell.
	 * 
	 * @param row The row of the desired cell.
	 * @param column The column of the desired cell.
	 * 
	 * @return The indicated cell's value.
	 */
    @Override
	public final Object getValueAt(final int row, final int column) {

		// Column order: date, sente, gote, joseki, event, round, handicap. Rows index straight
		// into the record list, so row must be below its size.
		if (column == 0) {
			return ((GameRecord) this.records.getRecords().get(row)).getDate();
		} else if (column == 1) {
			return ((GameRecord) this.records.getRecords().get(row)).getSente();
		} else if (column == 2) {
			return ((GameRecord) this.records.getRecords().get(row)).getGote();
		} else if (column == 3) {
			return ((GameRecord) this.records.getRecords().get(row)).getJoseki();
		} else if (column == 4) {
			return ((GameRecord) this.records.getRecords().get(row)).getEvent();
		} else if (column == 5) {
			return ((GameRecord) this.records.getRecords().get(row)).getRound();
		} else if (column == 6) {
			return ((GameRecord) this.records.getRecords().get(row)).getHandicap();
		} else {
			// Only reached for a column of 7 or more. Returns a placeholder such as "..2..9" for
			// row 2, column 9.
			return ".." + row + ".." + column;
		}
	}

	/**
	 * Gets the name of the specified column.
	 * 
	 * @param column The column whose name is desired.
	 * 
	 * @return The indicated column's name.
	 */
    @Override
	public final String getColumnName(final int column) {
		// Out-of-range columns get an empty name.
		String name = "";
		switch (column) {
			case 0: name = "Date"; break;
			case 1: name = "Sente"; break;
			case 2: name = "Gote"; break;
			case 3: name = "Joseki"; break;
			case 4: name = "Event"; break;
			case 5: name = "Round"; break;
			case 6: name = "Handicap"; break;
			default: break;
		}
		return name;
	}

	/**
	 * Ignores edits; the table is read-only.
	 * 
	 * @param value The object to be placed at the specified location.
	 * @param row The row of the specified location.
	 * @param column The column of the specified location.
     */
    @Override
	public final void setValueAt(final Object value, final int row,
			final int column) {}
}
