package net.oblato;

import net.oblato.model.GameRecord;

/**
 * Listener that is handed a game record.
 */
public interface BoardListener {

	/**
	 * @param record the game record.
	 */
	void onRecordUpdated(GameRecord record);
}
