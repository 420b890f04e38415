package net.oblato.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

import net.oblato.options.Board;
import net.oblato.options.BoardPanel;
import net.oblato.piece.Bishop;
import net.oblato.piece.GoldGeneral;
import net.oblato.piece.Knight;
import net.oblato.piece.Lance;
import net.oblato.piece.Pawn;
import net.oblato.piece.Piece;
import net.oblato.piece.Rook;
import net.oblato.piece.Silver;
import net.oblato.prefs.GameController;

/**
 * Draws the board from GameController on every paint; square indices 0..8 become pixels at 38 px
 * per column and 49 px per row.
 */
@SuppressWarnings("serial")
public final class BoardView extends JPanel {
	private Board board;

	/**
	 * the board style to draw
	 */
	public static BoardStyle variant;

	/**
	 * sets up the panel with the traditional board style
	 */
	public BoardView() {
		// With a null layout nothing is positioned for us; the panel paints all of its content
		// itself.
		super(null);

		// 361x460 holds nine columns of 38 px and nine rows of 49 px plus the board border.
		setSize(361, 460);

		// variant is static, so each new panel resets the style for every panel to traditional.
		variant = BoardStyle.TRADITIONAL;
	}

	/**
	 * paints panel components
	 */
	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The highlight and hint options are read at paint time, so a change to them shows only
		// after a repaint.
		BoardPanel boardPanel = BoardPanel.getInstance();

		Graphics2D g2d = (Graphics2D) g;

		// draw the board
		g.drawImage(variant.boardImage, 0, 0, this);

		// initialize the active board
		board = GameController.getBoard();

		// draw square highlight for the last move
		if (boardPanel.isHighlightEnabled()) {
			if (GameController.hasLastMove) {
				int x = GameController.lastX;
				int y = GameController.lastY;

				// check if the board is flipped
				if (GameController.isBoardRotated()) {
					// The board is 9x9 with indices 0..8, so flipping maps index i to 8 - i; e.g.
					// 0 becomes 8 and 4 stays 4.
					x = 8 - x;
					y = 8 - y;
				}

				// draw square highlight for the last move
				g2d.setColor(Color.LIGHT_GRAY);
				// Each highlight is drawn 3 px wide on a 35x46 rectangle at 11 + col*38, 11 +
				// row*49, so neighbouring squares' outlines do not overlap; e.g. column 2 starts
				// at x = 87.
				g2d.setStroke(new BasicStroke(3f));
				g2d.draw(new Rectangle(11 + x * 38, 11 + y * 49, 35, 46));
			}
		}

		// draw the pieces
		drawPieces(g);

		// draw selection highlight for piece to move
		if (hasMovablePiece()) {
			// These are unflipped board indices and are flipped below the same way as the
			// last-move square.
			int selectedX = GameController.game.getFromColumn();
			int selectedY = GameController.game.getFromRow();

			// check if the board is flipped
			if (GameController.isBoardRotated()) {
				selectedX = 8 - selectedX;
				selectedY = 8 - selectedY;
			}

			// Drawn after the pieces, so the red outline is not covered by a piece image.
			g2d.setColor(Color.red);
			g2d.setStroke(new BasicStroke(3f));
			g2d.draw(new Rectangle(11 + selectedX * 38, 11 + selectedY * 49,
					35, 46));
		}

