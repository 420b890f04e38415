/*
 * Holds a 9 by 9 grid of Piece objects with accessors that read and write the flags stored on each
 * Piece: side, promoted state and whether it can promote. setupStandardPosition lays out the
 * opening position, reading GameController.turn as a HandicapType to leave out some of the row-0
 * side's pieces. Indexing is cells[x][y]: row 0 holds the unflagged side's back rank and row 8 the
 * sente back rank. clone produces an independent board by cloning each piece.
 */
package net.oblato.options;

import net.oblato.model.HandicapType;
import net.oblato.piece.Bishop;
import net.oblato.piece.GoldGeneral;
import net.oblato.piece.King;
import net.oblato.piece.Knight;
import net.oblato.piece.Lance;
import net.oblato.piece.Pawn;
import net.oblato.piece.Piece;
import net.oblato.piece.Rook;
import net.oblato.piece.Silver;
import net.oblato.prefs.GameController;

public final class Board {

    /**
     * A null entry is an empty square. Side and promotion live on the Piece, so changing them
     * through this board changes the Piece object itself.
     */
    private Piece[][] cells;

    /**
     * Builds the opening position, so the result depends on GameController.turn at construction
     * time.
     */
    public Board() {
        cells = new Piece[9][9];
        setupStandardPosition();
    }

    /**
     * Used only by clone; it copies the pieces rather than sharing them.
     */
    private Board(Piece[][] cells) {
        this.cells = copyBoard(cells);
    }

    /**
     * No bounds check: any index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
     */
    public final void setPiece(int x, int y, Piece piece) {
        cells[x][y] = piece;
    }

    public final Piece getPiece(int x, int y) {
        return cells[x][y];
    }

    /**
     * Overwrites the destination, so a piece already there is dropped without being returned; code
     * handling a capture must read getPiece(xTo, yTo) first. Because the source is cleared second,
     * calling with equal from and to squares leaves that square empty.
     */
    public final void movePiece(int xFrom, int yFrom, int xTo, int yTo) {
        cells[xTo][yTo] = cells[xFrom][yFrom];
        cells[xFrom][yFrom] = null;
    }

    public final boolean hasPiece(int x, int y) {
        return cells[x][y] != null ? true : false;
    }

    public final boolean isEmpty(int x, int y) {
        return cells[x][y] == null ? true : false;
    }

    /**
     * Returns false for an empty square as well as for a non-sente piece, so check hasPiece first
     * when the difference matters.
     */
    public final boolean isSente(int x, int y) {
        boolean result = false;
        if (cells[x][y] != null && cells[x][y].sente) {
            result = true;
        }
        return result;
    }

    /**
     * An empty square is ignored here and in setPromoted, because the side lives on the Piece, not
     * on the square.
     */
    public final void setSente(int x, int y, boolean sente) {
        if (cells[x][y] != null) {
            cells[x][y].sente = sente;
        }
    }

    /**
     * Also false for an empty square.
     */
    public final boolean isPromoted(int x, int y) {
        boolean result = false;
        if (cells[x][y] != null && cells[x][y].promoted) {
            result = true;
        }
        return result;
    }

    public final void setPromoted(int x, int y, boolean promoted) {
        if (cells[x][y] != null) {
            cells[x][y].promoted = promoted;
        }
    }

    /**
     * For an empty square, reading promotable throws NullPointerException; the catch prints the
     * null cell and a stack trace to standard error and false is returned.
     */
    public final boolean canPromote(int x, int y) {
        try {
            return cells[x][y].promotable;
        } catch (Exception nex) {
            System.err.println("board[" + x + "][" + y + "]=" + cells[x][y]);
            nex.printStackTrace();
        }
        return false;
    }

    /**
     * Matches on class only; promotion is a flag on the same object, so a promoted pawn still
     * reports true here, and the same holds for the other is-methods.
     */
    public final boolean isPawn(int x, int y) {
        boolean result = false;
        if (cells[x][y] != null && cells[x][y] instanceof Pawn) {
            result = true;
        }
        return result;
    }

    public final boolean isKing(int x, int y) {
        boolean result = false;
        if (cells[x][y] != null && cells[x][y] instanceof King) {
            result = true;
        }
        return result;
    }

    public final boolean isKnight(int x, int y) {
        boolean result = false;
        if (cells[x][y] != null && cells[x][y] instanceof Knight) {
            result = true;
        }
        return result;
    }

    public final boolean isLance(int x, int y) {
        boolean result = false;
        if (cells[x][y] != null && cells[x][y] instanceof Lance) {
            result = true;
        }
        return result;
    }

