/*
 * Builds the XML body of an order from a fixed template and exposes setters that write attributes
 * and element values into that tree. Most setters go through the private setVal/setAtt helpers,
 * which turn null into an empty string and booleans into "true" or "false". Customer and card
 * address parts and the ACG key/value pairs are held in fields instead of the tree. toString
 * writes them into customer/address, creditCard/address and items/item/acg just before returning
 * the XML, so these setters may be called in any order before that.
 */
package com.lorrofen.krm;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import jaltetro.fwxmlobject.XMLObject;

/* ******************************************************************
   Class KARTOrder
   A KARTOrder object handles details of creating an XML object
     for sending an order to the KART server. This class
     extends XMLObject, and it offers a simple interface for
     communicating with the contents of the XML hierarchy it
     creates.
****************************************************************** */

final class KARTOrder extends XMLObject
{
  /* *** Template XML for initializing a new instance. *** */
  private static final String _TEMPLATE =
    "<kartOrder currency=\"\" sourceDate=\"\" paymentMethod=\"\" "
    + "xmlns=\"http://www.lorrofen.com/kart\">"
    + "<total></total><receipt sendReceipt=\"\" type=\"\"></receipt>"
    + "<customer ID=\"\" type=\"registration\"><nameFirst></nameFirst>"
    + "<nameLast></nameLast><email></email><address></address></customer>"
    + "<items><item currency=\"\" dbName=\"\" displayName=\"\" lineID=\"\" "
    + "partNo=\"\" vendorID=\"\" supplierSKU=\"\">"
    + "<priceEach></priceEach><quantity></quantity><total></total>"
    + "<acg/>"
    + "<vendorData></vendorData></item></items><taxation/>"
    + "<creditCard type=\"\"><name></name>"
    + "<number></number><expiryMonth>"
    + "</expiryMonth><expiryYear></expiryYear>" + "<securityID></securityID>"
    + "<address></address></creditCard>" + "<vendorData></vendorData>"
    + "<purchaseOrderNumber></purchaseOrderNumber>"
    + "<affiliateTracking></affiliateTracking></kartOrder>";

  /* *** Instance variables *** */
  private String _city;
  /**
   * These customer address parts and the street lines below do not appear in the XML until
   * updateAddressXML copies them into customer/address on toString; a part left null is omitted
   * from the address element.
   */
  private String _state;
  private String _country;
  private String _zipPostal;
  private Vector _streetLines;
  /**
   * Card billing counterparts of the customer address fields, rendered into creditCard/address by
   * the same toString pass.
   */
  private String _cityCC;
  private String _stateCC;
  private String _countryCC;
  private String _zipPostalCC;
  private Vector _streetLinesCC;
  /**
   * Holds ACGKeyValuePair entries in insertion order; created on first use by acgValues() and
   * rendered as acgData children of items/item/acg.
   */
  private Vector _acgValues;

  /* *** Constructor *** */
  public KARTOrder()
         throws Exception
  {
    /* Call super to set our properties based on the template above. */
    super( _TEMPLATE);

    /* Set a few default values. */
    setSourceDate( null);
    // setSourceDate(null) has already stamped the current date, because dateToString substitutes
    // Calendar.getInstance() for null; these two lines give the template's item a payment method
    // and line ID before any caller setter runs.
    setPaymentMethod( "card");
    setItemLineID( "1");
  }

  /* *** Public Methods *** */
  public void setCurrency( String currency)
  {
    setAtt( "currency", currency);
  }

  /**
   * Passing null records the current date; see dateToString for the month/day/year format.
   */
  public void setSourceDate( Calendar sourceDate)
  {
    setAtt( "sourceDate", dateToString( sourceDate));
  }

  public void setPaymentMethod( String method)
  {
    setAtt( "paymentMethod", method);
  }

  public void setTotal( BigDecimal total)
  {
    setValAtPath( "total", total);
  }

  public void setReceiptCharge( BigDecimal charge)
  {
    // The charge becomes the text of the receipt element, alongside its sendReceipt and type
    // attributes; null yields an empty element.
    setValAtPath( "receipt", charge);
  }

