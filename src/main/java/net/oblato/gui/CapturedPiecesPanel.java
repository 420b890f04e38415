/*
 * Draws the hand panel: a background image, two rotation markers, per-type counts of the pieces
 * held in two item lists, a red box around the hand piece selected by a human mover, and green and
 * red turn dots. Every paint reads the rotation, the side to move and the selection from
 * GameController and recounts both lists from scratch. The background image is a static field
 * shared by every instance and replaced through setBoardImage. All positions are fixed pixel
 * coordinates for a 134 by 460 area, and the boxes line up with the hit areas tested in
 * PieceClickListener.
 */
package net.oblato.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import net.oblato.options.ItemList;
import net.oblato.prefs.GameController;

public final class CapturedPiecesPanel extends JPanel {

    /**
     * Shared by every instance: setBoardImage and each constructor both overwrite it, so the most
     * recent of those calls decides what all panels draw.
     */
    private static Image reserveImage = null;
    /**
     * Holds the reference returned at construction (white list here, black list below);
     * paintComponent reads the items on each paint, so additions to these same lists show up, but
     * a list later replaced inside GameController does not.
     */
    private ItemList firstHand = null;
    private ItemList secondHand = null;

    public CapturedPiecesPanel() {
        // The null layout and fixed size match the absolute coordinates used in paintComponent,
        // which assume a 134 by 460 area.
        super(null);
        setSize(134, 460);
        reserveImage = BoardView.variant.reserveImage;
        firstHand = GameController.getWhiteHistory();
        secondHand = GameController.getBlackHistory();
    }

    /**
     * Only swaps the static image; nothing is repainted here, so the new style appears on the next
     * repaint of each panel.
     */
    public static void setBoardImage(BoardStyle style) {
        reserveImage = style.reserveImage;
        return;
    }

