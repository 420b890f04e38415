package com.lorrofen.krm;

/**
 * Status codes of the registration operation. 
 * The transaction status is accessed by calling KrmLoader.getTransactionStatus().
 */
interface KrmStatusCodes {

    // The EXIT_ codes are all < 0 so they don't conflict with the TRANSACTION_ codes.

    /** 
     * KRM exit status when KrmLoader.terminateUserInterface() was programmatically called.
     */
    public static final int EXIT_PROGRAMMATIC_CANCEL  = -5;              

    /** 
     * KRM exit status when the user cancels the data entry screen.
     */
    public static final int EXIT_USER_CANCELED        = -10;             

    /** 
     * KRM exit status on a general exception; the KrmException shows the Exception message. 
     */
    public static final int EXIT_EXCEPTION_GENERAL    = -20;             

    /** 
     * KRM exit status on a connection exception. 
     */
    public static final int EXIT_CONNECTION_EXCEPTION = -30;             

    /** 
     * KRM exit status on a connection failure. 
     */
    public static final int EXIT_CONNECTION_FAILURE   = -40;             


    /**
     * Set by KrmLoader.shutdown when the controller's status is not a number.
     */
    public static final int TRANSACTION_UNKNOWN_STATUS           = -1;

    /**
     * Apart from -1 and 0, TRANSACTION_ codes are positive and rise from denied through failed to
     * success.
     */
    public static final int TRANSACTION_INVALID                  = 0;

    /** 
     * Transaction status indicating the purchase was denied as a duplicate.
     */
    public static final int TRANSACTION_DENIED_DUPLICATE         = 1000; 

    /** 
     * Transaction status indicating that the purchase 
     * was denied without any credit card charge.
     */
    public static final int TRANSACTION_DENIED_NO_CHARGE         = 2000; 

    /**
     * Transaction status indicating a failed transaction 
     * with a credit card charge.
     */
    public static final int TRANSACTION_FAILED_WITH_CHARGE       = 3000;

    /**
     * Transaction status indicating a failed transaction 
     * which may have resulted in a credit card charge.
     */
    public static final int TRANSACTION_FAILED_WITH_POSSIBLE_CHARGE = 4000; 
	
    /**
     * Transaction status indicating that approval is required.
     */
    public static final int TRANSACTION_APPROVAL_REQUIRED        = 4500; 

    /** 
     * Transaction status indicating the transaction was successful.
     */
    public static final int TRANSACTION_SUCCESS                  = 5000; 

}
