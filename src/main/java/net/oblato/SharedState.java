package net.oblato;

import net.oblato.engine.PsnFile;

/**
 * Gives global access to shared state.
 *
 */
public final class SharedState {

	/**
	 * Globally shared instance.
	 */
	public static PsnFile psnFile = new PsnFile();
}
