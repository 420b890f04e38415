package com.lorrofen.krm;

// -- private to the com.lorrofen.krm package --

/**
 *  This class holds important constants which can be shared by other classes
 *  within the KRM framework. If running code needs to be altered to do
 *  something different, the changes can (usually) be made in this file.
 */

interface KrmConstants
{
// ------------------ text display stuff:

    String	KRM_VERSION_ID		                = "Java KRM 1.0";
    String	INIT_STRING_SOURCE_VERSION_ATTR     = "sourceVersion=\"2.00\"";   // nb: _not_ a traditional Java "attribute"; it's "attr" in XML

    // this is an XML attribute (think: not Java)
    // don't change unless you get a new sourceID
    // assigned for your application
    // (one source ID per application; this is _not_
    // per installation!
    String   INIT_STRING_SOURCE_ID          = "inertron_krm_java_1-00.00.244.REL101";
    /**
     * This is built as sourceID="..." with a trailing space, ready to place inside an XML tag.
     */
    String	INIT_STRING_SOURCE_ATTR             = "sourceID=" + '\"' + INIT_STRING_SOURCE_ID + '\"' + " ";

    String   DEFAULT_LANG                       = "en";
    String   DEFAULT_WINDOW_TITLE            = "Purchase From Kagi";     // Java app version only

    /**
     * The value is in milliseconds.
     */
    int 	DEFAULT_CONNECTION_TIMEOUT		        = 30000;			// 30 seconds
    
    // timeout can't be set lower than this
    int     MINIMUM_ALLOWED_TIMEOUT             = 3000;

    // keyword Xpaths
    String USERNAME_PATH = "items/item/acg/acgOutput/acgCode/keywords";
    String USERNAME_8BIT_PATH = "items/item/acg/acgOutput/acgCode/keywords8Bit";
    String REGCODE_PATH = "items/item/acg/acgOutput/acgCode/activationCode";

// ---------------- Passthrough stuff:
    String  MESSAGE_TYPE = "100";
    String  MESSAGE_VERSION = "2.00";


// ---------------- important lists:

		// gotta have these, even if no-one uses 'em
	String	CC_DINERS	= "diners";
	String	CC_CARTE_BL	= "carte";
	String	CC_AMEX		= "amex";
	String	CC_OPTIMA	= "optima";
	String	CC_NOVUS	= "novus";
	String	CC_JCB		= "jcb";
	String	CC_MASTERCARD	= "mastercard";
	String	CC_SWITCH	= "switch";
	String	CC_VISA		= "visa";


    // The order of elements here does not matter. However, if this
    // list is modified, the cardType values may also require an
    // update, since KART interprets and reads these values.

    String [] ACCEPTED_CARD_TYPES = {
                                        CC_DINERS,
                                        CC_CARTE_BL,
                                        CC_AMEX,
                                        CC_OPTIMA,
                                        CC_JCB,
                                        CC_MASTERCARD,
                                        CC_VISA
                                    };

    // extend values for years; zero is current year
    int CREDIT_CARD_YEARS = 12;


    // Should the KRM perform strict CC validation?
    // Only clients in the USA are affected by this setting.
    // Default: true
    
    boolean   CREDIT_CARD_VALIDATION_IS_STRICT = true;


    // Should the KRM perform strict Security ID (the 3 or 4 digit value on the back
    // of the card) validation? Only clients in the USA are affected by this
    // setting. It has been essentially "turned off" for now, but is present in case of later need.
    // Default: true

    boolean   SECURITY_ID_VALIDATION_IS_STRICT = true;


    // should the KRM perform strict email validation?
    // default: yes

    boolean  EMAIL_VALIDATION_IS_STRICT = true;


    // if strict email checking is on, is a single address subject to
    // strict vaidation, or should input be taken "as is" in this case?
    // Default: true

    boolean   ALLOW_MULTIPLE_EMAIL_ENTRIES = true;



    // Should the KRM perform strict zip/postcode validation_for credit card entry?
    // Only clients in the USA are affected by this setting. Obviously,
    // the setting is overriden for any country code which is not a USA code.
    // Default: true

    boolean   CC_ZIPCODE_VALIDATION_IS_STRICT = true;


    // Should the KRM perform strict zip/postcode validation for the receipt?
    // Only clients in the USA are affected by this setting. Obviously,
    // the setting is overriden for any country code which is not a USA code.
    // Default: true

    boolean   RECEIPT_ZIPCODE_VALIDATION_IS_STRICT = true;



    // String used for KRM footer if a page is saved or printed.

    String   KRM_SAVE_PRINT_FOOTER = "\n\nKagi Registration Module " + KRM_VERSION_ID;
    

    // use these codes to decide if an address is needed;
    // you might want to know if they print the receipt for a
    // glass jar version of your product, for example

	String	NO_RECEIPT	= "none";
	String	POSTCARD_RECEIPT	= "postcard";



    // we amalgamate upwards from some lists of countries, eg, the US

    // list must match the international list returned by KART
    // some overlap because some codes can't be used for display

    String [ ] USA_LIST =    { "USA",
                               "US",
                               "United States",
                               "United States of America" };

    String VALID_MAIN_URL_DOMAIN = ".lorrofen.com";

}   // end interface KrmConstants
