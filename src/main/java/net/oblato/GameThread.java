package net.oblato;

import net.oblato.model.HandicapType;
import net.oblato.players.AiPlayer;
import net.oblato.players.HumanPlayer;
import net.oblato.prefs.GameController;

/**
 * The basic movement of the game, deciding which side goes next,
 * and its associated logic.
 */
public final class GameThread extends Thread {

	/**
	 * White side player.
	 */
	private volatile AiPlayer whitePlayer;
	
	/**
	 * Black side player.
	 */
	private volatile AiPlayer blackPlayer;

	/**
	 * Whether this game is running.  If true then it is waiting
	 * for more moves.
	 */
	private volatile boolean running = false;

	/**
	 * Whether white's first turn is skipped when the thread starts.
	 */
	private volatile boolean waitingForStart;
	
	/**
	 * What move number we are on.
	 */
	private volatile int moveCount = 0;

	/**
	 * Constructs the game.
	 * @param blackPlayer the black side player.
	 * @param whitePlayer the white side player.
	 * @param waitingForStart whether white's first turn is skipped when
	 * the thread starts.
	 * @param moveCount what move number we are on.
	 */
	public GameThread(final AiPlayer blackPlayer,
			final AiPlayer whitePlayer, final boolean waitingForStart, final int moveCount) {
		this.whitePlayer = whitePlayer;
		this.blackPlayer = blackPlayer;
		this.waitingForStart = waitingForStart;
		this.moveCount = moveCount;
	}

	/**
	 * Runs the game.
	 */
	@Override public final void run() {

		// Set before the first turn so recordMove, which ignores moves while not running, accepts
		// the opening move.
		this.running = true;
		GameController.repaintAll();
		
		// When true the loop starts with black; otherwise white moves once before the loop.
		if (!this.waitingForStart) {
			this.playTurn();
		}

		while(this.running) {
			// With a handicap, black's first entry at move number zero is the placeholder "...",
			// so no input is waited for.
			if(GameController.game.getMoveNumber() == 0 && GameController.turn != HandicapType.EVEN ) {
				// Special case. "..." for black.
				this.recordMove(true, "...");
				// After stopGame, the turn flag is left as it is.
				if(this.running) {
					GameController.setBlackToMove(false);
				}
				GameController.repaintAll();
			}
			else {
				try {
					// A human mover's move arrives through another thread calling notify on this
					// object; the wait blocks until then.
					if (GameController.isHumanToMove()) {
						try {
							// The monitor must be held both to call wait and to read the player's
							// notation after waking.
							synchronized(this) {
								((HumanPlayer) this.blackPlayer).announceCheck();
								this.wait();
								// recordMove ignores the notation if stopGame ran while this
								// thread waited.
								this.recordMove(true, this.blackPlayer.notation);
							}
						}
						catch(Exception e) {
						}
					}
					else {				
						this.recordMove(true, this.blackPlayer.getNotation());
					}
					// setBlackToMove(false) hands the turn to white's side of the loop.
					if(this.running) {
						GameController.setBlackToMove(false);
					}
					GameController.repaintAll();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}

			// Checked between black's and white's turns so a stopped game doesn't play one more
			// turn.
			if (!this.running) {
				break;
			}

			this.playTurn();
		}
	}

	/**
	 * Stops the game; it has to be created and started again
	 * to continue.
	 */
	public final void stopGame() {
		// Clears the flag first so that a turn still in progress records nothing once it wakes.
		this.running = false;
		this.whitePlayer.reset();
		this.blackPlayer.reset();
	}

	/**
	 * Has the white player take its turn.
	 */
	private void playTurn() {
		try {
			// Mirrors black's branch in run: wait for a human, otherwise ask the AI player for its
			// notation.
			if (GameController.isHumanToMove()) {
				try {
					synchronized(this) {
						((HumanPlayer) this.whitePlayer).announceCheck();
						this.wait();
						this.recordMove(false, this.whitePlayer.notation);
					}
				}
				catch(Exception e) {
				}
			}
			else {				
				this.recordMove(false, this.whitePlayer.getNotation());
			}
			// setBlackToMove(true) hands the turn back to black for the next pass of the loop.
			if (this.running) {
				GameController.setBlackToMove(true);
			}
			GameController.repaintAll();
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the move while the game is running.
	 * @param black whether the move is black's.
	 * @param notation the notation of the move made.
	 */
	private void recordMove(final boolean black, final String notation) {
		// Moves that arrive after stopGame are dropped, so the record is left as it was when the
		// game stopped.
		if (!this.running) {
			return;
		}
		// The count rises only on black's moves, so one white move and one black move make up one
		// numbered move.
		if (black) {
			this.moveCount++;
		}
		GameController.applyMove(black, notation);
	}

	/**
	 * @return what move number we are on.
	 */
	public final int getMoveCount() {
		return this.moveCount;
	}

	/**
	 * Sets what move number we are on.
	 * @param moveCount what move number we are on.
	 */
	public final void setMoveCount(final int moveCount) {
		this.moveCount = moveCount;
	}

	/**
	 * Sets whether white's first turn is skipped when the thread starts.
	 * @param waitingForStart whether white's first turn is skipped when
	 * the thread starts.
	 */
	public final void setWaitingForStart(final boolean waitingForStart) {
		this.waitingForStart = waitingForStart;
	}
}
