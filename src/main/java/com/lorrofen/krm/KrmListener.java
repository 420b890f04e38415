package com.lorrofen.krm;

import java.util.EventListener;

/**
 * The KrmListener interface is implemented by code that must listen for
 * an event fired by the Kagi Registration Module(KRM).
 */
public interface KrmListener extends EventListener {

    /**
     * Fired to inform the vendor that the KRM data entry screen is now visible.
     */
    public void krmDataEntryWindowIsUp();
	

    /**
     * Fired to inform the vendor that the KRM has terminated.
     * <p>
     * Note: use KrmLoader#getTransactionStatus getTransactionStatus to 
     * retrieve the status code of the transaction.
     *
     * @param endingStatus indicates the status of the operation.
     * @param ke (a KrmException) will be non-null if an unexpected error occurred; otherwise ke will be null.
     */
    public void krmTerminated(int endingStatus, KrmException ke);

}
