package com.lorrofen.krm;

import java.util.Vector;

import jaltetro.fwxmlobject.XMLObject;

/**
 *  This class reads language.xml and from it, helps load translated strings.
 *
 */
final class KARTTextTranslator
    implements KrmConstants
{
    private static final String	LANGUAGE_TAG		= "language";
    private static final String	TRANSLATIONS_TAG	= "KARTTranslations";
	private static final String	CODE_ATTRIBUTE	    = "code";
	private static final String	NAME_ATTRIBUTE  	= "name";
	private static final String TEXT_TAG		    = "text";
	private static final String KEY_ATTRIBUTE	    = "key";
    private static final String DEFAULT_LANGUAGE     = "English";
    private static final String DEFAULT_LANGUAGE_CODE     = "en";
    private static final String PIXELS_PER_CHAR_ATTRIBUTE = "pixelsPerChar";

    private XMLObject	languageXML;		// from XML
    private String []   languageDisplayStrings;  // Names for menus and display
    private String []   languageList;			// internal representation codes
    private String      currentLanguageCode;


    /**
     *  Constructs a new KARTTextTranslator
     */
    KARTTextTranslator( String xmlFileLanguagesAll )
     {
        try
        {
            // The file is parsed whole, then replaced by its KARTTranslations child so every later
            // lookup starts one level down.
            languageXML = new XMLObject( xmlFileLanguagesAll );
            languageXML = languageXML.getChildNamed( TRANSLATIONS_TAG );   // just the root here, lose it

            // Both arrays are sized from the same language list, so index i in one matches index i
            // in the other.
            Vector v = languageXML.getChildrenNamed( LANGUAGE_TAG );
            int s = v.size();
            languageDisplayStrings = new String [s];
            languageList = new String [s];

            for ( int i = 0; i < s; i++ )
            {
                XMLObject  x = (XMLObject) v.elementAt( i );
                languageDisplayStrings[i] = x.getAttribute( NAME_ATTRIBUTE );
                languageList[i] = x.getAttribute( CODE_ATTRIBUTE );
            }
        }
        catch ( Exception e )
        {
            // On any parse failure, languageXML is left null and both lists hold only
            // English/"en"; translate() then always returns its default value.
            KrmLoader.debugOut( "KARTTextTranslator.constructor: ", e );
            languageXML = null;

            // lookup problem; use the default
            languageDisplayStrings = new String []{ DEFAULT_LANGUAGE };
            languageList = new String []{ DEFAULT_LANGUAGE_CODE };
       }
    }

    String [] getLanguageDisplayStrings() { return languageDisplayStrings; } // for lists, menus
    String [] getLanguageCodeList() { return languageList; }
    void   setLanguage( String newCode ) { currentLanguageCode = newCode; }
    /**
     * Falls back to DEFAULT_LANG from KrmConstants until setLanguage() is called; setLanguage()
     * does not check the code against languageList.
     */
    String getLanguage() { return (currentLanguageCode != null) ? currentLanguageCode : DEFAULT_LANG; }


    String  getDisplayStringFromLanguageCode( String code )
     {
        if ( code == null )  return null;

        // Without a document only the fallback language is known.
        if ( languageXML == null )  return DEFAULT_LANGUAGE_CODE.equals( code ) ? DEFAULT_LANGUAGE : null;

        XMLObject  x = languageXML.getChildWithMatchingAttribute
            ( LANGUAGE_TAG, CODE_ATTRIBUTE, code );

        if ( x == null )  return null;
        return  x.getAttribute( NAME_ATTRIBUTE );
     }


    String  getLanguageCodeFromDisplayString( String displayString )
     {
        if ( displayString == null )  return null;

        // Without a document only the fallback language is known.
        if ( languageXML == null )  return DEFAULT_LANGUAGE.equals( displayString ) ? DEFAULT_LANGUAGE_CODE : null;

        XMLObject  x = languageXML.getChildWithMatchingAttribute
            ( LANGUAGE_TAG, NAME_ATTRIBUTE, displayString );

        if ( x == null )  return null;
        return  x.getAttribute( CODE_ATTRIBUTE );
     }

    /**
     *  Produce a translation for the input 'key' text. If it is not available
     *  in the current language, failover to a default language. If it is not
     *  available in default translations, failover to the default value.
     */
    String translate
        (
        String key,
        String  defaultValue
        )
    {
        // Without a document no lookup is possible, so the caller's default is the only answer.
        if (  key == null
           || languageXML == null
           ) return defaultValue;

        String  translation = this.getTranslation( getLanguage(), key );
        if ( translation != null ) return translation;

        // The default-language lookup is skipped when the current language already is the default,
        // because that lookup just failed.
        if ( ! currentLanguageIsDefault() )
        {
            translation = getTranslation( DEFAULT_LANGUAGE_CODE, key );
        }

        if ( translation != null ) return translation;

        return defaultValue;
    }



    boolean isSupportedLanguage( String  languageID )
    {
        if ( languageID == null || languageID.trim().length() == 0 ) return false;
        if ( languageList == null || languageList.length == 0 ) return false;

        for ( int i = 0; i < languageList.length; i++ )
        {
            if ( languageList[i] == null ) continue;
            if ( languageList[i].equals( languageID ) ) return true;
        }
        return false;
    }


    /**
     *  Drill into languageXML to find requested 'key' translation for
     *  requested language (language code). Return either a value, or null.
     */
    private String getTranslation
        (
        String  languageCode,
        String  key
        )
    {
        // Returns null when the language, the key or the text is missing, and also when the text
        // is blank, so blank entries fall through to the next fallback.
        if ( languageCode == null || key == null ) return null;

        XMLObject x= languageXML.getChildWithMatchingAttribute
            ( LANGUAGE_TAG, CODE_ATTRIBUTE, languageCode );
        if ( x == null ) return null;

        XMLObject  y = x.getChildWithMatchingAttribute
            ( TEXT_TAG, KEY_ATTRIBUTE, key );
        if ( y == null ) return null;

        String  translation = y.getValue();
        if ( translation == null || translation.trim().length() == 0 ) return null;
        return translation;
    }


    private boolean currentLanguageIsDefault()
    {
        // The comparison ignores case, so "EN" also counts as the default.
        if ( this.getLanguage().equalsIgnoreCase( DEFAULT_LANGUAGE_CODE ) )
            return true;
        return false;
    }

    
    String getVersionInfo()
    {
        return ( languageXML != null ) ? languageXML.getAttribute( "version" ) : null;
    }   // end getVersionInfo()
    
    
    float getLangDocumentVersion()
    {
    	try
    	{
            // A missing or non-numeric version attribute gives 0.0 rather than an exception.
            return Float.valueOf( languageXML.getAttribute( "version" ) ).floatValue();
    	}
    	catch ( Exception x )
    	{
            return (float) 0.0;		// some default version #
    	}
    }   // end getLangDocumentVersion()



}   // end class KARTTextTranslator
