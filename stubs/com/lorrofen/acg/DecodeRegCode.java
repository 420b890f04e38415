package com.lorrofen.acg;

/**
 * STAND-IN for the store maker's licence-code decoder, which no package registry serves.
 * It decodes nothing and refuses every key: isRegCodeValid is always false, so the program's
 * licence check stays in force. No key is made here and none passes.
 */
public final class DecodeRegCode {

	public DecodeRegCode(boolean debug, String config) {
	}

	/** Takes a key; the real decoder is not available, so nothing is read from it. */
	public void decode(String regCode) {
	}

	/** Always false: no key is valid against this stand-in. */
	public boolean isRegCodeValid() {
		return false;
	}

	/** No product constant can be read from a refused key. */
	public String getConstant() {
		return "";
	}

	public void setEmail(String email) {
	}

	/** No seed is derived: without the real decoder there is none to compare with. */
	public String createUserSeed() {
		return null;
	}

	public String getUserSeed() {
		return "";
	}
}