  public void setSendReceipt( boolean sendReceipt)
  {
    // The boolean overload of setAttAtPath writes the literal text "true" or "false".
    setAttAtPath( "receipt", "sendReceipt", sendReceipt);
  }

  public void setReceiptType( String type)
  {
    setAttAtPath( "receipt", "type", type);
  }

  public void setCustomerID( String id)
  {
    setAttAtPath( "customer", "ID", id);
  }

  public void setCustomerFirstName( String firstName)
  {
    setValAtPath( "customer/nameFirst", firstName);
  }

  public void setCustomerLastName( String lastName)
  {
    setValAtPath( "customer/nameLast", lastName);
  }

  public void setCustomerEmail( String email)
  {
    setValAtPath( "customer/email", email);
  }

  /**
   * Null is ignored. The template's own email element is kept and still set by setCustomerEmail,
   * while each call here adds another email element under customer, beside its existing children.
   */
  public void addAdditionalCustomerEmail( String email)
  {
    if ( email == null)
    {
      return;
    }
    XMLObject customer = getChildNamed( "customer");
    XMLObject newEmail = new XMLObject( "email", email);
    if ( customer != null)
    {
      customer.insertChildNextToSiblings( newEmail, false);
    }
  }

  /**
   * Lines are kept in call order and later numbered 1, 2, ... as street elements; null lines are
   * skipped, and clearStreetLines empties the list before the next toString.
   */
  public void addStreetLine( String streetLine)
  {
    if ( streetLine != null)
    {
      streetLines().addElement( streetLine);
    }
  }

  public void clearStreetLines()
  {
    streetLines().removeAllElements();
  }

  /**
   * Only stored here; it reaches the XML as the city element when toString runs.
   */
  public void setCity( String city)
  {
    _city = city;
  }

  public void setState( String state)
  {
    _state = state;
  }

  public void setZipPostal( String zipPostal)
  {
    _zipPostal = zipPostal;
  }

  public void setCountry( String country)
  {
    _country = country;
  }

  /**
   * The flag is written as "true" or "false"; null member state or number becomes empty text.
   */
  public void setVatExemptionData( boolean isVatExempt, String memberState,
                                   String vatNumber)
  {
    setAttAtPath( "taxation/vat/vatExemptionData", "isVatExempt", isVatExempt);
    setValAtPath( "taxation/vat/vatExemptionData/memberState", memberState);
    setValAtPath( "taxation/vat/vatExemptionData/vatNumber", vatNumber);
  }

  /**
   * Adds a second item under items for the VAT charge. It uses a fixed lineID of "2" and quantity
   * "1", and uses the rate as both priceEach and total: a rate of new BigDecimal("0.20") gives
   * "0.20" in both. The abbreviation fills partNo, displayName and dbName.
   */
  public void addVatProduct( String vatMemberStateAbbrev, BigDecimal vatRate,
                             String currency)
         throws Exception
  {
    try
    {
      String newItemXml = "<item currency=\"\" dbName=\"\" displayName=\"\" "
                          + "lineID=\"\" partNo=\"\" "
                          + "vendorID=\"\" supplierSKU=\"\">"
                          + "<priceEach></priceEach><quantity></quantity>"
                          + "<total></total><acg/><vendorData></vendorData>"
                          + "</item>";
      XMLObject newItem = new XMLObject( newItemXml);
      newItem.setAttribute( "currency", currency);
      newItem.setAttribute( "partNo", vatMemberStateAbbrev);
      newItem.setAttribute( "displayName", vatMemberStateAbbrev);
      newItem.setAttribute( "lineID", "2");
      newItem.setAttribute( "dbName", vatMemberStateAbbrev);
      newItem.setValueAtPath( "priceEach", objValue( vatRate), true);
      newItem.setValueAtPath( "quantity", "1", true);
      newItem.setValueAtPath( "total", objValue( vatRate), true);
      insertChildAtPath( "items", newItem, true);
    }
    catch ( Exception e)
    {
      // Any failure, including a parse failure of the item XML, is rethrown as KrmException
      // carrying only the cause's text.
      throw new KrmException( "Exception while adding VAT product to XML: " +
                              e.toString());
    }
  }

