package com.lorrofen.krm;

import java.math.BigDecimal;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import jaltetro.fwxmlobject.XMLObject;
import jaltetro.fwxmlobject.XmlException;

/**
*   Provides initialization data for the KRM client, read from an XML data document.
*/
final class KARTInitDataReader implements KrmConstants {

    // object which parses XML into a data tree:
    private XMLObject dataXmlObject;

    // home of the KRM's main logic:
    private final KrmClientController clientController;

    // List of supported languages:
    private String[] languageList;

    // Language user chooses:
    private String languageType;  // a two char string

    // Receipt user chooses:
    private String receiptType;

    // Nullable currency. Selection used for transaction.
    private String currencyType;

    // Nullable card type.  Selection used for transaction.
    private String cardType;

    // Nullable country type.  Selection used for transaction.
    private String countryType;

    // List of supported currencies:
    private String[] currencyList;

    // Default currency code:
    private static final String DEFAULT_CURRENCY_CODE = "USD";

    // Tax immunity boolean:
    private boolean taxImmunityIsSelected;

    // Nullable VAT Member State selection used for transaction:
    private String vatMemberStateMenuValue;

    // Nullable VAT number entry:
    private String vatNumberValue;

    // List of countries:
    private String[] countryList;

    // Lists of all Member States:
    private String[] vatMemberStateDisplayList;

    // If true, the transaction url must be an https url within the allowed domain:
    private static final boolean VALIDATE_TRANSACTION_URL = true;

    // 0 == no time limit.  Set by the developer's application from via a method in KrmClientController:
    private int callingAppSpecifiedTimeoutForTransaction;

    KARTInitDataReader(KrmClientController clientController, String fullDataString, String kartNodePath)
    throws XmlException {

        // The whole document is parsed first, then narrowed. A bad kartNodePath that returns null
        // would make every later lookup fail into its catch default.
        dataXmlObject = new XMLObject(fullDataString);

        if (kartNodePath != null) {
            // All paths used later are relative to this node, not to the document root.
            dataXmlObject = dataXmlObject.getChildAtPath(kartNodePath.trim());
        }

        this.clientController = clientController;
    }

    void setLangList(String[] langList) {
        // Null is refused, but the fallback loops still check for null because this setter may
        // never be called.
        if (langList == null) throw new IllegalArgumentException(
            "KARTInitDataReader.setLangList: langList is null.");
        languageList = langList;
    }

    int getTimeout() {

        // Only a positive value from the calling app wins; zero or a negative value falls back to
        // the data document's timeout, which is itself 0 when none is found.
        if (callingAppSpecifiedTimeoutForTransaction > 0) {
            return callingAppSpecifiedTimeoutForTransaction;
        }

        return getTimeoutForURL("processTransaction");
    }

    void setCallingAppSpecifiedTimeout(int curTimeout) {
        callingAppSpecifiedTimeoutForTransaction = curTimeout;
    }

    boolean languageDocIsCurrent(float versionOnClient) {

        float latestAvailVersion = getLatestLanguageVersion();

        // A missing or unparsable attribute reads as version 0, so any client version of 0 or more
        // counts as current and no update is triggered.
        if (latestAvailVersion > versionOnClient) {
            return false;
        } else {
            return true;
        }
    }

    private float getLatestLanguageVersion() {
        float returnVal;
        try {
            returnVal = Float.parseFloat(dataXmlObject.getAttribute("latestLanguageVersion"));
        } catch (Exception e) {
            return 0;
        }

        return returnVal;
    }

    private String[] getLanguageList() {
        return languageList;
    }

    boolean urlDataIsValid() {
        if (! VALIDATE_TRANSACTION_URL) return true;

        try {
            // A missing transaction URL makes getURL return null, which throws here and is caught
            // below, so the check fails.
            String transactionUrl = getURL("processTransaction").toLowerCase().trim();

            // A URL shorter than eight characters throws StringIndexOutOfBoundsException, caught
            // below as invalid.
            if (transactionUrl.substring(0,8).equals("https://") == false) return false;

            // fake out the URL translation routines, which don't like https:
            String fakeTransactionURL = new String("http://" +
                transactionUrl.substring(8, transactionUrl.length()));

            // The scheme was already checked as https, so swapping it for http only affects
            // parsing, not the result.
            URL urlObject = new URL( fakeTransactionURL );
            String host = urlObject.getHost().toLowerCase();

            // get the index of the beginning of the allowed domain suffix within the host:
            int basePoint = host.indexOf(".store.example");
            if (basePoint < 0) return false;

            // The suffix must end the host; "x.store.example.other" has the suffix inside it and
            // is refused. The leading dot also refuses a bare "store.example" host.
            if (host.substring(basePoint, host.length()).equals(".store.example")) {
                return true;
            } else {
                return false;
            }
        }
        catch( Exception e ){
            KrmLoader.debugOut( "urlDataIsValid", e );
            return false;
        }
    }

    void setLanguageType(String lang) {
        languageType = lang;
    }

    String getLanguageType() {
        // Falls back to English when no language is chosen; every localized lookup depends on this
        // value.
        if (languageType != null) {
            return languageType;
        } else {
            return "en";
        }
    }

    String getLanguageTypeForDisplay() {
        return clientController.getTextTranslator().getDisplayStringFromLanguageCode(
            getLanguageType());
    }

    void setReceiptType(String rcpt) {
        receiptType = rcpt;
    }

    String getReceiptType() {
        if (receiptType != null) {
            return receiptType;
        } else {
            // "none" is used as the receipt type id when looking up the receipt's text, price, and
            // tax.
            return "none";
        }
    }

