package net.oblato.prefs;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import net.oblato.gui.BoardClickListener;
import net.oblato.gui.BoardMouseAdapter;
import net.oblato.gui.BoardView;
import net.oblato.gui.CapturedPiecesPanel;
import net.oblato.gui.GameSetupPanel;
import net.oblato.gui.NotationPanel;
import net.oblato.gui.PieceClickListener;
import net.oblato.gui.PieceListener;
import net.oblato.model.GameRecord;
import net.oblato.model.GameRecordEvent;
import net.oblato.model.GameRecordListener;
import net.oblato.model.HandicapType;
import net.oblato.model.Move;
import net.oblato.model.MoveTableModel;
import net.oblato.notation.BoardDecoder;
import net.oblato.options.Board;
import net.oblato.options.BoardPanel;
import net.oblato.options.ItemList;
import net.oblato.piece.Bishop;
import net.oblato.piece.GoldGeneral;
import net.oblato.piece.King;
import net.oblato.piece.Knight;
import net.oblato.piece.Lance;
import net.oblato.piece.Pawn;
import net.oblato.piece.Piece;
import net.oblato.piece.Rook;
import net.oblato.piece.Silver;
import net.oblato.players.AiPlayer;
import net.oblato.players.HumanPlayer;

/**
 * Seeks follow the "MVC pattern".  This one does everything
 * the controller does for writing and reading board views
 * and handling user input.
 */
public class GameController {
	/**
	 * Stores the pieces on the board.
	 */
	static Board board = null;
	/**
	 * Stores captured white pieces to be put on the board later.
	 */
	private static ItemList whiteHistory = null;
	/**
	 * Stores captured black pieces to be put on the board later.
	 */
	private static ItemList blackHistory = null;
	/**
	 * Where the board and pieces are drawn.
	 */
	protected static BoardView boardView = null;
	/**
	 * Where the captured pieces are drawn.
	 */
	private static CapturedPiecesPanel sidePanel = null;
	/**
	 * The table where moves are recorded.
	 */
	protected static NotationPanel moveTable = null;
	/**
	 * A generic interface for doing handling the game.
	 */
	public static GameSession game = GameSession.getInstance();
	/**
	 * White side player.
	 */
	static AiPlayer whitePlayer = null;
	/**
	 * Black side player.
	 */
	static AiPlayer blackPlayer = null;
	/**
	 * Used for synchronizing player changes.
	 */
	private static Object lock = new Object();

	/**
	 * Whether there is a last move to mark.
	 */
	public static boolean hasLastMove = false;
	/**
	 * Board x (file 9 - x) of the last move's target square.
	 */
	public static int lastX = -1;
	/**
	 * Board y (rank index) of the last move's target square.
	 */
	public static int lastY = -1;

	/**
	 * Whether the board is drawn rotated (Settings › Rotate Board).
	 */
	private static boolean boardRotated = false;
	/**
	 * Notation of all moves happened between the two players.
	 */
	static GameRecord record;
	/**
	 * Draws the records from the game on the UI.
	 */
	protected static MoveTableModel tableModel;

	/**
	 * What is expected to be set once a new game is confirmed.
	 */
	protected static HandicapType pendingTurn;
	/**
	 * What will possibly change to reflect the selected handicap.
	 */
	public static HandicapType turn = pendingTurn = HandicapType.EVEN;

	/**
	 * Listeners of when the current record changes.
	 */
	static ArrayList listeners = new ArrayList();
	/**
	 * Runs the notifications one at a time, in the order of the changes.
	 */
	private static final ExecutorService notifier = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Starts a new record with the pending handicap and resets the board
	 * and the move table.
	 */
	protected static void reloadTable() {
		// A pending handicap takes effect only here, so setTurn changes nothing until the next
		// reset.
		turn = pendingTurn;
		whiteHistory.items.clear();
		blackHistory.items.clear();
		board.setupStandardPosition();
		// Needs both players and the history lists set beforehand, or this throws
		// NullPointerException. loadGame gives the move table its model for the new record before
		// the game thread starts, so the table is not rebuilt under that thread's first move.
		setRecord(new GameRecord(blackPlayer.toString(), whitePlayer.toString(), turn.toString()), false);
	}

	/**
	 * Sets the turn to change to during the next reset.
	 * @param newTurn the turn to change to during the next reset.
	 */
	public static void setTurn(final HandicapType newTurn) {
		pendingTurn = newTurn;
	}

