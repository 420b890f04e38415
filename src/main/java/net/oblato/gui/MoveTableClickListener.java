package net.oblato.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import net.oblato.SamuraiChess;
import net.oblato.prefs.GameController;

/**
 * Permits navigation to the move clicked in the moves table.
 */
final class MoveTableClickListener extends MouseAdapter {

	/**
	 * Navigation is allowed only when activated; otherwise the activation prompt is shown. A click
	 * below the last row is on no cell and does nothing.
	 */
	@Override
	public final void mouseClicked(MouseEvent me) {
		// The cast assumes this listener is only added to a JTable; any other source throws
		// ClassCastException.
		JTable table = (JTable) me.getSource();
		int row = table.rowAtPoint(me.getPoint());
		int column = table.columnAtPoint(me.getPoint());
		if (row < 0 || column < 0) {
			return;
		}
		if (SamuraiChess.activated) {
			// The table's row and column indices go to selectSquare unchanged, so table layout
			// decides which move is chosen.
			GameController.game.selectSquare(row, column);
		} else {
			SamuraiChess.showActivationRequired();
		}
	}
}