  public void setItemLineID( String lineID)
  {
    setAttAtPath( "items/item", "lineID", lineID);
  }

  public void setItemVendorID( String vendorID)
  {
    setAttAtPath( "items/item", "vendorID", vendorID);
  }

  public void setItemPartNo( String partNo)
  {
    setAttAtPath( "items/item", "partNo", partNo);
  }

  public void setItemDBName( String dbName)
  {
    setAttAtPath( "items/item", "dbName", dbName);
  }

  public void setItemSupplierSKU( String supplierSKU)
  {
    setAttAtPath( "items/item", "supplierSKU", supplierSKU);
  }

  public void setItemDisplayName( String displayName)
  {
    setAttAtPath( "items/item", "displayName", displayName);
  }

  public void setItemCurrency( String currency)
  {
    setAttAtPath( "items/item", "currency", currency);
  }

  public void setItemPrice( BigDecimal price)
  {
    setValAtPath( "items/item/priceEach", price);
  }

  public void setItemTotal( BigDecimal total)
  {
    setValAtPath( "items/item/total", total);
  }

  /**
   * Written as plain decimal text, so 3 becomes "3".
   */
  public void setItemQuantity( int quantity)
  {
    setValAtPath( "items/item/quantity", String.valueOf( quantity));
  }

  /**
   * A null key is dropped here, so the ACGKeyValuePair null-key check is not reached from this
   * method; a null value is stored as an empty string.
   */
  public void setACGKeyValuePair( String key, String value)
  {
    if ( key != null)
    {
      acgValues().addElement( new ACGKeyValuePair( key, value));
    }
  }

  public void clearACGKeyValuePairs()
  {
    acgValues().removeAllElements();
  }

  public void setVendorItemPassThroughData( String data)
  {
    setValAtPath( "items/item/vendorData", data);
  }

  public void setVendorOrderPassThroughData( String data)
  {
    setValAtPath( "vendorData", data);
  }

  public void setCCType( String type)
  {
    setAttAtPath( "creditCard", "type", type);
  }

  public void setCCName( String name)
  {
    setValAtPath( "creditCard/name", name);
  }

  /**
   * cleanUpNumber keeps only the digits 0-9, so "12-34 56" is stored as "123456" and null gives an
   * empty element.
   */
  public void setCCNumber( String number)
  {
    setValAtPath( "creditCard/number", cleanUpNumber( number));
  }

  /**
   * No zero padding: month 3 is written as "3", not "03".
   */
  public void setCCExpiryMonth( int expiryMonth)
  {
    setValAtPath( "creditCard/expiryMonth", String.valueOf( expiryMonth));
  }

  public void setCCExpiryYear( int expiryYear)
  {
    setValAtPath( "creditCard/expiryYear", String.valueOf( expiryYear));
  }

  public void setCCSecurityID( String securityID)
  {
    setValAtPath( "creditCard/securityID", securityID);
  }

  public void addCCStreetLine( String ccStreetLine)
  {
    if ( ccStreetLine != null)
    {
      streetLinesCC().addElement( ccStreetLine);
    }
  }

  public void clearCCStreetLines()
  {
    streetLinesCC().removeAllElements();
  }

  public void setCCCity( String ccCity)
  {
    _cityCC = ccCity;
  }

  public void setCCState( String ccState)
  {
    _stateCC = ccState;
  }

  public void setCCZipPostal( String ccZipPostal)
  {
    _zipPostalCC = ccZipPostal;
  }

  public void setCCCountry( String ccCountry)
  {
    _countryCC = ccCountry;
  }

  public void setPurchaseOrderNumber( String purchaseOrderNumber)
  {
    setValAtPath( "purchaseOrderNumber", purchaseOrderNumber);
  }

  public void setAffiliateTracking( String affiliateTracking)
  {
    setValAtPath( "affiliateTracking", affiliateTracking);
  }

