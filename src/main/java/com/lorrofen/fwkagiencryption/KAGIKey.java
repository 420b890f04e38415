package com.lorrofen.fwkagiencryption;

import java.math.BigInteger;

/** Holds the key and modulus BigIntegers used by KAGIEncryption.
*  The fields cannot be changed after construction.
*  @see KAGIEncryption
*  @see java.math.BigInteger
*/

public class KAGIKey {
    
    private BigInteger key;
    
    private BigInteger modulus;
    
	private static final int _DEFAULT_RADIX = 16;

 
    /** Convenience method for () KAGIKey(String keyString, int keyRadix, 
     *                      String modulusString, int modulusRadix).
     *  May throw IllegalArgumentException (which extends 
     *  RuntimeException).
     */
    public KAGIKey(String keyString, String modulusString) {
        // Both the key and the modulus strings are read as hexadecimal.
        this(keyString, _DEFAULT_RADIX, modulusString, _DEFAULT_RADIX);
    }
    
    
    /** Initialize KAGIKey from two BigIntegers which are instantiated from supplied 
     *  String arguments.  See KAGIEncryption.class for the use of
     *  BigInteger Key data for encryption and decryption of data.
     *  May throw IllegalArgumentException (which extends 
     *  RuntimeException).
     */
    public KAGIKey(String keyString, int keyRadix, String modulusString, int modulusRadix) {
        // A bad digit string or radix from either parse becomes one IllegalArgumentException that
        // lists all four inputs.
        try {
            key = new BigInteger(keyString, keyRadix);
            modulus = new BigInteger(modulusString, modulusRadix);
        }
        catch (NumberFormatException nmfe) {
            throw new IllegalArgumentException("Illegal value supplied to KAGIKey constructor:" +
            "\nKey String: " + keyString + "\nKey String Radix: " + keyRadix + 
            "\nModulus String: " + modulusString + "\nModulus String Radix: " + modulusRadix);
        }
    }
    
   public BigInteger getKey() {
	  return this.key; 
    }
    
   public BigInteger getModulus() {
	  return this.modulus; 
    }
  
  /** Returns the number of digits in the exponent element of the Key
   * when rendered at the given radix.
   */ 
  public int keyLength(int radix) {
        return this.getKey().toString(radix).length();   
    }

  /** Convenience method for (shown above) int keyLength(int radix).
   * Returns the number of digits in the exponent 
   * element of the Key when rendered at radix 16.
   */ 
  public int keyLength() {
    return keyLength(_DEFAULT_RADIX);
  }  

  /** Returns the number of digits in the modulus of the 
   * Key when rendered at the given
   * radix.  
   * @see KAGIKey#keyLength(int)  
   */
  public int modulusLength(int radix) {
        // KAGIEncryption derives its block sizes from this value at radix 16. Example: a modulus
        // of FFFF gives 4.
        return this.getModulus().toString(radix).length();   
    }

  /** Convenience method for (shown above) int modulusLength(int radix).
   * Returns the number of digits in the modulus 
   * of the Key when rendered at radix 16.
   */
  public int modulusLength () {
		return modulusLength(_DEFAULT_RADIX);
  }
    

}
