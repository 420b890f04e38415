/*
 * Pins down the store client's text encodings by exact strings and round trips. hexEncode and
 * hexDecode use four hex digits per char, or two digits with '*' for non-ASCII when not efficient.
 * hexEncodeEfficient writes chars with a zero high byte as two digits and marks the others with
 * '-' and four digits. encodeF and decodeF keep a set of symbols and escape the rest with '#' or
 * '@'. Malformed input either gives an empty string or throws, depending on the method.
 */
package com.lorrofen.fwkagiencryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * The store's wire encodings: hex (requests, responses, language document) and "F" (init document).
 */
public class KAGIEncryptionTest {

	// ASCII, a Latin-1 char, a char above 0xFF, a surrogate pair, and the '-' and '#' markers
	private static final String MIXED = "Ab-#@ \u00e9\u20ac\u0100\ud83d\ude00";

	@Test
	public void hexEncodeWritesFourUpperCaseDigitsPerChar() {
		assertEquals("004100E920AC", KAGIEncryption.hexEncode("A\u00e9\u20ac", true));
		assertEquals("A\u00e9\u20ac", KAGIEncryption.hexDecode("004100e920AC", true));
	}

	@Test
	public void hexEncodeNotEfficientWritesTwoDigitsAndStarsNonAscii() {
		// Each char keeps only two digits, and é and € both become 2A, the code of '*'.
		assertEquals("412A2A", KAGIEncryption.hexEncode("A\u00e9\u20ac", false));
		assertEquals("A*", KAGIEncryption.hexDecode("412A", false));
	}

	@Test
	public void hexDecodeReturnsEmptyForBadLengthAndSkipsBadGroups() {
		// A length that is not a multiple of the group size (4, or 2 when not efficient) gives an
		// empty string. A group that isn't hex is dropped, and the rest still decode.
		assertEquals("", KAGIEncryption.hexDecode("041", true));
		assertEquals("", KAGIEncryption.hexDecode("414", false));
		assertEquals("AB", KAGIEncryption.hexDecode("0041zzzz0042", true));
	}

	@Test
	public void efficientHexDropsZeroHighBytesAndMarksOthers() {
		assertEquals("41E9-20AC-0100", KAGIEncryption.hexEncodeEfficient("A\u00e9\u20ac\u0100"));
		assertEquals("A\u00e9\u20ac\u0100", KAGIEncryption.hexDecodeEfficient("41e9-20ac-0100"));
		assertEquals(MIXED, KAGIEncryption.hexDecodeEfficient(KAGIEncryption.hexEncodeEfficient(MIXED)));
	}

	@Test
	public void efficientHexRefusesEmptyOrTruncatedInput() {
		assertThrows(IllegalArgumentException.class, () -> KAGIEncryption.hexDecodeEfficient(""));
		// In 41-20A the marked group has only three digits left.
		assertThrows(RuntimeException.class, () -> KAGIEncryption.hexDecodeEfficient("41-20A"));
		assertThrows(RuntimeException.class, () -> KAGIEncryption.hexDecodeEfficient("414"));
	}

	@Test
	public void encodeFKeepsAlphanumericsAndSymbolsAndEscapesTheRest() {
		String kept = "aZ09()+-_\"'><,.=/\\&;:% ";
		assertEquals(kept, KAGIEncryption.encodeF(kept));
		// Chars outside the kept set become '#' and two lower-case digits below 0x100, else '@'
		// and four. Each half of a surrogate pair is escaped on its own.
		assertEquals("#23#40#21#0a#e9@20ac@0100@d83d@de00",
			KAGIEncryption.encodeF("#@!\n\u00e9\u20ac\u0100\ud83d\ude00"));
	}

	@Test
	public void decodeFUndoesEncodeFInEitherCase() {
		assertEquals(MIXED, KAGIEncryption.decodeF(KAGIEncryption.encodeF(MIXED)));
		assertEquals("<a t=\"\u00e9\u20ac\"/>", KAGIEncryption.decodeF("<a t=\"#E9@20AC\"/>"));
	}

	@Test
	public void decodeFRefusesTruncatedOrNonHexEscapes() {
		assertThrows(IllegalArgumentException.class, () -> KAGIEncryption.decodeF("ab#4"));
		assertThrows(IllegalArgumentException.class, () -> KAGIEncryption.decodeF("@20a"));
		assertThrows(IllegalArgumentException.class, () -> KAGIEncryption.decodeF("#zz"));
	}
}
