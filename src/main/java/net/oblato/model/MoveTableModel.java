package net.oblato.model;

import javax.swing.table.DefaultTableModel;

/** Table model listing the moves of a game record. */
public final class MoveTableModel extends DefaultTableModel {
    /* ------------------------------
    Column #   Sente   Gote
    1
    2
    ------------------------------ */

    private GameRecord record;

    /** Constructor. */
    public MoveTableModel(GameRecord record) {
        super();
        this.record = record;
    }

    /** Cells are not editable; the value is ignored. */
    public final void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        /* nop */
    }

    /** Get column count. */
    public final int getColumnCount() {
        return 3;
    }

    /** Get row count. */
    public final int getRowCount() {
        int n = 0;
        // One row per move pair, rounded up, plus one spare row. For example, 5 moves give 2 + 1 =
        // 3 rows, plus 1 = 4; a null record gives 1.
        if(record == null) {n = 0;} else {n = (record.getMoveCount() / 2) + (record.getMoveCount() % 2);}
        return n += 1;
    }

    /** Get cell value at specified row and column. */
    public final Object getValueAt(int row, int col) {
        int moveNo = 0;
        String ret = "";
        if(record == null) {
            return ret;
        }
        if(col == 0) {
            // Move number
            if(((record.getMoveCount() + 1) / 2) > row) {
                moveNo = row;
                ret = Integer.toString(moveNo + 1);
            } else {
                ret = "";
            }
        } else if(col == 1) {
            // Sente move
            if((row << 1) < record.getMoveCount()) {
                ret = record.getMove(row << 1).toString();
            } else {
                ret = "";
            }
        } else if(col == 2) {
            // Gote move
            moveNo = (row << 1) + 1;
            if(moveNo < record.getMoveCount()) {
                ret = record.getMove(moveNo).toString();
            } else {
                ret = "";
            }
        }
        return ret;
    }

    /** Get column name. */
    public final String getColumnName(int columnIndex) {
        String ret = "";
        // Any column index other than 0 to 2 gets an empty name.
        switch (columnIndex) {
            case 0:
                ret = "#";
                break;
            case 1:
                ret = "Sente";
                break;
            case 2:
                ret = "Gote";
                break;
            default:
                break;
        }
        return ret;
    }

    public final GameRecord getRecord() {
        return record;
    }
}
