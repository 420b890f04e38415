package net.oblato.prefs;

import java.awt.Rectangle;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import net.oblato.GameThread;
import net.oblato.gui.MainFrame;
import net.oblato.model.GameRecord;
import net.oblato.model.HandicapType;
import net.oblato.model.Move;
import net.oblato.model.MoveTableModel;
import net.oblato.notation.BoardDecoder;
import net.oblato.players.HumanPlayer;

/**
 * Controlador global del juego.
 */
public final class GameSession {

    /**
     * Eagerly created single instance; the constructor is private, so getInstance() is the only
     * way to reach this state.
     */
    private static GameSession instance = new GameSession();
    private boolean blackToMove = true;
    private boolean awaitingTarget = false;
    private int selectedRow = -1;
    private int selectedColumn = -1;
    private boolean hasSelectedPiece = false;
    private String selectedPiece = "";
    private boolean threadStarted = false;
    private boolean updating = false;
    private GameThread engine;
    private int moveNumber = 0;
    /**
     * -1 while the latest position is shown; otherwise the ply number on the board.
     */
    protected int currentMove = -1;

    private GameSession() {
    }

    public static GameSession getInstance() {
        return instance;
    }

    /**
     * Clears the per-position selection state. selectedPiece becomes null here, not the empty string it
     * starts with, so callers of getSelectedPiece() must handle null.
     */
    public final void clearSelection() {
        hasSelectedPiece = false;
        selectedPiece = null;
        awaitingTarget = false;
        selectedRow = -1;
        selectedColumn = -1;
    }

    /**
     * The turn comes from GameController.pendingTurn: EVEN gives black the first move, any other
     * handicap gives it to white.
     */
    protected final void restart() {
        updating = true;       
        
        if (GameController.getBoardView() != null) {
            GameController.getBoardView().repaint();
        }
        
        if (GameController.getSidePanel() != null) {
            GameController.getSidePanel().repaint();
        }    
        
   	  if (GameController.pendingTurn == HandicapType.EVEN) {
		  blackToMove = true;
	  }
	  else {
		  blackToMove = false;
	  }
	  
	  updating = false;
	  // Back to the live latest position before the table reloads.
	  this.moveNumber = 0;		  
	  this.currentMove = -1;
	  GameController.reloadTable();

    }

    /** Detiene el motor del juego. */
    public final void stopEngine() {
    	// Needs an engine. Afterwards updating is true, so previousTurn steps through goToPly,
    	// which restarts the engine.
    	engine.stopGame();
    	updating = true;
    	threadStarted = false;
    }


    /**
     * Column 0 of the move table is not a move cell, so a click there only clears the selection.
     * The engine is restarted after every jump, so its wait state matches the new position.
     */
    public final boolean selectSquare(int row, int col) {
    	
    	if (col == 0) { // left-most column
    		GameController.getMoveTable().getMovesTable().clearSelection();
    		return false;
    	}    	
    	
    	GameController.selectDefaultModes();
    	
    	// Row-major index over two move columns: row 0 col 1 gives ply 1, row 0 col 2 gives ply 2,
    	// row 3 col 1 gives ply 7.
    	int move = (((row+1) * 2) - 2) + col;
    	boolean result = jumpToMove(move);
    	    	
    	// Needs an existing engine. It is restarted even when the jump target was beyond the
    	// record.
    	resumeEngine();
    	
    	return result;    	
    }

    /**
     * Inverse of the mapping in selectSquare: ply 7 gives row 3, col 1, and ply 8 gives row 3, col
     * 2. Ply 0 or below gives a negative row.
     */
    private boolean goToPly(int ply) {    	    	
    	
    	int row = (((ply+1) / 2) - 1);    	    	    	
    	
    	int col = 2;
    	// Java's % keeps the sign, so a negative odd ply gives -1 and stays in column 2.
    	if(ply % 2 == 1) { // odd entries contain the black moves
    		col = 1;
    	}
    		
    	return selectSquare(row, col);
    	
    }    
	
    /** Ir al principio del juego. */
    public final void goToStart() {
    	// Ply 1 is the first recorded move, at row 0, column 1.
    	goToPly(1);    	
    }
	
    /** Ir al turno o movimiento previo. */
    public final void previousMove() {    	
    	// currentMove == -1 means the latest ply is shown. Nothing happens with fewer than two
    	// plies, or when already on ply 0 or 1.
    	int cm = this.currentMove;
    	
    	int mc = 0;    	
    	mc = GameController.tableModel.getRecord().getMoveCount();
    	
    	if (mc < 2 || (cm != -1 && (cm < 2))) {
    		return;    		
    	}
    	
    	if (cm == -1) {    		
    		// From the live position this steps one ply back from the last one.
    		goToPly(mc - 1);    		    		
    		return;
    	}
    	    	
    	int ply = cm - 1;
    		    	
    	goToPly(ply);
    	
    }	
	
