/*
 * Implements the lance. Unpromoted, it slides any distance straight forward along its own file;
 * promoted, it uses the same six single steps as the other promoted pieces in this package.
 * canMoveTo walks the file one square at a time outward from the lance and accepts the target only
 * if every square before it is empty and the target itself is empty or opposing. threatens walks
 * the same way but stops at the first piece of either side. canDropAt forbids only the far rank
 * for the side to move, which it reads from GameController.
 */
package net.oblato.piece;

import java.awt.Image;

import net.oblato.gui.BoardView;
import net.oblato.options.Board;
import net.oblato.prefs.GameController;

public final class Lance extends Piece {

  @Override
  public final boolean canDropAt(int file, int rank, Board board) {
    // Black may drop on ranks 1 through 8 and the other side on ranks 0 through 7, so a lance
    // dropped through this check always has at least one board square ahead of it.
    boolean canDrop = false;
    if (GameController.isBlackToMove()) {
      if (board.isEmpty(file, rank)) {
        if (rank > 0) {
          canDrop = true;
        }
      }
    } else {
      if (board.isEmpty(file, rank)) {
        if (rank < 8) {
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
        if (!promoted) {
          // Walks from the lance toward rank 0. For a sente lance on rank 6 aiming at rank 3 in
          // the same file, i = 1 and i = 2 check ranks 5 and 4, and i = 3 reaches the target; a
          // piece on rank 5 or 4 would stop the walk first. A target in another file never
          // matches, so the loop ends and the answer stays false.
          for (int i = 1; i < 9; ++i) {
            int fileBrd = this.file;
            // Running off the board ends the walk without a match.
            if ((this.rank - i) < 0) {
              break;
            } else {
              // A piece of the lance's own side blocks the line and everything behind it.
              if (board.hasPiece(fileBrd, this.rank - i) && board.isSente(fileBrd, this.rank - i)) {
                break;
              }
            }
            if ((this.rank - i) == rank && fileBrd == file) {
              canMove = true;
              break;
            } else {
              // Any other piece met short of the target is an opposing one and also blocks; an
              // opposing piece on the target square itself was already accepted by the match test
              // above.
              if (board.hasPiece(fileBrd, this.rank - i)) {
                break;
              }
            }
          }
        } else {
          // A promoted lance uses the shared six-step set; for sente, this.rank == rank + 1 is the
          // forward step.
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
          // Gote walks toward rank 8, with the side test in the blocking check reversed.
          for (int i = 1; i < 9; ++i) {
            int fileBrd = this.file;
            if ((this.rank + i) > 8) {
              break;
            } else {
              if (board.hasPiece(fileBrd, this.rank + i) && !board.isSente(fileBrd, this.rank + i)) {
                break;
              }
            }
            if ((this.rank + i) == rank && fileBrd == file) {
              canMove = true;
              break;
            } else {
              if (board.hasPiece(fileBrd, this.rank + i)) {
                break;
              }
            }
          }
        } else {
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
    boolean threatens = false;
    this.updatePosition(board);
    if (sente) {
      if (!promoted) {
        // In the threat walk the target counts whichever side holds it, and the first piece met of
        // either side ends the line, so squares behind a piece are never reported.
        for (int i = 1; i < 9; ++i) {
          int fileBrd = this.file;
          if ((this.rank - i) < 0) {
            break;
          }
          if ((this.rank - i) == rank && fileBrd == file) {
            threatens = true;
            break;
          } else {
            if (board.hasPiece(fileBrd, this.rank - i)) {
              break;
            }
          }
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
        for (int i = 1; i < 9; ++i) {
          int fileBrd = this.file;
          if ((this.rank + i) > 8) {
            break;
          }
          if ((this.rank + i) == rank && fileBrd == file) {
            threatens = true;
            break;
          } else {
            if (board.hasPiece(fileBrd, this.rank + i)) {
              break;
            }
          }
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
    return "lance";
  }

  @Override
  public final String getSymbol() {
    // The leading plus marks the promoted form.
    return promoted ? "+L" : "L";
  }

  @Override
  public final Image getImage(boolean inverted) {
    // inverted reverses the colour drawn, and promotion then selects between the plain and
    // promoted image of that colour.
    return ((inverted) ? !sente : sente)
           ? (promoted
              ? BoardView.variant.promotedBlackLance
              : BoardView.variant.blackLance)
           : (promoted
              ? BoardView.variant.promotedWhiteLance
              : BoardView.variant.whiteLance);
  }

  @Override
  public final Object clone() {
    // Copies the five state fields onto a fresh Lance, so the copy carries the same position, side
    // and promotion state.
    Lance lance = new Lance();
    lance.file = file;
    lance.rank = rank;
    lance.sente = sente;
    lance.promoted = promoted;
    lance.promotable = promotable;
    return lance;
  }
} // end class Lance
