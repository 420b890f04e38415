/*
 * Applies one move, written in a compact text notation, to a packed nine-by-nine board position
 * with two hands, and stores the resulting packed bytes on the move. decode saves the position,
 * the side to move and the previous move in fields. It strips promotion and separator marks, then
 * picks a search by matching the notation against a fixed list of regular expressions. Each search
 * unpacks the board into per-piece cells, sends any piece on the target square to the other hand,
 * and moves the first piece of the named type whose canMove accepts the step. It repacks the
 * result through one shared BoardDecoder, and a move that matches nothing gets null.
 */
package net.oblato.notation;

import java.util.regex.Pattern;

import net.oblato.model.HandicapType;
import net.oblato.model.Move;
import net.oblato.model.Piece;

/**
 * Each decode call overwrites the fields below, and the private helpers read them, so the helpers
 * only give meaningful results while a decode call is running.
 */
public class MoveDecoder {
    
    /**
     * When true the mover owns cells with owner 0 and hand square 0x52; when false, owner 1 and
     * hand square 0x51.
     */
    private boolean blackToMove;
    private Move move;
    /**
     * Supplies the target square for capture notations that leave it out; those paths call its
     * getters, so it must be non-null for them.
     */
    private Move previousMove;
    /**
     * Packed position before the move; every search unpacks it afresh and also passes it unchanged
     * to canMove.
     */
    private byte[] data;
    private HandicapType handicap;
    /**
     * Reset by each decode and set by a trailing "+"; only the board searches apply it, and drops
     * never do.
     */
    private boolean promote = false;
    /**
     * One BoardDecoder is reused for every pack, and its entries are cleared at the start of each
     * search.
     */
    private BoardDecoder history = new BoardDecoder();