    /** Ir al turno o movimiento siguiente. */
    public final void nextMove() {
    	    	
    	int cm = this.currentMove;
    	
    	int mc = 0;    	
    	mc = GameController.tableModel.getRecord().getMoveCount();    	
    	    	    	    	
    	// Only works while browsing an earlier ply. At the latest position (-1) or beyond the
    	// record there is nothing further to show.
    	if (mc < 2 || cm == -1 || cm >= mc) {
    		return;    		
    	}    	
    	    	    	    	
    	goToPly(cm + 1);
    	
    }
	
    /** Ir al final del juego. */
	public final void goToLast() {
		
		int cm = this.currentMove;
		
		int mc = 0;
    	mc = GameController.tableModel.getRecord().getMoveCount();
    	
    	if (mc < 2 || cm == -1 || cm >= mc) {
    		return;    		
    	}
    	    	
    	// Ply mc equals the record length, so jumpToMove shows the live position and currentMove
    	// returns to -1.
    	goToPly(mc);
		
	}
   
	/** Ir al turno previo. */
	public final void previousTurn(){
		
		// Blocks the command when the side to move is an engine, so a turn step
		// never lands mid-engine-move.
		if ((blackToMove && !(GameController.blackPlayer instanceof HumanPlayer)) || (!blackToMove && !(GameController.whitePlayer instanceof HumanPlayer))) {
  	    	JOptionPane.showMessageDialog(GameController.boardView, "This command only works on human turns.");
  	    	return;
        }
		
		if (updating) {
			
			// Stepping back two plies keeps the same player to move; at ply 2 or below there is no
			// earlier turn for that player.
			if(getEffectiveMove() > 2) {
				goToPly(getEffectiveMove() - 2);					
			}

		}	
		else {
			// This path calls jumpToMove directly, so, unlike goToPly, it does not restart the
			// engine.
			if(getEffectiveMove() > 2) {
				jumpToMove(getEffectiveMove() - 2);				
			}
		}			
		
	}
	
	/** Ir al turno siguiente. */
	public final void nextTurn(){
		
		if ((blackToMove && !(GameController.blackPlayer instanceof HumanPlayer)) || (!blackToMove && !(GameController.whitePlayer instanceof HumanPlayer))) {
			JOptionPane.showMessageDialog(GameController.boardView, "This command only works on human turns.");
			return;
        }		
		
		// With 10 plies, ply 7 goes to 9 and ply 9 stays put. jumpToMove is called directly, so
		// the engine is not restarted.
		int moveCount = getMoveCount();
		int current = getEffectiveMove();
		
		// Only advances when at least two more plies exist, so the landing ply belongs to the same
		// player.
		if((moveCount - current) > 1) {
			
			int newMove = current + 2;  // +2 conserva el turno del mismo jugador
			
			jumpToMove(newMove);
			
		}
	}
	
    /** Iniciar el motor del juego. */
    private void startEngine(int moveCount, boolean waitForMove, boolean start) {
	// Does nothing until both players are set. Any previous thread is halted and notified, which
	// wakes it if it waits on its own monitor, before the new one replaces it.
	if ((GameController.whitePlayer == null) || (GameController.blackPlayer == null)) return;
    	if (engine != null) {
    		engine.stopGame();
    		try {
    			synchronized(engine) {
    				engine.notify();
    			}
    		}
    		catch (Exception ex) {
    			// ignore these errors
    		}    		
    	}
    	    	    	
    	// threadStarted is set even when start is false; loadGame starts the thread itself later.
    	threadStarted = true;
    	updating = false;
        engine = new GameThread(GameController.blackPlayer, GameController.whitePlayer, waitForMove, moveCount);
        if (start) {
        	engine.start();
        }
        
        // prepare the player names appropriately for the game:
        if (!(GameController.blackPlayer instanceof HumanPlayer)) {
        	// Only engine players' names are written into the record; a human side keeps whatever
        	// name it already has.
        	GameController.record.setSente(GameController.blackPlayer.toString());
        }
        if (!(GameController.whitePlayer instanceof HumanPlayer)) {
        	GameController.record.setGote(GameController.whitePlayer.toString());
        }        
        GameController.notifyRecordChanged();        
                
    }    

   /** Reiniciar el motor de juego. */
    public final void resumeEngine() {
    	// Needs an existing engine. The new thread starts from the old one's move count.
    	startEngine(engine.getMoveCount(), blackToMove, true);
    }
    
