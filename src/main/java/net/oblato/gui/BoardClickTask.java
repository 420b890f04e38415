/*
 * Delivers one board click, given as a column and row, to each listener registered on
 * BoardMouseAdapter with a new event apiece, then repaints the board view and side panel.
 */
package net.oblato.gui;

import java.util.Iterator;
import java.util.Vector;

import net.oblato.prefs.GameController;

final class BoardClickTask implements Runnable {

	private BoardMouseAdapter owner;
    private final int column;
    private final int row;

	BoardClickTask(BoardMouseAdapter owner, final int column, final int row) {
		this.owner = owner;
		this.column = column;
		this.row = row;
	}

	@Override
	public final void run() {
		
		BoardMouseAdapter o = this.owner;
		Iterator iterator;
		BoardClickEvent event;
		BoardClickListener listener;
		
		// Only coordinates 0 to 8 on both axes reach listeners; a click outside the nine-by-nine
		// grid does nothing, not even a repaint.
		if (this.column <= 8 && this.column >= 0
		         && this.row <= 8 && this.row >= 0) {

			// A copy is walked, so a listener added or removed meanwhile cannot break the loop.
			iterator = ((Vector) BoardMouseAdapter.listeners.clone()).iterator();
			while (iterator.hasNext() == true) {
				listener = (BoardClickListener) iterator.next();
				event = new BoardClickEvent(o);
				event.column = this.column;
				event.row = this.row;
				listener.boardClicked(event);
			}
			GameController.getBoardView().repaint();
			GameController.getSidePanel().repaint();
		}
	}
}
