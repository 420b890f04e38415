/*
 * Turns a mouse release on the hand panel into a piece name and hands it to every registered
 * PieceListener on a new thread through PieceClickNotifier. Only the hand of the side to move is
 * tested: the side picks which item list is counted, and the side together with the board rotation
 * picks the top or bottom set of hit boxes, mirroring the layout CapturedPiecesPanel draws. A box
 * counts only when that piece type is present in the hand. The listener registry is static, so it
 * is shared by every instance.
 */
package net.oblato.gui;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.event.MouseInputAdapter;

import net.oblato.options.ItemList;
import net.oblato.prefs.GameController;

public final class PieceClickListener extends MouseInputAdapter {

    /**
     * Vector's methods are synchronized; the same listener added twice is notified twice, and
     * removePieceListener drops only its first occurrence.
     */
    static Vector listeners = new Vector();

    public static void addPieceListener(PieceListener pl) {
        listeners.add(pl);
    }

    public static void removePieceListener(PieceListener pl) {
        listeners.remove(pl);
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        // Stays empty when the release misses every box or lands on a piece type the hand lacks;
        // the empty name is still dispatched.
        String res = "";
        // True when the rotation and black-to-move agree: the hand's boxes are laid out at the top of the
        // panel.
        if ((GameController.isBoardRotated() &&
                GameController.isBlackToMove()) ||
                (!GameController.isBlackToMove() &&
                        !GameController.isBoardRotated())) {
            int X = e.getX();
            int Y = e.getY();
            ItemList hand;
            // The black hand is chosen when black is to move and the white hand otherwise, in both
            // layouts.
            if (GameController.isBlackToMove()) {
                hand = GameController.getBlackHistory();
            } else {
                hand = GameController.getWhiteHistory();
            }
            int numLance = 0;
            int numKnight = 0;
            int numPawn = 0;
            int numRook = 0;
            int numBishop = 0;
            int numGold = 0;
            int numSilver = 0;
            // Same per-type tally as CapturedPiecesPanel, done on the single hand being tested.
            for (int i = 0, len = hand.items.size();
                 i < len; i++) {
                Object tmpObj = hand.items.get(i);
                if (tmpObj instanceof net.oblato.piece.Lance) {
                    numLance++;
                } else if (tmpObj instanceof net.oblato.piece.Knight) {
                    numKnight++;
                } else if (tmpObj instanceof net.oblato.piece.Pawn) {
                    numPawn++;
                } else if (tmpObj instanceof net.oblato.piece.Rook) {
                    numRook++;
                } else if (tmpObj instanceof net.oblato.piece.Bishop) {
                    numBishop++;
                } else if (tmpObj instanceof net.oblato.piece.GoldGeneral) {
                    numGold++;
                } else if (tmpObj instanceof net.oblato.piece.Silver) {
                    numSilver++;
                }

            }
            // Bounds are exclusive, so the rook box takes x 32 to 62 and y 147 to 190. The seven
            // boxes do not overlap, so at most one can match; a release at (40, 150) with no rook
            // in hand falls through every test and leaves res empty.
            if (X > 31 &&
                    X < 63 &&
                    Y > 146 && Y < 191 &&
                    numRook > 0) {
                res = "rook";
            } else if (X > 68 &&
                    X < 100 &&
                    Y > 146 && Y < 191 &&
                    numBishop > 0) {
                res = "bishop";
            } else if (X > 31 &&
                    X < 63 &&
                    Y > 86 && Y < 131 &&
                    numSilver > 0) {
                res = "silver";
            } else if (X > 68 &&
                    X < 100 &&
                    Y > 86 && Y < 131 &&
                    numGold > 0) {
                res = "gold";
            } else if (X > 12 &&
                    X < 44 &&
                    Y > 26 && Y < 71 &&
                    numLance > 0) {
                res = "lance";
            } else if (X > 50 &&
                    X < 82 &&
                    Y > 26 && Y < 71 &&
                    numPawn > 0) {
                res = "pawn";
            } else if (X > 88 &&
                    X < 120 &&
                    Y > 26 && Y < 71 &&
                    numKnight > 0) {
                res = "knight";
            }
        } else {
            // Bottom layout: the same columns, with the rows mirrored so rook and bishop take y
            // 267 to 310, silver and gold 327 to 370, and lance, pawn and knight 387 to 430 next
            // to the bottom edge.
            int X = e.getX();
            int Y = e.getY();
            ItemList hand;
            // The hand is chosen by side to move exactly as in the top-layout branch.
            if (GameController.isBlackToMove()) {
                hand = GameController.getBlackHistory();
            } else {
                hand = GameController.getWhiteHistory();
            }
            int numLance = 0;
            int numKnight = 0;
            int numPawn = 0;
            int numRook = 0;
            int numBishop = 0;
            int numGold = 0;
            int numSilver = 0;
            for (int i = 0, len = hand.items.size();
                 i < len; i++) {
                Object tmpObj = hand.items.get(i);
                if (tmpObj instanceof net.oblato.piece.Lance) {
                    numLance++;
                } else if (tmpObj instanceof net.oblato.piece.Knight) {
                    numKnight++;
                } else if (tmpObj instanceof net.oblato.piece.Pawn) {
                    numPawn++;
                } else if (tmpObj instanceof net.oblato.piece.Rook) {
                    numRook++;
                } else if (tmpObj instanceof net.oblato.piece.Bishop) {
                    numBishop++;
                } else if (tmpObj instanceof net.oblato.piece.GoldGeneral) {
                    numGold++;
                } else if (tmpObj instanceof net.oblato.piece.Silver) {
                    numSilver++;
                }
            }
            if (X > 31 &&
                    X < 63 &&
                    Y > 266 && Y < 311 &&
                    numRook > 0) {
                res = "rook";
            } else if (X > 68 &&
                    X < 100 &&
                    Y > 266 && Y < 311 &&
                    numBishop > 0) {
                res = "bishop";
            } else if (X > 31 &&
                    X < 63 &&
                    Y > 326 && Y < 371 &&
                    numSilver > 0) {
                res = "silver";
            } else if (X > 68 &&
                    X < 100 &&
                    Y > 326 && Y < 371 &&
                    numGold > 0) {
                res = "gold";
            } else if (X > 12 &&
                    X < 44 &&
                    Y > 386 && Y < 431 &&
                    numLance > 0) {
                res = "lance";
            } else if (X > 50 &&
                    X < 82 &&
                    Y > 386 && Y < 431 &&
                    numPawn > 0) {
                res = "pawn";
            } else if (X > 88 &&
                    X < 120 &&
                    Y > 386 && Y < 431 &&
                    numKnight > 0) {
                res = "knight";
            }
        }
        // Each release starts its own thread, so listeners run off the event dispatch thread and
        // two quick releases may be delivered in either order.
        new Thread(new PieceClickNotifier(
                this, res)).start();
    }

}
