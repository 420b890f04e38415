/*
 * Runnable whose run only calls SamuraiChess.showActivationRequired; MoveCellRenderer starts it on
 * a new thread.
 */
package net.oblato.model;

import net.oblato.SamuraiChess;

final class BackgroundTask implements Runnable {

	public final void run() {
		SamuraiChess.showActivationRequired();
	}

}