    @Override
    protected final void paintComponent(Graphics g) {
        // Lets JPanel fill its background before the image and overlays are drawn on top.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        // The image is drawn at its own size from the top-left corner, with this panel as observer
        // so a still-loading image prompts a repaint.
        g.drawImage(reserveImage, 0, 0, this);
        // Small pentagon markers at the top and bottom edges; their fill and border colors swap
        // when the rotation changes.
        Polygon upDot = new Polygon();
        upDot.addPoint(107, 8);
        upDot.addPoint(115, 8);
        upDot.addPoint(114, 15);
        upDot.addPoint(111, 18);
        upDot.addPoint(108, 15);
        // Each marker is a small five-sided shape: the top one points down to y 18 and the bottom
        // one points up to y 443, both toward the middle.
        Polygon downDot = new Polygon();
        downDot.addPoint(107, 454);
        downDot.addPoint(115, 454);
        downDot.addPoint(114, 446);
        downDot.addPoint(111, 443);
        downDot.addPoint(108, 446);
        // The border shapes trace one pixel outside the dots and are stroked, not filled, in the
        // color opposite to their dot.
        Polygon upBorder = new Polygon();
        upBorder.addPoint(106, 7);
        upBorder.addPoint(115, 7);
        upBorder.addPoint(115, 15);
        upBorder.addPoint(111, 19);
        upBorder.addPoint(106, 15);
        Polygon downBorder = new Polygon();
        downBorder.addPoint(106, 455);
        downBorder.addPoint(115, 455);
        downBorder.addPoint(115, 446);
        downBorder.addPoint(111, 442);
        downBorder.addPoint(106, 446);
        // Rotated gives a black top marker with a white outline and a white bottom marker with a
        // black outline; unrotated gives the reverse.
        if (GameController.isBoardRotated()) {
            g2.setColor(Color.BLACK);
            g2.fill(upDot);
            g2.setColor(Color.WHITE);
            g2.fill(downDot);
            g2.setColor(Color.WHITE);
            g2.draw(upBorder);
            g2.setColor(Color.BLACK);
            g2.draw(downBorder);
        } else {
            g2.setColor(Color.WHITE);
            g2.fill(upDot);
            g2.setColor(Color.BLACK);
            g2.fill(downDot);
            g2.setColor(Color.BLACK);
            g2.draw(upBorder);
            g2.setColor(Color.WHITE);
            g2.draw(downBorder);
        }
        // Per-type counts for each list, rebuilt from zero on every paint.
        int firstPlayerNumLance = 0;
        int firstPlayerNumKnight = 0;
        int firstPlayerNumPawn = 0;
        int firstPlayerNumRook = 0;
        int firstPlayerNumBishop = 0;
        int firstPlayerNumGold = 0;
        int firstPlayerNumSilver = 0;
        int secondPlayerNumLance = 0;
        int secondPlayerNumKnight = 0;
        int secondPlayerNumPawn = 0;
        int secondPlayerNumRook = 0;
        int secondPlayerNumBishop = 0;
        int secondPlayerNumGold = 0;
        int secondPlayerNumSilver = 0;
        // Each item is tallied by its runtime class against the seven piece classes in turn; only
        // the first matching test counts it, and an item of any other class adds nothing.
        for (int i = 0,
             iLen = firstHand.items.size();
             i < iLen; i++) {
            Object tmpObj = firstHand.items.get(i);
            if (tmpObj instanceof net.oblato.piece.Lance) {
                firstPlayerNumLance++;
            } else if (tmpObj instanceof net.oblato.piece.Knight) {
                firstPlayerNumKnight++;
            } else if (tmpObj instanceof net.oblato.piece.Pawn) {
                firstPlayerNumPawn++;
            } else if (tmpObj instanceof net.oblato.piece.Rook) {
                firstPlayerNumRook++;
            } else if (tmpObj instanceof net.oblato.piece.Bishop) {
                firstPlayerNumBishop++;
            } else if (tmpObj instanceof net.oblato.piece.GoldGeneral) {
                firstPlayerNumGold++;
            } else if (tmpObj instanceof net.oblato.piece.Silver) {
                firstPlayerNumSilver++;
            }

        }
        for (int i = 0,
             iLen = secondHand.items.size();
             i < iLen; i++) {
            Object tmpObj = secondHand.items.get(i);
            if (tmpObj instanceof net.oblato.piece.Lance) {
                secondPlayerNumLance++;
            } else if (tmpObj instanceof net.oblato.piece.Knight) {
                secondPlayerNumKnight++;
            } else if (tmpObj instanceof net.oblato.piece.Pawn) {
                secondPlayerNumPawn++;
            } else if (tmpObj instanceof net.oblato.piece.Rook) {
                secondPlayerNumRook++;
            } else if (tmpObj instanceof net.oblato.piece.Bishop) {
                secondPlayerNumBishop++;
            } else if (tmpObj instanceof net.oblato.piece.GoldGeneral) {
                secondPlayerNumGold++;
            } else if (tmpObj instanceof net.oblato.piece.Silver) {
                secondPlayerNumSilver++;
            }
        }
        FontRenderContext frc = g2.getFontRenderContext();
        Font font = null;
        Rectangle2D r2d = null;
        // Finds the smallest Monospaced size from 6 to 19 whose digit 8 is more than 8 pixels
        // tall; if none qualifies the loop ends at size 19, and since the body runs at least once,
        // font and r2d are set either way.
        for (int fontSize = 6;
             fontSize < 20; fontSize++) {
            font = new Font(
                    "Monospaced", Font.PLAIN, fontSize);
            r2d = new TextLayout(
                    "8", font, frc).getBounds();
            if (r2d.getHeight() > 8) {
                break;
            }
        }
        // The truncated glyph height pushes the bottom-half baselines down so their digits start
        // just below the boxes; for a 9-pixel height the lowest row's baseline is 433 + 9 = 442,
        // under the box ending at 431. Top-half counts use fixed baselines 27, 87 and 147, just
        // above boxes starting at 28, 88 and 148.
        int verticalOffset = (int) r2d.getHeight();
        g.setFont(font);
        g.setColor(Color.WHITE);
        // The rotation decides which hand is drawn at the top, matching how clicks are mapped.
        boolean revBoard = GameController.isBoardRotated();
        // Unrotated, the first (white) list fills the top rows and the second (black) list the
        // bottom rows; rotated swaps them. A count is drawn only when above zero, so a type not
        // held shows no digit.
        if (firstPlayerNumLance > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumLance), 15, 27);
        }
        if (firstPlayerNumLance > 0 && revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumLance), 15, verticalOffset +
                    433);
        }
        if (firstPlayerNumPawn > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumPawn), 53, 27);
        }
        if (firstPlayerNumPawn > 0 && revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumPawn), 53, verticalOffset +
                    433);
        }
        if (firstPlayerNumKnight > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumKnight), 90, 27);
        }
        if (firstPlayerNumKnight > 0 && revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumKnight), 90, verticalOffset +
                    433);
        }
        // Silver and gold share the middle row at x 34 and 71, rook and bishop the row nearest the
        // panel's center, while lance, pawn and knight sit along the outer edge at x 15, 53 and
        // 90.
        if (firstPlayerNumSilver > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumSilver), 34, 87);
        }
        if (firstPlayerNumSilver > 0 && revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumSilver), 34, verticalOffset +
                    373);
        }
        if (firstPlayerNumGold > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumGold), 71, 87);
        }
        if (firstPlayerNumGold > 0 && revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumGold), 71, verticalOffset +
                    373);
        }
        if (firstPlayerNumRook > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumRook), 34, 147);
        }
        if (firstPlayerNumRook > 0 && revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumRook), 34, verticalOffset +
                    313);
        }
        if (firstPlayerNumBishop > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumBishop), 71, 147);
        }
        if (firstPlayerNumBishop > 0 && revBoard) {
            g.drawString(Integer.toString(
                    firstPlayerNumBishop), 71, verticalOffset +
                    313);
        }
        // The second list mirrors the first: the same x positions, with the top and bottom
        // baselines exchanged.
        if (secondPlayerNumLance > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumLance), 15, verticalOffset +
                    433);
        }
        if (secondPlayerNumLance > 0 && revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumLance), 15, 27);
        }
        if (secondPlayerNumPawn > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumPawn), 53, verticalOffset +
                    433);
        }
        if (secondPlayerNumPawn > 0 && revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumPawn), 53, 27);
        }
        if (secondPlayerNumKnight > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumKnight), 90, verticalOffset +
                    433);
        }
        if (secondPlayerNumKnight > 0 && revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumKnight), 90, 27);
        }
        if (secondPlayerNumSilver > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumSilver), 34, verticalOffset +
                    373);
        }
        if (secondPlayerNumSilver > 0 && revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumSilver), 34, 87);
        }
        if (secondPlayerNumGold > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumGold), 71, verticalOffset +
                    373);
        }
        if (secondPlayerNumGold > 0 && revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumGold), 71, 87);
        }
        if (secondPlayerNumRook > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumRook), 34, verticalOffset +
                    313);
        }
        if (secondPlayerNumRook > 0 && revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumRook), 34, 147);
        }
        if (secondPlayerNumBishop > 0 && !revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumBishop), 71, verticalOffset +
                    313);
        }
        if (secondPlayerNumBishop > 0 && revBoard) {
            g.drawString(Integer.toString(
                    secondPlayerNumBishop), 71, 147);
        }
        // A box is drawn only when a human is to move and the game reports a selected piece; the
        // names compared match the ones PieceClickListener produces.
        if (GameController.isBlackToMove() &&
                GameController.isHumanToMove() &&
                GameController.game.hasSelectedPiece()) {
            g2.setColor(Color.red);
            // The 2-pixel stroke stays set on g2 for the rest of this paint; the turn dots below
            // are fills and do not use it.
            g2.setStroke(new BasicStroke(2));
            if (GameController.game.getSelectedPiece().
                    equals("rook")) {
                // With black to move the box goes on black's hand: the bottom rows when unrotated,
                // the top rows when rotated. For example an unrotated rook selection outlines x 31
                // to 63, y 266 to 311.
                if (!revBoard) {
                    g2.draw(new Rectangle(31, 266, 32, 45));
                } else {
                    g2.draw(new Rectangle(32, 148, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("bishop")) {
                if (!revBoard) {
                    g2.draw(new Rectangle(68, 266, 32, 45));
                } else {
                    g2.draw(new Rectangle(69, 148, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("silver")) {
                if (!revBoard) {
                    g2.draw(new Rectangle(31, 326, 32, 45));
                } else {
                    g2.draw(new Rectangle(32, 88, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("gold")) {
                if (!revBoard) {
                    g2.draw(new Rectangle(68, 326, 32, 45));
                } else {
                    g2.draw(new Rectangle(69, 88, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("lance")) {
                if (!revBoard) {
                    g2.draw(new Rectangle(12, 386, 32, 45));
                } else {
                    g2.draw(new Rectangle(13, 28, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("pawn")) {
                if (!revBoard) {
                    g2.draw(new Rectangle(50, 386, 32, 45));
                } else {
                    g2.draw(new Rectangle(51, 28, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("knight")) {
                if (!revBoard) {
                    g2.draw(new Rectangle(88, 386, 32, 45));
                } else {
                    g2.draw(new Rectangle(89, 28, 32, 45));
                }
            }
        } else if (!GameController.isBlackToMove() &&
                GameController.isHumanToMove() &&
                GameController.game.hasSelectedPiece()) {
            g2.setColor(Color.red);
            g2.setStroke(new BasicStroke(2));
            if (GameController.game.getSelectedPiece().
                    equals("rook")) {
                if (revBoard) {
                    g2.draw(new Rectangle(31, 266, 32, 45));
                } else {
                    g2.draw(new Rectangle(32, 148, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("bishop")) {
                if (revBoard) {
                    g2.draw(new Rectangle(68, 266, 32, 45));
                } else {
                    g2.draw(new Rectangle(69, 148, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("silver")) {
                if (revBoard) {
                    g2.draw(new Rectangle(31, 326, 32, 45));
                } else {
                    g2.draw(new Rectangle(32, 88, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("gold")) {
                if (revBoard) {
                    g2.draw(new Rectangle(68, 326, 32, 45));
                } else {
                    g2.draw(new Rectangle(69, 88, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("lance")) {
                if (revBoard) {
                    g2.draw(new Rectangle(12, 386, 32, 45));
                } else {
                    g2.draw(new Rectangle(13, 28, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("pawn")) {
                if (revBoard) {
                    g2.draw(new Rectangle(50, 386, 32, 45));
                } else {
                    g2.draw(new Rectangle(51, 28, 32, 45));
                }
            } else if (GameController.game.getSelectedPiece().
                    equals("knight")) {
                if (revBoard) {
                    g2.draw(new Rectangle(88, 386, 32, 45));
                } else {
                    g2.draw(new Rectangle(89, 28, 32, 45));
                }
            }
        }
        // Green and red status dots mark the top and bottom hands; they swap when either the rotation or
        // black-to-move changes, but not when both do.
        if (GameController.isBoardRotated()) {
            // In all four cases the green dot sits beside the hand of the side to move: black's
            // hand is at the bottom (y 444) when unrotated and at the top (y 9) when rotated.
            if (!GameController.isBlackToMove()) {
                g2.setColor(Color.green);
                g2.fillOval(120, 444, 7, 7);
                g2.setColor(Color.red);
                g2.fillOval(120, 9, 7, 7);
            } else {
                g2.setColor(Color.red);
                g2.fillOval(120, 444, 7, 7);
                g2.setColor(Color.green);
                g2.fillOval(120, 9, 7, 7);
            }
        } else if (GameController.isBlackToMove()) {
            g2.setColor(Color.green);
            g2.fillOval(120, 444, 7, 7);
            g2.setColor(Color.red);
            g2.fillOval(120, 9, 7, 7);
        } else {
            g2.setColor(Color.red);
            g2.fillOval(120, 444, 7, 7);
            g2.setColor(Color.green);
            g2.fillOval(120, 9, 7, 7);
        }
    }
}
