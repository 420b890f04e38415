package com.lorrofen.krm;

import java.util.Date;
import java.util.Hashtable;

/**
 * The KrmLoader class launches the registration/purchase user interface and reports its results.
 * <p>
 * A vendor using the KrmLoader must implement the KrmListener interface.
 * <p>
 * The KrmLoader flow follows this basic structure:
 * construction,
 * {@link #invokeUserInterface invokeUserInterface},
 * krmDataEntryWindowIsUp,
 * optionally {@link #terminateUserInterface terminateUserInterface},
 * krmTerminated.
 * <p>
 * No more than one instance of this class may be running at one time.
 */
public final class KrmLoader implements KrmStatusCodes  {
    /**
     * Guards the check-and-set of the static isRunning flag across threads.
     */
    private static final Object SYNC_LOCK = new Object();


    private KrmListener krmListener;
    InitialValues initialValues;
    KrmClientController controller;

 private int connectionStatus = 0;
 private int connectionCount = 0;

    // Read from the controller's request status at shutdown.
    private int transactionStatus;

    private String transactionKey;
    private String transactionId;
    
    private String userName;
    private String regCode;

    private String xmlContent;
    private boolean isRealOrder;

    // debug State - default false
    private static boolean isDebugEnabled = false;

    /**
     * Set by the constructor and cleared only in shutdown, so a loader that never reaches shutdown
     * blocks every later construction.
     */
    private static volatile boolean isRunning;  // Only one instance may be running contemporaneously


    /**
     * Creates a KrmLoader based on the initialization String that describes the product.
     * The object can exist in memory before any information screen is launched.
     *
     * @param initString an intitializing string that indicates vendor and product details.
     * @param krmListener the vendor listener object that will be fired
     * @throws KrmException if another KrmLoader is active or the listener is null
     */
    public KrmLoader(String initString, KrmListener krmListener) throws KrmException {

        // The listener is checked before the flag is set, so a null listener leaves isRunning as
        // it was.
        if (krmListener == null) {
            throw new KrmException("An instance of the KrmListener interface is required.");
        }

        synchronized (SYNC_LOCK) {
            if (KrmLoader.isRunning) {
                throw new KrmException("Only one KrmLoader may be active at one time.");
            }
            KrmLoader.isRunning = true;
        }

        this.krmListener = krmListener;

        controller = new KrmClientController();
        initialValues = new InitialValues();
        // The init string is passed through unchecked; it is only read when the user interface
        // starts.
        initialValues.dataSuppliedByCallingApplication = initString;

    }


    /**
     * Launches the data entry screen on a new thread.
     * To terminate the screen, call the {@link #terminateUserInterface} method.
     *
     */
    public void invokeUserInterface() {

        // Each call starts another thread running the controller; nothing here stops a second
        // call.
        new Thread() {
            public void run() {
                controller.startUsGoing(KrmLoader.this, initialValues);
            }
        }.start();

    }  // end invokeUserInterface

    /**
     * Setters store "" for null so the controller never sees a null initial value.
     */
    private String nonNullString(String s) {
        return s == null ? "" : s;
    }

    /**
     * Supplies KRM with a means to launch URLs in a browser.
     *
     * @param ul the KrmUrlLauncher to use
     */
    public void setUrlLauncher(KrmUrlLauncher ul) {
        initialValues.urlLauncher = ul;
    }

    /**
     * Sets initial user's first name.
     *
     * @param inFirstName first name
     */
    public void setFirstName(String inFirstName) {
        initialValues.firstName = nonNullString(inFirstName);
    }

    /**
     * Sets initial user's last name.
     *
     * @param inLastName last name
     */
    public void setLastName(String inLastName) {
        initialValues.lastName = nonNullString(inLastName);
    }

    /**
     * Indicates to use first and last names separately, rather than a single name field.
     *
     * @param useDualNames boolean
     */
    public void setUseDualNames(boolean useDualNames) {
        initialValues.useDualNames = useDualNames;
    }

    /**
     * Sets initial user's email address.
     *
     * @param inEmail the email
     */
    public void setEmail(String inEmail) {
        initialValues.email = nonNullString(inEmail);
    }

    /**
     * Sets initial user's credit card type.
     *
     * @param inCardType credit card type
     */
    public void setCreditCardType(String inCardType) {
        initialValues.cardType = nonNullString(inCardType);
    }	

    /**
     * Sets initial user's street address.	
     *
     * @param inStreet1 street address
     */
    public void setStreet1(String inStreet1) {
        initialValues.street1 = nonNullString(inStreet1);
    }
	
    /**
     * Sets second initial user's street address,if applicable	
     *
     * @param inStreet2 street address 2
     */
    public void setStreet2(String inStreet2) {
        initialValues.street2 = nonNullString(inStreet2);
    }	