    /**
     * moveData stays null when no pattern matches or no piece can make the move, and setData then
     * receives null.
     */
    public final void decode(HandicapType handicap, byte[] data, Move previousMove, Move move, boolean blackToMove) {
        this.handicap = handicap;
        this.data = data;
        this.previousMove = previousMove;
        this.move = move;
        this.blackToMove = blackToMove;
        this.promote = false;

        byte[] moveData = null;
        String notation = move.getNotation();
        // An abbreviated move leaves the position as it is: the stored data is the incoming bytes
        // themselves.
        if (move.isAbbreviated()) {
            moveData = this.data;

        } else {
            // Suffixes are removed in this order, so "S3c+=" becomes "S3c" with promote set, while
            // "S3c=+" leaves "S3c=", which matches no pattern.
            if (notation.endsWith("=")) {
                notation = notation.substring(0, notation.length()-1);
            }
            if (notation.endsWith("+")) {
                notation = notation.substring(0, notation.length()-1);
                promote = true;
            }
            // The piece is then matched by its base letter alone; whether it is already promoted
            // comes from its cell, not from this mark.
            if (notation.startsWith("+")) {
                notation = notation.substring(1, notation.length());
            }
            // Dashes are removed anywhere in the string, so "P7g-7f" becomes "P7g7f".
            String[] pieces = notation.split("-");
            String rejoinedMove = "";
            for (int i=0; i<pieces.length; i++) {
                rejoinedMove = rejoinedMove + pieces[i];
            }
            notation = rejoinedMove;

            // Pattern.matches needs the whole string to match; "G5b", for example, tries a board
            // move to 5b and falls back to a drop only if none is found.
            if (Pattern.matches("[KRBGSNLP][123456789][abcdefghi]", notation)) {
                // target column and rank
                moveData = findMoveAt(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), notation.substring(1, 3));
                if (moveData == null) {
                    moveData = dropPiece(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), notation.substring(1, 3));
                }

            } else if (Pattern.matches("[KRBGSNLP][123456789][abcdefghi][123456789][abcdefghi]", notation)) {
                // starting and ending point, both column and rank -- same piece
                // For "P7g7f" the target is "7f" and the starting square is column 7, rank "g".
                moveData = findMoveInColumnAndRank(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), notation.substring(3, 5), Integer.parseInt(notation.substring(1, 2)), notation.substring(2, 3));

            } else if (Pattern.matches("[KRBGSNLP][123456789][123456789][abcdefghi]", notation)) {
                // starting column and ending column and rank
                moveData = findMoveInColumn(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), notation.substring(2, 4), Integer.parseInt(notation.substring(1, 2)));

            } else if (Pattern.matches("[KRBGSNLP][abcdefghi][123456789][abcdefghi]", notation)) {
                // starting rank and ending column and rank
                moveData = findMoveInRank(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), notation.substring(2, 4), notation.substring(1, 2));

            } else if (Pattern.matches("[KRBGSNLP]\\*[123456789][abcdefghi]", notation)) {
                // drop piece from reserve
                moveData = dropPiece(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), notation.substring(2, 4));

            } else if (Pattern.matches("[KRBGSNLP][123456789][abcdefghi]x[123456789][abcdefghi]", notation)) {
                // For "S6hx5g" the start 6h comes from characters 1 to 3 and the target 5g from
                // characters 4 to 6.
                moveData = findMoveInColumnAndRank(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), notation.substring(4, 6), Integer.parseInt(notation.substring(1, 2)), notation.substring(2, 3));

            } else if (Pattern.matches("[KRBGSNLP]x[123456789][abcdefghi]", notation)) {
                // For "Bx3c" the target is 3c, and any bishop that can reach it is taken.
                moveData = findMoveAt(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), notation.substring(2, 4));

            } else if (Pattern.matches("[KRBGSNLP][123456789]x[123456789][abcdefghi]", notation)) {
                // For "N2x3c" only knights standing in column 2 are considered.
                moveData = findMoveInColumn(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), notation.substring(3, 5), Integer.parseInt(notation.substring(1, 2)));

            } else if (Pattern.matches("[KRBGSNLP][abcdefghi]x[123456789][abcdefghi]", notation)) {
                moveData = findMoveInRank(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), notation.substring(3, 5), notation.substring(1, 2));

            } else if (Pattern.matches("[KRBGSNLP]x", notation)) {
                // A bare "Rx" captures on the square recorded by the previous move.
                moveData = findMoveAnywhere(BoardDecoder.pieceTypeFromName(notation.substring(0,1)));

            } else if (Pattern.matches("[KRBGSNLP][123456789]x", notation)) {
                // "G4x" moves a gold from column 4 onto the previous move's square.
                moveData = moveFromColumn(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), Integer.parseInt(notation.substring(1, 2)));

            } else if (Pattern.matches("[KRBGSNLP][abcdefghi]x", notation)) {
                moveData = moveInRank(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), notation.substring(1, 2));

            } else if (Pattern.matches("[KRBGSNLP][123456789][abcdefghi]x", notation)) {
                // "S6hx" moves the silver on 6h onto the previous move's square.
                moveData = moveFromColumnTo(BoardDecoder.pieceTypeFromName(notation.substring(0,1)), Integer.parseInt(notation.substring(1, 2)), notation.substring(2, 3));

            } else if (Pattern.matches("x[KRBGSNLP][123456789][abcdefghi]", notation)) {
                // The same square-only forms with "x" written first: "xS6h" is read like "S6hx".
                moveData = moveFromColumnTo(BoardDecoder.pieceTypeFromName(notation.substring(1,2)), Integer.parseInt(notation.substring(2, 3)), notation.substring(3,4));

            } else if (Pattern.matches("x[KRBGSNLP][123456789]", notation)) {
                moveData = moveFromColumn(BoardDecoder.pieceTypeFromName(notation.substring(1,2)), Integer.parseInt(notation.substring(2, 3)));

            } else if (Pattern.matches("x[KRBGSNLP][abcdefghi]", notation)) {
                moveData = moveInRank(BoardDecoder.pieceTypeFromName(notation.substring(1,2)), notation.substring(2, 3));

            } else if (Pattern.matches("x[KRBGSNLP]", notation)) {
                moveData = findMoveAnywhere(BoardDecoder.pieceTypeFromName(notation.substring(1,2)));

            } else if (Pattern.matches("x\\+[KRBGSNLP]", notation)) {
                // The leading-plus step does not see a "+" that follows "x", so "x+R" is handled
                // here.
                moveData = findMoveAnywhere(BoardDecoder.pieceTypeFromName(notation.substring(2,3)));
            }
        }
        
        move.setData(moveData);
    }

    /**
     * Takes the first cell of the named type that sits in the mover's hand and places it on the
     * target. Number and label are set before the search, so even a drop that finds no piece
     * records the target. It returns null when the hand holds no such piece.
     */
    private byte[] dropPiece(Piece piece, String target) {
        byte[] moveData = null;
        history.entries.clear();
        // add a piece to the board

        move.setNumber(Integer.parseInt(target.substring(0,1)));
        move.setLabel(target.substring(1,2));

        // find a captured piece
        int handSquare = blackToMove ? 0x52 : 0x51;

        int[][] cells = BoardDecoder.unpack(data);
        for (int n=0; n<handicap.getPieceCount(); n++) {
            if (cells[n][0] == piece.getType()) {
                if (handSquare == cells[n][3]) {
                    // For target "5e" the index is 4 plus nine times the row that
                    // BoardDecoder.rankIndex gives for "e".
                    cells[n][3] = toSquareIndex(Integer.parseInt(target.substring(0,1)), target.substring(1,2));
                    history.load(cells);
                    moveData = history.pack();
                    break;
                }
            }
        }
        
        return moveData;
    }

    
    /**
     * These helpers differ from their find counterparts only in taking the target square from
     * previousMove.
     */
    private byte[] moveFromColumnTo(Piece piece, int startCol, String endRank) {
        // The target string is number followed by label, so number 7 and label "f" give "7f";
        // endRank is passed on as the rank the piece must start from.
        return findMoveInColumnAndRank(piece, Integer.toString(previousMove.getNumber()) + previousMove.getLabel(), startCol, endRank);
    }
    

    private byte[] moveFromColumn(Piece piece, int startCol) {
        return findMoveInColumn(piece, Integer.toString(previousMove.getNumber()) + previousMove.getLabel(), startCol);
    }


    private byte[] moveInRank(Piece piece, String rank) {
        return findMoveInRank(piece, Integer.toString(previousMove.getNumber()) + previousMove.getLabel(), rank);
    }

    private byte[] findMoveAnywhere(Piece piece) {
        // With no start filter, the first piece in cell order that canMove accepts is taken.
        return findMoveAt(piece, Integer.toString(previousMove.getNumber()) + previousMove.getLabel());
    }


    // cell layout: [0] piece type, [1] owner, [2] promoted flag, [3] square (0-80 on board, 0x51/0x52 in hand).
    // A piece standing on the target square is handed over to the other side's hand.
    private int[][] togglePieceAt(int[][] cells, String target) {
        history.entries.clear();

        for (int n=0; n<handicap.getPieceCount(); n++) {
            String rank;
            
            // Hand squares 0x51 and 0x52 lie above 0x50 (80), the last board index, so only pieces
            // on the board are compared.
            if (cells[n][3] <= 0x50) {
                // Square index 60 gives column 60 % 9 + 1 = 7 and row 60 / 9 = 6, that is "g", so
                // "7g".
                int col = (cells[n][3] % 9) + 1;
                rank = toRankLetter(cells[n][3] / 9);
                if (target.equals(Integer.toString(col) + rank)) {
                    // The owner flips whichever side held the piece, promotion is cleared, and
                    // returning at once means at most one piece is moved to a hand.
                    cells[n][1] = cells[n][1] == 1 ? 0 : 1;
                    cells[n][2] = 0; // captured pieces lose their promotion
                    cells[n][3] = cells[n][1] == 0 ? 0x52 : 0x51;
                    return cells;
                }
            }
        }
        // An empty target leaves the cells unchanged; the array is changed in place and the same
        // reference is returned.
        return cells;
    }

    private byte[] findMoveAt(Piece piece, String target) {
        byte[] moveData = null;
        history.entries.clear();
 
        int[][] cells = BoardDecoder.unpack(data);
        // The capture is applied to the cells before the search, while canMove still receives the
        // original data bytes.
        cells = this.togglePieceAt(cells, target);

        for (int n=0; n<handicap.getPieceCount(); n++) {
            int col;
            String rank;
            // Owner 0 is the mover when blackToMove is true, owner 1 otherwise.
            if (cells[n][1] == (blackToMove ? 0 : 1)) {
                if (cells[n][0] == piece.getType()) {
                    if (cells[n][3] <= 0x50) {
                        int tmp = cells[n][3];
                        col = (tmp % 9) + 1;
                        tmp /= 9;
                        rank = toRankLetter(tmp);

                        // The first cell in order that canMove accepts wins; if two pieces of the
                        // type can reach the target, the earlier cell is moved.
                        if (piece.canMove(data, handicap, cells[n][2] == 1, blackToMove, col, rank, Integer.parseInt(target.substring(0,1)), target.substring(1,2))) {
                            cells[n][3] = toSquareIndex(Integer.parseInt(target.substring(0,1)), target.substring(1,2));
                            // Promotion is only ever added here, never removed.
                            if (cells[n][2] == 0 && promote) {
                                cells[n][2] = 1;
                            }
                            // The move records its destination here so that later moves written
                            // without a target can read it back through previousMove.
                            move.setNumber(Integer.parseInt(target.substring(0,1)));
                            move.setLabel(target.substring(1,2));
                            history.load(cells);
                            return history.pack();
                        }

                    }
                }
            }
        }
        // Null means no piece of this type can reach the target; in decode only the plain
        // three-character form then tries a drop.
        return moveData;
    }

    private byte[] findMoveInColumn(Piece piece, String target, int start) {
        byte[] moveData = null;
        history.entries.clear();
 
        int[][] cells = BoardDecoder.unpack(data);
        cells = this.togglePieceAt(cells, target);

        for (int n=0; n<handicap.getPieceCount(); n++) {
            int col;
            String rank;
            if (cells[n][1] == (blackToMove ? 0 : 1)) {
                if (cells[n][0] == piece.getType()) {
                    if (cells[n][3] <= 0x50) {
                        int tmp = cells[n][3];
                        col = (tmp % 9) + 1;
                        // A start of 2 keeps only indices where index % 9 equals 1; the row is
                        // computed only for pieces that pass.
                        if (col != start) {
                            continue;
                        }
                        tmp /= 9;
                        rank = toRankLetter(tmp);

                        if (piece.canMove(data, handicap, cells[n][2] == 1, blackToMove, col, rank, Integer.parseInt(target.substring(0,1)), target.substring(1,2))) {
                            cells[n][3] = toSquareIndex(Integer.parseInt(target.substring(0,1)), target.substring(1,2));
                            if (cells[n][2] == 0 && promote) {
                                cells[n][2] = 1;
                            }
                            move.setNumber(Integer.parseInt(target.substring(0,1)));
                            move.setLabel(target.substring(1,2));
                            history.load(cells);
                            return history.pack();
                        }

                    }
                }
            }
        }
        return moveData;
    }

    private byte[] findMoveInRank(Piece piece, String target, String start) {
        byte[] moveData = null;

        history.entries.clear();
 
        int[][] cells = BoardDecoder.unpack(data);
        cells = this.togglePieceAt(cells, target);

        for (int n=0; n<handicap.getPieceCount(); n++) {
            int col;
            String rank;
            if (cells[n][1] == (blackToMove ? 0 : 1)) {
                if (cells[n][0] == piece.getType()) {
                    if (cells[n][3] <= 0x50) {
                        int tmp = cells[n][3];
                        col = (tmp % 9) + 1;
                        tmp /= 9;
                        rank = toRankLetter(tmp);
                        // The start is compared as a rank letter, so start "h" keeps only indices
                        // 63 to 71.
                        if (!rank.equals(start)) {
                            continue;
                        }

                        if (piece.canMove(data, handicap, cells[n][2] == 1, blackToMove, col, rank, Integer.parseInt(target.substring(0,1)), target.substring(1,2))) {
                            cells[n][3] = toSquareIndex(Integer.parseInt(target.substring(0,1)), target.substring(1,2));
                            if (cells[n][2] == 0 && promote) {
                                cells[n][2] = 1;
                            }
                            move.setNumber(Integer.parseInt(target.substring(0,1)));
                            move.setLabel(target.substring(1,2));
                            history.load(cells);
                            return history.pack();
                        }

                    }
                }
            }
        }
        return moveData;
    }

    private byte[] findMoveInColumnAndRank(Piece piece, String target, int col, String rnk) {
        byte[] moveData = null;

        history.entries.clear();
 
        int[][] cells = BoardDecoder.unpack(data);
        cells = this.togglePieceAt(cells, target);

        for (int n=0; n<handicap.getPieceCount(); n++) {
            int tmp;
            String rank;
            if (cells[n][1] == (blackToMove ? 0 : 1)) {
                if (cells[n][0] == piece.getType()) {
                    if (cells[n][3] <= 0x50) {
                        tmp = cells[n][3];
                        int column = (tmp % 9) + 1;
                        tmp /= 9;
                        rank = toRankLetter(tmp);
                        // Column 7 with rank "g" accepts only index 60.
                        if (column != col || !rank.equals(rnk)) {
                            continue;
                        }

                        if (piece.canMove(data, handicap, cells[n][2] == 1, blackToMove, column, rank, Integer.parseInt(target.substring(0,1)), target.substring(1,2))) {
                            cells[n][3] = toSquareIndex(Integer.parseInt(target.substring(0,1)), target.substring(1,2));
                            if (cells[n][2] == 0 && promote) {
                                cells[n][2] = 1;
                            }
                            move.setNumber(Integer.parseInt(target.substring(0,1)));
                            move.setLabel(target.substring(1,2));
                            history.load(cells);
                            return history.pack();
                        }

                    }
                }
            }
        }
        return moveData;
    }

    /**
     * Rows 0 to 8 map to "a" to "i"; any other value takes the default "a".
     */
    private static String toRankLetter(int x) {
        String rankLetter = "a";
        switch (x) {
            case 1 : rankLetter = "b";
                break;
            case 2 : rankLetter = "c";
                break;
            case 3 : rankLetter = "d";
                break;
            case 4 : rankLetter = "e";
                break;
            case 5 : rankLetter = "f";
                break;
            case 6 : rankLetter = "g";
                break;
            case 7 : rankLetter = "h";
                break;
            case 8 : rankLetter = "i";
                break;
        }
        return rankLetter;
    }

    /**
     * Reverses the split used above: columns 1 to 9 become offsets 0 to 8 within a row of nine,
     * and the row comes from BoardDecoder.rankIndex.
     */
    private static int toSquareIndex(int col, String rank) {
        return (col - 1) + (BoardDecoder.rankIndex(rank) * 9);
    }
}