	/**
	 * Adds the move to the table and updates the last move used.
	 * @param move the written out move.
	 * @param black Whether the side is black.  True for being black.
	 */
	public static void applyMove(boolean black, String move) {
		// When an earlier move is being viewed, the record is cut back to it and the board
		// restored before the new move is added. For example, with currentMove 3 the moves after
		// the third are dropped and the board is rebuilt from move index 2.
		if (GameController.game.getCurrentMove() > 0 && GameController.game.currentMove != -1) {
			int mv = GameController.game.currentMove;
			GameRecord recordLocal = GameController.record;
			recordLocal.truncateMoves(mv);
			byte[] data = recordLocal.getMove(mv - 1).getData();
			GameController.setBoard(data);
			// -1 marks that no earlier move is being viewed any more.
			GameController.game.currentMove = -1;
		}
		GameController.tableModel.getRecord().addMove(new Move(move));
		Move thisMove = GameController.tableModel.getRecord().getLastMove();
		GameController.game.setMoveNumber(GameController.tableModel.getRecord().getMoveCount());
		GameController.setBoard(thisMove.getData());
		// The "..." placeholder has no square, so no last-move marker is shown for it.
		if(thisMove != null && !thisMove.getNotation().equals("...")) {
			GameController.hasLastMove = true;
			// Files are flipped: file 1 gives x 8 and file 9 gives x 0.
			GameController.lastX = 9 - thisMove.getNumber();
			GameController.lastY = BoardDecoder.rankIndex(thisMove.getLabel());
		}
		else {
			GameController.hasLastMove = false;
			GameController.lastX = -1;
			GameController.lastY = -1;
		}
		JTable table = GameController.moveTable.getMovesTable();
		int rows = GameController.game.getEngine().getMoveCount();
		int columns = 1;
		// Scrolls to column 2 for black and column 1 for white.
		if (black) {
			columns = 2;
		}
		table.getSelectionModel().clearSelection();
		table.setColumnSelectionAllowed(true);
		table.setRowSelectionAllowed(true);
		GameController.tableModel.newDataAvailable(new TableModelEvent(GameController.tableModel));
		GameController.tableModel.newRowsAdded(new TableModelEvent(GameController.tableModel));
		// rows + 1 scrolls one row past the move count so the newest row is fully in view.
		table.scrollRectToVisible(table.getCellRect(rows + 1, columns, false));
	}

	/**
	 * @return The currently selected move, or else the last move on the record.
	 */
	public static Move getLastMove() {
		Move move = null;
		int current = GameController.game.getCurrentMove();
		GameRecord rec = GameController.record;
		// currentMove counts from 1, so move n is at index n - 1.
		if(current != -1 && rec.getMoveCount() != 0) {
			move = rec.getMove(current - 1);
		}
		else if(rec.getMoveCount() != 0) {
			move = rec.getMove(rec.getMoveCount() - 1);
		}
		return move;
	}

	/**
	 * Sets up the board and the captured pieces from a compressed board.
	 * @param boardLookup The compressed board.
	 */
	protected static void setBoard(byte[] boardLookup) {
		// Only logged; a null here then fails inside decode.
		if (boardLookup == null) {
			System.out.println("Controller.setBoard() given a null byte[] for conpressedBoard");
		}

		Board boardLocal = GameController.board;
		ItemList blackLocal = GameController.blackHistory;
		ItemList whiteLocal = GameController.whiteHistory;
		HandicapType turnLocal = GameController.turn;

		whiteLocal.items.clear();
		blackLocal.items.clear();
		boardLocal.clear();
		int[][] pieces = BoardDecoder.unpack(boardLookup);

		// Only the first getPieceCount() entries are read, so a handicap with fewer pieces ignores
		// the rest.
		for (int i = 0; i < turnLocal.getPieceCount(); i++) {
			int pieceCode = pieces[i][0];
			int sente = pieces[i][1];
			int promotion = pieces[i][2];
			Piece cell;
			// Any code outside 0 to 6 falls back to a pawn.
			cell = new Pawn();
			if (pieceCode == 0) {
				cell = new King();
			}
			else if (pieceCode == 1) {
				cell = new Rook();
			}
			else if (pieceCode == 2) {
				cell = new Bishop();
			}
			else if (pieceCode == 3) {
				cell = new GoldGeneral();
			}
			else if (pieceCode == 4) {
				cell = new Silver();
			}
			else if (pieceCode == 5) {
				cell = new Lance();
			}
			else if (pieceCode == 6) {
				cell = new Knight();
			}
			cell.promoted = promotion == 1;
			// A side value of 0 means sente.
			cell.sente = sente == 0;
			Piece piece = cell;
			// Locations 0 to 80 are board squares, with the file reversed: location 10 gives x = 8
			// - 1 = 7, y = 1. 81 goes to the white list, 82 to the black list, and anything higher
			// is dropped.
			if (pieces[i][3] <= 80) {
				int x = 8 - pieces[i][3] % 9;
				int y = pieces[i][3] / 9;
				boardLocal.setPiece(x, y, piece);
			}
			if (pieces[i][3] == 81) {
				whiteLocal.items.add(piece);
			}
			if (pieces[i][3] == 82) {
				blackLocal.items.add(piece);
			}
		}
		if (GameController.boardView != null) {
			GameController.boardView.repaint();
		}
		if (GameController.sidePanel != null) {
			GameController.sidePanel.repaint();
		}
	}

