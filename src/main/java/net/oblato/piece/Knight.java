/*
 * Implements the knight. Unpromoted, it jumps two ranks forward and one file to either side;
 * promoted, it takes one step in six directions, every neighbour except the two backward
 * diagonals. canDropAt decides from GameController.isBlackToMove rather than from the piece's own
 * side. canMoveTo adds the rule that the target is empty or opposing, and threatens applies the
 * same geometry without looking at occupancy. The movement checks call updatePosition first and
 * then compare against this.file and this.rank.
 */
package net.oblato.piece;

import java.awt.Image;

import net.oblato.gui.BoardView;
import net.oblato.options.Board;
import net.oblato.prefs.GameController;

public final class Knight extends Piece {

  @Override
  public final boolean canDropAt(int file, int rank, Board board) {
    // Black drops are limited to ranks 2 through 8 and the other side's to ranks 0 through 6. An
    // unpromoted knight on those last two ranks would need a target off the 0 to 8 board, so it
    // could never move; for example, black dropping on rank 1 fails while rank 2 passes.
    boolean canDrop = false;
    if (GameController.isBlackToMove()) {
      if (board.isEmpty(file, rank)) {
        if (rank > 1) {
          canDrop = true;
        }
      }
    } else {
      if (board.isEmpty(file, rank)) {
        if (rank < 7) {
          canDrop = true;
        }
      }
    }
    return canDrop;
  }

  @Override
  public final boolean canMoveTo(int file, int rank, Board board) {
    boolean canMove = false;
    this.updatePosition(board);
    if (sente) {
      if (board.isEmpty(file, rank) || !board.isSente(file, rank)) {
        // Sente moves toward lower ranks, so this.rank == rank + 2 places the target two ranks
        // ahead: from file 3, rank 6 the knight reaches file 2 or file 4 on rank 4.
        if (!promoted) {
          if (this.rank == (rank + 2) && file == (this.file - 1)) {
            canMove = true;
          } else if (this.rank == (rank + 2) && file == (this.file + 1)) {
            canMove = true;
          }
        } else {
          // Promoted sente steps: forward, backward, both sideways squares and the two forward
          // diagonals, which for sente lie at this.rank - 1.
          if (this.rank == (rank + 1) && file == this.file) {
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
    } else {
      if (board.isEmpty(file, rank) || board.isSente(file, rank)) {
        if (!promoted) {
          // Gote jumps toward higher ranks instead, so from rank 2 its targets lie on rank 4, one
          // file to either side.
          if (this.rank == (rank - 2) && file == (this.file - 1)) {
            canMove = true;
          } else if (this.rank == (rank - 2) && file == (this.file + 1)) {
            canMove = true;
          }
        } else {
          // For gote the forward diagonals are one rank higher, so the diagonal tests use rank - 1
          // where the sente branch uses rank + 1.
          if (this.rank == (rank + 1) && file == this.file) {
            canMove = true;
          } else if (this.rank == (rank - 1) && file == this.file) {
            canMove = true;
          } else if (this.rank == (rank - 1) && file == (this.file - 1)) {
            canMove = true;
          } else if (this.rank == (rank - 1) && file == (this.file + 1)) {
            canMove = true;
          } else if (this.rank == rank && file == (this.file - 1)) {
            canMove = true;
          } else if (this.rank == rank && file == (this.file + 1)) {
            canMove = true;
          }
        }
      }
    }
    return canMove;
  }

  @Override
  public final boolean threatens(int file, int rank, Board board) {
    // Uses the same geometry as canMoveTo, but squares holding the knight's own side count too, so
    // a defended piece shows up as threatened.
    boolean threatens = false;
    this.updatePosition(board);
    if (sente) {
      if (!promoted) {
        if (this.rank == (rank + 2) && file == (this.file - 1)) {
          threatens = true;
        } else if (this.rank == (rank + 2) && file == (this.file + 1)) {
          threatens = true;
        }
      } else {
        if (this.rank == (rank + 1) && file == this.file) {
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
      }
    } else {
      if (!promoted) {
        if (this.rank == (rank - 2) && file == (this.file - 1)) {
          threatens = true;
        } else if (this.rank == (rank - 2) && file == (this.file + 1)) {
          threatens = true;
        }
      } else {
        if (this.rank == (rank + 1) && file == this.file) {
          threatens = true;
        } else if (this.rank == (rank - 1) && file == this.file) {
          threatens = true;
        } else if (this.rank == (rank - 1) && file == (this.file - 1)) {
          threatens = true;
        } else if (this.rank == (rank - 1) && file == (this.file + 1)) {
          threatens = true;
        } else if (this.rank == rank && file == (this.file - 1)) {
          threatens = true;
        } else if (this.rank == rank && file == (this.file + 1)) {
          threatens = true;
        }
      }
    }
    return threatens;
  }

  @Override
  public final String getName() {
    return "knight";
  }

  @Override
  public final String getSymbol() {
    // The leading plus marks the promoted form in the symbol text.
    return promoted ? "+N" : "N";
  }

  @Override
  public final Image getImage(boolean inverted) {
    // inverted swaps the colour drawn, and the promotion flag then picks the plain or promoted
    // image within that colour.
    return ((inverted) ? !sente : sente)
           ? (promoted
              ? BoardView.variant.promotedBlackKnight
              : BoardView.variant.blackKnight)
           : (promoted
              ? BoardView.variant.promotedWhiteKnight
              : BoardView.variant.whiteKnight);
  }

  @Override
  public final Object clone() {
    // Copies each state field onto a new Knight, so the copy can be moved or promoted on its own.
    Knight knight = new Knight();
    knight.file = file;
    knight.rank = rank;
    knight.sente = sente;
    knight.promoted = promoted;
    knight.promotable = promotable;
    return knight;
  }
} // end class Knight
