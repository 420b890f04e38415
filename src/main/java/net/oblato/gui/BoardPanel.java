/*
 * Draws a Shogi board from piece data supplied through static setters. The setters store the
 * shared state (whether play has started, whether an unknown move was reported, the packed board
 * bytes and the handicap game) in static fields, then ask the last constructed panel to repaint.
 * paint picks one of three views: the preview image, the unknown-move image, or the empty board
 * with pieces and in-hand counts drawn over it. Pieces come from BoardDecoder.unpack. Entries on
 * squares 0–80 are drawn as piece images, and entries at 81 or 82 are tallied into per-side hand
 * counters that are drawn as number images and then zeroed.
 */
package net.oblato.gui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JPanel;

import net.oblato.model.HandicapType;
import net.oblato.notation.BoardDecoder;

/**
 * The panel that displays the Shogi board.
 */
public final class BoardPanel extends JPanel {
    /**
     * Reference to the Shogi board currently being displayed.
     */
    private static BoardPanel current;
  
    /**
     * The game has started.
     */
    private static boolean inGame = false;

    /**
     * The computer has reported an unknown move.
     */
    private static boolean unknownMove = false;

    /**
     * The board data from the computer.
     */
    private static byte[] boardData;

    /**
     * A reference to the handicap being played.
     */
    private static HandicapType game;

    /**
     * Used only by the clear() call at the end of a full paint; the pieces themselves are decoded
     * through the static BoardDecoder.unpack.
     */
    private BoardDecoder pieceCounter = new BoardDecoder();

    /**
     * Hand counters for the second side (position 82). They are instance fields only so that a
     * paint pass can tally them and draw them, and they are zeroed at the end of that same pass.
     */
    private int whitePawnsInHand = 0;
    private int whiteLancesInHand = 0;
    private int whiteKnightsInHand = 0;
    private int whiteSilversInHand = 0;
    private int whiteGoldsInHand = 0;
    private int whiteBishopsInHand = 0;
    private int whiteRooksInHand = 0;

    /**
     * Hand counters for the first side (position 81), tallied and reset the same way as the
     * counters above.
     */
    private int blackPawnsInHand = 0;
    private int blackLancesInHand = 0;
    private int blackKnightsInHand = 0;
    private int blackSilversInHand = 0;
    private int blackGoldsInHand = 0;
    private int blackBishopsInHand = 0;
    private int blackRooksInHand = 0;

    /**
     * Full-panel backgrounds, each drawn at 0,0: preview before play starts, unknown-move instead
     * of the board, and the empty board under the pieces.
     */
    private Image previewBoardImage = null;
    private Image emptyBoardImage = null;
    private Image unknownMoveImage = null;

    /**
     * Images for side 0. King and gold have no promoted form here because paint selects them by
     * type alone.
     */
    private Image kingImage = null;
    private Image rookImage = null;
    private Image bishopImage = null;
    private Image goldImage = null;
    private Image silverImage = null;
    private Image lanceImage = null;
    private Image knightImage = null;
    private Image pawnImage = null;

    /**
     * Promoted images for side 0, chosen when the promoted flag is exactly 1.
     */
    private Image promotedRookImage = null;
    private Image promotedBishopImage = null;
    private Image promotedSilverImage = null;
    private Image promotedLanceImage = null;
    private Image promotedKnightImage = null;
    private Image promotedPawnImage = null;

    /**
     * Images for any side value other than 0, mirroring the side-0 set.
     */
    private Image kingWhiteImage = null;
    private Image rookWhiteImage = null;
    private Image bishopWhiteImage = null;
    private Image goldWhiteImage = null;
    private Image silverWhiteImage = null;
    private Image lanceWhiteImage = null;
    private Image knightWhiteImage = null;
    private Image pawnWhiteImage = null;

    private Image promotedRookWhiteImage = null;
    private Image promotedBishopWhiteImage = null;
    private Image promotedSilverWhiteImage = null;
    private Image promotedLanceWhiteImage = null;
    private Image promotedKnightWhiteImage = null;
    private Image promotedPawnWhiteImage = null;

