package com.lorrofen.fwkagiencryption;

import java.math.BigInteger;

/** KAGIEncryption provides a selection of static methods for encoding and
 *  decoding various data, as well as instance methods which use a cryprographic 
 *  key to encode and decode data
 *  @see KAGIKey
 */

public class KAGIEncryption {
	
	//private fields	
	private KAGIKey _key;

	private int plainBlockLength;

	private int cipherBlockLength;
	
	// static fields
	
	private static int _ASCII_LOWER_BOUND = 0;
	
	private static int _ASCII_UPPER_BOUND = 128;
	
	private static int _REPLACEMENT_CHAR = (int) '*';
	
	private static char _EFFICIENCY_CHAR = '-';
	
	private static final String _PRESERVED_SYMBOLS_F = "()+-_\"'><,.=/\\&;:% ";
	
	private static final String _ALPHA_NUM_F = 
		"abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static final String _ESCAPE_CHAR_SHORT_F = "#";

	private static final String _ESCAPE_CHAR_LONG_F = "@";

	
	/** Construct a KAGIEncryption, using the key data contained in
	 *  the argument.  
	 *  @see KAGIKey
	 */
	public KAGIEncryption(KAGIKey key) {
		if (key == null) {
			throw new IllegalArgumentException
			    ("null KAGIKey argument supplied to KAGIEncryption constructor.");
		}
		_key = key;
		// The "1" that hexBlockEncode puts in front makes each block one digit longer, so blocks
		// are two digits shorter than the modulus. That keeps every block value below the modulus,
		// and modPow can then return it unchanged in value. Example: a 64-digit hex modulus gives
		// 62-digit plain blocks and 63-digit values.
		this.plainBlockLength = key.modulusLength(16) - 2;
		// modPow results are below the modulus, so they never exceed modulusLength digits. Padding
		// each one to one more digit gives a fixed width that decodeHexString splits on.
		this.cipherBlockLength = key.modulusLength(16) + 1;
	}

	/** Apply the rule x^C mod M to each part of the supplied String 
	 *  argument, where C and M are the cryptographic key and modulus
	 *  supplied in the KAGIKey on instance construction.
	 *  
	 *  If isEfficient is false, characters outside the range 0 to 128
	 *  are replaced with an asterisk ("*", Unicode 42).
	 *  
	 *  @see KAGIKey
	 */
	public String encode(String plainText, boolean isEfficient) {
		// Characters become hex digits first, then the digits are cut into key-sized blocks. Empty
		// text gives an empty result.
		return encodeHexString(hexEncode(plainText, isEfficient));
	}

	/** Apply the rule x^C mod M to each part of the supplied String 
	 *  argument, where C and M are the cryptographic key and modulus
	 *  supplied in the KAGIKey on instance construction.
	 *  
	 *  @see KAGIKey
	 */
	public String decode(String cipherText, boolean isEfficient) {
		String hexDecoded = decodeHexString(cipherText);
		return hexDecode (hexDecoded, isEfficient);
	}

	/** Encrypt text using encode(text, true), then compact the result
	 *  in the same way as KAGIEncryption.hexEncodeEfficient(String text).
	 **/
	public String encodeEfficient(String text) {
		// stripZeros needs the cipher text length to be a nonzero multiple of four. Otherwise,
		// including for empty text, it throws IllegalArgumentException.
		return stripZeros(encode(text,true));
	}

	/** Expand the compacted argument in the same way as
	 *  KAGIEncryption.hexDecodeEfficient(String hexText), then
	 *  decrypt it using decode(text, true).
	 **/
	public String decodeEfficient(String text) {
		return decode(replaceZeros(text),true);
	}


	private String hexBlockEncode(String in) {
		// BigInteger drops leading zeros, so a leading "1" keeps a block such as "0041" intact.
		// hexBlockDecode removes it again.
		StringBuffer sb = new StringBuffer("1");
		sb.append(in);
		String encode_stage_1 = operate(sb.toString());
		StringBuffer sb2 = new StringBuffer();
		// The bound is fixed because encode_stage_1 does not change, so the result is padded on
		// the left to exactly cipherBlockLength digits.
		for (int i = 0; i < cipherBlockLength - encode_stage_1.length(); i++) {
			sb2.append("0");
		}
		sb2.append(encode_stage_1);
		return sb2.toString();
		
	}
	private String hexBlockDecode(String in) {
		int start; 
		// The loop stops at the last character, so an all-zero block still parses as "0".
		for (start = 0; in.charAt(start) == '0' && start < in.length() - 1; start++);
		String decode_stage_1 = operate(in.substring(start,in.length()));
		String out = new String();
		// operate returns null for text that is not hex. Such a block then contributes nothing to
		// the output.
		if (decode_stage_1 != null && decode_stage_1.length() > 0) {
			// Removes the "1" marker that hexBlockEncode added.
			out = decode_stage_1.substring(1, decode_stage_1.length());
		}
		return out;
	}
	
