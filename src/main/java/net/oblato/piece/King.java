/*
 * Implements the king as a subclass of Piece. canMoveTo accepts any of the eight squares next to
 * the king's position that is empty or holds an opposing piece, while threatens accepts the same
 * eight squares whatever stands on them. Both call updatePosition on the board before comparing
 * the target against this.file and this.rank. Sente and gote share one step set, so only the
 * occupancy test differs by side, and getImage and clone cover drawing and copying.
 */
package net.oblato.piece;

import java.awt.Image;

import net.oblato.gui.BoardView;
import net.oblato.options.Board;

public final class King extends Piece {

  public King() {
    super();
    // Cleared here so a newly built king starts out not promotable; clone carries the flag over to
    // copies.
    this.promotable = false;
  }

  @Override
  public final boolean canMoveTo(int file, int rank, Board board) {
    boolean canMove = false;
    this.updatePosition(board);
    if (sente) {
      // For sente, a target holding a sente piece is rejected before any geometry is checked.
      // Sente advances toward lower ranks, so this.rank == rank + 1 means the target is one rank
      // ahead: a sente king on file 4, rank 8 may step to file 4, rank 7 if it is empty or gote.
      if (board.isEmpty(file, rank) || !board.isSente(file, rank)) {
        if (this.rank == (rank + 1) && file == this.file) {
          canMove = true;
        } else if (this.rank == (rank - 1) && file == (this.file - 1)) {
          canMove = true;
        } else if (this.rank == (rank - 1) && file == (this.file + 1)) {
          canMove = true;
        } else if (this.rank == (rank - 1) && file == this.file) {
          canMove = true;
        } else if (this.rank == (rank + 1) && file == (this.file - 1)) {
          canMove = true;
        } else if (this.rank == (rank + 1) && file == (this.file + 1)) {
          canMove = true;
        } else if (this.rank == rank && file == (this.file - 1)) {
          canMove = true;
        } else if (this.rank == rank && file == (this.file + 1)) {
          canMove = true;
        }
      }
    } else {
      // Gote mirrors the occupancy rule: only empty squares or squares holding sente pieces
      // qualify as targets.
      if (board.isEmpty(file, rank) || board.isSente(file, rank)) {
        if (this.rank == (rank + 1) && file == this.file) {
          canMove = true;
        } else if (this.rank == (rank - 1) && file == (this.file - 1)) {
          canMove = true;
        } else if (this.rank == (rank - 1) && file == (this.file + 1)) {
          canMove = true;
        } else if (this.rank == (rank - 1) && file == this.file) {
          canMove = true;
        } else if (this.rank == (rank + 1) && file == (this.file - 1)) {
          canMove = true;
        } else if (this.rank == (rank + 1) && file == (this.file + 1)) {
          canMove = true;
        } else if (this.rank == rank && file == (this.file - 1)) {
          canMove = true;
        } else if (this.rank == rank && file == (this.file + 1)) {
          canMove = true;
        }
      }
    }
    return canMove;
  }

  @Override
  public final boolean threatens(int file, int rank, Board board) {
    // Unlike canMoveTo this ignores occupancy, so a square held by the king's own side still
    // counts, which lets callers treat such a piece as guarded.
    boolean threatens = false;
    this.updatePosition(board);
    if (this.rank == (rank + 1) && file == this.file) {
      threatens = true;
    } else if (this.rank == (rank - 1) && file == (this.file - 1)) {
      threatens = true;
    } else if (this.rank == (rank - 1) && file == (this.file + 1)) {
      threatens = true;
    } else if (this.rank == (rank - 1) && file == this.file) {
      threatens = true;
    } else if (this.rank == (rank + 1) && file == (this.file - 1)) {
      threatens = true;
    } else if (this.rank == (rank + 1) && file == (this.file + 1)) {
      threatens = true;
    } else if (this.rank == rank && file == (this.file - 1)) {
      threatens = true;
    } else if (this.rank == rank && file == (this.file + 1)) {
      threatens = true;
    }
    return threatens;
  }

  @Override
  public final String getName() {
    return "king";
  }

  @Override
  public final String getSymbol() {
    return "K";
  }

  @Override
  public final Image getImage(boolean inverted) {
    // inverted swaps which colour is drawn: a sente king normally gets the black image, but with
    // inverted true it gets the white one.
    return ((inverted) ? !sente : sente)
           ? BoardView.variant.blackKing
           : BoardView.variant.whiteKing;
  }

  @Override
  public final Object clone() {
    // Builds a fresh King and copies the five state fields onto it, so the copy's position and
    // flags can change without affecting this piece.
    King king = new King();
    king.file = file;
    king.rank = rank;
    king.sente = sente;
    king.promoted = promoted;
    king.promotable = promotable;
    return king;
  }
} // end class King
