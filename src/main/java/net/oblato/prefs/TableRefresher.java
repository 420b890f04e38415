package net.oblato.prefs;

import javax.swing.event.TableModelEvent;

import net.oblato.model.Move;

/**
 * Clears the selection, tells the table its data changed, then reselects the last move. Run from a
 * separate thread by jumpToMove.
 */
final class TableRefresher implements Runnable {

	@Override
	public final void run() {

		// make sure the move is as viewable in the table as possible:
		
		GameController.moveTable.getMovesTable().clearSelection();
	    TableModelEvent tme = new TableModelEvent(GameController.tableModel);
	    GameController.tableModel.newDataAvailable(tme);	    
	    Move moveToSelect = GameController.getLastMove();
	    GameController.moveTable.selectMove(moveToSelect);	    	    	    
		
	}

}