	private String encodeHexString(String hexString) {
		StringBuffer out = new StringBuffer();
		String remaining = hexString;
		String block;
		while (remaining.length() > 0) {
			// Only the last block may be shorter than plainBlockLength.
			if (remaining.length() > plainBlockLength) {
				block = remaining.substring(0,plainBlockLength);
				remaining = remaining.substring(plainBlockLength,remaining.length());
			}
			else {
				block = remaining;
				remaining = ""; 
			}
			out.append(hexBlockEncode(block));
		}
		return out.toString();
	}

	private String decodeHexString(String hexString) {
		StringBuffer out = new StringBuffer();
		String remaining = hexString;
		String block;
		while (remaining.length() > 0) {
			// Cipher text is cut at the same fixed width that hexBlockEncode pads to.
			if (remaining.length() > cipherBlockLength) {
				block = remaining.substring(0,cipherBlockLength);
				remaining = remaining.substring(cipherBlockLength,remaining.length());
			}
			else {
				block = remaining;
				remaining = ""; 
			}
			out.append(hexBlockDecode(block));
		}
		return out.toString();

	}
	
    /**
     * Both directions use the same exponent and modulus. Decoding only restores the text when its
     * KAGIKey holds the matching exponent.
     */
    private String operate(String in) {
		BigInteger arg;
		try {
		    arg = new BigInteger(in, 16);
		}
		catch (NumberFormatException nfe) {
			return null;
		}
		// BigInteger.toString(16) gives lowercase digits with no leading zeros.
		return arg.modPow(_key.getKey(), _key.getModulus()).toString(16);
	}

	/**  Determine whether the supplied String is a hexidecimal
	 *   number.  
	 *  @return true if the String is a hexidecimal number 
	 *          with no leading signs.  
	 */
	public static boolean isHexString(String in) {
		if (in == null) return false;
		int strLen = in.length();
		if (strLen == 0) return false;
		String hexChars = "abcfdefABCDEF0123456789";
		for (int i = 0; i < strLen; i++) {
			if (hexChars.indexOf(in.charAt(i)) < 0) return false;
		}
		return true;
	}


        /** <p>DECODE TO PLAINTEXT FROM HEXIDECIMAL. See the method
	 *  KAGIEncryption.hexEncode(String text, boolean isEfficient) for background.</p>

         *  <p>If the argument string does not have a length that is a
         *  multiple of four (two if isEfficient is false), an empty
         *  String ("") is returned.</p>

         *  <p>Each adjacent sequence of four (or two) hexidecimal digits is decoded back
         *  to a single Unicode representation of a character.  The String 
         *  is then constructed and returned.  Sequences that cannot be
         *  parsed are skipped.</p>
	 */
	public static String hexDecode (String in, boolean isEfficient) {
		int charSet;
		if (isEfficient) {
			charSet = 4;
		}
		else {
			charSet = 2;
		}
		StringBuffer parsed = new StringBuffer();
		// Each character takes four digits in efficient mode and two otherwise. Any other length
		// is rejected as a whole.
		if (in.length() % charSet != 0) {
			System.out.println("bad string length for argument of KAGIEncryption.hexDecode()");
			System.out.println("    --will return an empty String.");
			return "";
		}
		for (int i = 0; i < in.length(); i += charSet) {
			// A group that cannot be parsed returns -1 and is dropped rather than appended.
			int charValue = hexToBaseTen(in.substring(i, i + charSet), isEfficient);
			if (charValue != -1) {
				parsed.append((char) charValue);
			}
		}
		return parsed.toString();
	}	
	