    /**
     * Returned by getNumberImage for any count outside 1–18, including zero, so an empty hand slot
     * still draws something.
     */
    private Image blankNumberImage = null;

    /**
     * Count images for 1 through 18, looked up by getNumberImage.
     */
    private Image number1Image = null;
    private Image number2Image = null;
    private Image number3Image = null;
    private Image number4Image = null;
    private Image number5Image = null;
    private Image number6Image = null;
    private Image number7Image = null;
    private Image number8Image = null;
    private Image number9Image = null;
    private Image number10Image = null;
    private Image number11Image = null;
    private Image number12Image = null;
    private Image number13Image = null;
    private Image number14Image = null;
    private Image number15Image = null;
    private Image number16Image = null;
    private Image number17Image = null;
    private Image number18Image = null;

    /**
     * Creates a new instance of this class.
     */
    public BoardPanel() {
        // Each image comes from the system class loader's resource path and is passed to
        // Toolkit.getImage, which loads pixel data lazily. paint passes this panel as the
        // ImageObserver, so the panel repaints as image data arrives.
        URL previewBoardURL = ClassLoader.getSystemResource("images/preview_board.png");
        previewBoardImage = Toolkit.getDefaultToolkit().getImage(previewBoardURL);

        URL emptyBoardURL = ClassLoader.getSystemResource("images/empty_board.png");
        emptyBoardImage =  Toolkit.getDefaultToolkit().getImage(emptyBoardURL);

        URL unknownMoveURL = ClassLoader.getSystemResource("images/unknown_move.png");
        unknownMoveImage =  Toolkit.getDefaultToolkit().getImage(unknownMoveURL);

        URL kingURL = ClassLoader.getSystemResource("images/king.png");
        kingImage = Toolkit.getDefaultToolkit().getImage(kingURL);

        URL rookURL = ClassLoader.getSystemResource("images/rook.png");
        rookImage = Toolkit.getDefaultToolkit().getImage(rookURL);

        URL bishopURL = ClassLoader.getSystemResource("images/bishop.png");
        bishopImage = Toolkit.getDefaultToolkit().getImage(bishopURL);

        URL goldURL = ClassLoader.getSystemResource("images/gold.png");
        goldImage = Toolkit.getDefaultToolkit().getImage(goldURL);

        URL silverURL = ClassLoader.getSystemResource("images/silver.png");
        silverImage = Toolkit.getDefaultToolkit().getImage(silverURL);

        URL lanceURL = ClassLoader.getSystemResource("images/lance.png");
        lanceImage = Toolkit.getDefaultToolkit().getImage(lanceURL);

        URL knightURL = ClassLoader.getSystemResource("images/knight.png");
        knightImage = Toolkit.getDefaultToolkit().getImage(knightURL);

        URL pawnURL = ClassLoader.getSystemResource("images/pawn.png");
        pawnImage = Toolkit.getDefaultToolkit().getImage(pawnURL);

        URL promotedRookURL = ClassLoader.getSystemResource("images/promoted_rook.png");
        promotedRookImage = Toolkit.getDefaultToolkit().getImage(promotedRookURL);

        URL promotedBishopURL = ClassLoader.getSystemResource("images/promoted_bishop.png");
        promotedBishopImage = Toolkit.getDefaultToolkit().getImage(promotedBishopURL);

        URL promotedSilverURL = ClassLoader.getSystemResource("images/promoted_silver.png");
        promotedSilverImage = Toolkit.getDefaultToolkit().getImage(promotedSilverURL);

        URL promotedLanceURL = ClassLoader.getSystemResource("images/promoted_lance.png");
        promotedLanceImage = Toolkit.getDefaultToolkit().getImage(promotedLanceURL);

        URL promotedKnightURL = ClassLoader.getSystemResource("images/promoted_knight.png");
        promotedKnightImage = Toolkit.getDefaultToolkit().getImage(promotedKnightURL);

        URL promotedPawnURL = ClassLoader.getSystemResource("images/promoted_pawn.png");
        promotedPawnImage = Toolkit.getDefaultToolkit().getImage(promotedPawnURL);
        
        // Images for the other side are loaded with the same pattern, from the file names with a
        // _white suffix.
        URL kingWhiteURL = ClassLoader.getSystemResource("images/king_white.png");
        kingWhiteImage = Toolkit.getDefaultToolkit().getImage(kingWhiteURL);

        URL rookWhiteURL = ClassLoader.getSystemResource("images/rook_white.png");
        rookWhiteImage = Toolkit.getDefaultToolkit().getImage(rookWhiteURL);

        URL bishopWhiteURL = ClassLoader.getSystemResource("images/bishop_white.png");
        bishopWhiteImage = Toolkit.getDefaultToolkit().getImage(bishopWhiteURL);

        URL goldWhiteURL = ClassLoader.getSystemResource("images/gold_white.png");
        goldWhiteImage = Toolkit.getDefaultToolkit().getImage(goldWhiteURL);

        URL silverWhiteURL = ClassLoader.getSystemResource("images/silver_white.png");
        silverWhiteImage = Toolkit.getDefaultToolkit().getImage(silverWhiteURL);

        URL lanceWhiteURL = ClassLoader.getSystemResource("images/lance_white.png");
        lanceWhiteImage = Toolkit.getDefaultToolkit().getImage(lanceWhiteURL);

        URL knightWhiteURL = ClassLoader.getSystemResource("images/knight_white.png");
        knightWhiteImage = Toolkit.getDefaultToolkit().getImage(knightWhiteURL);

        URL pawnWhiteURL = ClassLoader.getSystemResource("images/pawn_white.png");
        pawnWhiteImage = Toolkit.getDefaultToolkit().getImage(pawnWhiteURL);

        URL promotedRookWhiteURL = ClassLoader.getSystemResource("images/promoted_rook_white.png");
        promotedRookWhiteImage = Toolkit.getDefaultToolkit().getImage(promotedRookWhiteURL);

        URL promotedBishopWhiteURL = ClassLoader.getSystemResource("images/promoted_bishop_white.png");
        promotedBishopWhiteImage = Toolkit.getDefaultToolkit().getImage(promotedBishopWhiteURL);

        URL promotedSilverWhiteURL = ClassLoader.getSystemResource("images/promoted_silver_white.png");
        promotedSilverWhiteImage = Toolkit.getDefaultToolkit().getImage(promotedSilverWhiteURL);

        URL promotedLanceWhiteURL = ClassLoader.getSystemResource("images/promoted_lance_white.png");
        promotedLanceWhiteImage = Toolkit.getDefaultToolkit().getImage(promotedLanceWhiteURL);

        URL promotedKnightWhiteURL = ClassLoader.getSystemResource("images/promoted_knight_white.png");
        promotedKnightWhiteImage = Toolkit.getDefaultToolkit().getImage(promotedKnightWhiteURL);

        URL promotedPawnWhiteURL = ClassLoader.getSystemResource("images/promoted_pawn_white.png");
        promotedPawnWhiteImage = Toolkit.getDefaultToolkit().getImage(promotedPawnWhiteURL);

        URL blankNumberURL = ClassLoader.getSystemResource("images/blank_number.png");
        blankNumberImage = Toolkit.getDefaultToolkit().getImage(blankNumberURL);

        // Number images are loaded from files named by the number itself, 1.png to 18.png.
        URL number1URL = ClassLoader.getSystemResource("images/1.png");
        number1Image = Toolkit.getDefaultToolkit().getImage(number1URL);

        URL number2URL = ClassLoader.getSystemResource("images/2.png");
        number2Image = Toolkit.getDefaultToolkit().getImage(number2URL);

        URL number3URL = ClassLoader.getSystemResource("images/3.png");
        number3Image = Toolkit.getDefaultToolkit().getImage(number3URL);

        URL number4URL = ClassLoader.getSystemResource("images/4.png");
        number4Image = Toolkit.getDefaultToolkit().getImage(number4URL);

        URL number5URL = ClassLoader.getSystemResource("images/5.png");
        number5Image = Toolkit.getDefaultToolkit().getImage(number5URL);

        URL number6URL = ClassLoader.getSystemResource("images/6.png");
        number6Image = Toolkit.getDefaultToolkit().getImage(number6URL);

        URL number7URL = ClassLoader.getSystemResource("images/7.png");
        number7Image = Toolkit.getDefaultToolkit().getImage(number7URL);

        URL number8URL = ClassLoader.getSystemResource("images/8.png");
        number8Image = Toolkit.getDefaultToolkit().getImage(number8URL);

        URL number9URL = ClassLoader.getSystemResource("images/9.png");
        number9Image = Toolkit.getDefaultToolkit().getImage(number9URL);

        URL number10URL = ClassLoader.getSystemResource("images/10.png");
        number10Image = Toolkit.getDefaultToolkit().getImage(number10URL);

        URL number11URL = ClassLoader.getSystemResource("images/11.png");
        number11Image = Toolkit.getDefaultToolkit().getImage(number11URL);

        URL number12URL = ClassLoader.getSystemResource("images/12.png");
        number12Image = Toolkit.getDefaultToolkit().getImage(number12URL);

        URL number13URL = ClassLoader.getSystemResource("images/13.png");
        number13Image = Toolkit.getDefaultToolkit().getImage(number13URL);

        URL number14URL = ClassLoader.getSystemResource("images/14.png");
        number14Image = Toolkit.getDefaultToolkit().getImage(number14URL);

        URL number15URL = ClassLoader.getSystemResource("images/15.png");
        number15Image = Toolkit.getDefaultToolkit().getImage(number15URL);

        URL number16URL = ClassLoader.getSystemResource("images/16.png");
        number16Image = Toolkit.getDefaultToolkit().getImage(number16URL);

        URL number17URL = ClassLoader.getSystemResource("images/17.png");
        number17Image = Toolkit.getDefaultToolkit().getImage(number17URL);

        URL number18URL = ClassLoader.getSystemResource("images/18.png");
        number18Image = Toolkit.getDefaultToolkit().getImage(number18URL);

        // The static setters all call current.repaint(), so a panel must be constructed before any
        // of them runs. If several panels are created, only the last one receives updates.
        current = this;
    }

