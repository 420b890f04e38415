package com.lorrofen.krm;

import java.util.ArrayList;

/**
 * The KrmInitStringMaker is used to build the initialization string that 
 * must be passed to the KrmLoader class at construction time.
 * <p>
 * The following is an example of initializing the KrmLoader.
 * The String variable <code>initString</code> is passed to the KrmLoader constructor.
 *
 * <blockquote><pre>

 public void initLoader() {
   krmLoader = null;
   KrmInitStringMaker kism = new KrmInitStringMaker();
   final String nonFreeDemo = "8000001";
   kism.setVendorID(nonFreeDemo);
   final String productNumber = "999999";
   kism.setProductDbName(productNumber);
   kism.addProductDisplayName("en", "API Demo");
   kism.addProductDisplayName("foo", "API Demo Foo");
   kism.addPrice("USD", "9.99", "USD");
   kism.addPrice("EUR", "8.99");
   kism.addPrice("FOO", "22.30", "BAR");
   kism.setSupplierSKU("3456ABX#13131231");
   
   String initString = "";
   try {
     initString = kism.getInitString();
     krmLoader = new KrmLoader(initString, this);
     krmLoader.setShowRegcodeToUser(true); // Testing only
     krmLoader.setDebugEnabled(true);
   } catch (KrmException ke) {
      // Note: If an exception is thrown, krmLoader will be null here.
   }
 }
 </pre></blockquote>
 */
public class KrmInitStringMaker {

    // vendorID is required by getInitString().
    private String vendorID;

    // Product Info
    private String dbName;                    // required
	private String supplierSKU;
    /**
     * Holds ready-made XML fragments; order of adding is the order of output.
     */
    private ArrayList displayNames = new ArrayList();
    private ArrayList priceElements = new ArrayList();
	
	// All URLs are optional
	private String transactionFailureURL = "";
	private String connectionFailureURL = "";


    /**
    * Constructs an instance of this class.
    */
    public KrmInitStringMaker() {
		// Default written into the supplierSKU attribute when no SKU is set.
		supplierSKU = "n/a";
    }


    /**
     * Sets the Vendor ID assigned to the vendor.
     *
     * @param vendorID the vendor ID.
     */
    public void setVendorID(String vendorID) {
        this.vendorID = vendorID;
    }
	
    /**
    * Sets the fully qualified URL of the page that will be used to handle transaction failures.
    * Optional; defaults to an empty string.
    *
    * @param transactionFailureURL url which will be used if something goes wrong in the transaction exchange.
    */
	public void setTransactionFailureURL(String transactionFailureURL) {
		this.transactionFailureURL = transactionFailureURL;
	}
	
    /**
	* Sets the fully qualified URL of the page that will be used to handle connection failures.
	* Optional; defaults to an empty string.
    *
    * @param connectionFailureURL url used in case of KRM network connection failure.
    */
    public void setConnectionFailureURL(String connectionFailureURL) {
        this.connectionFailureURL = connectionFailureURL;
    }
	
	
	
    /**
     * Sets the product ID (dbName) that corresponds to the product being sold.
     *
     * @param dbName the ID of the product being sold.
     */
    public void setProductDbName(String dbName) {
        this.dbName = dbName;
    }
	
    /**
    * Sets the optional vendor's Supplier SKU.
    * Optional.  Defaults to "n/a" if unspecified.
    *
    * @param supplierSKU a vendor's product code
    */
    public void setSupplierSKU(String supplierSKU) {
        this.supplierSKU = supplierSKU;
    }

    /**
     * Adds a display name that will be used to identify the product to the user.
     * Multiple calls to this method are allowed, one per supported language.
     *
     * @param language the language of the displayName (lower-cased in the output).
     * @param displayName the name used by the KRM dialog to identify the product being sold.
     */
    public void addProductDisplayName(String language, String displayName) {
        // Values are concatenated unescaped, so a quote or angle bracket in the arguments lands in
        // the XML as is. A null language throws NullPointerException here.
        String element = "<displayName lang=\"" + language.toLowerCase() + "\">" + displayName + "</displayName>";
        displayNames.add(element);
    }

    /**
     * Add a price as it is to be displayed in the KRM dialog.
     * Multiple calls to this method allowed, one per supported currency.
     *
     * @param currency the currency of the price (upper-cased in the output).
     * @param price the price to be displayed on the KRM dialog.
     */
    public void addPrice(String currency, String price) {
        String element = "<price currency=\"" + currency.toUpperCase() + "\">" + price + "</price>";
        priceElements.add(element);
    }

    /**
     * Adds a price element that carries a base price and a base currency instead of a displayed price.
     * 
     * @param currency the currency of the price.
     * @param price the value written as the basePrice attribute.
     * @param baseCurrency the base currency (upper-cased in the output).
     */
    public void addPrice(String currency, String price, String baseCurrency) {
        // Example: ("usd", "9.99", "eur") gives <price currency="USD" basePrice="9.99"
        // baseCurrency="EUR"/>, an empty element with no text.
        String element = "<price currency=\"" + currency.toUpperCase() + "\"" + " basePrice=\"" + price + "\" baseCurrency=\""+ baseCurrency.toUpperCase() + "\"" + "/>";
        priceElements.add(element);
    }

    /**
     * Returns this instance's initialization string.
     * The string is constructed based on the required and optional components provided.
     * <p>
     * This method is typically called just prior to creating the KrmLoader object (which needs it to be constructed).
     *
     * @return a String that a KrmLoader can use to initialize.
     * @throws KrmException if a required component is missing.
     */
    public String getInitString() throws KrmException {
        // Checks run in this order, so only the first missing component is reported.
        if (vendorID == null) {
            throw new KrmException("vendorID is required.");
        }
        if (dbName == null) {
            throw new KrmException("Product dbName is required.");
        }
        if (displayNames.size() == 0) {
            throw new KrmException("At least one product display name is required.");
        }
        if (priceElements.size() == 0) {
            throw new KrmException("At least one price element is required.");
        }

		// The URL elements are always written, empty when unset; partNo is always written empty.
		String initString = 
			"<krmData vendorID=\"" + vendorID + "\">" +
			"<transactionFailureURL>" + transactionFailureURL + "</transactionFailureURL>" +
			"<connectionFailureURL>" + connectionFailureURL + "</connectionFailureURL>" +
			"<products><product partNo=\"" + "" + "\" dbName=\"" + dbName + "\" supplierSKU =\"" + supplierSKU + "\">";

        	
        // All display names come before all price elements, whatever order the add calls were made
        // in.
        for (int i = 0; i < displayNames.size(); i++) {
            initString += displayNames.get(i);
        }
        for (int i = 0; i < priceElements.size(); i++) {
            initString += priceElements.get(i);
        }

		initString += "</product></products></krmData>";

        return initString;
    }

}
