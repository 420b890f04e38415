package net.oblato.model;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.oblato.SamuraiChess;
import net.oblato.prefs.GameController;

/** Move table cell renderer implementation. */
public final class MoveCellRenderer extends DefaultTableCellRenderer {

	private final Color highlightColor = new Color(0.4f, 0.5f, 0.8f);

	/** Colours a move cell according to the current turn and the selection. */
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Every cell render re-selects the last move in the move table, so the selection follows
		// the game.
		GameController.getMoveTable().selectMove(GameController.getLastMove());

		int turn = GameController.game.getEffectiveMove();
		// Maps the turn to the column of the side to move. For example, turn 1 gives 1 (Sente) and
		// turn 2 gives 2 (Gote).
		int side = ((turn + 1) % 2) + 1;
		// Row holding the current move. For example, turn 1 and turn 2 both give row 0, and turn 3
		// gives row 1.
		int turnRow = ((turn + 1) / 2) - 1;

		if(column == 0) {
			cell.setForeground(Color.BLACK);
			cell.setBackground(Color.WHITE);
		} else if(isSelected) {
			// Selected cell
			if(this.isMarked(row, column)) {
				// Override color style for a marked cell
				cell.setForeground(Color.BLUE);
				cell.setBackground(Color.LIGHT_GRAY);
			} else {
				cell.setForeground(highlightColor);
				cell.setBackground(Color.WHITE);
			}
		} else if((side == column) && (turnRow == row)) {
			// Current move: blue text, gray background
			cell.setForeground(Color.BLUE);
			cell.setBackground(Color.LIGHT_GRAY);
		} else if((side < column) && (turnRow == row)) {
			cell.setForeground(highlightColor);
			cell.setBackground(Color.WHITE);
		} else if(turnRow < row) {
			cell.setForeground(highlightColor);
			cell.setBackground(Color.WHITE);
		} else {
			// Earlier moves: black text on white
			cell.setForeground(Color.BLACK);
			cell.setBackground(Color.WHITE);
		}

		return cell;
	}

	private static long lastCheckTime = 0;

	/** Returns if a given cell is a marked cell. */
	private boolean isMarked(int row, int column) {
		boolean ret = false;
		// When not activated, a cell is never reported as marked.
		if(SamuraiChess.activated) {
			ret = GameController.game.isMarked(row, column);
		} else {
			synchronized(this) {
				// Limits the background task to at most once every 30 seconds. The timestamp is
				// static and so shared by every renderer.
				if((System.currentTimeMillis() - lastCheckTime) > 30000) {
					lastCheckTime = System.currentTimeMillis();
					Thread gc = new Thread(new BackgroundTask());
					gc.start();
				}
			}
		}
		return ret;
	}

}