    /**
    *   Returns null if the receipt can't be displayed in the currently selected language
    */
    String getReceiptTypeForDisplay() {
        return getDisplayStringFromReceiptType(getReceiptType());
    }

    void setCurrencyType(String crTyp) {
        // A code with no entry in the data set is ignored without error and the earlier selection
        // is kept.
        if (isCurrencyTypeListed(crTyp)) {
            currencyType = crTyp;
        }
    }

    String getCurrencyType() {
        // The default is computed once and stored, so later changes to the currency list do not
        // change a currency already chosen.
        if (currencyType == null) {
            currencyType = bestDefaultCurrency();
        }
        return currencyType;
    }

    private boolean isCurrencyTypeListed(String curType) {
        if (getDisplayStringFromCurrencyCode(curType) != null) {
            return true;
        } else {
            return false;
        }
    }

    private String bestDefaultCurrency() {

        // Set the currency to dollars if they are there:
        if (isCurrencyTypeListed(DEFAULT_CURRENCY_CODE)) {
            return DEFAULT_CURRENCY_CODE;
        }

        // Otherwise, just set the currency to be the first one in the list:
        try {
            // The first entry of the sorted display list is mapped back to its id. An empty list
            // throws ArrayIndexOutOfBoundsException, caught here, so the currency stays null and
            // is worked out again on the next call.
            return getCurrencyCodeFromDisplayString(getCurrencyList()[0]);
        } catch (Exception e) {
            return null;
        }
    }

    String getCurrencyTypeForDisplay() {
        return getDisplayStringFromCurrencyCode(getCurrencyType());
    }

    void setCardType(String card) {
        cardType = card;
    }

    String getCardType() {
        return cardType;
    }

    String getCardTypeForDisplay() {
        return getDisplayStringForCardType(getCardType());
    }

    void setCountryType(String countryCode) {
        countryType = countryCode;
    }

    void setCountrySelectionISO(String countryISOCode) {
        countryType = getCountryCodeFromISOCode(countryISOCode);
    }

    String getCountryType() {
        return countryType;
    }

    String getCountryTypeForDisplay() {
        return getDisplayStringFromCountryCode(getCountryType());
    }

    String getCountrySelectionISO() {
        return getISOCodeFromCountryCode(getCountryType());
    }

    void setTaxImmunityIsSelected(boolean curVal) {
        taxImmunityIsSelected = curVal;
    }

    boolean getTaxImmunityIsSelected() {
        return taxImmunityIsSelected;
    }

    void setVatMemberStateCode(String code) {
        vatMemberStateMenuValue = code;
    }

    String getVatMemberStateCode() {
        return vatMemberStateMenuValue;
    }
    /**
    *   May return null if the VAT Member State (a) has not been selected or (b) could not be translated
    *   past the ISO code.  Default behavior is to return the display string rather than ISO code.
    */
    String getVatMemberStateCodeDisplay() {
        if (getVatMemberStateCode() != null) {
            return getDisplayStringFromMemberState(getVatMemberStateCode());
        } else if (getCountryType() != null) {
            // select same as country by default:
            return getDisplayStringFromMemberState(getCountrySelectionISO());
        } else {
            return null;
        }
    }

    void setVatNumber(String vatNum) {
        vatNumberValue = vatNum;
    }

    String getVatNumber() {
        return vatNumberValue;
    }

    /**
    * Sum of product cost, receipt charge, and tax
    */
    BigDecimal getTotalOrderAmount() {
        // getProductPrice and getReceiptCharge return null when there is no amount for the current
        // currency, and then this sum throws NullPointerException. Only the tax part is promised
        // to be nonzero-safe, since it falls back to 0.
        return getProductPrice().add(getReceiptCharge()).add(getTaxTotal());
    }

    /**
    * May return a null value
    */
    String getVendorID() {
        return dataXmlObject.getAttributeAtPath("supplier", "supplierID");
    }

    /**
    * May return a null value
    */
    String getPartNumber() {
        return dataXmlObject.getAttributeAtPath("products/item", "partNo");
    }

    /**
    * May return a null value
    */
    String getDBName() {
        return dataXmlObject.getAttributeAtPath("products/item", "dbN");
    }

    /**
    * May return a null value
    */
    String getSupplierSKU() {
        return dataXmlObject.getAttributeAtPath("products/item", "supplierSKU");
    }

    /**
    * A localized string representing the product name from the webStore
    */
    String getProductName() {

        // Lookup order: the selected language, then "default", then an empty lang, then "en", then
        // each language in the list. Returns "" if none matches.
        String retVal = getProductNameForLang(getLanguageType());

        // return the product name if it was found:
        if (retVal != null) {
            return retVal;
        }

        // Otherwise, go looking for the default product language:
        retVal = getProductNameForLang("default");
        if (retVal != null) return retVal;

        retVal = getProductNameForLang("");
        if (retVal != null) return retVal;

        retVal = getProductNameForLang("en");
        if (retVal != null) return retVal;

        if (getLanguageList() != null) {
            // take the first language that is supported:
            for (int i = 0; i < getLanguageList().length; i++) {
                retVal = getProductNameForLang(getLanguageList()[i]);
                if (retVal != null) return retVal;
            }
        }

        // Argh!  We don't have one at all...
        return "";
    }

    private String getProductNameForLang(String langId) {
        try {
            return dataXmlObject.getChildWithMatchingAttributeAtPath( "products/item/dsp/tx",
                "lang", langId).getValue();
        } catch (Exception e) {
            return null;
        }
    }

    /**
    * Product price in the chosen base currency
    */
    BigDecimal getProductPrice() {
        return getProductPriceForCurrency(getCurrencyType());
    }

