package net.oblato;

/**
 * An exception raised by the game.
 */
public final class GameException extends Exception {

	/**
	 * @param mesg a message to report.
	 */
	public GameException(final String mesg) {
		// The message is kept for getMessage.
		super(mesg);
	}
}
