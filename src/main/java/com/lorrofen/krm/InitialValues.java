/*
 * Holds a set of mutable, package-private settings with no methods: the flags, retry limit,
 * timeouts and receipt option start with defaults, while the name, address, code and order
 * strings, the dictionary and the launcher stay null until assigned.
 */
package com.lorrofen.krm;

import java.util.Hashtable;

final class InitialValues {
    boolean showInitScreen = true;
    boolean useVerboseConnection = false;
    boolean useDualNames = true;
    boolean showRegcodeToUser = true;
    boolean allowDownloadOfLangData = true;

    int retryLimit = 3;
    // timeouts in milliseconds
    int urlTimeout = 30 * 1000; 
    /**
     * Like urlTimeout, each of these is 30 * 1000 = 30000 milliseconds, or 30 seconds.
     */
    int initDataTimeout = 30 * 1000;
    int langTimeout = 30 * 1000;
    int transactionTimeout = 30 * 1000;

    Hashtable acgDictionary;
    String dataSuppliedByCallingApplication;

    String firstName;
    String lastName; 
    String email; 
    String cardType;
    String street1;
    String street2;
    String city;
    String stateProvince;
    String zipPostal;
    String countryCodeISO;
    String countryCode;
    String langCode;
    String currencyCode;

    String orderPassThroughData; 
    String purchaseOrderNumber;
    String affiliateTracking;

    /**
     * This is the only String field given a non-null default.
     */
    String receiptOption = "none";

    KrmUrlLauncher urlLauncher;
}