	/**  Creates a hexidecimal representation of the argument String as follows:<br><br>

	 *  <li>A hexidecimal representation of each character in the String is
         *  created with no leading signs or spaces between characters in the String.</li>

         *  <li>Each character is converted to a Unicode represntation of the char, then the
	 *  Unicode value is converted to an upper case hexidecimal value.  The value
	 *  will be padded with leading zeros until the hex String is at least four digits
	 *  long (two if isEfficient is false) before it is represented in the String. </li>

	 *  <li>If isEfficient is false, characters outside the range 0 to 128 will be
	 *  replaced with an asterisk ("*" or Unicode 42).</li>
	 * <br>

	 *  @see KAGIEncryption#hexDecode(String, boolean)
	 *  @see KAGIEncryption#hexEncodeEfficient(String)

         */
	public static String hexEncode(String text, boolean isEfficient) {
		StringBuffer parsed = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			// In efficient mode any char fits in four digits, since char values stop at FFFF.
			// Otherwise values above 128 become '*', so two digits suffice. Example: 'A' gives
			// "0041" or "41".
			parsed.append(baseTenToHex((int)text.charAt(i), isEfficient));
		}
		return parsed.toString();
	}

	/**  Method hexEncodeEfficient minimizes the number of hexidecimal 
	 *  digits required to represent each character in the argument String.<br>
	 *  Example:<br>
	 *   KAGIEncryption.hexEncode("AB", true) == "00410042"<br>
         *   KAGIEncryption.hexEncodeEfficient("AB") == "4142"

     *  @see hexDecodeEfficient(String)
     *  @see hexEncode(String, boolean)
     **/
    public static String hexEncodeEfficient(String arg) {
    	return stripZeros(hexEncode(arg, true));
	}

	/**  Method hexDecodeEfficient converts the supplied value back from the more
	 *  efficient method of hexEncodeEfficient
	 *  to raw hexDecode.<br>
	 *  Example:<br>
	 *   KAGIEncryption.hexDecodeEfficient("4142") = "AB"
	 *   @see KAGIEncryption#hexEncodeEfficient(String)
         */
    public static String hexDecodeEfficient(String arg) {
    	return hexDecode(replaceZeros(arg), true);
	}

	private static int hexToBaseTen(String in, boolean isEfficient) {
	    try {
    		while (in.charAt(0) == '0' && in.length() > 1){
    			in = in.substring(1,in.length());
	    	}
    		// In non-efficient mode, decoded values outside 0 to 128 also come back as '*'.
    		return standardizeChar(Integer.parseInt(in,16), isEfficient);
        }
        catch (Exception e) {
	       // Any failure, such as an empty group, is reported as -1.
	       return -1;	    	
	    }
	}
	
	private static String baseTenToHex(int in, boolean isEfficient) {
		int strLen;
		if (isEfficient) {
			strLen = 4;
		}
		else {
			strLen = 2;
		}
		int charSize;
		charSize = standardizeChar(in, isEfficient);
		String asHex = new String((Integer.toHexString(charSize))).toUpperCase();
		while (asHex.length() < strLen) {
			asHex = new StringBuffer().append("0").append(asHex).toString();
		}
		return asHex;
	}
	
	private static int standardizeChar(int in, boolean isEfficient) {
		// Both bounds are inclusive, so 128 is kept and 129 is replaced.
		if (!isEfficient && (in < _ASCII_LOWER_BOUND || in > _ASCII_UPPER_BOUND)) {
    		return _REPLACEMENT_CHAR;
	    }
	    else {
		    return in;
	    }
	}

	private static String stripZeros(String a) {
		
		if (a == null) throw new IllegalArgumentException
		    ("Null value supplied to KAGIEncryption.stripZeros."); 
		int endIndex = a.length();
		// Input must be whole groups of four digits, as hexEncode(text, true) produces.
		if (endIndex == 0 || endIndex % 4 != 0) {
		    throw new IllegalArgumentException
			("Illegal value supplied to KAGIEncryption.stripZeros: " + a);
		}
		StringBuffer strippedString = new StringBuffer();
		for (int i = 0; i < endIndex; i = i + 4) {
			String testSubString = a.substring(i, i + 4);
			// A group starting with "00" keeps its last two digits. Any other group is written as
			// '-' plus all four digits. Example: "004120AC" gives "41-20AC".
			if (testSubString.substring(0,2).equals("00")) {
				strippedString.append(testSubString.substring(2,4));
			}
            else {
            	// Hex digits never include '-', so the marker cannot be confused with data.
            	strippedString.append(_EFFICIENCY_CHAR + testSubString);
            }
       }
		return strippedString.toString();

    }

	private static String replaceZeros(String a) {
		if (a == null) throw new IllegalArgumentException
			("Null value supplied to KAGIEncryption.replaceZeros.");
		int endIndex = a.length();
		if (endIndex == 0) {
			throw new IllegalArgumentException
					("Illegal value supplied to KAGIEncryption.replaceZeros: " + a);
			}
		StringBuffer deStrippedString = new StringBuffer();
		int i = 0;
		while (i < endIndex) {
			// '-' introduces a four-digit group, and any other position is a two-digit group that
			// regains its "00". A truncated group makes substring throw.
			if (a.charAt(i) == _EFFICIENCY_CHAR) {
				deStrippedString.append(a.substring(i + 1, i + 5));
       			i = i + 5;
       		}
       		else {
				deStrippedString.append("00" + a.substring(i, i + 2));
				i = i + 2;
       		}
		}
		return deStrippedString.toString();
		
    }	

	/**  If the supplied String argument is null, return null.
	 *  Otherwise, all non-alphanumeric characters not included in
	 *  the recognized symbol set are replaced with escape sequences.  These
	 *  sequences represent the escape character "#" or "@", followed
	 *  by a hexidecimal representation of the original character with leading 
	 *  zeros as needed to yield a fixed length.  Escape characters and 
	 *  escape sequences are then decoded using decodeF.
 
 	 *  @see KAGIEncryption#decodeF
      */
	public static String encodeF (String source) {
		if (source == null) return null;
		int strLen = source.length();
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < strLen; i++) {
			char ch = source.charAt(i);
			// '#' and '@' are in neither set, so they are themselves escaped. That keeps decodeF
			// from misreading plain text as an escape.
			if (_PRESERVED_SYMBOLS_F.indexOf(ch) > -1) {
				out.append(ch);
			}
			else if (_ALPHA_NUM_F.indexOf(ch) > -1) {
				out.append(ch);
			}
			else out.append(escapeCharF(ch));
		}
		return out.toString();
	}

      /** If the supplied String argument is null, return null.
       *  Otherwise, Characters in escape sequences are parsed
       *  returned to the character form from which they represent hexidecimal.
       *  The decoded characters are added to a StringBuffer object, 
       *  which is then returned.

	 *  @see KAGIEncryption#encodeF  
	 */
	public static String decodeF (String source) {
		try {
			if (source == null) return null;
			int strLen = source.length();
			StringBuffer out = new StringBuffer(); 
			char ch;
			for (int i = 0; i < strLen; i++) {
				ch = source.charAt(i);
				if (_ESCAPE_CHAR_SHORT_F.indexOf(ch) > -1) {
					// '#' takes two hex digits and '@' takes four. The loop increment adds the
					// final step past the sequence.
					out.append(unescapeStringF(source.substring(i, i + 3)));
					i = i + 2;
				}
				else if (_ESCAPE_CHAR_LONG_F.indexOf(ch) > -1) {
					out.append(unescapeStringF(source.substring(i, i + 5)));
					i = i + 4;
				}
				else out.append(ch);
			}
			return out.toString();
		}
		catch (Exception e) {
			// A truncated or non-hex escape sequence is reported as IllegalArgumentException,
			// including the original input.
			throw new IllegalArgumentException("KAGIEncryption.decode:" +
				"  Illegal String arugment supplied: " + source +
				"\nNested Exception: " + e.toString());
		}
	}

	private static String escapeCharF(char in) {
		if (in > 65791) {
		    throw new IllegalArgumentException("KAGIEncryption.escapeCharF:" +
		    "  Illegal char arugment supplied: " + in + ", " + (int) in);
		}
		String code = Integer.toHexString(in);
		int strLen = code.length();
		String escaped;
		// Values above 255 need four hex digits and use '@'. Smaller values use '#' with two
		// digits. Example: 'é' (e9) gives "#e9", and U+20AC gives "@20ac".
		if (in > 255) {
			// include long escape char;
			if (strLen > 4) code = code.substring(strLen - 4, strLen);
			while (code.length() < 4) {
				code = "0" + code;
		    }
			escaped = _ESCAPE_CHAR_LONG_F + code;
		}
		else {
			if (strLen > 2) code = code.substring(strLen - 2, strLen);
			while (code.length() < 2) {
				code = "0" + code;
			}
			escaped = _ESCAPE_CHAR_SHORT_F + code;
		}
		return escaped;
	}

	private static char unescapeStringF (String in) {
		try{
			in = in.substring(1, in.length());
			return (char) Integer.parseInt(in, 16);
		}
		catch (Exception e) {
			throw new IllegalArgumentException("KAGIEncryption.unescapeStringF:" +
				"  Illegal String arugment supplied: " + in +
				"\nNested Exception: " + e.toString());
		}
	}
}