	/**
	 * Selects the human boxes of both sides in the setup panel.
	 */
	public static void selectDefaultModes() {
		GameSetupPanel.blackHumanBox.setSelected(true);
		GameSetupPanel.whiteHumanBox.setSelected(true);
	}

	/**
	 * Resets the game to its default state.
	 */
	public static void resetGame() {
		GameController.game.restart();
	}

	/**
	 * Repaints the board then notifies the thread to make a move.
	 */
	private static void refreshAndNotify() {
		GameController.boardView.repaint();
		GameController.sidePanel.repaint();
		if (!GameController.game.getUpdating()) {
			try {
				// notify needs the engine's monitor; the engine thread waits on that same object.
				synchronized (GameController.game.getEngine()) {
					GameController.game.getEngine().notify();
				}
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * @return the game's turn flag.
	 */
	public static boolean isBlackToMove() {
		// The same flag is read as "black to move" by isHumanToMove and isCurrentPlayer.
		return GameController.game.isBlackToMove();
	}

	/**
	 * Sets the game's turn flag and repaints.
	 * @param blackToMove the new flag value.
	 */
	public static void setBlackToMove(boolean blackToMove) {
		GameController.game.setBlackToMove(blackToMove);
		GameController.repaintAll();
	}

	/**
	 * @return whether a human player must move pieces on the board.
	 */
	public static boolean isHumanToMove() {
		boolean human;
		// When the flag is set it is black's turn, so the black player is checked.
		if (GameController.game.isBlackToMove()) {
			human = GameController.blackPlayer instanceof HumanPlayer;
		}
		else {
			human = GameController.whitePlayer instanceof HumanPlayer;
		}
		return human;
	}

	/**
	 * Sets the white side player.
	 * @param player the new white side player.
	 */
	public static void setWhitePlayer(AiPlayer player) {
		synchronized (GameController.lock) {
			// The old player's click listeners are removed first so clicks don't reach a replaced
			// player.
			if (GameController.whitePlayer != null && GameController.whitePlayer instanceof BoardClickListener) {
				BoardMouseAdapter.removeBoardListener((BoardClickListener) GameController.whitePlayer);
				PieceClickListener.removePieceListener((PieceListener) GameController.whitePlayer);
			}
			GameController.whitePlayer = player;
			// The player is used before the null check below, so a null player throws here.
			player.facesUp = false;
			if (GameController.whitePlayer != null && GameController.whitePlayer instanceof BoardClickListener) {
				BoardMouseAdapter.addBoardListener((BoardClickListener) GameController.whitePlayer);
				PieceClickListener.addPieceListener((PieceListener) GameController.whitePlayer);
			}
		}

		// Done outside the lock so the engine doesn't resume while the lock is held.
		if (GameController.game.getThreadStarted()) {
			GameController.game.resumeEngine();
		}
	}

	/**
	 * Sets the black side player.
	 * @param player the new black side player.
	 */
	public static void setBlackPlayer(AiPlayer player) {
		synchronized (GameController.lock) {
			if (GameController.blackPlayer != null && GameController.blackPlayer instanceof BoardClickListener) {
				BoardMouseAdapter.removeBoardListener((BoardClickListener) GameController.blackPlayer);
				PieceClickListener.removePieceListener((PieceListener) GameController.blackPlayer);
			}
			GameController.blackPlayer = player;
			// The black player faces up and the white player faces down.
			player.facesUp = true;
			if (GameController.blackPlayer != null && GameController.blackPlayer instanceof BoardClickListener) {
				BoardMouseAdapter.addBoardListener((BoardClickListener) GameController.blackPlayer);
				PieceClickListener.addPieceListener((PieceListener) GameController.blackPlayer);
			}
		}

		if (GameController.game.getThreadStarted()) {
			GameController.game.resumeEngine();
		}
	}

	/**
	 * Creates the board and the lists of captured pieces.
	 */
	public static void createBoard() {
		GameController.board = new Board();
		GameController.whiteHistory = new ItemList();
		GameController.blackHistory = new ItemList();
	}

	/**
	 * @return The internal representation of the board.
	 */
	public static Board getBoard() {
		return GameController.board;
	}

	/**
	 * @return the sidePanel
	 */
	public static CapturedPiecesPanel getSidePanel() {
		return GameController.sidePanel;
	}

	/**
	 * @param newSidePanel the sidePanel to set
	 */
	public static void setSidePanel(CapturedPiecesPanel newSidePanel) {
		GameController.sidePanel = newSidePanel;
	}

	/**
	 * @return the board view
	 */
	public static BoardView getBoardView() {
		return GameController.boardView;
	}

	/**
	 * @param newBoardView the board view to set
	 */
	public static void setBoardView(BoardView newBoardView) {
		GameController.boardView = newBoardView;
	}

	/**
	 * @return the moveTable
	 */
	public static NotationPanel getMoveTable() {
		return GameController.moveTable;
	}

	/**
	 * @param newMoveTable the moveTable to set
	 */
	public static void setMoveTable(NotationPanel newMoveTable) {
		GameController.moveTable = newMoveTable;
	}

	/**
	 * @return the whiteHistory
	 */
	public static ItemList getWhiteHistory() {
		return GameController.whiteHistory;
	}

	/**
	 * @return the blackHistory
	 */
	public static ItemList getBlackHistory() {
		return GameController.blackHistory;
	}

	/**
	 * Called to attempt to put a piece at a location.
	 * @param player the player making the drop.
	 * @param pieceName the captured piece to put on the board.
	 * @param col the column to put the piece at.
	 * @param row the row to put the piece at.
	 * @return True if the drop was accepted, or if it is not this player's turn.
	 */
	public static boolean tryDropPiece(AiPlayer player, String pieceName, int col, int row) {
		boolean attempt = false;
		// A click from the side not to move returns true, which callers can't tell apart from a
		// drop that went through.
		if (!isCurrentPlayer(player)) {
			return true;
		}
		if(!GameController.game.getUpdating()) {
			if (GameController.game.isBlackToMove()) {
				if (GameController.blackHistory.hasName(pieceName)) {
					Piece piece = GameController.blackHistory.findByName(pieceName);
					if (piece.canDropAt(col, row, GameController.board)) {
						attempt = true;
					}
				}
			}
			else {
				if (GameController.whiteHistory.hasName(pieceName)) {
					Piece piece = GameController.whiteHistory.findByName(pieceName);
					if (piece.canDropAt(col, row, GameController.board)) {
						attempt = true;
					}
				}
			}
		}
		// The engine is woken only for a human mover's accepted drop; a drop by an AI player
		// doesn't wake it.
		if(isHumanToMove() && attempt) {
			GameController.boardView.repaint();
			GameController.sidePanel.repaint();
			refreshAndNotify();
		}
		return attempt;
	}

	/**
	 * Called to attempt to move a piece at a location.
	 * @param player the player making the move.
	 * @param fromCol The column where the piece starts movement.
	 * @param fromRow The row where the piece starts movement.
	 * @param col the column to put the piece at.
	 * @param row the row to put the piece at.
	 * @param promote whether an optional promotion is taken.
	 * @return True if the piece was moved, or if it is not this player's turn.
	 */
	public static boolean tryMove(AiPlayer player, int fromCol, int fromRow, int col, int row, boolean promote) {
		boolean attempt = false;

		// Same as in tryDropPiece: true is returned for a player whose turn it isn't.
		if (!isCurrentPlayer(player)) {
			return true;
		}

		if(!GameController.game.getUpdating()) {
			// Assumes a piece at the source square; an empty square throws NullPointerException.
			Piece piece = GameController.board.getPiece(fromCol, fromRow);
			if (piece.canMoveTo(col, row, GameController.board)) {
				if (GameController.game.isBlackToMove()) {
					// For the side shown by the flag, the far rank is row 0: pawns and lances
					// promote when reaching row 0, knights within rows 0 to 1, and other pieces by
					// choice when the move starts or ends in rows 0 to 2.
					if (!GameController.board.isPromoted(fromCol, fromRow) && GameController.board.isPawn(fromCol, fromRow) && row == 0) {
						GameController.board.setPromoted(fromCol, fromRow, true);
					}
					else if (!GameController.board.isPromoted(fromCol, fromRow) && GameController.board.isLance(fromCol, fromRow) && row == 0) {
						GameController.board.setPromoted(fromCol, fromRow, true);
					}
					else if (!GameController.board.isPromoted(fromCol, fromRow) && GameController.board.isKnight(fromCol, fromRow) && row < 2) {
						GameController.board.setPromoted(fromCol, fromRow, true);
					}
					else if (!GameController.board.isPromoted(fromCol, fromRow) && (row < 3 | fromRow < 3) &&
							GameController.board.canPromote(fromCol, fromRow) && promote) {
						GameController.board.setPromoted(fromCol, fromRow, true);
					}
				}
				else {
					// The other side's far rank is row 8: pawns and lances at row 8, knights at
					// rows 7 to 8, and optional promotion within rows 6 to 8.
					if (!GameController.board.isPromoted(fromCol, fromRow) && GameController.board.isPawn(fromCol, fromRow) && row == 8) {
						GameController.board.setPromoted(fromCol, fromRow, true);
					}
					else if (!GameController.board.isPromoted(fromCol, fromRow) && GameController.board.isLance(fromCol, fromRow) && row == 8) {
						GameController.board.setPromoted(fromCol, fromRow, true);
					}
					else if (!GameController.board.isPromoted(fromCol, fromRow) && GameController.board.isKnight(fromCol, fromRow) && row > 6) {
						GameController.board.setPromoted(fromCol, fromRow, true);
					}
					else if (!GameController.board.isPromoted(fromCol, fromRow) && (row > 5 | fromRow > 5) &&
							GameController.board.canPromote(fromCol, fromRow) && promote) {
						GameController.board.setPromoted(fromCol, fromRow, true);
					}
				}
				// Capture.
				if (GameController.game.isBlackToMove()) {
					if (GameController.board.hasPiece(col, row)) {
						GameController.board.setPromoted(col, row, false);
						// Taking the king ends the game; the move is recorded before the result so
						// the record holds the final move.
						if (GameController.board.isKing(col, row)) {
							String warning = "";
							if(GameController.blackPlayer instanceof HumanPlayer) {
								warning = " Congratulations!";
							}
							JOptionPane.showMessageDialog(GameController.boardView, "Black wins!" + warning);
							applyMove(true, player.notation);
							GameController.record.setResult("1-0");
							notifyRecordChanged();
							GameController.game.stopEngine();
						}
						else {
							// A captured piece, unpromoted above, changes sides before it goes into the
							// capturer's hand.
							GameController.board.setSente(col, row, !GameController.board.isSente(col, row));
							GameController.blackHistory.items.add(GameController.board.getPiece(col, row));
						}
					}
				}
				else {
					if (GameController.board.hasPiece(col, row)) {
						GameController.board.setPromoted(col, row, false);
						if (GameController.board.isKing(col, row)) {
							String warning = "";
							if(GameController.whitePlayer instanceof HumanPlayer) {
								warning = " Congratulations!";
							}
							JOptionPane.showMessageDialog(GameController.boardView, "White wins!" + warning);
							applyMove(false, player.notation);
							GameController.record.setResult("0-1");
							notifyRecordChanged();
							GameController.game.stopEngine();
						}
						else {
							GameController.board.setSente(col, row, !GameController.board.isSente(col, row));
							GameController.whiteHistory.items.add(GameController.board.getPiece(col, row));
						}
					}
				}
				// Clears the awaiting-target flag, so the moved piece is no longer shown selected.
				if (GameController.game.isAwaitingTarget()) {
					GameController.game.setAwaitingTarget(!GameController.game.isAwaitingTarget());
				}
				attempt = true;
				if(isHumanToMove()) {
					GameController.boardView.repaint();
					GameController.sidePanel.repaint();
					refreshAndNotify();
				}
			}
			else {
				attempt = false;
			}
		}
		return attempt;
	}

	/**
	 * Returns a copy of the board with the given move applied.
	 * @param board the board to copy.
	 * @param fromCol The column where the piece starts movement.
	 * @param fromRow The row where the piece starts movement.
	 * @param col the column to move the piece to.
	 * @param row the row to move the piece to.
	 * @return the copied board after the move.
	 */
	public static Board simulateMove(Board board, int fromCol, int fromRow, int col, int row) {
		// Changes are made on the clone; the board passed in is left unchanged.
		Board simulated = (Board) board.clone();

		// Simulate the player's move.
		if (simulated.isSente(fromCol, fromRow)) {
			if (!simulated.isPromoted(fromCol, fromRow) && simulated.isPawn(fromCol, fromRow) && row == 0) {
				simulated.setPromoted(fromCol, fromRow, true);
			}
			else if (!simulated.isPromoted(fromCol, fromRow) && simulated.isLance(fromCol, fromRow) && row == 0) {
				simulated.setPromoted(fromCol, fromRow, true);
			}
			else if (!simulated.isPromoted(fromCol, fromRow) && simulated.isKnight(fromCol, fromRow) && row < 2) {
				simulated.setPromoted(fromCol, fromRow, true);
			}
			else if (!simulated.isPromoted(fromCol, fromRow) && (row < 3 | fromRow < 3) &&
					simulated.canPromote(fromCol, fromRow)) {
				simulated.setPromoted(fromCol, fromRow, true);
			}
		}
		else {
			if (!simulated.isPromoted(fromCol, fromRow) && simulated.isPawn(fromCol, fromRow) && row == 8) {
				simulated.setPromoted(fromCol, fromRow, true);
			}
			else if (!simulated.isPromoted(fromCol, fromRow) && simulated.isLance(fromCol, fromRow) && row == 8) {
				simulated.setPromoted(fromCol, fromRow, true);
			}
			else if (!simulated.isPromoted(fromCol, fromRow) && simulated.isKnight(fromCol, fromRow) && row > 6) {
				simulated.setPromoted(fromCol, fromRow, true);
			}
			else if (!simulated.isPromoted(fromCol, fromRow) && (row > 5 | fromRow > 5) &&
					simulated.canPromote(fromCol, fromRow)) {
				simulated.setPromoted(fromCol, fromRow, true);
			}
		}
		simulated.movePiece(fromCol, fromRow, col, row);

		return simulated;
	}

	/**
	 * @return whether the board is rotated.
	 */
	public static boolean isBoardRotated() {
		return boardRotated;
	}

	/**
	 * @param rotated True when the board should now be drawn rotated.
	 */
	public static void setBoardRotated(boolean rotated) {
		boardRotated = rotated;
		repaintAll();
	}

	/**
	 * Refreshes the game panels.
	 */
	public static void repaintAll() {
		if(sidePanel != null) {
			sidePanel.repaint();
		}
		if(boardView != null) {
			boardView.repaint();
		}
		BoardPanel optionsPanel = BoardPanel.getInstance();
		if(optionsPanel != null) {
			optionsPanel.repaint();
		}
	}

	/**
	 * @return whether the given player is the one whose turn it is.
	 */
	private static boolean isCurrentPlayer(AiPlayer player) {
		boolean result = false;
		if(GameController.game.isBlackToMove()) {
			if(GameController.blackPlayer == player) {
				result = true;
			}
		}
		else {
			if(GameController.whitePlayer == player) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * @return the game record.
	 */
	public static GameRecord getRecord() {
		return record;
	}

	/**
	 * Sets the game record.
	 * @param newRecord the game record.
	 */
	public static void setRecord(GameRecord newRecord, boolean loadExistingRecord) {
		record = newRecord;
		// The record is handed to the game before listeners are told, so listeners see the loaded
		// game.
		GameController.game.loadGame(newRecord, loadExistingRecord);
		notifyRecordChanged();
	}

	/**
	 * @param listener that needs to be informed
	 * of when the current record changes.
	 */
	public static void addListener(GameRecordListener listener) {
		listeners.add(listener);
	}

	/**
	 * Tells the listeners, on the notifier thread, that the record changed.
	 */
	public static void notifyRecordChanged() {
		// The event carries the current record; notifications run one after another on one
		// thread, so listeners see two changes in the order they were made.
		final GameRecordEvent event = new GameRecordEvent(GameController.class);
		event.setRecord(record);
		try {
			notifier.execute(new ListenerNotifier(event));
		}
		catch (Exception ignored) {
		}
	}
}