    /**
     * Shows the board.
     */
    public static void showBoard() {
        // Only switches paint out of the preview view. If no game or board data has been set,
        // paint draws the empty board and returns before drawing pieces or hand counts.
        inGame = true;
        current.repaint();
    }

    /**
     * Specifies whether the computer reported an unknown move.
     * @param unknownMoveReported True if the computer reports an unknown
     * move; otherwise, false.
     */
    public static void setUnknownMove(boolean unknownMoveReported) {
        // Setting this to true replaces the board with the unknown-move image on the next paint,
        // as long as play has started. Setting it to false brings the board back.
        unknownMove = unknownMoveReported;
        current.repaint();
    }

    /**
     * Specifies the board data.
     * @param boardData The board data (as reported by the computer).
     */
    public static void setBoardData(byte[] boardData) {
        // A null board is treated as an unknown move, so paint shows the unknown-move image rather
        // than an empty board. A non-null board does not clear the flag; only
        // setUnknownMove(false), setGame and reset do.
        if (null == boardData) {
            unknownMove = true;
        }

        // The array reference is stored as given. paint unpacks it on every repaint, so any later
        // change to the array shows on the next repaint.
        BoardPanel.boardData = boardData;
        current.repaint();
    }

    /**
     * Sets the type of game being played.
     * @param gameType The type of game.
     */
    public static void setGame(HandicapType gameType) {
        // The flag is cleared before the initial board is stored, so if getInitialBoard returns
        // null, setBoardData sets the flag back to true.
        unknownMove = false;

        game = gameType;
        // gameType must be non-null because its initial board is read straight away. setBoardData
        // already requests a repaint, and Swing coalesces the second request below.
        setBoardData(game.getInitialBoard());
        current.repaint();
    }