  /**
   * Null is ignored. An existing clientMetrics/metrics child is removed before the new one is
   * inserted, so at most one metrics element is kept per insertion. Any exception on this path is
   * swallowed and the order is left as the failing step found it.
   */
  public void setMetrics( XMLObject metrics)
  {
    if ( metrics == null)
    {
      return;
    }
    /* Replace any existing metrics so that only one is included. */
    try
    {
      XMLObject existing = getChildAtPath( "clientMetrics/metrics");
      if ( existing != null)
      {
        getChildAtPath( "clientMetrics").removeChild( existing);
      }
      insertChildAtPath( "clientMetrics", metrics, true);
    }
    catch ( Exception ignore)
    {
    }
  }

  private void updateAddressXML()
  {
    // Both address elements come from the template, so updateAddressObject receives non-null
    // targets unless something has removed them from the tree.
    updateAddressObject( getChildAtPath( "customer/address"), streetLines(),
                         _city, _state, _zipPostal, _country);
    updateAddressObject( getChildAtPath( "creditCard/address"), streetLinesCC(),
                         _cityCC, _stateCC, _zipPostalCC, _countryCC);
  }

  private void updateAddressObject( XMLObject address, Vector theseStreetLines,
                                    String city, String state, String zipPostal,
                                    String country)
  {
    if ( address == null)
    {
      throw new IllegalArgumentException( "Null address object supplied to "
                                          + "method: KARTOrder.updateAddressObject");
    }
    // Clearing first makes the render repeatable: calling toString twice rebuilds the address
    // instead of appending duplicate street lines.
    address.deleteAllChildren();

    int streetLineCount = theseStreetLines.size();
    for ( int i = 0; i < streetLineCount; ++i)
    {
      String streetLine = (String) theseStreetLines.elementAt( i);
      XMLObject streetObject = new XMLObject( "street", streetLine);
      // Numbering is 1-based in list order, so two lines render as street line="1" and street
      // line="2".
      streetObject.setAttribute( "line", String.valueOf( i + 1));
      address.insertChild( streetObject);
    }
    // Each part is added only when non-null, in the order city, state, zipPostal, country; an
    // empty string still produces an empty element.
    if ( city != null)
    {
      address.setValueAtPath( "city", objValue( city), true);
    }
    if ( state != null)
    {
      address.setValueAtPath( "state", objValue( state), true);
    }
    if ( zipPostal != null)
    {
      address.setValueAtPath( "zipPostal", objValue( zipPostal), true);
    }
    if ( country != null)
    {
      address.setValueAtPath( "country", objValue( country), true);
    }
  }
  private void updateACGXML()
  {
    // Unlike the address renderer, this throws IllegalStateException when the target element is
    // missing instead of IllegalArgumentException.
    XMLObject acg = getChildAtPath( "items/item/acg");
    if ( acg == null)
    {
      throw new IllegalStateException( "KARTOrder XML is missing "
                                       + "the required \"acg\" element.");
    }
    // Cleared before rebuilding so that repeated toString calls do not duplicate acgData entries.
    acg.deleteAllChildren();

    if ( acgValues().size() > 0)
    {
      Enumeration kvElements = acgValues().elements();
      while ( kvElements.hasMoreElements())
      {
        ACGKeyValuePair pair = (ACGKeyValuePair)kvElements.nextElement();
        String key = pair.getKey();
        String value = pair.getValue();
        XMLObject acgData = new XMLObject( "acgData", value);
        acgData.setAttribute( "key", key);
        // Each pair becomes an acgData element whose text is the value and whose key attribute is
        // the key, inserted through the acgInput path in the order the pairs were added.
        acg.insertChildAtPath( "acgInput", acgData, true);
      }
    }
  }

  /**
   * Rendering the held address and ACG state changes the tree, so XML read through getXML without
   * first calling toString lacks the addresses and ACG data.
   */
  public String toString()
  {
    updateAddressXML();
    updateACGXML();
    return( super.getXML());
  }