		// draw the selectable squares
		if (boardPanel.isHintsEnabled()) {
			drawSelectedMoves(g2d);
		}
		// Drop targets are drawn after move targets; both use blue.
		if (boardPanel.isHintsEnabled()) {
			drawHandTargets(g2d);
		}
	}

	/**
	 * visually highlights all squares on which it is legal to place a piece
	 * held in hand
	 * 
	 * @param g2d
	 *            the Graphics2D object to use to draw
	 */
	private void drawHandTargets(Graphics2D g2d) {
		// return if the side to move is not human
		if (!GameController.isHumanToMove()) {
			return;
		}

		// return if no piece in hand is selected
		if ((GameController.game.hasSelectedPiece() == false)) {
			return;
		}

		// set up highlighting
		g2d.setStroke(new BasicStroke(3f));
		g2d.setColor(Color.blue);

		// see which piece type is held in hand
		Piece handPiece = null;
		// Only these seven type names are mapped; any other name leaves handPiece null and the
		// next line throws.
		if (GameController.game.getSelectedPiece().equals("pawn")) {
			handPiece = new Pawn();
		} else if (GameController.game.getSelectedPiece().equals("lance")) {
			handPiece = new Lance();
		} else if (GameController.game.getSelectedPiece().equals("knight")) {
			handPiece = new Knight();
		} else if (GameController.game.getSelectedPiece().equals("silver")) {
			handPiece = new Silver();
		} else if (GameController.game.getSelectedPiece().equals("gold")) {
			handPiece = new GoldGeneral();
		} else if (GameController.game.getSelectedPiece().equals("rook")) {
			handPiece = new Rook();
		} else if (GameController.game.getSelectedPiece().equals("bishop")) {
			handPiece = new Bishop();
		}

		// evaluate the drop for the side to move, whose hand piece tryDropPiece evaluates
		handPiece.sente = GameController.isBlackToMove();
		
		// look for highlightable squares
		for (int a = 0; a < 9; a++) {
			for (int b = 0; b < 9; b++) {
				// Squares are outlined wherever canDropAt returns true for this new piece on
				// the current board.
				if (handPiece.canDropAt(a, b, board)) {
					
					// draw the placement highlight
					int x = a;
					int y = b;
					
					// check if the board is flipped
					if (GameController.isBoardRotated()) {
						x = 8 - x;
						y = 8 - y;
					}
					
					g2d.draw(new Rectangle(11 + x * 38, 11 + y * 49, 35, 46));
				}
			}
		}
	}

	/**
	 * draws the game pieces
	 * 
	 * @param g
	 *            the Graphics object to use to draw.
	 */
	private void drawPieces(Graphics g) {
		// check if the board is flipped
		boolean flip = false;
		if (GameController.isBoardRotated()) {
			flip = true;
		}

		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				// look for pieces on the square
				if (board.hasPiece(x, y)) {
					int a = x;
					int b = y;
					if (flip) {
						a = 8 - a;
						b = 8 - b;
					}

					// draw the piece
					// 14 pixel margin to account for border size
					g.drawImage(board.getPiece(x, y).getImage(flip), 14 + a * 38,
							14 + b * 49, this);
				}
			}
		}
	}

	/**
	 * returns true if there is a piece that can be moved
	 */
	private static boolean hasMovablePiece() {
		// false if no selection
		if (!GameController.game.isAwaitingTarget()) {
			// Without a selection waiting for a target there is nothing to outline.
			return false;
		}

		// otherwise the selection only counts at a move index inside the record
		if (GameController.game.getUpdating()) {
			// A selection that is not movable still counts while the move index is within
			// 0..moveCount-1 of the record; -1 or an index past the end rejects it.
			if ((GameController.game.getCurrentMove() == -1)
					|| (GameController.game.getCurrentMove() >= GameController.getRecord()
							.getMoveCount())) {
				return false;
			}
		}

		// movable piece
		return true;
	}

	/**
	 * draws selectable squares
	 */
	private void drawSelectedMoves(Graphics2D g2d) {
		// return if there is no selected and movable piece
		if (!hasMovablePiece()) {
			return;
		}

		// set up selectable square highlights
		Rectangle selectableMove;
		// This rectangle is built from unflipped coordinates and is never drawn here.
		selectableMove = new Rectangle(11 + GameController.game.getFromColumn()
				* 38, 11 + GameController.game.getFromRow() * 49, 35, 46);
		
		g2d.setColor(Color.blue);

		// look for selectable squares
		for (int dropX = 0; dropX < 9; dropX++) {
			for (int dropY = 0; dropY < 9; dropY++) {
				// The selected square must hold a piece, since canMoveTo is called on it without a
				// null check.
				Piece piece = board.getPiece
						(GameController.game.getFromColumn(), GameController.game.getFromRow());

				// draw a selectable square
				if ((piece.canMoveTo(dropX, dropY, board))) {
					int x = dropX;
					int y = dropY;
					// check if the board is flipped
					if (GameController.isBoardRotated()) {
						x = 8 - x;
						y = 8 - y;
					}

					g2d.draw(new Rectangle(11 + x * 38, 11 + y * 49, 35,
							46));
				}
			}
		}
	}
}