    /**
     * Resets the board.
     */
    public static void reset() {
        // Returns the panel to the preview view, since paint checks inGame first. It also drops
        // the board and game, so showBoard alone afterwards gives an empty board.
        inGame = false;
        unknownMove = false;
        boardData = null;
        game = null;

        current.repaint();
    }

    /**
     * Paints the board on the <code>Graphics</code> object.
     * @param g The <code>Graphics</code> object.
     */
    @Override
    public final void paint(final Graphics g) {
        // Draw the preview background if the game hasn't started.
        if (!inGame) {
            // Returning here skips all piece drawing and hand counting, so the counters remain at
            // the zero left by the previous full pass.
            g.drawImage(previewBoardImage, 0, 0, this);
            return;
        }

        // Draw the unknown move image if the computer reported an unknown move.
        if (unknownMove) {
            // The unknown-move image covers the whole view, and no board or counts are drawn under
            // it.
            g.drawImage(unknownMoveImage, 0, 0, this);
            return;
        }

        // Draw the empty board.
        g.drawImage(emptyBoardImage, 0, 0, this);

        // Draw the pieces on the board. A record load may reset the board on its own thread while
        // this paints, so the board and game are read once.
        byte[] boardData = BoardPanel.boardData;
        // Both values must be non-null before unpacking. If only one is set (for example, data
        // present but game null), just the empty board is shown.
        HandicapType game = BoardPanel.game;
        if (null == boardData || null == game) {
            return;
        }

        // Each entry: type, side, promoted, position (0-80 on the board, 81/82 in hand).
        int[][] pieces = BoardDecoder.unpack(boardData);
        // Working copies of one unpacked entry, reused for each piece in the loop below.
        int type;
        int side;
        int promoted;
        int position;

        // The loop runs to the game's piece count rather than to the unpacked array's length, so
        // unpack must return at least that many rows, each with four values.
        for (int f = 0; f < game.getPieceCount(); f++) {
            // Squares 0–80 are drawn. Anything above 80 is a piece in hand and is only tallied by
            // the block further down.
            if (pieces[f][3] <= 80) {
                type = pieces[f][0];
                side = pieces[f][1];
                promoted = pieces[f][2];
                position = pieces[f][3];

                // Draw the piece.
                Image img = null;

                // Black pieces
                if (side == 0) {
                    // King (type 0) and gold (type 3) are chosen by type whatever the promoted
                    // flag says. The other types need promoted to be exactly 0 or 1, so for
                    // example type 4 with promoted 1 gives promotedSilverImage, and an unmatched
                    // combination leaves img null.
                    if (type == 0) {
                        img = kingImage;
                    } else if (type == 3) {
                        img = goldImage;
                    } else if (type == 1 && promoted == 0) {
                        img = rookImage;
                    } else if (type == 2 && promoted == 0) {
                        img = bishopImage;
                    } else if (type == 4 && promoted == 0) {
                        img = silverImage;
                    } else if (type == 5 && promoted == 0) {
                        img = lanceImage;
                    } else if (type == 6 && promoted == 0) {
                        img = knightImage;
                    } else if (type == 7 && promoted == 0) {
                        img = pawnImage;
                    } else if (type == 1 && promoted == 1) {
                        img = promotedRookImage;
                    } else if (type == 2 && promoted == 1) {
                        img = promotedBishopImage;
                    } else if (type == 4 && promoted == 1) {
                        img = promotedSilverImage;
                    } else if (type == 5 && promoted == 1) {
                        img = promotedLanceImage;
                    } else if (type == 6 && promoted == 1) {
                        img = promotedKnightImage;
                    } else if (type == 7 && promoted == 1) {
                        img = promotedPawnImage;
                    }
                } else {
                    // Any side value other than 0 reaches this branch. It uses the same type and
                    // promoted rules as side 0, with the white image set.
                    if (type == 0) {
                        img = kingWhiteImage;
                    } else if (type == 3) {
                        img = goldWhiteImage;
                    } else if (type == 1 && promoted == 0) {
                        img = rookWhiteImage;
                    } else if (type == 2 && promoted == 0) {
                        img = bishopWhiteImage;
                    } else if (type == 4 && promoted == 0) {
                        img = silverWhiteImage;
                    } else if (type == 5 && promoted == 0) {
                        img = lanceWhiteImage;
                    } else if (type == 6 && promoted == 0) {
                        img = knightWhiteImage;
                    } else if (type == 7 && promoted == 0) {
                        img = pawnWhiteImage;
                    } else if (type == 1 && promoted == 1) {
                        img = promotedRookWhiteImage;
                    } else if (type == 2 && promoted == 1) {
                        img = promotedBishopWhiteImage;
                    } else if (type == 4 && promoted == 1) {
                        img = promotedSilverWhiteImage;
                    } else if (type == 5 && promoted == 1) {
                        img = promotedLanceWhiteImage;
                    } else if (type == 6 && promoted == 1) {
                        img = promotedKnightWhiteImage;
                    } else if (type == 7 && promoted == 1) {
                        img = promotedPawnWhiteImage;
                    }
                }

                // Determine the x,y coordinate.
                int x = -1;
                int y = -1;

                if (position <= 80) {
                    // position / 9 chooses the value stored in x, which is later passed as the
                    // vertical coordinate. For example, position 20 gives 20 / 9 = 2, so x = 65.
                    switch (position / 9) {
                        case 0:
                            x = 3; 
                            break;

                        case 1:
                            x = 34; 
                            break;

                        case 2:
                            x = 65; 
                            break;

                        case 3:
                            x = 95; 
                            break;

                        case 4:
                            x = 126; 
                            break;

                        case 5:
                            x = 157; 
                            break;

                        case 6:
                            x = 189; 
                            break;

                        case 7:
                            x = 219; 
                            break;

                        case 8:
                            x = 249; 
                            break;
                        default:
                            break;
                    }
                }

                if (position <= 80) {
                    // position % 9 chooses the value stored in y, which is later passed as the
                    // horizontal coordinate, and it decreases as the remainder grows. For example,
                    // position 20 gives 20 % 9 = 2, so y = 177, and the piece is drawn at (177,
                    // 65). Position 0 lands at (223, 3) and position 80 at (38, 249).
                    switch (position % 9) {
                        case 0:
                            y = 223;
                            break;

                        case 1:
                            y = 200;
                            break;

                        case 2:
                            y = 177;
                            break;

                        case 3:
                            y = 154;
                            break;

                        case 4:
                            y = 131;
                            break;

                        case 5:
                            y = 107;
                            break;

                        case 6:
                            y = 84;
                            break;

                        case 7:
                            y = 61;
                            break;

                        case 8:
                            y = 38;
                            break;
                        default:
                            break;
                    }
                }

                // Paint the piece.
                g.drawImage(img, y, x, this);
            }

            // Count the pieces in hand (81 = black hand, 82 = white hand).
            if (pieces[f][3] > 80) {
                // Only the type and the position are read for pieces in hand. The side and
                // promoted flag are not used, so which hand a piece is in depends only on whether
                // its position is 81 or 82.
                type = pieces[f][0];
                position = pieces[f][3];

                // Kings (type 0) are never counted. A position above 82, such as 83, matches none
                // of these branches and is ignored.
                if (type == 3 && position == 81) {
                    blackGoldsInHand++;
                } else if (type == 1 && position == 81) {
                    blackRooksInHand++;
                } else if (type == 2 && position == 81) {
                    blackBishopsInHand++;
                } else if (type == 4 && position == 81) {
                    blackSilversInHand++;
                } else if (type == 5 && position == 81) {
                    blackLancesInHand++;
                } else if (type == 6 && position == 81) {
                    blackKnightsInHand++;
                } else if (type == 7 && position == 81) {
                    blackPawnsInHand++;
                } else if (type == 3 && position == 82) {
                    whiteGoldsInHand++;
                } else if (type == 1 && position == 82) {
                    whiteRooksInHand++;
                } else if (type == 2 && position == 82) {
                    whiteBishopsInHand++;
                } else if (type == 4 && position == 82) {
                    whiteSilversInHand++;
                } else if (type == 5 && position == 82) {
                    whiteLancesInHand++;
                } else if (type == 6 && position == 82) {
                    whiteKnightsInHand++;
                } else if (type == 7 && position == 82) {
                    whitePawnsInHand++;
                }
            }
        }

        // Draw the black pieces in hand.
        g.drawImage(getNumberImage(blackPawnsInHand), 9, 1, this);
        // Counts for position 81 are drawn in a column at x = 9, from pawns at the top (y = 1)
        // down to rooks (y = 234). A count above 18 shows as the blank image.
        g.drawImage(getNumberImage(blackLancesInHand), 9, 40, this);
        g.drawImage(getNumberImage(blackKnightsInHand), 9, 79, this);
        g.drawImage(getNumberImage(blackSilversInHand), 9, 118, this);
        g.drawImage(getNumberImage(blackGoldsInHand), 9, 157, this);
        g.drawImage(getNumberImage(blackBishopsInHand), 9, 196, this);
        g.drawImage(getNumberImage(blackRooksInHand), 9, 234, this);

        // Draw the white pieces in hand.
        g.drawImage(getNumberImage(whiteRooksInHand), 254, 32, this);
        // Counts for position 82 are drawn in a column at x = 254, in the reverse order: rooks at
        // the top (y = 32) down to pawns (y = 267).
        g.drawImage(getNumberImage(whiteBishopsInHand), 254, 71, this);
        g.drawImage(getNumberImage(whiteGoldsInHand), 254, 110, this);
        g.drawImage(getNumberImage(whiteSilversInHand), 254, 149, this);
        g.drawImage(getNumberImage(whiteKnightsInHand), 254, 189, this);
        g.drawImage(getNumberImage(whiteLancesInHand), 254, 227, this);
        g.drawImage(getNumberImage(whitePawnsInHand), 254, 267, this);

        // The reset steps come after all drawing, so that the counts tallied in this pass are the
        // ones drawn.
        pieceCounter.clear();

        // The counters are zeroed so the next paint tallies from scratch. Without this, each
        // repaint would add the same in-hand pieces again, and a hand of 2 would show 4 after the
        // next repaint.
        whitePawnsInHand = 0;
        whiteLancesInHand = 0;
        whiteKnightsInHand = 0;
        whiteSilversInHand = 0;
        whiteGoldsInHand = 0;
        whiteBishopsInHand = 0;
        whiteRooksInHand = 0;

        blackPawnsInHand = 0;
        blackLancesInHand = 0;
        blackKnightsInHand = 0;
        blackSilversInHand = 0;
        blackGoldsInHand = 0;
        blackBishopsInHand = 0;
        blackRooksInHand = 0;
    }