    /** Cargar el juego entero desde un objeto. */
    public final void loadGame(GameRecord record, boolean selectDefaultMode) {
    	// set before anything restarts the engine, which reads it at once
    	this.moveNumber = record.getMoveCount();
    	
    	// The turn is set before the table model is rebuilt so the handicap shown in the frame
    	// matches the new record.
    	if (selectDefaultMode)
    		GameController.selectDefaultModes();
    		
    	// set the turn first
		GameController.turn = HandicapType.fromName(record.getHandicap());
		// create the tablemodel already correct...
		GameController.tableModel = new MoveTableModel(GameController.getRecord());		
		MainFrame.instance.setHandicap(GameController.turn);    	    			    	    	    	
		GameController.moveTable.getMovesTable().setModel(GameController.tableModel);
		// Caps the narrow index column at 40 pixels; setModel rebuilds the columns, so the cap is
		// reapplied after it.
		GameController.moveTable.getMovesTable().getColumnModel().getColumn(0).setMaxWidth(40);
		
    	updating = false;
    	// The standard position is only a base. jumpToMove below lays out the record's position.
    	GameController.board.setupStandardPosition();
    	clearSelection();
    	GameController.hasLastMove = false;
    	GameController.lastX = -1;
    	GameController.lastY = -1; 
    	if (GameController.getBoardView() != null) {
    		GameController.getBoardView().repaint();	    	
    	}
    	if (GameController.getSidePanel() != null) {
    		GameController.getSidePanel().repaint();	    	
    	}
    	
    	// Temporary; showPly sets the turn from the ply's parity.
    	blackToMove = true;
    	updating = false;
    	
    	// An even ply count means black moves next.
    	boolean blackStarts = record.getMoveCount() % 2 == 0;
    	// The engine is made before jumpToMove, because showPly sets its turn and move count, and
    	// started only after it, so that it takes no turn before the position is laid out.
    	startEngine(0, blackStarts, false);
    	this.threadStarted = true;   
    	
    	jumpToMove(record.getMoveCount());    	    	   	
    	// Needs startEngine to have made an engine, which it skips while either player is null.
    	engine.start();
        	
    }	

    /**
     * A target equal to the record length shows the live latest position (-1). A smaller target
     * browses history. A larger one only resets state and still refreshes the table.
     */
    private boolean jumpToMove(int mc) {
		boolean result = false;
		
		// The selection is cleared and moveNumber set even when the target is beyond the record.
		clearSelection();
    	
    	moveNumber = mc;
    	int moveCount = getMoveCount();
    		
    	if (mc == moveCount) {
    		showPly(-1); // show latest ply
    		result = true;    		
    	}
    	else if (mc <= moveCount) {
  	    	// Browsing clears updating, so a later previousTurn goes through jumpToMove.
  	    	updating = false;
  	    	showPly(mc);    		
	    	result = true;
    	}      	    	
    	
    	try {
    		// The table refresh runs on its own thread, so jumpToMove returns before selection and
    		// repaint happen.
    		new Thread(new TableRefresher()).start();
	    }
    	catch(Exception ex){
    		ex.printStackTrace();
    	}

    	return result;    	    	
	}    	

    private void showPly(int ply) { 
    	
    	int pl = ply;
    	// Plies of 0 or below count as the latest ply when deciding whose turn it is.
    	if(ply <= 0) { 
    		pl = getMoveCount();
    	}
    		
    	if(pl % 2 == 0){        	// even plies imply black is to move next
    		blackToMove = true;
    	}
    	else{
    		blackToMove = false;
    	}
    	    	
    	// this will tell the engine to wait until the correct turn is reached
    	
    	
    	engine.setWaitingForStart(blackToMove);
    	
    	// get the board state as it should now be:
    	GameRecord record = GameController.getRecord(); 
    	// An empty record at the latest position has no move to show, so the board and highlight
    	// are left alone.
    	if (ply == -1 && record.getMoveCount() == 0){
    		return;
    	}
    	// Ply n is stored at record index n - 1; the latest position uses the last index.
    	Move move;    	
    	if (ply == -1) {
    		move = record.getMove(record.getMoveCount()-1);
    	}
    	else {
    		move = record.getMove(ply-1);
    	}
    	GameController.setBoard(move.getData());   

    	// A "..." notation is a placeholder move and gets no last-move highlight.
    	if (move != null && !move.getNotation().equals("...")){
	    	GameController.hasLastMove = true;
	    	// The move number (the file) is turned into a board x counted from the other edge, for example
	    	// 9 - 7 = 2.
	    	GameController.lastX = 9 - move.getNumber();
	    	// The label holds the rank, which becomes the board row.
	    	GameController.lastY = BoardDecoder.rankIndex(move.getLabel());
    	}
    	else{
    	    GameController.hasLastMove = false;
    	    GameController.lastX = -1;
    	    GameController.lastY = -1;   		
    	}
    	
		int rowToScroll;
		if(ply == -1) {
			// At the latest position the row is moveCount / 2 + 1, so 5 plies gives row 3.
			rowToScroll = (((getMoveCount()) / 2) + 1);
		}
		else {
			// Plies 7 and 8 both scroll to row 3.
			rowToScroll = ((ply - 1) / 2);		
		}
		JTable movesTable = GameController.moveTable.getMovesTable();	    			
        Rectangle rect = movesTable.getCellRect(rowToScroll, (ply % 2), false);
        movesTable.scrollRectToVisible(rect);
        		
		
		// The table selection follows GameController's last move, not the ply argument.
		Move selectMove = GameController.getLastMove();
		GameController.moveTable.selectMove(selectMove);
		
		// Set here because getCurrentMove is read just below.
		currentMove = ply;
		
    	// determine how many moves should be in the engine:
		int mc;
		// At the latest position with n plies, the engine gets (n+1)/2 full moves; for example, 5
		// plies gives 3.
		if ((mc = this.getCurrentMove()) == -1 && record.getMoveCount() != 0){
			mc = record.getMoveCount()+1;
		}
		else if (record.getMoveCount() == 0) {
			mc = 0;
		}
		// While browsing, mc is still the ply, so ply 7 gives 7 / 2 = 3. Integer division drops
		// the half move.
		engine.setMoveCount(mc/2);
		
    	    	    	
    }