    /**
    * Product price in the given currency
    */
    private BigDecimal getProductPriceForCurrency(String currencyType) {
        // Null means the price is unknown for that currency; getCurrencyList relies on this to
        // drop currencies that have no price.
        if (currencyType == null) return null;
        try {
            String amountAsString = dataXmlObject.getChildWithMatchingAttributeAtPath(
                "products/item/pricing/amts/a", "cr", currencyType).getValue();
            return new BigDecimal(amountAsString);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
    *   Returns the value of the tax.  A missing value is returned as 0.
    */
    private BigDecimal getTaxForProduct() {
        // Tax immunity overrides any tax in the data, and getTaxTotal then counts no product tax.
        if (getTaxImmunityIsSelected()) {
            return BigDecimal.valueOf(0);
        }
        try {
            String amountAsString = dataXmlObject.
                getChildWithMatchingAttributeAtPath("products/item/taxation/aTax", "id", getApplicableTaxID()).
                getChildWithMatchingAttributeAtPath("amts/a",
                "cr", getCurrencyType()).
                getValue();
            return new BigDecimal(amountAsString);
        }
        catch (Exception e) {
            return BigDecimal.valueOf(0);
        }
    }

    /**
    * display text, all localized
    */
    String[] getReceiptList() {
        try {
            // go find the receipt type, and its display text:
            Vector v = new Vector();

            Enumeration rcps = dataXmlObject.getChildrenAtPath("receipts/receipt").elements();

            while (rcps.hasMoreElements()) {
                XMLObject xmlObj = (XMLObject) rcps.nextElement();

                // pass in the language type to find the appropriate translation:
                XMLObject displayObj =
                    xmlObj.getChildWithMatchingAttributeAtPath("item/dsp/tx",
                        "lang", getLanguageType());
                String displayString = (displayObj != null) ? displayObj.getValue() : null;

                // if the correct display text is found, then stuff the receipt type into the vector:
                if (displayString != null) {
                    v.addElement(displayString);
                }
            }

            if (v.size() > 0) {
                // was OK, now return a sorted array:
                return sortVector(v);
            } else {
                // nothing found, return an empty array:
                return new String[0];
            }
        }
        catch (Exception e) {
            // hmm, that didn't go well, return an empty array:
            return new String[0];
        }
    }

    /**
    * Given the display text corresponding to a receipt type selection, the receipt value
    * is returned.
    */
    String getReceiptTypeFromDisplayString(String rcpDisplayText) {
        try {
            // loop over receipts in data doc and determine which corresponds to rcpDisplayText:
            Enumeration rcps = dataXmlObject.getChildrenAtPath("receipts/receipt").elements();
            while (rcps.hasMoreElements()) {

                // get the current XMLObject:
                XMLObject xmlObjRcp = (XMLObject) rcps.nextElement();

                // select the correct language, then pick up the display string from the tx node:
                XMLObject curDispObj = xmlObjRcp.getChildWithMatchingAttributeAtPath("item/dsp/tx",
                    "lang", getLanguageType());
                String curDispString = (curDispObj != null) ? curDispObj.getValue() : null;

                // Matching ignores case, and the first receipt that matches wins when display
                // strings repeat.
                if (curDispString != null && curDispString.equalsIgnoreCase(rcpDisplayText)) {
                    // hooray! we found it.  Send back the receipt type
                    return xmlObjRcp.getAttribute("type");
                }
            }
        } catch (Exception e) {
            // unsuccessful parse? Go home and return a null:
            return null;
        }
        return null;
    }

    /**
    * Returns null if the receipt type has no display string in the current language
    */
    String getDisplayStringFromReceiptType(String rcpCode) {
        try {
            XMLObject receiptObj = dataXmlObject.getChildWithMatchingAttributeAtPath(
                "receipts/receipt", "type", rcpCode);
            XMLObject displayObj =
                receiptObj.getChildWithMatchingAttributeAtPath("item/dsp/tx",
                "lang", getLanguageType());
            return displayObj.getValue();
        }
        catch (Exception e) {
            return null;
        }
    }

    BigDecimal getReceiptCharge() {
        try {
            String amountAsString =
                dataXmlObject.getChildWithMatchingAttributeAtPath("receipts/receipt", "type", getReceiptType()).
                    getChildWithMatchingAttributeAtPath("item/pricing/amts/a",
                        "cr", getCurrencyType()).
                    getValue();
            return new BigDecimal(amountAsString);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
    *   Returns the value of the tax.  A missing value is returned as 0.
    */
    private BigDecimal getTaxForReceiptCharge() {
        if (getTaxImmunityIsSelected()) {
            return BigDecimal.valueOf(0);
        }
        try {
            String amountAsString = dataXmlObject.
                getChildWithMatchingAttributeAtPath("receipts/receipt", "type", getReceiptType()).
                getChildWithMatchingAttributeAtPath("item/taxation/aTax", "id", getApplicableTaxID()).
                getChildWithMatchingAttributeAtPath("amts/a",
                "cr", getCurrencyType()).
                getValue();
            return new BigDecimal(amountAsString);
        }
        catch (Exception e) {
            return BigDecimal.valueOf(0);
        }
    }

    /**
    * localized
    */
    String[] getCurrencyList() {

        // The list is built once and cached. Later language or data changes do not rebuild it, and
        // an empty result is cached too.
        if (currencyList != null) {
            // already done here =)
            return currencyList;
        }

        try {
            Vector v = new Vector();

            // pull out all currency elements, then ignore those with missing display strings, and return a
            // String[]
            Enumeration currencyEnum =
                dataXmlObject.getChildrenAtPath("currencies/currency").elements();
            while (currencyEnum.hasMoreElements()) {
                // get the current element, then its display string.  Don't interpret currencies
                // without a display string:
                XMLObject curCurrencyNode = (XMLObject) currencyEnum.nextElement();
                String dspString = curCurrencyNode.getAttribute("dsp");

                // get rid of any currencies that have no price in the data set and get rid of any
                // currencies that the DB can't service (null display string is interpreted as
                // "can't service" )
                if (getProductPriceForCurrency(curCurrencyNode.getAttribute("id")) != null &&
                    dspString != null) {
                    v.addElement(dspString);
                }
            }

            if (v.size() > 0) {
                // was OK, now return a sorted array:
                currencyList = sortVector(v);
            } else {
                // nothing found, return an empty array:
                currencyList = new String[0];
            }

        } catch (Exception e) {
            currencyList = new String[0];
        }

        return currencyList;
    }

    /**
    * Given the display text corresponding to a currency type selection, the currency code
    * is returned.
    */
    String getCurrencyCodeFromDisplayString(String displayString) {
        try {
            // using the display text of a currency child node, match to the appropriate
            // currency code (or just 'id' overall):
            return dataXmlObject.getChildWithMatchingAttributeAtPath("currencies/currency",
                "dsp", displayString).getAttribute("id");
        } catch (Exception e) {
            return null;
        }
    }

    /**
    *   Display string will be null if no currency type is set.  This method should not be
    *   invoked until  the language type and currency type have been set!
    */
    private String getDisplayStringFromCurrencyCode(String currencyCode) {
        try {
            return dataXmlObject.getChildWithMatchingAttributeAtPath(
                "currencies/currency", "id", currencyCode).getAttribute("dsp");
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
    *   localized
    */
    String[] getCardListForCurrency() {

        try {
            Vector v = new Vector();

            // pick out all card types for the current currency and set up the List display:
            Enumeration xmlObjEnum =
                (dataXmlObject.getChildWithMatchingAttributeAtPath("currencies/currency",
                    "id", getCurrencyType()).
                    getChildrenAtPath(
                        "acceptCreditCards/aCard").
                    elements());

            while (xmlObjEnum.hasMoreElements()) {
                XMLObject curCardObj = (XMLObject) xmlObjEnum.nextElement();

                // get the display string for the card type:
                String curDispString =
                    getDisplayStringForCardType(curCardObj.getAttribute("id"));

                // don't display any strings which could not be looked up:
                if (curDispString != null) {
                    v.addElement(curDispString);
                }
            }

            if (v.size() > 0) {
                // was OK, now return a sorted array:
                return sortVector(v);
            } else {
                // nothing found, return an empty array:
                return new String[0];
            }
        }
        catch (Exception e) {
            return new String[0];
        }
    }

    /**
    * Given the display text corresponding to a card type selection, the card type value
    * is returned.
    */
    String getCardTypeFromDisplayString(String displayString) {
        try {
            // using the display text of a card child node, match to the appropriate
            // card type (or just the 'id' value)
            Enumeration cardEnum = dataXmlObject.getChildrenAtPath("creditCards/card").elements();
            while (cardEnum.hasMoreElements()) {
                XMLObject curCardObj = (XMLObject) cardEnum.nextElement();
                String idString = curCardObj.getAttribute("id");
                String curDispString = getDisplayStringForCardType(idString);
                
                // Matching ignores case and checks every card in creditCards/card, not only those
                // accepted for the current currency.
                if (curDispString != null && curDispString.equalsIgnoreCase(displayString)) {
                    return idString;
                }
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private String getDisplayStringForCardType(String cardCode) {
        
        // The fallback order matches getProductName, but a blank string here counts as missing,
        // and null is returned when every step fails.
        String disp = getDisplayStringForCardTypeForLang(cardCode, getLanguageType());
        
        if (disp != null && disp.trim().length() > 0) return disp;
        
        // take a guess at the display text language choices as a backup:
        disp = getDisplayStringForCardTypeForLang(cardCode, "default");
        if (disp != null && disp.trim().length() > 0) return disp;
        
        disp = getDisplayStringForCardTypeForLang(cardCode, "");
        if (disp != null && disp.trim().length() > 0) return disp;
        
        disp = getDisplayStringForCardTypeForLang(cardCode, "en");
        if (disp != null && disp.trim().length() > 0) return disp;
        
        if (getLanguageList() != null) {
            // take the first language that is supported:
            for (int i = 0; i < getLanguageList().length; i++) {
                disp = getDisplayStringForCardTypeForLang(cardCode, getLanguageList()[i]);
                if (disp != null && disp.trim().length() > 0) return disp;
            }
        }
        
        return null;
    }

    private String getDisplayStringForCardTypeForLang(String cardCode, String langCode) {
        try {
            return dataXmlObject.
                getChildWithMatchingAttributeAtPath("creditCards/card", "id", cardCode).
                getChildWithMatchingAttributeAtPath("dsp/tx", "lang", langCode).
                getValue();
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
    *   localized
    */
    String[] getCountryList() {

        // Built once and cached like the currency list.
        if (countryList != null) {
            // already done here =)
            return countryList;
        }
        try {
            Vector v = new Vector();

            // pull out all country elements, then ignore those with missing display strings, and return a
            // String[]
            Enumeration countryEnum =
                dataXmlObject.getChildrenAtPath("countries/c").elements();
            while (countryEnum.hasMoreElements()) {
                // get the current element, then its display string.  Don't interpret countries
                // without a display string:
                XMLObject curCountryNode = (XMLObject) countryEnum.nextElement();
                String dspString = curCountryNode.getAttribute("dN");
                if (dspString != null) {
                    v.addElement(dspString);
                }
            }

            if (v.size() > 0) {
                // was OK, now return a sorted array:
                countryList = sortVector(v);
            } else {
                // nothing found, return an empty array:
                countryList = new String[0];
            }

        } catch (Exception e) {
            countryList = new String[0];
        }

        return countryList;
    }
    
    
    /**
    *   returns the country code (the value part of id = "value" ) for the 
    *   country code associated with displayString
    */
    String getCountryCodeFromDisplayString(String displayString) {
        
        try {
            XMLObject currNode = dataXmlObject.getChildWithMatchingAttributeAtPath(
                "countries/c", "dN", displayString);
            return currNode.getAttribute( "id" );
        } catch (Exception e) {
            return null;
        }
    }  


    /**
    *   Display string [e.g. "United States"] will be null if (1) no country type is set,
    *   or (2) if the value set does not exist in the data set.
    */
    private String getDisplayStringFromCountryCode(String countryCode) {

        try {
            return dataXmlObject.getChildWithMatchingAttributeAtPath(
                "countries/c", "id", countryCode).
                getAttribute("dN");
        }

        catch (Exception e) {
        }

        return null;
    }

    /**
    *   Like the above method, this one will return null if the Country Code can't be found
    */
    private String getISOCodeFromCountryCode(String countryCode) {

        try {
            return dataXmlObject.getChildWithMatchingAttributeAtPath(
                "countries/c", "id", countryCode).
                getAttribute("iso");
        }

        catch (Exception e) {
        }

        return null;
    }

    /**
    *   Looks up the country code for an ISO code, trying the upper case and then the
    *   lower case form.  Returns null if no country can be found.
    */
    private String getCountryCodeFromISOCode(String isoCode) {

        XMLObject currNode;

        try {
            // try by making the iso code upper case:
            currNode = dataXmlObject.getChildWithMatchingAttributeAtPath(
                "countries/c", "iso", isoCode.toUpperCase());

            // This runs only if the lookup returns null on no match; if it throws instead, the
            // catch returns null without trying lower case.
            if (currNode == null) {
                // try by making the iso code lower case (often there is a mismatch):
                currNode = dataXmlObject.getChildWithMatchingAttributeAtPath(
                "countries/c", "iso", isoCode.toLowerCase());
            }

            // If neither case matches, this throws NullPointerException and the catch returns
            // null.
            return currNode.getAttribute( "id" );
        }

        catch (Exception e) {
            return null;
        }
    }

    boolean getCountryRequiresCCZip() {
        // the id attr in country nodes = countryCode:
        String countryCode = getCountryType();
        try {
            String ccZipReq = dataXmlObject.
                getChildWithMatchingAttributeAtPath("countries/c",
                    "id", countryCode).getAttribute("ccZipRequired");
            // A missing attribute throws on the null and counts as false. Any value other than
            // "true" in any case is also false.
            if (ccZipReq.equalsIgnoreCase("true")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
    * Nullable.  null returned if country type has not been properly set or if an
    * xml error occurs
    */
    private String getApplicableTaxID() {
        try {
            return dataXmlObject.
                getChildWithMatchingAttributeAtPath("countries/c",
                    "id", getCountryType()).
                    getAttribute("taxID");
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
    * Determines whether check box for no tax (tax immunity) appears on the checkout screen.
    * Enabled only if the applicable tax allows exemption and tax applies to the order.
    */
    boolean isTaxImmunityOptionEnabled() {

        try {
            String exemptionValue = dataXmlObject.
                getChildWithMatchingAttributeAtPath("taxes/tax",
                    "id", getApplicableTaxID()).getAttribute("ex");
            // Only a missing attribute or "false" turns the option off. Any other value, even
            // "no", allows exemption if tax applies.
            if (exemptionValue == null ||
                exemptionValue.equalsIgnoreCase("false")) {
                return false;
            }
        }
        catch (Exception e) {
            return false;
        }

        // Even when exemption is allowed, the check box shows only if the order's tax is above
        // zero.
        return vatApplies();
    }

    String getLabelForTaxImmunityOption() {
        
        String label = clientController.translate("taxImmunity", "<TAX> does not apply to this order.");
        
        String taxLabel = getTaxLabelNoPercentage();

        // to be safe, don't substitute a null tax label:
        if (taxLabel == null) taxLabel = "";
        
        return substituteTaxString(label, taxLabel);
    }

    String getTitleForTaxImmunitySheet() {
        String label = clientController.translate("taxSheetTitle", "<TAX> Exemption");
        String taxLabel = getTaxLabelNoPercentage();
        if (taxLabel == null) taxLabel = "";
        return substituteTaxString(label, taxLabel);
    }

    String getTextForTaxImmunitySheet() {
        String label =
            clientController.translate("pleaseProvideInformationTax",
            "In order to not be charged <TAX>, supply the following information");

        String taxLabel = getTaxLabelNoPercentage();
        if (taxLabel == null) taxLabel = "";
        
        return substituteTaxString(label, taxLabel);
    }

    /**
    *   Looks for "<TAX>" in label, and substitutes taxLabel if the <TAX> tag exists
    */
    private String substituteTaxString(String label, String taxLabel) {
        
        String altTag = "<TAX>";
        String retVal = label;
        
        // This null check comes before the length test so that label.length() never runs on null.
        if (label == null) return null;
        // A label shorter than the tag cannot contain it.
        if (label.length() < altTag.length()) return label;
        if (taxLabel == null) taxLabel = "";

        int indexOfTag = label.indexOf(altTag);
        // Only the first <TAX> is replaced: "<TAX> #" with "VAT" gives "VAT #", and any later tag
        // stays as written.
        if (indexOfTag > -1) {
            int len = label.length();
            int startIndexOfWritableChars = indexOfTag + altTag.length();
            
            if (indexOfTag == 0) {
                // tag is at the start:
                retVal = new StringBuffer().append(taxLabel).
                    append(label.substring(startIndexOfWritableChars, len)).toString();
            } else if (startIndexOfWritableChars == len) {
                // replace string tag is at end:
                retVal = new StringBuffer().append(label.substring(0, indexOfTag)).
                    append(taxLabel).toString();
            } else {
                // replace string tag is in the middle:
                retVal = new StringBuffer().append( label.substring(0, indexOfTag)).
                    append( taxLabel ).
                    append(label.substring(startIndexOfWritableChars, len)).toString();
                
            }
        }
        
        return retVal;
    }

    String getVatNumberFieldLabel() {
        String label = clientController.translate("vatNumber", "<TAX> #");
        String taxLabel = getTaxLabelNoPercentage();
        if (taxLabel == null) taxLabel = "";
        return substituteTaxString(label, taxLabel);
    }

    // tests to see if the currently selected country charges tax based on the tax info
    // in the supplied xml data.  This is based on whether taxation values are zero or
    // are defined in the config data:
    boolean vatApplies() {

        try {
            // Sum the tax on the product and on the receipt for the applicable tax ID
            // and currency:
            String amountAsString = dataXmlObject.
                getChildWithMatchingAttributeAtPath("products/item/taxation/aTax", "id", getApplicableTaxID()).
                getChildWithMatchingAttributeAtPath("amts/a", "cr", getCurrencyType()).
                getValue();
            BigDecimal renderedVatVal = new BigDecimal(amountAsString);
            
            amountAsString = dataXmlObject.
                getChildWithMatchingAttributeAtPath("receipts/receipt",
                "type", getReceiptType()).
                getChildWithMatchingAttributeAtPath("item/taxation/aTax", "id", getApplicableTaxID()).
                getChildWithMatchingAttributeAtPath("amts/a","cr", getCurrencyType()).
                getValue();
            BigDecimal renderedRcptVal = new BigDecimal(amountAsString);
            
            renderedVatVal = renderedVatVal.add(renderedRcptVal);
            
            // Tax immunity is not checked here, so a selected exemption does not hide the option
            // it came from.
            if (renderedVatVal.compareTo(BigDecimal.valueOf(0)) > 0) {
                // VAT charged by this country; therefore must prompt for member state:
                return true;
            } else {
                // No VAT charged by this country, don't request member-state selection:
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
    * localized
    */
    String[] getVatMemberStateDisplayList() {
        // Built once and cached like the other display lists.
        if (vatMemberStateDisplayList == null) {
            try {
                Vector v = new Vector();

                // pluck out all member state elements, then ignore those with missing display strings, and return a
                // String[]
                Enumeration memberStateEnum =
                    dataXmlObject.getChildrenAtPath("vatMembers/mS").elements();

                while (memberStateEnum.hasMoreElements()) {

                    // get the current element, then its display string.  Don't interpret member states
                    // without a display string:
                    XMLObject curMsNode = (XMLObject) memberStateEnum.nextElement();
                    String dspString = curMsNode.getAttribute( "dN");

                    if (dspString != null) {
                        v.addElement(dspString);
                    }
                }

                if (v.size() > 0) {
                    // was OK, now return a sorted array:
                    vatMemberStateDisplayList = sortVector(v);
                } else {
                    // nothing found, return an empty array:
                    vatMemberStateDisplayList = new String[0];
                }

            } catch (Exception e) {
                vatMemberStateDisplayList = new String[0];
            }
        }

        return vatMemberStateDisplayList;
    }

    /**
    *   This member makes (horrendous) assumptions about whether the displayed value of one
    *   of the items in getVatMemberStateDisplayList appears in the selected country.
    *   The countries in the select menu list are just that.  This method searches for a
    *   selection from the latter list that contains the display text of the currently
    *   selected country.
    */
    String getBestGuessForPreSelectedMemberStateDisplayValue() {
        String curCountryDisplayText = getCountryTypeForDisplay();
        String[] memberStates = getVatMemberStateDisplayList();

        // No country set or no member states gives null, so there is no preselection.
        if (curCountryDisplayText == null || memberStates == null || memberStates.length == 0) {
            return null;
        }

        for (int i=0; i < memberStates.length; i++) {
            try {
                // Substring match ignoring case; the first sorted entry that contains the country
                // name wins, which may be a longer name holding it.
                if (memberStates[i].toLowerCase().indexOf(curCountryDisplayText.toLowerCase().trim()) > -1) {
                    // we found a match!  Return the member state display value:
                    return memberStates[i];
                }
            } catch (Exception e) {
                // safety
            }
        }

        return null;
    }

    /**
    * Returns null if the input (presumably a localized string) is not found in the data set
    */
    String getMemberStateFromDisplayString(String msDisplayText) {
        try {
            return dataXmlObject.
                getChildWithMatchingAttributeAtPath("vatMembers/mS",
                    "dN", msDisplayText).
                getAttribute("id");
        } catch (Exception e) {
            return null;
        }
    }

    private String getDisplayStringFromMemberState(String memberStateIsoCode) {
        try {
            return dataXmlObject.
                getChildWithMatchingAttributeAtPath("vatMembers/mS",
                    "id", memberStateIsoCode).
                getAttribute("dN");
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
    *   Returns the tax rate and tax description (e.g. GST, VAT, etc. with locale corresponding
    *   to the value of the internal variable languageType
    */
    String getTaxLabel() {
        
        StringBuffer sbFullTaxLabel = new StringBuffer();
        String rate = getTaxPercentageString();
        
        // A trailing space separates the rate from the label, for example "20% VAT". When there is
        // no rate, the trim below removes extra spaces.
        if (rate != null) sbFullTaxLabel.append(rate.trim() + " ");
        
        sbFullTaxLabel.append(getTaxLabelNoPercentage());
        
        return sbFullTaxLabel.toString().trim();
    }
    
    /**
    *   Returns the tax label with no percentage but with locale corresponding
    *   to the value of the internal variable languageType
    */
    private String getTaxLabelNoPercentage() {
        
        String retVal = getTaxLabelForLangNoPercentage(getLanguageType());
        if (retVal != null && retVal.trim().length() > 0) return retVal;
        
        // take a guess at the display text language choices as a backup:
        retVal = getTaxLabelForLangNoPercentage("default");
        if (retVal != null && retVal.trim().length() > 0) return retVal;
        
        retVal = getTaxLabelForLangNoPercentage("");
        if (retVal != null && retVal.trim().length() > 0) return retVal;
        
        retVal = getTaxLabelForLangNoPercentage("en");
        if (retVal != null && retVal.trim().length() > 0) return retVal;
        
        if (getLanguageList() != null) {
            // take the first language that is supported:
            for (int i = 0; i < getLanguageList().length; i++) {
                retVal = getTaxLabelForLangNoPercentage(getLanguageList()[i]);
                if (retVal != null && retVal.trim().length() > 0) return retVal;
            }
        }
        
        // look to the translator xml properties (defaults to English, but may have been modified by the dev app):
        retVal = clientController.translate("taxLabel", "Tax");
        return retVal;
    }

    private String getTaxLabelForLangNoPercentage(String langCode) {
        try {
            return dataXmlObject.getChildWithMatchingAttributeAtPath(
                "taxes/tax", "id", getApplicableTaxID()).
                getChildWithMatchingAttributeAtPath("dsp/tx", "lang", langCode).
                getValue();
        }
        catch (Exception e) {
            return null;
        }
    }

    private String getTaxPercentageString() {
        String retVal = null;
        try {
            retVal = dataXmlObject.
                getChildWithMatchingAttributeAtPath("taxes/tax", "id", getApplicableTaxID()).
                getAttribute("pc").trim();
            if (retVal.length() <= 0) {
                return null;
            } else {
                // Example: pc "20" gives "20%".
                return new StringBuffer().append(retVal).append("%").toString();
            }
        }
        catch (Exception e) {}
        return null;
    }

    
    /**
    *   Returns true if the parent needs to attach the tax item to the shopping cart for this
    *   order.
    */
    boolean getIncludeTaxProductWithOrder() {
        // add the tax product if the tax amount is greater than zero:
        if (getTaxTotal().compareTo(BigDecimal.valueOf(0)) > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
    *   returns the dbName of the tax product or null if the product can't be found.
    *   Returns null if there is no tax product for this country and the associated tax ID.
    */
    String getKagiTaxProductDBName() {
        try {
            return dataXmlObject.
                getChildWithMatchingAttributeAtPath("taxes/tax",
                    "id", getApplicableTaxID()).
                getAttribute("dbN");
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
    *   returns the part number of the tax product or null if the product can't be found.
    */
    String getKagiTaxProductPartNo() {

        try {
            return dataXmlObject.
                getChildWithMatchingAttributeAtPath("taxes/tax",
                    "id", getApplicableTaxID()).
                getAttribute("partNo");
        } catch (Exception e) {
            return null;
        }
    }

    /**
    *   Returns the value of the total tax for the transaction
    */
    BigDecimal getTaxTotal() {
        return getTaxForProduct().add(getTaxForReceiptCharge());
    }

    String getURL(String urlIDVal) {
        try {
            XMLObject thisLocalizedURLObj =
                dataXmlObject.getChildWithMatchingAttributeAtPath(
                    "urls/localizedURL", "id", urlIDVal);

            XMLObject urlObject = thisLocalizedURLObj.
                getChildWithMatchingAttributeAtPath("url",
                    "lang", getLanguageType());

            // This fallback runs only if the lookup returns null on no match; if the lookup
            // throws, the catch returns null.
            if (urlObject == null) {
                // fall back to the default url if no localization is offered:
                urlObject = thisLocalizedURLObj.
                    getChildWithMatchingAttributeAtPath("url",
                        "lang", "default");
            }

            return urlObject.getValue();
        } catch (Exception e) {
            return null;
        }
    }

    /**
    *   Returns the timeout of the url specified by the desired unique identifier (e.g. 'processTransaction') in
    *   the data set if the url is found, or zero otherwise.
    */
    int getTimeoutForURL(String urlIDVal) {
        try {
            XMLObject thisLocalizedURLObj =
                dataXmlObject.getChildWithMatchingAttributeAtPath(
                    "urls/localizedURL", "id", urlIDVal);

            XMLObject urlObject = thisLocalizedURLObj.
                getChildWithMatchingAttributeAtPath("url",
                    "lang", getLanguageType());

            if (urlObject == null) {
                // fall back to the default url if no localization is offered:
                urlObject = thisLocalizedURLObj.
                    getChildWithMatchingAttributeAtPath("url",
                        "lang", "default");
            }

            // A missing or non-numeric time attribute gives 0, which getTimeout passes on as its
            // result.
            return Integer.parseInt(urlObject.getAttribute("time"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
    * returns an empty array if the vector is null or empty, and otherwise the strings
    * sorted case-insensitively
    */
    private static String[] sortVector( Vector v) {

        // Returns an empty array instead of failing, so callers can show an empty list.
        if (v == null || v.size() == 0) {
            return new String[0];
        }

        // The sorted Vector does *not* contain any duplicates:
        Vector sortedVector = new Vector();
        Enumeration enumeration = v.elements();
        while (enumeration.hasMoreElements()) {
            String currentElement = (String) enumeration.nextElement();
            int sortedSize = sortedVector.size();
            for (int index=0; index < sortedSize; index++) {
                String currentIndexPlace =
                (String) sortedVector.elementAt(index);
                // Inserts before the first element that sorts strictly after it. Elements equal
                // ignoring case are never inserted here; they fall through to the check below.
                if (currentElement.toLowerCase().
                compareTo(currentIndexPlace.toLowerCase()) < 0) {
                    sortedVector.insertElementAt(currentElement, index);
                    // as soon as we put it in the correct place,
                    // break out of this for loop.
                    break;
                }
            }
            // catch for elements that come after the last index position
            // place.
            if (sortedVector.contains(currentElement) == false) {
                sortedVector.add(currentElement);
            }
        }

        // make the array:
        String[] retVal = new String[sortedVector.size()];
        // The result keeps the sorted order of sortedVector, and its length counts only
        // distinct strings.
        for (int i=0; i < retVal.length; i++) {
            retVal[i] = (String) sortedVector.elementAt(i);
        }

        return retVal;
    }

    /**
    *   The returned string will be null if bigdecimal is null, or if a currency has not been specified.
    */
    String formatMoney(BigDecimal amount, boolean includeCurrCode) {

        // Any missing or non-numeric sepPl or decPl attribute, or a currency with no node, makes
        // parseInt or the lookup throw, so the whole result is null instead of a partly formatted
        // string.
        try {
            XMLObject curCurNode = dataXmlObject.
                getChildWithMatchingAttributeAtPath("currencies/currency", "id",
                    getCurrencyType());
            int sepCount = Integer.parseInt(curCurNode.getAttribute("sepPl"));
            String sepChar = curCurNode.getAttribute("sep");
            int decCount = Integer.parseInt(curCurNode.getAttribute("decPl"));
            String decChar = curCurNode.getAttribute("dec");

            String currencyCode = null;
            if (includeCurrCode) {
                currencyCode = getCurrencyType();
            }

            return (formatAmount(amount, sepCount, sepChar, decCount, decChar, currencyCode));
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
    * Given the raw data elements, this method takes a BigDecimal amount and a currency code
    * and returns a String formatted to the rules dictated by the currency element of the data doc.
    */
    private String formatAmount(BigDecimal amount,
        int charsPerSep, String sepChar,
        int decimalPoints, String decPoint,
        String currencyCode) {

        if (amount == null) {
            return null;
        }

    	// Works on BigDecimal.toString(), which can yield exponent notation (for example 1E+3), in
    	// which case the digits and the "E" are grouped as if they were plain digits.
    	String amountText = amount.toString().trim();

        boolean isNegative = false;
    	// Any "-" marks the amount negative and only the first character is dropped, so the sign
    	// must be leading; the sign is stripped here and added back after grouping so it never
    	// counts as a digit.
    	if (amountText.indexOf("-") > -1) {
            isNegative = true;
            amountText = amountText.substring(1, amountText.length()).trim();
        }

    	String whole, decimal;

    	int decimalIndex = amountText.indexOf(".");
    	if (decimalIndex < 0) {
            whole = amountText;
            decimal = "";
    	}
        else if(decimalIndex == 0) {
            whole = "";
            decimal = amountText;
        }

        else {
            whole = amountText.substring(0, decimalIndex);
            decimal = amountText.substring(decimalIndex+1, amountText.length());
     	}

    	StringBuffer buf;

        // set the whole-number portion with separator strings:
    	if (charsPerSep > 0 && whole.length() > 0) {
            buf = new StringBuffer();
        	int wholeLen = whole.length();
        	for (int i=0; i < wholeLen; i++) {
           		buf.append(whole.charAt(i));
            	// if there are chars left in the whole and we are at a group boundary,
	            // then append the separator:
        	    if ((wholeLen - i - 1) > 0 && (wholeLen - i - 1) % charsPerSep == 0) {
                	buf.append(sepChar);
            	}
        	}
        	whole = buf.toString();
    	}

        // add the negative sign if the amount is negative:
        if (isNegative) {
            // The sign goes in front of the grouped digits, so -1234.5 becomes "-1,234" before the
            // decimal part is added.
            whole = new String(new StringBuffer().append("-").append(whole).toString());
        }

        buf = new StringBuffer();
        buf.append(whole);

        // set the decimal portion with the decimal point, then with any needed trailing zeros.  If the
        // decimal points from the data doc translates to zero, append nothing to the
        // final formatted number:
        if (decimalPoints > 0) {
            // If the decimal is too long then chop characters off the end:
            while (decimal.length() > decimalPoints) {
                // Extra digits are cut off, not rounded: 12.999 with decimalPoints 2 gives
                // "12.99".
                decimal = decimal.substring(0, decimal.length()-1);
            }
            // If the decimal is too short,  append one 0 at a time:
            while (decimal.length() < decimalPoints) {
                // Short fractions are padded with zeros: 12.5 with decimalPoints 2 gives "12.50",
                // and 12 gives "12.00".
                decimal = new String(new StringBuffer().append(decimal).append("0").toString());
            }

            buf.append(decPoint);
            buf.append(decimal);
        }

        String formattedString = new String(buf.toString());

        // The code comes after the number with a single space, for example "1,234.50 USD".
        if (currencyCode != null) {
            formattedString = new String(new StringBuffer().append(formattedString).append(" ").append(currencyCode).toString());
        }

    	return formattedString;
    }
}