    /**
     * Always allocates 9 by 9 but loops over the source's own lengths, and clones each non-null
     * piece so flag changes on the copy do not reach the source.
     */
    private static Piece[][] copyBoard(Piece[][] lBoard) {
        Piece[][] newBoard = new Piece[9][9];
        for (int lx = 0; lx < lBoard.length; lx++) {
            for (int ly = 0; ly < lBoard[lx].length; ly++) {
                if (lBoard[lx][ly] != null) {
                    newBoard[lx][ly] = (Piece) lBoard[lx][ly].clone();
                }
            }
        }
        return newBoard;
    }

    public final void clear() {
        for (int x = 0; x < cells.length; x++) {
            for (int y = 0; y < cells[x].length; y++) {
                cells[x][y] = null;
            }
        }
    }

    /**
     * Handicaps only remove row-0 pieces. For FOUR_PIECES both row-0 lances, the bishop and the
     * rook are skipped while knights and silvers stay, giving four missing pieces; LANCE skips
     * only the lance at [8][0].
     */
    public final void setupStandardPosition() {
        // remove all pieces
        clear();

        // place pawns
        for (int x = 0; x < 9; x++) {
            // Only the row-6 pawns get sente set; every row-0 or row-2 piece keeps the flag's
            // initial value.
            cells[x][2] = new Pawn();
            cells[x][6] = new Pawn();
            cells[x][6].sente = true;
        }

        // place gote lances
        if (GameController.turn != HandicapType.FOUR_PIECES
                && GameController.turn != HandicapType.SIX_PIECES
                && GameController.turn != HandicapType.EIGHT_PIECES) {
            // This lance is skipped for the four-, six- and eight-piece handicaps.
            cells[0][0] = new Lance();
        }

        if (GameController.turn != HandicapType.LANCE
                && GameController.turn != HandicapType.ROOK_AND_LANCE
                && GameController.turn != HandicapType.FOUR_PIECES
                && GameController.turn != HandicapType.SIX_PIECES
                && GameController.turn != HandicapType.EIGHT_PIECES) {
            // This lance is also skipped for LANCE and ROOK_AND_LANCE, so a single-lance handicap
            // always removes this corner.
            cells[8][0] = new Lance();
        }

        // place sente lances
        cells[0][8] = new Lance();
        cells[8][8] = new Lance();
        cells[0][8].sente = true;
        cells[8][8].sente = true;

        // place gote knights
        if (GameController.turn != HandicapType.SIX_PIECES
                && GameController.turn != HandicapType.EIGHT_PIECES) {
            cells[1][0] = new Knight();
            cells[7][0] = new Knight();
        }

        // place sente knights
        cells[1][8] = new Knight();
        cells[7][8] = new Knight();
        cells[1][8].sente = true;
        cells[7][8].sente = true;

        // place gote silvers
        if (GameController.turn != HandicapType.EIGHT_PIECES) {
            cells[2][0] = new Silver();
            cells[6][0] = new Silver();
        }

        // place sente silvers
        cells[2][8] = new Silver();
        cells[6][8] = new Silver();
        cells[2][8].sente = true;
        cells[6][8].sente = true;

        // place golds
        cells[3][0] = new GoldGeneral();
        cells[5][0] = new GoldGeneral();
        cells[3][8] = new GoldGeneral();
        cells[5][8] = new GoldGeneral();
        cells[3][8].sente = true;
        cells[5][8].sente = true;

        // gote bishop
        if (GameController.turn != HandicapType.BISHOP
                && GameController.turn != HandicapType.TWO_PIECES
                && GameController.turn != HandicapType.FOUR_PIECES
                && GameController.turn != HandicapType.SIX_PIECES
                && GameController.turn != HandicapType.EIGHT_PIECES) {
            // The two bishops sit on diagonally opposite squares, [7][1] and [1][7], and the rooks
            // the other way round, [1][1] and [7][7].
            cells[7][1] = new Bishop();
        }

        // place sente bishop
        cells[1][7] = new Bishop();
        cells[1][7].sente = true;

        // gote rook
        if (GameController.turn != HandicapType.ROOK
                && GameController.turn != HandicapType.ROOK_AND_LANCE
                && GameController.turn != HandicapType.TWO_PIECES
                && GameController.turn != HandicapType.FOUR_PIECES
                && GameController.turn != HandicapType.SIX_PIECES
                && GameController.turn != HandicapType.EIGHT_PIECES) {
            cells[1][1] = new Rook();
        }
        cells[7][7] = new Rook();
        cells[7][7].sente = true;

        // place kings
        cells[4][0] = new King();
        cells[4][8] = new King();
        cells[4][8].sente = true;
    }

    @Override
    public final Object clone() {
        // Returns a new Board through the copy constructor, so later moves on either board leave
        // the other untouched.
        return new Board(cells);
    }
}
