package net.oblato.gui;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.event.MouseInputAdapter;

import net.oblato.prefs.GameController;

/**
 * Board MouseListener.
 * 
 * This class execute an event for the board's mouse click event.
 */
public final class BoardMouseAdapter extends MouseInputAdapter {
	
	/**
	 * Shared by all instances and read from worker threads in BoardClickTask. Vector synchronises
	 * the single add and remove calls.
	 */
	static Vector listeners = new Vector();
	
	/**
     * Constructor.
     */
    public BoardMouseAdapter() { }
	
	public static void addBoardListener(final BoardClickListener listener) {
		listeners.add(listener);
	}

	public static void removeBoardListener(final BoardClickListener listener) {
		listeners.remove(listener);
	}

	/**
	 * This method is invoked when the user releases the mouse.
	 * 
	 * @param e
	 *            MouseEvent
	 */
    @Override
	public final void mouseReleased(final MouseEvent e) {

		// A 10-pixel margin and cells 38 wide by 49 high. For example, x=86 gives column 2. Floor
		// division keeps a release in the margin negative, off the board.
		int column = Math.floorDiv(e.getX() - 10, 38);
		if (GameController.isBoardRotated()) {
			// While the board is rotated, both axes are mirrored so the board is read from the other side:
			// column 2 becomes 6.
			column= 8 - column;
		}
		final int boardColumn = column;
		int row = Math.floorDiv(e.getY() - 10, 49);
		if (GameController.isBoardRotated()) {
			row = 8 - row;
		}

		// Listeners run off the event thread, so a slow listener does not block the UI.
		Thread thread = new Thread(new BoardClickTask(this, boardColumn, row));
		thread.start();
	}
}