  /* *** Private Methods *** */
  private Vector streetLines()
  {
    // Created lazily, so callers go through this accessor and never touch _streetLines directly.
    if ( _streetLines == null)
    {
      _streetLines = new Vector();
    }
    return( _streetLines);
  }

  private Vector streetLinesCC()
  {
    if ( _streetLinesCC == null)
    {
      _streetLinesCC = new Vector();
    }
    return( _streetLinesCC);
  }

  private Vector acgValues()
  {
    if ( _acgValues == null)
    {
      _acgValues = new Vector();
    }
    return( _acgValues);
  }

  private void setValAtPath( String path, Object value)
  {
    // Every value goes through objValue, so a null argument clears the element's text to an empty
    // string instead of failing.
    super.setValueAtPath( path, objValue( value), true);
  }

  private void setValAtPath( String path, boolean value)
  {
    super.setValueAtPath( path, boolToString( value), true);
  }

  private void setAtt( String name, Object value)
  {
    super.setAttribute( name, objValue( value));
  }

  private void setAtt( String name, boolean value)
  {
    super.setAttribute( name, boolToString( value));
  }

  private void setAttAtPath( String path, String name, Object value)
  {
    super.setAttributeAtPath( path, name, objValue( value), true);
  }

  private void setAttAtPath( String path, String name, boolean value)
  {
    super.setAttributeAtPath( path, name, boolToString( value), true);
  }

  /**
   * Converts with toString, so a BigDecimal keeps its scale: new BigDecimal("5.00") becomes
   * "5.00".
   */
  private String objValue( Object value)
  {
    if ( value == null)
    {
      return( "");
    }
    return( value.toString());
  }

  private String boolToString( boolean boo)
  {
    if ( boo)
    {
      return( "true");
    }
    return( "false");
  }

  /**
   * Produces month/day/year without padding. MONTH is zero-based, so a Calendar with MONTH 0 and
   * DATE 7 starts with "1/7/", followed by the four-digit year.
   */
  private static String dateToString( Calendar date)
  {
    if ( date == null)
    {
      date = Calendar.getInstance();
    }
    String characterSeparator = "/";
    if ( date == null)
    {
      return( null);
    }
    StringBuffer returnValueBuffer = new StringBuffer();
    int month = date.get( Calendar.MONTH);
    month += 1; // Calendar months are zero-based.
    returnValueBuffer.append( month + characterSeparator);
    returnValueBuffer.append( date.get( Calendar.DATE) + characterSeparator);
    returnValueBuffer.append( date.get( Calendar.YEAR));

    return( returnValueBuffer.toString());
  }

  private static String cleanUpNumber( String numberStr)
  {
    // Null and empty input both yield an empty string, so the card number element is then written
    // empty.
    if ( numberStr == null || numberStr.length() == 0)
    {
      return( "");
    }
    String validCharacters = "0123456789";
    StringBuffer returnStrBuffer = new StringBuffer();

    for ( int i = 0; i < numberStr.length(); ++i)
    {
      // Keeps only ASCII digits; spaces, dashes and every other character are dropped.
      if ( validCharacters.indexOf( numberStr.charAt( i)) != -1)
      {
          returnStrBuffer.append( numberStr.charAt( i));
      }
    }
    return( returnStrBuffer.toString());
  }
  /* ******************************************************************
     inner-class: ACGKeyValuePair

  ****************************************************************** */
  protected class ACGKeyValuePair
  {
    /**
     * The key is never null after construction; the value is stored already converted by objValue.
     */
    private String _key;
    private String _value;

    /* *** Constructor *** */
    public ACGKeyValuePair( String key, String value)
    {
      super();

      if ( key == null)
      {
        // The message includes the value, to identify the offending pair.
        throw new IllegalArgumentException( "Null key value supplied to "
                      + "ACGKeyValuePair constructor.\nValue: " + value);
      }
      _key = key;
      // A null value becomes an empty string, so getValue never returns null.
      _value = objValue( value);
    }

    /* *** Public Methods *** */
    public String getKey()
    {
      return( _key);
    }

    public String getValue()
    {
      return( _value);
    }
  }
}