    /**
     * Sets initial user's city.
     *
     * @param inCity initial user city
     */
    public void setCity(String inCity) {
        initialValues.city = nonNullString(inCity);
    }

    /**
     * Sets initial user's state of province.	
     *
     * @param inStateProvince user state or province
     */
    public void setStateProvince(String inStateProvince) {
         initialValues.stateProvince = nonNullString(inStateProvince);
    }
	
 
    /**
     * Sets initial user's zipcode or postal code.	
     *
     * @param inZipPostal user postal code
     */
    public void setZipPostal(String inZipPostal) {
        initialValues.zipPostal = nonNullString(inZipPostal);
    }

    /**
     * Sets initial user's ISO country code.	
     *
     * @param countryCodeISO for example: CAN for Canada
     */
    public void setCountryCodeISO(String countryCodeISO) {
        initialValues.countryCodeISO = nonNullString(countryCodeISO);
    }

    /**
     * Sets initial user's country code.
     *
     * @param countryCode user country code
     */
    public void setCountryCode(String countryCode) {
        initialValues.countryCode = nonNullString(countryCode);
    }
	
    /**
     * Sets the user's language code.
     *
     * @param langCode user language code
     */
    public void setLanguageCode(String langCode) {
        initialValues.langCode = nonNullString(langCode);
    }	
	
    /**
     * Sets currency code, (in its 3-letter currency ISO code form).
     *
     * @param currencyCode user currency code
     */
    public void setCurrencyCode(String currencyCode) {
        initialValues.currencyCode = nonNullString(currencyCode);
    }


    /**
     * Takes the order pass-through data (optional) supplied by the calling application.
     *
     * @param pcn the order pass-through data
     */
    public void setOrderPassThroughData(String pcn) {
        initialValues.orderPassThroughData = nonNullString(pcn);
    }

    /**
     * Takes the purchase order number (optional) supplied by the calling application.
     *
     * @param pon a purchase order number
     */
    public void setPurchaseOrderNumber(String pon) {
        initialValues.purchaseOrderNumber = nonNullString(pon);
    }

    /**
     * Takes the affiliate tracking data (optional) supplied by the calling application.
     *
     * @param affiliateCode affiliate tracking data
     */
    public void setAffiliateTrackingData(String affiliateCode) {
        initialValues.affiliateTracking = nonNullString(affiliateCode);
    }

    /**
     * Sets the Hashtable holding the user's initial data. A null argument is ignored.
     *
     * @param hash Hashtable object to assign for pre-population of data.
     */
    public void setACGDictionary(Hashtable hash) {

        if(hash != null) {
            initialValues.acgDictionary = hash;
        }
    }

    /**
     * Sets whether the initial screen is shown.
     *
     * @param showInitScreen boolean
     */
    public void setShowInitScreen(boolean showInitScreen) {
        initialValues.showInitScreen = showInitScreen;
    }

    /**
     * Sets whether more verbose connection messages are used.
     *
     * @param useVerboseConnection boolean
     */
    public void setUseVerboseConnection(boolean useVerboseConnection) {
        initialValues.useVerboseConnection = useVerboseConnection;
    }
	
    /**
     * When showRegcodeToUser is set to true, the 
     * Regcode(Registration code) is displayed to the User. 
     *
     * @param showRegcodeToUser boolean
     */
    public void setShowRegcodeToUser(boolean showRegcodeToUser) {
        initialValues.showRegcodeToUser = showRegcodeToUser;
    }

    /**
     * Sets the maximum number of connection retries. Values of zero or less are ignored.
     *
     * @param retryLimit value for max connection retries limit
     */
    public void setConnectionLimit(int retryLimit) {
        // Zero or negative leaves the earlier retry limit in place.
        if (retryLimit > 0)
             initialValues.retryLimit = retryLimit;
    }

    /**
     * Allows the downloading of language resource data.
     * 
     * @param b boolean
     */
    public void setAllowDownloadOfLangData(boolean b) {
        initialValues.allowDownloadOfLangData = b;
    }


    /**
     * Returns the last connection status reported to this loader.
     *
     * @return an integer indicating the client's connection state
     */
    public int getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Returns the number of connection atempts so far
     *
     * @return an integer indicating the number of connection atempts made
     */
    public int getConnectionCount() {
        return connectionCount;
    }

    /**
     * Programmatically terminates the user interface screen.
     */
    public void terminateUserInterface() {
        controller.terminateProgrammatically();
    }
	
    /**
     * Returns the transaction status, read from the controller at shutdown
     * ({@code TRANSACTION_UNKNOWN_STATUS} if it could not be parsed).
     *
     * @return the transaction status after completion
     */
    public int getTransactionStatus() {
        return transactionStatus;
    }
	