    /**
     * Returns the number image for a specified number.
     * @param number The number.
     * @return An <code>Image</code> containing the number image.
     */
    private Image getNumberImage(int number) {
        // The blank image is the default, so 0, negative counts and anything above 18 all fall
        // through to it.
        Image img = blankNumberImage;

        // Maps each count from 1 to 18 to its own image, for example 7 to number7Image and 19 to
        // blankNumberImage.
        switch (number) {
            case 1:
                img = number1Image;
                break;

            case 2:
                img = number2Image;
                break;

            case 3:
                img = number3Image;
                break;

            case 4:
                img = number4Image;
                break;

            case 5:
                img = number5Image;
                break;

            case 6:
                img = number6Image;
                break;

            case 7:
                img = number7Image;
                break;

            case 8:
                img = number8Image;
                break;

            case 9:
                img = number9Image;
                break;

            case 10:
                img = number10Image;
                break;

            case 11:
                img = number11Image;
                break;

            case 12:
                img = number12Image;
                break;

            case 13:
                img = number13Image;
                break;

            case 14:
                img = number14Image;
                break;

            case 15:
                img = number15Image;
                break;

            case 16:
                img = number16Image;
                break;

            case 17:
                img = number17Image;
                break;

            case 18:
                img = number18Image;
                break;
            default:
                break;
        }

        // The returned image is one of the shared fields loaded in the constructor. No new image
        // is created per call.
        return img;
    }
}
