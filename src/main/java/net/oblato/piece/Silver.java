package net.oblato.piece;

import java.awt.Image;

import net.oblato.gui.BoardView;
import net.oblato.options.Board;

/**
 * Represents Japanese Silver General.
 */
public final class Silver extends Piece {
	
	@Override
	public final boolean canMoveTo(int x, int y, Board b) {
		
		boolean t = false;
		// Runs first because every offset test below compares against file and rank.
		updatePosition(b);
		
		if (sente) {
			
			// For a sente silver, forward is toward smaller y, so rank == y + 1 means the target
			// lies one row ahead. The target must be empty or hold a gote piece.
			if (b.isEmpty(x, y) || !b.isSente(x, y)) {
				
				// Unpromoted covers the three forward squares and the two rear diagonals. Promoted
				// covers the three forward squares, both sides and straight back, but no rear
				// diagonals.
				if (!promoted) {
					
					//move straight ahead
					if (rank == y + 1 && x == file) {

						t = true;
					}
					//move out diagonally to upper left
					else if (rank == y + 1 && x == file - 1) {

						t = true;
					}
					//move out diagonally to upper right
					else if (rank == y + 1 && x == file + 1) {

						t = true;
					}
					//move out diagonally to lower left
					else if (rank == y - 1 && x == file - 1) {

						t = true;
					}
					//move out diagonally to lower right
					else if (rank == y - 1 && x == file + 1) {

						t = true;
					}					
				} else {
					
					//move straight ahead
					if (rank == y + 1 && x == file) {

						t = true;
					}
					//move out to rear
					else if (rank == y - 1 && x == file) {

						t = true;
					}
					//move upward diagonally left
					else if (rank == y + 1 && x == file - 1) {

						t = true;
					}
					//move upward diagonally right
					else if (rank == y + 1 && x == file + 1) {

						t = true;
					}
					//move left
					else if (rank == y && x == file - 1) {

						t = true;
					}
					//move right
					else if (rank == y && x == file + 1) {

						t = true;
					}
				}
			}
			
		} else {
			
			// Mirror for a silver moving down the board: forward is toward larger y, and only
			// empty or sente targets are allowed.
			if (b.isEmpty(x, y) || b.isSente(x, y)) {
				
				// Diagonals follow direction here: unpromoted forward diagonals and promoted
				// diagonals both sit at y == rank + 1. The straight forward and back tests are
				// symmetric, so they need no change.
				if (!promoted) {
					//move straight ahead
					if (rank == y - 1 && x == file) {

						t = true;
					}
					//move out diagonally to upper left
					else if (rank == y - 1 && x == file - 1) {

						t = true;
					}
					//move out diagonally to upper right
					else if (rank == y - 1 && x == file + 1) {

						t = true;
					}
					//move out diagonally to lower left
					else if (rank == y + 1 && x == file - 1) {

						t = true;
					}
					//move out diagonally to lower right
					else if (rank == y + 1 && x == file + 1) {

						t = true;
					}					
				} else {
					//move straight ahead
					if (rank == y + 1 && x == file) {

						t = true;
					}
					//move out to rear
					else if (rank == y - 1 && x == file) {

						t = true;
					}
					//move lower left
					else if (rank == y - 1 && x == file - 1) {

						t = true;
					}
					//move lower right
					else if (rank == y - 1 && x == file + 1) {

						t = true;
					}
					//move left
					else if (rank == y && x == file - 1) {

						t = true;
					}
					//move right
					else if (rank == y && x == file + 1) {

						t = true;
					}
				}
			}
		}
		
		return t;
	}
	
	@Override
	public final boolean threatens(int x, int y, Board b) {
		
		boolean t = false;
		updatePosition(b);
		
		// Same squares as canMoveTo but with no test on the target's occupant, so a square holding
		// a piece of the silver's own side also counts.
		if (sente) {
					
			if (!promoted) {
				//move straight ahead
				if (rank == y + 1 && x == file) {

					t = true;
				}
				//move out diagonally to upper left
				else if (rank == y + 1 && x == file - 1) {

					t = true;
				}
				//move out diagonally to upper right
				else if (rank == y + 1 && x == file + 1) {

					t = true;
				}
				//move out diagonally to lower left
				else if (rank == y - 1 && x == file - 1) {

					t = true;
				}
				//move out diagonally to lower right
				else if (rank == y - 1 && x == file + 1) {

					t = true;
				}					
			} else {
					
				if (rank == y + 1 && x == file) {

					t = true;
				}
				//move out to rear
				else if (rank == y - 1 && x == file) {

					t = true;
				}
				//move upward diagonally left
				else if (rank == y + 1 && x == file - 1) {

					t = true;
				}
				//move upward diagonally right
				else if (rank == y + 1 && x == file + 1) {

					t = true;
				}
				//move left
				else if (rank == y && x == file - 1) {

					t = true;
				}
				//move right
				else if (rank == y && x == file + 1) {

					t = true;
				}
			}
			
		} else {
			
			if (!promoted) {
				//move straight ahead
				if (rank == y - 1 && x == file) {

					t = true;
				}
				//move out diagonally to upper left
				else if (rank == y - 1 && x == file - 1) {

					t = true;
				}
				//move out diagonally to upper right
				else if (rank == y - 1 && x == file + 1) {

					t = true;
				}
				//move out diagonally to lower left
				else if (rank == y + 1 && x == file - 1) {

					t = true;
				}
				//move out diagonally to lower right
				else if (rank == y + 1 && x == file + 1) {

					t = true;
				}					
			} else {
				//move straight ahead
				if (rank == y + 1 && x == file) {

					t = true;
				}
				//move out to rear
				else if (rank == y - 1 && x == file) {

					t = true;
				}
				//move lower left
				else if (rank == y - 1 && x == file - 1) {

					t = true;
				}
				//move lower right
				else if (rank == y - 1 && x == file + 1) {

					t = true;
				}
				//move left
				else if (rank == y && x == file - 1) {

					t = true;
				}
				//move right
				else if (rank == y && x == file + 1) {

					t = true;
				}
			}
		}
		
		return t;
	}
	
	@Override
	public final String getName() {
		return "silver";
	}
	
	@Override
	public final String getSymbol() {
		
		String s;
		
		if (promoted)
			s = "+S";
			
		else
			s = "S";
			
		return s;
	}
	
	/**
	 * Returns Japanese chess Silver image.
	 */
	@Override
	public final Image getImage(boolean flipped) {
		// The sente image is used when sente differs from flipped; e.g. on a flipped board a
		// silver with sente false is drawn as sente.
		Image i;
		
		//determine sente piece based on self and any board flipping
		if ((flipped) ? !sente : sente) {
			//sente piece
			if (promoted)
				i = BoardView.variant.promotedBlackSilver;
			else
				i = BoardView.variant.blackSilver;
		} else {
			//gote piece
			if (promoted)
				i = BoardView.variant.promotedWhiteSilver;
			else
				i = BoardView.variant.whiteSilver;
		}

		return i;
	}
	
	@Override
	public final Object clone() {
		
		// Copies file, rank, sente, promoted and promotable by hand; any further state is not
		// carried over to the clone.
		Silver p = new Silver();
		p.file = file;
		p.rank = rank;
		p.sente = sente;
		p.promoted = promoted;
		p.promotable = promotable;
		
		return p;
	}
}
