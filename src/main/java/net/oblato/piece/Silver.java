package net.oblato.piece;

import java.awt.Image;

import net.oblato.gui.BoardPanel2;
import net.oblato.options.Board;

/**
 * Represents Japanese Silver General.
 */
public final class Silver extends Piece {
	
	@Override
	public final boolean canMoveTo(int x, int y, Board b) {
		
		boolean t = false;
		// Runs first because every offset test below compares against posX and posY.
		updatePosition(b);
		
		if (goesUp) {
			
			// For a goesUp silver, forward is toward smaller y, so posY == y + 1 means the target
			// lies one row ahead. The target must be empty or hold an unflagged piece.
			if (b.isEmpty(x, y) || !b.isSideFlagged(x, y)) {
				
				// Unpromoted covers the three forward squares and the two rear diagonals. Promoted
				// covers the three forward squares, both sides and straight back, but no rear
				// diagonals.
				if (!promoted) {
					
					//move straight ahead
					if (posY == y + 1 && x == posX) {

						t = true;
					}
					//move out diagonally to upper left
					else if (posY == y + 1 && x == posX - 1) {

						t = true;
					}
					//move out diagonally to upper right
					else if (posY == y + 1 && x == posX + 1) {

						t = true;
					}
					//move out diagonally to lower left
					else if (posY == y - 1 && x == posX - 1) {

						t = true;
					}
					//move out diagonally to lower right
					else if (posY == y - 1 && x == posX + 1) {

						t = true;
					}					
				} else {
					
					//move straight ahead
					if (posY == y + 1 && x == posX) {

						t = true;
					}
					//move out to rear
					else if (posY == y - 1 && x == posX) {

						t = true;
					}
					//move upward diagonally left
					else if (posY == y + 1 && x == posX - 1) {

						t = true;
					}
					//move upward diagonally right
					else if (posY == y + 1 && x == posX + 1) {

						t = true;
					}
					//move left
					else if (posY == y && x == posX - 1) {

						t = true;
					}
					//move right
					else if (posY == y && x == posX + 1) {

						t = true;
					}
				}
			}
			
		} else {
			
			// Mirror for a silver moving down the board: forward is toward larger y, and only
			// empty or flagged targets are allowed.
			if (b.isEmpty(x, y) || b.isSideFlagged(x, y)) {
				
				// Diagonals follow direction here: unpromoted forward diagonals and promoted
				// diagonals both sit at y == posY + 1. The straight forward and back tests are
				// symmetric, so they need no change.
				if (!promoted) {
					//move straight ahead
					if (posY == y - 1 && x == posX) {

						t = true;
					}
					//move out diagonally to upper left
					else if (posY == y - 1 && x == posX - 1) {

						t = true;
					}
					//move out diagonally to upper right
					else if (posY == y - 1 && x == posX + 1) {

						t = true;
					}
					//move out diagonally to lower left
					else if (posY == y + 1 && x == posX - 1) {

						t = true;
					}
					//move out diagonally to lower right
					else if (posY == y + 1 && x == posX + 1) {

						t = true;
					}					
				} else {
					//move straight ahead
					if (posY == y + 1 && x == posX) {

						t = true;
					}
					//move out to rear
					else if (posY == y - 1 && x == posX) {

						t = true;
					}
					//move lower left
					else if (posY == y - 1 && x == posX - 1) {

						t = true;
					}
					//move lower right
					else if (posY == y - 1 && x == posX + 1) {

						t = true;
					}
					//move left
					else if (posY == y && x == posX - 1) {

						t = true;
					}
					//move right
					else if (posY == y && x == posX + 1) {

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
		if (goesUp) {
					
			if (!promoted) {
				//move straight ahead
				if (posY == y + 1 && x == posX) {

					t = true;
				}
				//move out diagonally to upper left
				else if (posY == y + 1 && x == posX - 1) {

					t = true;
				}
				//move out diagonally to upper right
				else if (posY == y + 1 && x == posX + 1) {

					t = true;
				}
				//move out diagonally to lower left
				else if (posY == y - 1 && x == posX - 1) {

					t = true;
				}
				//move out diagonally to lower right
				else if (posY == y - 1 && x == posX + 1) {

					t = true;
				}					
			} else {
					
				if (posY == y + 1 && x == posX) {

					t = true;
				}
				//move out to rear
				else if (posY == y - 1 && x == posX) {

					t = true;
				}
				//move upward diagonally left
				else if (posY == y + 1 && x == posX - 1) {

					t = true;
				}
				//move upward diagonally right
				else if (posY == y + 1 && x == posX + 1) {

					t = true;
				}
				//move left
				else if (posY == y && x == posX - 1) {

					t = true;
				}
				//move right
				else if (posY == y && x == posX + 1) {

					t = true;
				}
			}
			
		} else {
			
			if (!promoted) {
				//move straight ahead
				if (posY == y - 1 && x == posX) {

					t = true;
				}
				//move out diagonally to upper left
				else if (posY == y - 1 && x == posX - 1) {

					t = true;
				}
				//move out diagonally to upper right
				else if (posY == y - 1 && x == posX + 1) {

					t = true;
				}
				//move out diagonally to lower left
				else if (posY == y + 1 && x == posX - 1) {

					t = true;
				}
				//move out diagonally to lower right
				else if (posY == y + 1 && x == posX + 1) {

					t = true;
				}					
			} else {
				//move straight ahead
				if (posY == y + 1 && x == posX) {

					t = true;
				}
				//move out to rear
				else if (posY == y - 1 && x == posX) {

					t = true;
				}
				//move lower left
				else if (posY == y - 1 && x == posX - 1) {

					t = true;
				}
				//move lower right
				else if (posY == y - 1 && x == posX + 1) {

					t = true;
				}
				//move left
				else if (posY == y && x == posX - 1) {

					t = true;
				}
				//move right
				else if (posY == y && x == posX + 1) {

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
		// The sente image is used when goesUp differs from flipped; e.g. on a flipped board a
		// silver with goesUp false is drawn as sente.
		Image i;
		
		//determine sente piece based on self and any board flipping
		if ((flipped) ? !goesUp : goesUp) {
			//sente piece
			if (promoted)
				i = BoardPanel2.instance.sentePromotedSilver;
			else
				i = BoardPanel2.instance.senteSilver;
		} else {
			//gote piece
			if (promoted)
				i = BoardPanel2.instance.gotePromotedSilver;
			else
				i = BoardPanel2.instance.goteSilver;
		}

		return i;
	}
	
	@Override
	public final Object clone() {
		
		// Copies posX, posY, goesUp, promoted and promotable by hand; any further state is not
		// carried over to the clone.
		Silver p = new Silver();
		p.posX = posX;
		p.posY = posY;
		p.goesUp = goesUp;
		p.promoted = promoted;
		p.promotable = promotable;
		
		return p;
	}
}
