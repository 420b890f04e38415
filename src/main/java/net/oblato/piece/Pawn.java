/*
 * Implements the pawn, whose rules differ from the other pieces mainly in dropping. canDropAt,
 * keyed on GameController.isBlackToMove, rejects occupied squares, the far rank, and files that
 * already hold an unpromoted pawn of the dropping side. It then checks whether a drop directly in
 * front of the enemy king leaves that king stuck. It gathers the king's legal squares with
 * canMoveTo and strikes those that any piece of the dropping side threatens. If none remain, the
 * drop is allowed only if some non-king defender can move onto the drop square. canMoveTo and
 * threatens give one forward step unpromoted and the shared six-step set once promoted.
 */
package net.oblato.piece;

import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

import net.oblato.gui.BoardView;
import net.oblato.options.Board;
import net.oblato.prefs.GameController;

public final class Pawn extends Piece {

  @Override
  public final boolean canDropAt(int file, int rank, Board board) {
    // canDrop starts false, is set true only once the square, rank and file tests pass, and may be
    // cleared again by the king test.
    boolean canDrop = false;
    if (GameController.isBlackToMove()) {
      if (board.isEmpty(file, rank)) {
        // Black drops are checked against sente pieces, so rank 0 is the rank a black pawn could
        // never step forward from.
        if (rank > 0) {
          // no second unpromoted pawn of the same side in this file
          boolean nifu = true;
          // Scans all nine ranks of the file; a promoted pawn or a pawn of the other side there
          // does not block the drop.
          for (int i = 0; i < 9; ++i) {
            if (board.hasPiece(file, i) && board.isPawn(file, i)
                && board.isSente(file, i) && !board.isPromoted(file, i)) {
              nifu = false;
            }
          }
          if (nifu) {
            canDrop = true;
            Piece piece;
            // a drop giving check must leave the king an escape or be capturable by a piece other than the king
            if ((piece = board.getPiece(file, rank - 1)) != null
                && piece instanceof King && !piece.sente) {
              // threats holds the king's candidate squares as Points with x = file and y = rank,
              // built by asking the king itself over all 81 squares, so squares held by gote
              // pieces are already excluded.
              Vector threats = new Vector(),
                     moves;
              for (int i = 0; i < 9; ++i) {
                for (int j = 0; j < 9; ++j) {
                  if (piece.canMoveTo(i, j, board)) {
                    threats.add(new Point(i, j));
                  }
                }
              }
              for (int i = 0; i < 9; ++i) {
                for (int j = 0; j < 9; ++j) {
                  // Strike out any escape square that some piece of the dropping side attacks,
                  // a guarded piece's square included. Iterating over a clone keeps the removals
                  // from disturbing the indices.
                  if (board.hasPiece(i, j) && board.isSente(i, j)) {
                    moves = (Vector) threats.clone();
                    for (int k = 0; k < moves.size(); ++k) {
                      Point loc = (Point) moves.get(k);
                      if (board.getPiece(i, j).threatens(loc.x, loc.y, board)) {
                        // Removal matches by Point equality; each square was added at most once,
                        // so one removal clears it.
                        threats.remove(loc);
                      }
                    }
                  }
                }
              }
              // With no escape left, the drop still stands if any gote piece other than the king
              // returns true from canMoveTo for the drop square.
              if (threats.size() == 0) {
                boolean capturing = false;
                for (int i = 0; i < 9; ++i) {
                  // Checking the flag in the outer loop ends the search at the first defender
                  // found, rather than scanning the remaining files.
                  if (capturing) {
                    break;
                  }
                  for (int j = 0; j < 9; ++j) {
                    if (board.hasPiece(i, j) && !board.isSente(i, j) && !board.isKing(i, j)
                        && board.getPiece(i, j).canMoveTo(file, rank, board)) {
                      capturing = true;
                      break;
                    }
                  }
                }
                // The drop is refused only when both tests fail: no escape square and no defender
                // able to reach the drop square.
                if (!capturing) {
                  canDrop = false;
                }
              }
            }
          }
        }
      }
    } else {
      if (board.isEmpty(file, rank)) {
        // Mirror case for the other side: rank 8 is its far rank, its own pawns are the gote ones,
        // and the king it looks for is a sente king at rank + 1.
        if (rank < 8) {
          // no second unpromoted pawn of the same side in this file
          boolean nifu = true;
          for (int i = 0; i < 9; ++i) {
            if (board.hasPiece(file, i) && board.isPawn(file, i)
                && !board.isSente(file, i) && !board.isPromoted(file, i)) {
              nifu = false;
            }
          }
          if (nifu) {
            canDrop = true;
            Piece piece;
            // a drop giving check must leave the king an escape or be capturable by a piece other than the king
            if ((piece = board.getPiece(file, rank + 1)) != null
                && piece instanceof King && piece.sente) {
              Vector threats = new Vector(),
                     moves;
              for (int i = 0; i < 9; ++i) {
                for (int j = 0; j < 9; ++j) {
                  if (piece.canMoveTo(i, j, board)) {
                    threats.add(new Point(i, j));
                  }
                }
              }
              for (int i = 0; i < 9; ++i) {
                for (int j = 0; j < 9; ++j) {
                  // Here the dropping side's pieces are the gote ones, so they strike squares from
                  // the sente king's escape list.
                  if (board.hasPiece(i, j) && !board.isSente(i, j)) {
                    moves = (Vector) threats.clone();
                    for (int k = 0; k < moves.size(); ++k) {
                      Point loc = (Point) moves.get(k);
                      if (board.getPiece(i, j).threatens(loc.x, loc.y, board)) {
                        threats.remove(loc);
                      }
                    }
                  }
                }
              }
              if (threats.size() == 0) {
                boolean capturing = false;
                for (int i = 0; i < 9; ++i) {
                  if (capturing) {
                    break;
                  }
                  for (int j = 0; j < 9; ++j) {
                    // Defenders here are sente non-king pieces able to reach the drop square.
                    if (board.hasPiece(i, j) && board.isSente(i, j) && !board.isKing(i, j)
                        && board.getPiece(i, j).canMoveTo(file, rank, board)) {
                      capturing = true;
                      break;
                    }
                  }
                }
                if (!capturing) {
                  canDrop = false;
                }
              }
            }
          }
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
        // An unpromoted sente pawn moves only one rank toward 0: from rank 6, its only target is
        // rank 5 in the same file, provided that square is empty or opposing.
        if (!promoted) {
          if (this.rank == (rank + 1) && file == this.file) {
            canMove = true;
          }
        } else {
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
          // A gote pawn steps toward higher ranks: this.rank == rank - 1 means the target is one
          // rank above.
          if (this.rank == (rank - 1) && file == this.file) {
            canMove = true;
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
    // Covers the same squares as canMoveTo without the occupancy test, so a square held by the
    // pawn's own side also counts; canDropAt uses this to strike guarded squares from the king's
    // escapes.
    boolean threatens = false;
    this.updatePosition(board);
    if (sente) {
      if (!promoted) {
        if (this.rank == (rank + 1) && file == this.file) {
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
        if (this.rank == (rank - 1) && file == this.file) {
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
    return "pawn";
  }

  @Override
  public final String getSymbol() {
    // The leading plus marks the promoted pawn.
    return promoted ? "+P" : "P";
  }

  @Override
  public final Image getImage(boolean inverted) {
    // inverted flips the colour drawn, and the promotion flag picks the image within that colour.
    return ((inverted) ? !sente : sente)
           ? (promoted
              ? BoardView.variant.promotedBlackPawn
              : BoardView.variant.blackPawn)
           : (promoted
              ? BoardView.variant.promotedWhitePawn
              : BoardView.variant.whitePawn);
  }

  @Override
  public final Object clone() {
    // Copies the five state fields onto a new Pawn, so the copy keeps position, side and promotion
    // state.
    Pawn pawn = new Pawn();
    pawn.file = file;
    pawn.rank = rank;
    pawn.sente = sente;
    pawn.promoted = promoted;
    pawn.promotable = promotable;
    return pawn;
  }
} // end class Pawn
