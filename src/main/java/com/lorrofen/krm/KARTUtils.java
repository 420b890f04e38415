/*
 * Holds the package's static helpers: checks on US zip codes, card numbers and e-mail entries, a
 * per-session transaction key, and the assembly of a KARTOrder from the controller's state. Card
 * checks run from appearsToBeValidCardNumber through getCardType, which strips the number to
 * digits and reads its leading digits with firstDigits. E-mail text is split by
 * parseEmailAddresses, which can run each token through appearsToBeValidEmailAddressEntry and
 * acceptableEmailChar. getTransactionKey builds its base key from the first usable address on its
 * first call and keeps it, with a counter, in static fields shared by every caller. getKartOrder
 * copies values from the init data reader, data entry screen and initial values into a new order.
 */
package com.lorrofen.krm;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  This class contains various utility functions used by the KRM.
*/
final class KARTUtils
    implements  KrmConstants
{
    /**
     * Only the ASCII digits; the character tests below use indexOf on these strings, so letters or
     * digits from other scripts are not matched.
     */
    private static final String THE_DIGITS = "0123456789";
    private static final String OTHER_CHARS = "_-.@";
    private static final String ALPHA_NUM   = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" + THE_DIGITS;
    /**
     * Set by the first getTransactionKey call and never reset, so the e-mail address passed to
     * later calls has no effect on the key.
     */
    private static String    baseTransactionKey;
    /**
     * Suffix of the next transaction key; it starts at 0 and goes up by one after each key is
     * handed out.
     */
    private static int       keyGeneration = 0;


    /**
     * Compares the trimmed country to each trimmed USA_LIST entry, ignoring case, so " us " and
     * "united states" both count as USA; null is never USA.
     */
    private static boolean   isUSA( String country )
    {
        if ( country == null ) return false;
        for ( int i = 0; i < USA_LIST.length; i++ )
        {    	
            if ( country.trim().equalsIgnoreCase( USA_LIST[i].trim() ) ) return true;
        }

        return false;
    }


    /**
     * Any non-blank code passes for a non-US country; for the USA only digits, whitespace and
     * dashes may appear, and the digit count must be exactly 5 or 9. Example: "12345-6789" has 9
     * digits and passes, "1234" fails on count, "1234A" fails on the letter.
     */
    static boolean zipPostalCodeIsValid( String postal, String country )
    {
        if ( postal == null ) return false;
        postal = postal.trim();
        if ( postal.length() == 0 ) return false;

        // US requires a 5/9 digit string, blanks and dashes
        // are ignored. Anything goes elsewhere.
        if ( ! isUSA( country ) ) return true;

        int digitCount = 0;

        for ( int i = 0; i < postal.length(); i++ )
        {
            char ch = postal.charAt( i );
            if ( Character.isWhitespace( ch ) ) continue;
            if ( ch == '-' ) continue;
            if ( ! Character.isDigit( ch ) )
                return false;
            // Stops as soon as a tenth digit is seen, without scanning the rest of the string.
            if ( ++digitCount > 9 ) return false;
        }   // for each character

        if ( digitCount != 5 && digitCount != 9 ) return false;
        return true;

    }   // end zipPostalCodeIsValid()



    /**
     *  Return input credit card number in good condition, or empty
     *  string if the parm is a bust. Always returns something, never null.
     *  Checks against invalid chars.
     */
    private static String cleanUpCreditCardNumber( String number )
     {
        // An empty result makes getCardType see fewer than 4 digits and return null.
        if ( number == null || number.length() == 0 )
            return "";

	StringBuffer  sb = new StringBuffer();

	for ( int i = 0; i < number.length(); i++ )
         {
            // Keeps only 0-9, so "4111 1111-1111 1111" becomes "4111111111111111".
            if ( THE_DIGITS.indexOf( number.charAt( i ) ) != -1 )
                sb.append( number.charAt( i ) );
         }

	return  sb.toString();
     }    // end cleanUpCreditCardNumber


    /**
     * Tests the 1-, 2-, 3- and 4-digit prefixes of the cleaned number in a fixed order, and the
     * first rule that matches wins; null means too short or no rule matched. Example:
     * "4111111111111111" gives 41, 411 and 4111, misses every earlier rule, and is Visa because it
     * starts with 4 and has 16 digits.
     */
    private static String getCardType(String num )
    {
        num = cleanUpCreditCardNumber(num);

        int count = num.length();
        // With at least 4 digits, each firstDigits call below gets a number, and charAt( 3 ) is in
        // range.
        if ( count < 4 ) return null;

        int primary2, primary3, paddedPrimary, paddedPrimary2;

        // 1 and 2 digit primary account identifiers:

        primary2 = firstDigits( num, 2 );
        int primary1 = firstDigits( num, 1 );

        // 3 digit primary account identifiers:

        primary3 = firstDigits( num, 3 );

        // 4 digit primary account identifiers:

        paddedPrimary = firstDigits( num, 4 );

        // Diners Club

        if (primary2==30||primary2==36||(primary3>=380&&primary3<=388))
            return CC_DINERS;

        // Carte Blanche

        if ( primary2 == 94 || primary2 == 95 || primary3 == 389 )
            return CC_CARTE_BL;

        // Prefix 34, or 37 whose fourth digit is not 7, is Amex; "3712..." is Amex, while
        // "3777..." falls through to the Optima rule.
        if ( ( primary2 == 37 && num.charAt( 3 ) != '7' ) || primary2 == 34 )
            return CC_AMEX;

        // Optima is a subset of American Express

        if ( primary2 == 37 && num.charAt( 3 ) == '7' )
            return CC_OPTIMA;

        // Tested before the Switch rule, which catches other numbers starting with 6; the Switch
        // rule also excludes 6011 on its own.
        if ( paddedPrimary == 6011 )
            return CC_NOVUS;

        // JCB

        if ( ( paddedPrimary >= 3528 && paddedPrimary <= 3529 ) ||
            ( primary3 >= 353 && primary3 <= 358 ) )
        return CC_JCB;

        // MasterCard

        if ( primary2 >= 51 && primary2 <= 55 ) return CC_MASTERCARD;

        // Switch

        if (
            ( primary2 == 49 && count != 16 )       ||
            primary2 == 56                          ||
            ( primary1 == 6 && paddedPrimary != 6011 )
           )
           return CC_SWITCH;

        // Visa

        if ( primary1 == 4 && count == 16 ) return CC_VISA;

        // That's enough for now!

        return null;

    }   // end getCardType()


    /**
     * A number passes only if it maps to a known card type and that type is in the given list;
     * null list entries are skipped. With ACCEPTED_CARD_TYPES, Novus and Switch numbers are
     * classified but still rejected.
     */
    private static boolean appearsToBeValidCardNumber( String cardNumber, String [] allowableCardTypes )
    {
        String  cardType = KARTUtils.getCardType( cardNumber );
        if (  cardType == null ||  allowableCardTypes == null ) return false;

        for ( int i = 0; i < allowableCardTypes.length; i++ )
        {
            if ( allowableCardTypes[i] == null ) continue;
            if ( allowableCardTypes[i].equals( cardType ) ) return true;
        }

        return false;
    }

    /**
     *  This is basically so that caller doesn't have to know what cards are used.
     */
    static boolean appearsToBeValidCardNumber( String cardNumber )
    {
        // Uses the shared accepted list, so changing ACCEPTED_CARD_TYPES changes which cards pass
        // here.
        return appearsToBeValidCardNumber( cardNumber, ACCEPTED_CARD_TYPES );
    }

    /**
     *	Check to see if the input string appears to be a real security id for
     *	the input card type.
     */
    static boolean appearsToBeValidSecurityID( String id, String cardType )
    {
        return true;
    }


    /**
     * Returns the integer value of the first count characters, or -1 when the string is null,
     * shorter than count, count is below 1, or the prefix does not parse.
     */
    private static int firstDigits( String s, int count )
    {
        if
        (
        s == null
        ||
        s.length() < count
        ) return -1;
        if ( count < 1 ) return -1;

        try
        {
            return Integer.parseInt( s.substring( 0, count ) );
        }
        catch ( Exception e ) {}      // for now, NOP
        return -1;
    }   // end firstDigits()


    /**
     * Splits on commas, spaces, tabs and line breaks, then checks each token in turn and returns
     * false at the first bad one. Input with no tokens at all, such as "" or " , ", returns true.
     */
    static boolean appearsToBeValidEmailAddressEntry( String s, boolean allowMultiples )
    {
        if ( s == null ) return false;

        StringTokenizer st = new StringTokenizer( s, ", \t\r\n", false );
        int count = 0;

        while ( st.hasMoreElements() )
        {
            String e = st.nextToken().trim();
            int n = e.length();

            // Counting happens before the checks, so a second token fails at once when multiples
            // are not allowed, whatever its content.
            ++count;

            if ( count > 1 )
            {
                if ( ! allowMultiples )
                    return false;
            }

            // check for basic validity
            
            //some emails are 5 char minimum
            
            if ( n < 5 ) return false;
            if ( e.indexOf( ".." ) > -1 ) return false;
            if ( e.indexOf( ".@" ) > -1 ) return false;
            if ( e.indexOf( "@." ) > -1 ) return false;

            int firstDot = e.indexOf( "." );
            int lastDot = e.lastIndexOf( "." );
            int firstAt = e.indexOf( "@" );
            int lastAt = e.lastIndexOf( "@" );

            if ( firstAt < 0 ) return false;
            if ( lastDot < 0 ) return false;
            if ( lastAt != firstAt ) return false;
            if ( lastDot < lastAt ) return false;
            if ( lastDot == n - 1 ) return false;
            if ( lastAt == n - 1 ) return false;
            if ( firstDot == 0 ) return false;
            if ( firstAt == 0 ) return false;

            // test only for all characters in the top domain 
            // (ie, the ".com" ".edu" ".name" ..... part) 

            String lastSection = e.substring( lastDot+1, n );
            for ( int i = 0; i < lastSection.length(); i++ )
            {
                if ( ! Character.isLetter( lastSection.charAt( i ) ) ) return false;
            }

            // now check that all characters in the string
            // are acceptable ASCII values

            for ( int i = 0; i < n; i++ )
            {
                // Checks the whole token, so characters such as '+' or '!' anywhere reject it.
                if ( ! acceptableEmailChar( e.charAt( i ) ) ) return false;
            }
        }   // next address-ish object

        return true;
    }   // end appearsToBeValidEmailAddressEntry



    /**
     *  Accepts letters, digits and the characters "_-.@".
     */
    private static boolean acceptableEmailChar( char ch )
    {
        // OTHER_CHARS holds '_', '-', '.' and '@'; ALPHA_NUM holds ASCII letters and digits.
        if ( OTHER_CHARS.indexOf( ch ) > -1 )  return true;
        if ( ALPHA_NUM.indexOf( ch ) > -1 )  return true;
        return false;
    }   // end acceptableEmailChar



    /**
     * Uses the same delimiters as the validator; with reallySeemsOK each token is checked on its
     * own with multiples disallowed, and failing tokens are dropped instead of rejecting the whole
     * input. Null gives an empty array, and kept tokens stay in input order.
     */
    private static String[] parseEmailAddresses( String s, boolean reallySeemsOK )
    {
        if ( s == null ) return new String[ 0 ];

        StringTokenizer st = new StringTokenizer( s, ", \t\r\n", false );
        Vector v = new Vector();

        while ( st.hasMoreElements() )
        {
            String e = st.nextToken().trim();

            if ( reallySeemsOK && ! appearsToBeValidEmailAddressEntry( e, false ) )
                continue;

            v.addElement( e );
        }

        int n = v.size();
        String[] ss = new String[ n ];
        for ( int i = 0; i < n; i++ ) ss[i] = (String) v.elementAt( i );

        return ss;

    }   // end parseEmailAddresses



    /**
     * Returns "<base>-<counter>": with base "K" the first call gives "K-0" and the next "K-1".
     */
    static String getTransactionKey( String emailAddress )
     {
        if ( baseTransactionKey == null )  baseTransactionKey = generateBaseTransactionKey( emailAddress );
        StringBuffer  sb = new StringBuffer();
        sb.append( baseTransactionKey.trim() );
        sb.append( "-" );
        sb.append( keyGeneration );        // easy enough
        keyGeneration++;
        return  sb.toString();
     }   // end getTransactionKey()


    /**
     * Builds the base key from the first valid address, lowercased, or a fixed placeholder when
     * there is none, then adds the current date and time and shifts every character.
     */
    private static String generateBaseTransactionKey( String emailAddress )
    {
        // need this to always work
        try
        {
            if ( emailAddress == null ) emailAddress = "no_email_supplied";
            else
            {	// trim extra email addresses, if any
                String[] s = parseEmailAddresses( emailAddress, true );
                emailAddress =  (s.length > 0) ? s[0].trim().toLowerCase() : "no_email_supplied";
            }

            StringBuffer initialKey = new StringBuffer();

            for ( int i = 0; i < emailAddress.length(); i++ )
            {
                char ch = emailAddress.charAt( i );
                // Each escape pair below starts with 'e', so a literal 'e' is doubled to keep the
                // encoding unambiguous: '.' gives "ed" while the text "ed" gives "eed".
                if ( ch == 'e' ) { initialKey.append( "ee" ); continue; }
                if ( Character.isLetter( ch ) ) { initialKey.append( ch ); continue; }
                if ( Character.isDigit( ch ) ) { initialKey.append( ch ); continue; }
                if ( Character.isWhitespace( ch ) ) { initialKey.append( "ew" ); continue; }
                if ( ch == '.' ) { initialKey.append( "ed" ); continue; }
                if ( ch == '_' ) { initialKey.append( "es" ); continue; }
                if ( ch == '-' ) { initialKey.append( "eh" ); continue; }
                if ( ch == ',' ) { initialKey.append( "ec" ); continue; }
                initialKey.append( "eu" );
            }   // for each chr

            // Fields are appended without padding, so minute 5 adds "5" and minute 45 adds "45",
            // and different times can produce the same digits.
            Calendar  c = Calendar.getInstance();
            initialKey.append( c.get( Calendar.YEAR ) );
            initialKey.append( c.get( Calendar.DAY_OF_YEAR ) );
            initialKey.append( c.get( Calendar.HOUR_OF_DAY ) );
            initialKey.append( c.get( Calendar.MINUTE ) );
            initialKey.append( c.get( Calendar.SECOND ) );

            // shift values;
            String  asString = initialKey.toString();
            StringBuffer  finalKey = new StringBuffer();
            
            for ( int i = 0; i < asString.length(); i++ )
             {
                int  newCh = (int) asString.charAt( i );
                
                // leave out some chars here
                if ( newCh <= (int) '/' || newCh >= (int) '{' ) continue;
               
                // Shifts by 11 and wraps so that digits and lowercase letters map to digits and
                // lowercase letters: '0' (48) becomes 59, which lands in the ':'..'`' gap and is
                // mapped to 96+2, which is 'b'; 'p' (112) becomes 123, past 'z', and wraps to
                // 47+1, which is '0'.
                newCh += 11;        // just shift 'em
                if ( newCh > (int) 'z' )  newCh = (int) '/' + (newCh - (int) 'z');
                if ( newCh > (int)'9' && newCh < (int) 'a' ) 
                    newCh = (int) '`' + ( newCh - (int) '9');
                finalKey.append( (char) newCh );
             }

            return finalKey.toString();
        }
        catch ( Exception exc) { return "E7EEFJHGF4564"; }    // very unlikely to get here
    }   // end generateBaseTransactionKey




    /**
     * A null controller or data entry screen throws KrmException at once; any other exception
     * while the order is filled in is logged and rethrown wrapped in a KrmException.
     */
    static KARTOrder        getKartOrder( KrmClientController controller )
            throws KrmException
    {
        if ( controller == null )
            throw new KrmException( "KARTUtils.getKartOrder: " + 
                "KrmClientController argument is null" );
               
        DataEntryScreen  dataEntryScreen = controller.getDataEntryScreen();
        if ( dataEntryScreen == null ) 
            throw new KrmException( "KARTUtils.getKartOrder: dataEntryScreen is null" );
               
        try
        {
            KARTOrder   kartOrder = new KARTOrder();
            KARTInitDataReader initDataReader = controller.getInitDataReader();
            
            String  currencyType = initDataReader.getCurrencyType();
            String  countryType = initDataReader.getCountryType();
            BigDecimal productPrice = initDataReader.getProductPrice();
            // Read once here and used below to decide whether the receipt address is copied.
            boolean receiptRequested = dataEntryScreen.isReceiptRequested();

            kartOrder.setCurrency( currencyType );
            kartOrder.setTotal( initDataReader.getTotalOrderAmount() );            
            kartOrder.setReceiptCharge( initDataReader.getReceiptCharge() );
            kartOrder.setSendReceipt( dataEntryScreen.isReceiptRequested() );
            kartOrder.setReceiptType( initDataReader.getReceiptType() );

            // note: in the field(s) below, do NOT trim the data
            // @ this point. Should a problem arise with it later, 
            // it's much easier to fix an end-to-end system 
            // if the name info is close to what the user typed.
            
            kartOrder.setCustomerID( "unknown" );
            kartOrder.setCustomerFirstName( dataEntryScreen.getFirstName() );
            kartOrder.setCustomerLastName( dataEntryScreen.getLastName() );


            // parse and add email addresses
            String[] emailAddresses = parseEmailAddresses( dataEntryScreen.getEmail(), EMAIL_VALIDATION_IS_STRICT );
            
            // The first parsed address becomes the customer e-mail and the rest are added as
            // extras; with strict validation every invalid token has already been dropped, so no
            // e-mail is set when none is valid.
            if ( emailAddresses.length >= 1 )
            {
                kartOrder.setCustomerEmail( emailAddresses[0] );

                for ( int i = 1; i < emailAddresses.length; i++ )
                    kartOrder.addAdditionalCustomerEmail( emailAddresses[i] );
            }

            // now some VAT stuff, if there is any
            if ( initDataReader.vatApplies() )
            {
                // When VAT applies, either exemption data or a VAT tax product is added, never
                // both.
                if ( initDataReader.getTaxImmunityIsSelected() )
                {
                    kartOrder.setVatExemptionData
                        (
                            dataEntryScreen.getIsVatExempt(),
                            initDataReader.getVatMemberStateCode(),
                            initDataReader.getVatNumber()
                        );
                }   // possible immunity
                    // add "ordinary", non-virtual VAT product
                else
                {
                    BigDecimal vatAmount = initDataReader.getTaxTotal();
                    String vatCurrencyType = initDataReader.getCurrencyType();
                    kartOrder.addVatProduct( initDataReader.getKagiTaxProductDBName(), vatAmount, vatCurrencyType );
                }

            }   // VAT applies

            // Address fields are copied only for a requested receipt, and empty street lines are
            // skipped.
            if ( receiptRequested )
             {
                String  street1 = dataEntryScreen.getReceiptData().getStreet1();
                String  street2 = dataEntryScreen.getReceiptData().getStreet2();
                
                if ( street1 != null && street1.length() > 0 ) kartOrder.addStreetLine( street1 );
                if ( street2 != null && street2.length() > 0 ) kartOrder.addStreetLine( street2 );

                kartOrder.setCity( dataEntryScreen.getReceiptData().getCity() );
                kartOrder.setState( dataEntryScreen.getReceiptData().getStateProvince() );
                kartOrder.setZipPostal( dataEntryScreen.getReceiptData().getZipPostal() );
            }

	    // country known for credit card stuff, even
	    // in the no-receipt situation
            kartOrder.setCountry( countryType );

            // item info
            kartOrder.setItemVendorID( initDataReader.getVendorID() );
            // The order always carries one item at quantity 1, with price and total both set to
            // the product price.
            kartOrder.setItemPartNo( initDataReader.getPartNumber() );
            kartOrder.setItemDBName( initDataReader.getDBName() );
            kartOrder.setItemSupplierSKU( initDataReader.getSupplierSKU() );
            kartOrder.setItemDisplayName( initDataReader.getProductName() );
            kartOrder.setItemCurrency( currencyType );
            kartOrder.setItemPrice( productPrice );
            kartOrder.setItemTotal( productPrice );
            kartOrder.setItemQuantity( 1 );

            InitialValues   iv = controller.getInitialValues();
        	
            // gather any ACG stuff together
            Hashtable  keyValuePairs = iv.acgDictionary;
            // Copies every ACG key/value pair; a key or value that is not a String causes a
            // ClassCastException, which the catch below turns into a KrmException.
            if ( keyValuePairs != null && keyValuePairs.size() > 0 )
            {   // simply load the key/value pairs
                Enumeration  keys = keyValuePairs.keys();
                while ( keys.hasMoreElements() )
                {
                    String key = (String) keys.nextElement();
                    kartOrder.setACGKeyValuePair( key, (String) keyValuePairs.get( key ) );
                }
            }

            // The optional pass-through data, purchase order number and affiliate tracking are set
            // only when present.
            if ( iv.orderPassThroughData != null )
            {
                kartOrder.setVendorOrderPassThroughData( iv.orderPassThroughData );
            }

            if ( iv.purchaseOrderNumber != null )
                kartOrder.setPurchaseOrderNumber( iv.purchaseOrderNumber );

            if ( iv.affiliateTracking != null )
                kartOrder.setAffiliateTracking( iv.affiliateTracking );

            // credit card stuff
            kartOrder.setCCType( initDataReader.getCardType() );
            // Card fields are copied as entered, while the card type comes from the init data
            // reader and not from getCardType.
            kartOrder.setCCNumber( dataEntryScreen.getCcNumber() );
            kartOrder.setCCExpiryMonth( dataEntryScreen.getExpiryMonth() );
            kartOrder.setCCExpiryYear( dataEntryScreen.getExpiryYear() );
            kartOrder.setCCSecurityID( dataEntryScreen.getCcSecurityId() );
            kartOrder.setCCZipPostal( dataEntryScreen.getCcZipcode() );
            kartOrder.setCCCountry( countryType );

            return kartOrder;
        }
        catch ( Exception e ) 
        { 
            // Logs the cause first, then keeps it as the cause of the rethrown exception.
            KrmLoader.debugOut( "getKartOrder", e ); 
            throw new KrmException( "Problem while preparing the KART Order ", e );
        }
    }   // getKartOrder()


}   // end class KARTUtils