    /**
     * @return the currentMove
     */
    public final int getCurrentMove() {    	    	
        return currentMove;
    }
    
    /**
     * The ply on the board: the record length when the latest position is shown, otherwise
     * currentMove.
     */
    public final int getEffectiveMove() {
    	int em;
    	if (currentMove == -1) 
        	em = GameController.tableModel.getRecord().getMoveCount();
        else { 
        	em = currentMove;
        }        
        return em;
    }

    /** Whether the move table cell at row and col shows the ply now on the board. */
    public final boolean isMarked(int row, int col) {
    	// Same mapping as selectSquare: row 3, column 1 is ply 7.
    	return (row * 2) + col == getEffectiveMove();
    }

    /**
     * Counts the table model's record, the one loadGame installs.
     */
    private static int getMoveCount() {
    	return GameController.tableModel.getRecord().getMoveCount();
    }    
    
	/**
	 * @return the blackToMove.
	 */
	public final boolean isBlackToMove() {
		return blackToMove;
	}

	/**
	 * @param blackToMove The blackToMove to set.
	 */
	public final void setBlackToMove(boolean blackToMove) {
		this.blackToMove = blackToMove;
	}

	/**
	 * @return the awaitingTarget.
	 */
	public final boolean isAwaitingTarget() {
		return awaitingTarget;
	}

	/**
	 * @param awaitingTarget The awaitingTarget to set.
	 */
	public final void setAwaitingTarget(boolean awaitingTarget) {
		this.awaitingTarget = awaitingTarget;
	}

	/**
	 * @return the selectedRow.
	 */
	public final int getFromRow() {
		return selectedRow;
	}

	/**
	 * @param selectedRow The selectedRow to set.
	 */
	public final void setFromRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	/**
	 * @return the selectedColumn.
	 */
	public final int getFromColumn() {
		return selectedColumn;
	}

	/**
	 * @param selectedColumn The selectedColumn to set.
	 */
	public final void setFromColumn(int selectedColumn) {
		this.selectedColumn = selectedColumn;
	}

	/**
	 * @return the hasSelectedPiece.
	 */
	public final boolean hasSelectedPiece() {
		return hasSelectedPiece;
	}

	/**
	 * @param hasSelectedPiece The hasSelectedPiece to set.
	 */
	public final void setHasSelectedPiece(boolean hasSelectedPiece) {
		this.hasSelectedPiece = hasSelectedPiece;
	}

	/**
	 * @return the selectedPiece.
	 */
	public final String getSelectedPiece() {
		return selectedPiece;
	}

	/**
	 * @param selectedPiece The selectedPiece to set.
	 */
	public final void setSelectedPiece(String selectedPiece) {
		this.selectedPiece = selectedPiece;
	}

	/**
	 * @return the threadStarted.
	 */
	public final boolean getThreadStarted() {
		return threadStarted;
	}

	/**
	 * @return the updating.
	 */
	public final boolean getUpdating() {
		return updating;
	}

	/**
	 * @return the engine.
	 */
	public final GameThread getEngine() {
		return engine;
	}
	
	public final void setMoveNumber(int moveNumber) {
		this.moveNumber = moveNumber;
	}
	
	public final int getMoveNumber() {
		return moveNumber;
	}
   
}