    /**
     * Returns the transaction key of a successful transaction.
     *
     * @return the user's unique KRM transaction key from the server
     */
    public String getTransactionKey() {
        return transactionKey;
    }
	
    /**
    * Returns the transaction ID of a successful transaction.
    *
    * @return the transaction ID from the server
    */
    public String getKagiTransactionId() {
        return transactionId;
    }	

    /**
     * User name of a successful transaction.
     *
     * @return the user's name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Returns the registration code of a successful transaction.
     *
     * @return the user's registration code
     */
    public String getRegCode() {
        return regCode;
    }
	
    /**
     * Returns the XML string describing the details of a successful transaction.
     *
     * @return an XML string describing the details of the transaction that occurred.
     */
    public String getXMLContent() {
        return xmlContent;
    }
	
    /**
	* Returns whether a successful transaction was a real order.
	*
	* @return true or false, based on whether this was a real order.
    */
    public boolean getIsRealOrder() {
        return isRealOrder;
    }

    /**
     * Sets connection state.
     *
     * @param connectionStatus connection status
     * @param connectionCount number of connection attempts
     */
    void setConnectionStatus(int connectionStatus, int connectionCount) {
        this.connectionStatus = connectionStatus;
        this.connectionCount = connectionCount;
    }


    /**
     * Notifies the listener that the data entry screen is up.
     */
    void dataEntryScreenIsUp() {
        krmListener.krmDataEntryWindowIsUp();
    }
	
    /**
     * Called internally when the KRM ends. Collects the transaction results
     * (the detailed ones only on success), fires the listener and releases the single-instance lock.
     *
     * @param endingStatus indicates what exit state code to set.
     * @param ke (a KrmException) will be non-null if an unexpected error occurred; otherwise ke will be null.
     */
    void shutdown(int endingStatus, KrmException ke) {
        debugOut("KrmLoader.shutdown called, endingStatus=" + endingStatus);

        if (ke != null) {
            debugOut("KrmLoader.shutdown got Exception", ke);
        }

        if (controller != null) {
            try {
                // A non-numeric status, including an empty string, maps to
                // TRANSACTION_UNKNOWN_STATUS; a null status also gives NumberFormatException from
                // parseInt.
                transactionStatus = Integer.parseInt(controller.getRequestStatus());
            } catch (NumberFormatException nfe) {
                transactionStatus = TRANSACTION_UNKNOWN_STATUS;
            }

            // Detail fields stay unset (null or false) for any other ending status.
            if (endingStatus == TRANSACTION_SUCCESS) {
                transactionKey = controller.getKartTransactionKey();
                transactionId = controller.getKagiTransactionID();
                userName = controller.getUserName();
                regCode = controller.getRegCode();
                isRealOrder = controller.isRealOrder();
                xmlContent = controller.getXMLContent();
            }
        }

        // The listener fires at most once per run: after this the flag is false and a repeated
        // shutdown skips it.
        if (KrmLoader.isRunning == true) {
            if (krmListener != null) {
                krmListener.krmTerminated(endingStatus, ke);
            }
        }

        // Releases the single-instance lock so a new KrmLoader may be built; written outside
        // SYNC_LOCK, so the flag is volatile for other threads to see the write.
        KrmLoader.isRunning = false;

    }  // end Shutdown


    /**
     * Set the KrmLoader debug flag.
     *
     * @param enable True to enable debug features, False to disable.
     */
    public void setDebugEnabled(boolean enable) {
        // The flag is static, so it applies to every loader and to static debugOut callers.
        isDebugEnabled = enable;
    }


    /**
     * Get the KrmLoader debug flag (used internally)
     *
     */
    boolean getDebugEnabled() {
        return isDebugEnabled;
    }


    /**
     * Send diagnostic message to the console when debugging is enabled.
     *
     * @param s message to be sent to the screen
     */
   static void debugOut(String s) {
        if (isDebugEnabled) {
            System.out.println((new Date()) + ": " + s);
        }
    }

    /**
     * Send diagnostic message to the console when debugging is enabled, including stack trace.
     *
     * @param s message to be sent to the screen
     * @param e exception to be printed in the text message 
     */
    static void debugOut(String s, Exception e) {
        if (isDebugEnabled) {
            // Stack trace also goes to standard output, next to the message.
            System.out.println((new Date()) + ": " + s + ": " + e.getMessage());
            e.printStackTrace(System.out);
        }
    }

    /**
     * Provides version identity information useful in troubleshooting.
     *
     * @return a String detailing version information of the controller and of this KRM.
     */

    public String getVersionInfo() {
	    StringBuffer sb = new StringBuffer();
        sb.append("### begin version info. ###\n");
		if(controller != null) {
			sb.append(controller.getVersionInfo());
		}
        sb.append("\nKRM Version = Java KRM 1.0");
        sb.append("\n### end version info. ###");
        return sb.toString();
    }

}
