package com.lorrofen.krm;

/**
 * The KrmException is used by the Kagi Registration Module(KRM) throughout the entire module to indicate
 * problems in the initialization and functionality of the KRM.
 */
public class KrmException extends Exception {

    /**
     * Zero means no code was given; getMessage only appends codes greater than zero, so zero and
     * negative codes never show in the message.
     */
    private final int errorCode;

    /**
     * Kept apart from the standard cause chain, so getCause does not see it; read it through
     * getNestedException.
     */
    private Exception nestedException = null;


    /**
     * Reports a message regarding this kind of exception.
     * @param message message that describe this exception
     */
    public KrmException(String message) {
        super(message);
        errorCode = 0;
    }

    /**
     * Reports a message regarding this kind of exception
     * and specifies the nested exception.
     * @param message message that describe this exception
     * @param nestedException this exception that relates to this exception
     */
    public KrmException(String message, Exception nestedException) {
        super(message);
        this.nestedException = nestedException;
        errorCode = 0;
    }
	
    /**
     * Reports a message regarding this kind of exception
     * and specifies the errorCode.
     * @param message message that describe this exception
     * @param errorCode error code that indicate the reason of this exception
     */
    public KrmException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
	
    /**
     * Reports a message regarding this kind of exception
     * and specifies the errorCode and the nested exception.
     * @param message message that describe this exception
     * @param nestedException this exception that relates to this exception
     * @param errorCode error code that indicate the reason of this exception
     */
    public KrmException(String message, Exception nestedException, int errorCode) {
        super(message);
        this.errorCode = errorCode;
        this.nestedException = nestedException;
    }

    /**
     * Returns the message that describes this exception, including the error code (if positive)
     * and the nested exception's message.
     *
     * @return an string that is this exception's message
     */
    public String getMessage() {
        String topMessage = super.getMessage();

        // A code of zero is the default from the constructors without a code, so it is left out of
        // the text.
        if (errorCode > 0) {
            topMessage += (" errorCode=" + errorCode);
        }
        if (nestedException != null) {
            // Example: message "load failed", code 7 and a nested "timeout" give "load failed
            // errorCode=7 [timeout]".
            topMessage = topMessage + " [" + nestedException.getMessage() + "]";
        }

        return topMessage;
    }

    /**
     * Returns the exception that is related to this exception.
     *
     * @return the nested exception of this
     */
    public Exception getNestedException() {
        return nestedException;
    }

    /**
     * Returns the a number that indicates the reason of this exception.
     *
     * @return the error code number of this
     */
    public int getErrorCode() {
        return errorCode;
    }
}
