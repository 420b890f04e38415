package com.lorrofen.krm;

import com.lorrofen.fwkagiencryption.KAGIEncryption;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jaltetro.convenienthttp.ConvenientHTTP;
import jaltetro.convenienthttp.HTTPStatusListener;
import jaltetro.fwxmlobject.XMLObject;
import jaltetro.fwxmlobject.XmlException;

/**
  * Controls the Kagi registration module.
  */
final class KrmClientController implements KrmStatusCodes, KrmConstants {
   /**
    * Not final: the static block below replaces it on Mac OS X.
    */
   static Font FIELD_FONT = new Font("Monospaced", Font.PLAIN, 11);
   static final Font LABEL_FONT = new Font("Helvetica", Font.PLAIN, 12);                                           // Main font
   static final Font SMALL_LABEL_FONT = new Font("Helvetica", Font.PLAIN, 11);                                     // Small labels
   private static final String INIT_DOC_URL = "http://krm.example/KRM/data/dataKRM.htm";      // Internal KART initialization
   private static final String KAGI_IMAGE_FILE = "kagiMNS.png";                  // Main Kagi logo
   private static final String KAGI_SMALL_IMAGE_FILE = "kagiMNS_small.png";      // Small Kagi logo
   private static final String LOCK_IMAGE_FILE = "lock.png";                     // Small lock icon
   private static final String LANG_FILE_NAME = "KRMLangUTF8.txt";               // Local language document
   private static final String LANG_FILE_ENCODING = "UTF-8";                     // Character encoding for language file
   private static final String ISO_MAP_NAME = "KRMISO.txt";                      // Mapping of ISO to KART codes
   private static final String INIT_SUCCESS = "0";                               // Success code in response from init doc
   private static final int MAX_LANG_DOWNLOAD_ATTEMPTS = 2;                      // Limit of tries for downloading updated lang doc 
   private static final int MAX_MAIN_DOWNLOAD_ATTEMPTS = 2;                      // Limit of tries for downloading the init doc
   private static final long LANG_RETRY_DELAY = 5000;                            // Millisecond delay before retry, lang doc download
   private static final long MAIN_RETRY_DELAY = 5000;                            // Millisecond delay before retry, init doc download
   private static final String INIT_MESSAGE_PATH_TO_MAIN_ELEMENT_F_TRANS = 
                                                "krmInitialization";             // XML package from init data document
   /**
    * This limit covers the product name plus FILENAME_STRING and excludes ".txt".
    */
   private static final int MAX_FILENAME_LENGTH = 24;                            // Maximum size of filename for purchase record
   private static final String FILENAME_STRING = "_KAGI";                        // Part of purchase record filename
   private static final boolean USE_F_TRANSFORM = true;                          // If false, the transform flag is not passed in
   /**
    * Used only by wrapLines. A line can reach MAX_LINE_LEN + 1 characters when it ends in a space.
    */
   private static final int MAX_LINE_LEN = 50;                                   // Maximum display line (to break up long text / URLs)
   // Exception codes:
   private static final int NULL_GET_URL_DATA = -51;
   /**
    * These codes are carried inside KrmException. handleExceptionDuringInit reports
    * NULL_GET_URL_DATA and NULL_INIT_DATA as connection failures.
    */
   private static final int NON_PARSEABLE_GET_URL_DATA = -53;
   private static final int INIT_URL_EXCEPTION = -54;
   private static final int NULL_INIT_DATA = -71;
   private static final int INVALID_URL_DATA = -80;

   static boolean IS_MAC;                                                        // True if running on a Macintosh
   static boolean IS_MAC_OS9;                                                    // True if running on Mac OS 9
   static boolean IS_MAC_OSX;                                                    // True if running on Mac OS X
   static boolean IS_WINDOWS;                                                    // True if running on a Windows machine

   private int connectionStatus = 0;
   private StartupScreen startupScreen;                   // Screen (with Cancel button) shown during init
   private DataEntryScreen dataEntryScreen;               // Main information and purchase screen  
   private ProgressScreen progressScreen;                 // Progress/waiting screen for network operations
   private KrmLoader krmLoader;                           // Loader of the calling module, notified of status and shutdown
   private InitialValues initialValues;                     // Values supplied by the calling application (or set by defaults)
   private Thread connectionThread;                       // Thread while connecting to server
   private KrmConnectionThread kartConnection;                         // Object which handles connection to server
   private KARTServerConnection connectionObject;                         // Object which has details from connection to server

   private int attemptCount = 0;                          // Number of server connection attempts
   /**
    * Starts true. It is cleared after success, after a user cancel or once retries are exhausted,
    * and after that closing needs no confirmation.
    */
   private boolean isRetryAllowed = true;                 // Flag to prevent repeated attempts
   private boolean userCanceledInit = false;              // If user cancels during init
   private String requestStatus;                          // Results from server connection
   private String kartTransactionKey;
   private String kagiTransactionID;
   private String userMessageString;                      // User-readable result from server
   private String xmlContent;                             // Detailed XML with final results
   private Boolean isTestOrder;                           // Whether test version (from server)
   private String userName;                               // Kagi username if successful
   private String regCode;                                // Kagi regcode if successful
   private ImageIcon kagiImage;                          // Images
   private ImageIcon kagiSmallImage;
   private ImageIcon lockImage;
   private KrmResourceAccess kartResourceAccess;                      // Object for reading in resources, such as images and text files
   private KARTTextTranslator textTranslator;                  // Text translator object
   private KARTInitDataReader initDataReader;                   // The initialization document/data received from Kagi
   private String versionInfo;

   final private Toolkit awtToolkit = Toolkit.getDefaultToolkit();               // Toolkit for general information
   private Dimension screenSize = new Dimension(640, 480);                         // Screen size used for the screens

   // Get java properties
   static final String JAVA_VERSION;                                             // Version obtained from java.version property
   static final boolean IS_JAVA_1_3;                                             // True if running on Java 1.3
   static final boolean IS_JAVA_1_4;                                             // True is running on Java 1.4

   static {
      // These flags are set once, when the class loads, and the screen classes read them.
      Properties properties = System.getProperties();                            // Obtain Java properties
      JAVA_VERSION = properties.getProperty("java.version");
      IS_JAVA_1_3 = JAVA_VERSION.startsWith("1.3");  // True if run-time version 1.3.x
      IS_JAVA_1_4 = JAVA_VERSION.startsWith("1.4");  // True if run-time version 1.4.x    
      String osName = properties.getProperty("os.name");  // E.g. "Windows 95" or "Mac OS" or "Mac OS X"
      if (osName == null)  {
         osName = "?";
      }
      // Any os.name containing "Mac" counts as Mac. Among those, any containing "X" counts as Mac
      // OS X.
      if (osName.indexOf("Mac") != -1) {  // Weak, but will always allow revision to just work.
         IS_WINDOWS = false;
         IS_MAC = true;
         if (osName.indexOf("X") != -1) {
            IS_MAC_OS9 = false;
            IS_MAC_OSX = true;
            // FIELD_FONT is not final because of this reassignment. Mac OS X gets a bold field
            // font.
            FIELD_FONT = new Font("Monospaced", Font.BOLD, 11);  // Font for editable fields when running on Mac OS X
         }
         else {
            IS_MAC_OS9 = true;
            IS_MAC_OSX = false;
         }
      }
      else {
         IS_MAC = false;
         IS_MAC_OS9 = false;
         IS_MAC_OSX = false;
         // Any os.name containing "Windows" sets IS_WINDOWS. All other systems leave every flag
         // false.
         if (osName.indexOf("Windows") != -1) {                           // Weak, but will always allow revision to just work.
            IS_WINDOWS = true;
         }
         else {
            IS_WINDOWS = false;
         }
      }
   }

   /**
     * Creates the controller and obtains the screen size.
     */
   KrmClientController() {
      // getScreenSize can throw, for example in a headless environment. The 640×480 default then
      // stays in use.
      try {  
         screenSize = awtToolkit.getScreenSize();
      }
      catch (Exception e) {
      }
   }

   /**
     * Start everything going.
     *
     * @param krmLoader Object from the calling module, to return the user's information
     * @param initialValues Values supplied by the calling application
     */
   void startUsGoing(KrmLoader krmLoader, InitialValues initialValues) {
      if (krmLoader == null) {
         System.out.println("KrmClientController.startUsGoing: Null KrmLoader object."); 
      }
      else {
         this.krmLoader = krmLoader;
      }
      this.initialValues = initialValues;
      try {  
         initializeEverythingAndBegin();  // Load images, create startup screen, etc.
         // initializeEverythingAndBegin returns normally on cancel, so the flag is what separates
         // a cancel from a finished start.
         if (userCanceledInit) {
            shutdown(EXIT_USER_CANCELED, null);
         }
         else {
            krmLoader.dataEntryScreenIsUp();
         }
      }
      catch (Exception e) {
         handleExceptionDuringInit(e);  
      }
   }

   /**
     * Begin initializing
     */
   private void initializeEverythingAndBegin() throws KrmException {
      KrmLoader.debugOut("Beginning initialization");
      kartResourceAccess = new KrmResourceAccess();
      KrmLoader.debugOut("Created KrmResourceAccess");
      kagiImage = kartResourceAccess.loadIcon(KAGI_IMAGE_FILE);
      kagiSmallImage = kartResourceAccess.loadIcon(KAGI_SMALL_IMAGE_FILE);
      lockImage = kartResourceAccess.loadIcon(LOCK_IMAGE_FILE);
      KrmLoader.debugOut("Loaded images");
      // When no init screen is requested, startupScreen stays null.
      if (initialValues.showInitScreen) {
         showStartupScreen();       // Create startupScreen, which is removed when the dataEntryScreen is displayed
      }
      // Cancel is checked after each slow step, because the startup screen's Cancel button sets
      // the flag from the UI.
      if (userCanceledInit) {
         return;                                      // User has already canceled
      }
      createTextTranslator();                         // translator object for the current language selection      
      if (userCanceledInit) {
         return;                                      // User has already canceled
      }
      KrmLoader.debugOut("Initialized supporting objects");

      // Initialize Kagi files (URLs, welcome page, etc.)
      startupScreen.setText(translate("initMessage", "Please wait for initialization to complete"));   // Initializing ...
      // The startup texts are translated here, because the translator exists only from this point.
      startupScreen.setCancelButtonText(translate("cancel", "Cancel"));
      getServerDocAndInit();                          // Obtains the init document; may update the language doc
      if (userCanceledInit) {
         return;                                      // User has already canceled
      }
      showDataEntryScreen();
   }

   /**
     * Show a temporary initializing message
     */
   private void showStartupScreen() {
      startupScreen = new StartupScreen(this, screenSize, kagiImage, "Initializing...");
      KrmLoader.debugOut("Startup screen shown");
   }

   /**
     * If the user cancelled during startup
     */
   void userCanceledStartup() {
      userCanceledInit = true;
      KrmLoader.debugOut("User canceled during startup");
   }

   /**
     * Create the TextTranslator object
     */
   private void createTextTranslator() {
      // A null result is still passed on, so the translator gets built either way.
      String langData = kartResourceAccess.readTextFile(LANG_FILE_NAME, LANG_FILE_ENCODING);
      if (langData == null) {
         KrmLoader.debugOut("KrmClientController.createTextTranslator: langData is null."); 
      }
      else {
         KrmLoader.debugOut("Got local lang data file");
      }
      textTranslator = new KARTTextTranslator(langData);
      // Called after the translator is assigned, because the default-language check uses it.
      String languageCode = initialValueForLanguage();  // Supplied by the calling application, or the default
      if (languageCode != null) {
         textTranslator.setLanguage(languageCode);
      }
      KrmLoader.debugOut("Text translator created");
   }

   /**
     * Get the initialization document from the server and take other init steps
     */
   void getServerDocAndInit() throws KrmException {
         // This is the start of a two-step fetch. A small document from INIT_DOC_URL gives the
         // real init URL and a timeout, and that URL is then sent a POST.
         String initDoc = contactServerForInitDocAtUrl(INIT_DOC_URL);               // Returns null if a problem
         // The cancel check must come before the null check. A cancel makes the fetch return null,
         // and without this it would be reported as NULL_INIT_DATA.
         if (userCanceledInit) {
            return;
         }
         if (initDoc == null) {
            KrmLoader.debugOut("init document is null");           
            throw new KrmException("Unable to obtain initialization document.", NULL_INIT_DATA);  // Fatal exception
         }
         KrmLoader.debugOut("Got init document");           
         try {
            createInitDataReader(initDoc);
         }
         catch (XmlException e) {
            throw new KrmException("Problem reading init document XML ", e);  // Fatal exception
         }
         KrmLoader.debugOut("Created init reader");           
         // Invalid URL data is fatal, since later steps read their URLs from this reader.
         if (! initDataReader.urlDataIsValid()) {
            throw new KrmException("Invalid URL Data contained in initialization document.", INVALID_URL_DATA);  // Fatal exception
         }
         if (userCanceledInit) {
            return;
         }
         // This may replace textTranslator with a newer one, so the language list is set again
         // below from whichever translator is current.
         maybeUpdateLanguageFile();

         if (userCanceledInit) {
            return;
         }
      initDataReader.setLangList(textTranslator.getLanguageCodeList());  // List of effective languages
      KrmLoader.debugOut("Finished init");           
   }

   /**
     * Display error during initialization and shut down.
     *
     * @param initException Exception caught during initialization, if not cancel
     */
   void handleExceptionDuringInit(Exception initException) {
      // Exceptions that are not KrmExceptions keep errorCode 0. They get the general message and
      // no error code on screen.
      KrmLoader.debugOut("Exception during initialization", initException);           
      String dialogText = translate("initFailureGeneral", "An error occurred.");             // General exception
      int retValCode = EXIT_EXCEPTION_GENERAL;
      KrmException krmException = null;      
      int errorCode = 0;
      if (initException instanceof KrmException) {
         krmException = ((KrmException) initException);
         errorCode = krmException.getErrorCode();
      }
      else {
         krmException = new KrmException("Exception during Initialization", initException);
      }
      // These two codes are reported as connection failures and return EXIT_CONNECTION_EXCEPTION
      // instead of EXIT_EXCEPTION_GENERAL.
      if (errorCode == NULL_GET_URL_DATA || errorCode == NULL_INIT_DATA) {                     // Failure to connect to server
         retValCode = EXIT_CONNECTION_EXCEPTION;
         dialogText = translate("initFailureConnect", "A connection error occurred during initialization.");
      }
      startupScreen.setText(dialogText);
      if (errorCode != 0) {
         startupScreen.setErrorText(errorCode);
      }
      // The message is put on the startup screen before shutdown.
      shutdown(retValCode, krmException);
   }

    /**
      * Show the main data entry screen.    
      */
   private void showDataEntryScreen() {
      KrmLoader.debugOut("KrmClientController.showDataEntryScreen called."); 
      // The data entry screen is built before the startup screen is hidden, so the window is never
      // blank in between.
      dataEntryScreen = new DataEntryScreen(screenSize, lockImage, kagiSmallImage, this);
      startupScreen.setVisible(false);
      dataEntryScreen.setVisible(true);    
   }

   /**
     * Contacts the server and gets URL data for all kart features, at the specified address
     * If there is a problem, returns null
     *
     * @param   urlString  Server address to contact for initialization document
     * @return  URL data in XML form
     */
   private String contactServerForInitDocAtUrl(String urlString) throws KrmException {
      // Caller timeouts below MINIMUM_ALLOWED_TIMEOUT, including 0 and negatives, are replaced by
      // DEFAULT_CONNECTION_TIMEOUT for this first request only.
      int urlTimeout = initialValues.urlTimeout;
      if (urlTimeout < MINIMUM_ALLOWED_TIMEOUT) {
         urlTimeout = DEFAULT_CONNECTION_TIMEOUT;                     // Timeout when obtaining Kagi init URL document
      }
      // This timeout is for the second request. If it is 0 or less, it is taken from the server's
      // "timeout" attribute, and falls back to DEFAULT_CONNECTION_TIMEOUT when that attribute is
      // absent or not an integer.
      int initDataTimeout = initialValues.initDataTimeout;
      String returnedUrlData = null;
      String kartInitializationURL;
      // Every exception thrown in this block, including the KrmExceptions built below, is caught
      // by the outer catch and re-thrown with INIT_URL_EXCEPTION as its code.
      try {
         KrmLoader.debugOut("contactServerForInitDocAtUrl, URL: " + urlString + ", with timeout: " + urlTimeout);  // Debugging
         ConvenientHTTP convHTTP = new ConvenientHTTP(urlTimeout);
         convHTTP.sendRequest(urlString);
         returnedUrlData = convHTTP.getReturnedContent();
         if (userCanceledInit) {
            return null;
         }
         if (returnedUrlData == null) {
            KrmLoader.debugOut("contactServerForInitDocAtUrl: returnedUrlData is null");                 // Debugging
            Exception getUrlConnectException = convHTTP.getException();
            if (getUrlConnectException != null) {
               KrmLoader.debugOut("contactServerForInitDocAtUrl: getUrlConnect Exception: ", getUrlConnectException);  // Debugging
            }
            else {
               KrmLoader.debugOut("contactServerForInitDocAtUrl: getUrlConnect Exception is null");                    // Debugging
            }
            throw new KrmException("The server returned no initialization data (possible connection timeout).",
                               NULL_GET_URL_DATA);
         }
         KrmLoader.debugOut("Got init document");               // Debugging
         XMLObject xmlObject = null;
         try {
            xmlObject = new XMLObject(returnedUrlData);
         }
         catch (Exception parseException) {
            KrmLoader.debugOut("contactServerForInitDocAtUrl: XML parse exception", parseException);  // Debugging
            throw new KrmException("contactServerForInitDocAtUrl: XML parse exception.", parseException, 
                             NON_PARSEABLE_GET_URL_DATA);
         }
         if (userCanceledInit) {
            return null;
         }
         if (initDataTimeout <= 0) {                  // If not explicitly set by the calling application, use the timeout returned by the server 
            try {
               initDataTimeout = Integer.parseInt(xmlObject.getAttribute("timeout"));
            }
            catch (Exception timeoutException) {      // This is not fatal - just revert to the local default
               initDataTimeout = DEFAULT_CONNECTION_TIMEOUT;
            }
         }
         // The element's text content is the address used for the POST in downloadKagiInitDoc.
         kartInitializationURL = xmlObject.getValue().trim();  // Gets URL from server data package document
         if (kartInitializationURL != null && kartInitializationURL. length() > 0) {
            KrmLoader.debugOut("Got init URL");               // Debugging
         }
      }
      catch (Exception e) {                       // This exception is considered to be fatal to any entire initialization attempt
         KrmLoader.debugOut("contactServerForInitDocAtUrl", e);
         throw new KrmException("contactServerForInitDocAtUrl, init data exception: ", e, INIT_URL_EXCEPTION);
      }
      KrmLoader.debugOut("contactServerForInitDocAtUrl, determined KART Initialization URL: " +
                               kartInitializationURL + ", timeout: " + initDataTimeout);  // Debugging
      return downloadKagiInitDoc(kartInitializationURL, initDataTimeout, initialValues.dataSuppliedByCallingApplication);
   }

   /**
     * Get the init document, etc, from Kagi.
     *
     * @param serverAddress Server address from which to download initialization document
     * @param timeout Milliseconds timeout to call ConvenientHTTP
     * @param dataFromCallingModuleToSendToServer XML data supplied by the calling application - may be null
     * @return XML content of the file downloaded from kagi
     */
   private String downloadKagiInitDoc(String serverAddress, int timeout, String dataFromCallingModuleToSendToServer) {
      // Returns null on cancel, when the caller's data cannot be encoded, on any exception while
      // sending, or after MAX_MAIN_DOWNLOAD_ATTEMPTS unsuccessful replies. It never throws.
      int initAttemptCount = 0;
      String includedFTransformAttribute = "";
      KrmLoader.debugOut("downloadKagiInitDoc, url=" + serverAddress);
      StringBuffer buffer = new StringBuffer();
      // The response is always run through decodeF below, whatever this flag is set to.
      if (USE_F_TRANSFORM) {
         includedFTransformAttribute = " transform=\"F\"";
      }
      // The request body is built once and reused on every attempt. The caller's data is
      // hex-encoded as the element's content.
      try {         
         buffer.append("<krmInitializationRequest ") 
            .append("sourceID=\"").append("inertron_krm_java_1-00.00.244.REL101").append("\" ")
            .append("sourceVersion=\"").append("2.00").append("\"") 
            .append(includedFTransformAttribute) 
            .append(">") 
            .append(KAGIEncryption.hexEncodeEfficient(dataFromCallingModuleToSendToServer))
            .append("</krmInitializationRequest>");
      }      
      catch (Exception e) {
         // If encoding fails, no request is made at all.
         KrmLoader.debugOut("Exception while parsing XML data supplied by calling application: " + dataFromCallingModuleToSendToServer, e);
         return null;
      }
      String postData = buffer.toString();
      // Each attempt uses a fresh ConvenientHTTP, with a listener that logs status changes under
      // this method's name.
      while (initAttemptCount < MAX_MAIN_DOWNLOAD_ATTEMPTS) {  // If parsing fails, just try once more - post request is not a problem
         initAttemptCount++;
         try {                              
            ConvenientHTTP convHTTP = new ConvenientHTTP(timeout);
            convHTTP.setListener(new ConnectionListener("downloadKagiInitDoc"));
            int sendResultStatus = convHTTP.sendRequest(serverAddress, postData);
            if (userCanceledInit) {
               return null;
            }
            KrmLoader.debugOut("downloadKagiInitDoc, sendResultStatus=" + sendResultStatus);
            // A reply counts only if sending succeeded, decodeF and XML parsing both succeed, and
            // the root "status" attribute equals INIT_SUCCESS ignoring case. Any other reply falls
            // through to the delay and another try.
            if (sendResultStatus == ConvenientHTTP.SUCCESSFUL) {
               String returnedUrlData = convHTTP.getReturnedContent();
               String initDoc = null;
               String responseStatus = null;
               try {
                  // Decode and parse failures are only logged. They leave initDoc or
                  // responseStatus null, which the check below treats as a failed attempt.
                  initDoc = KAGIEncryption.decodeF(returnedUrlData);
                  XMLObject xmlObject = new XMLObject(initDoc);  
                  responseStatus = xmlObject.getAttribute("status");
               }
               catch (Exception e) {
                  KrmLoader.debugOut("downloadKagiInitDoc, during decoding", e);
               }
               KrmLoader.debugOut("downloadKagiInitDoc, responseStatus=" + responseStatus);
               if (responseStatus != null && responseStatus.equalsIgnoreCase(INIT_SUCCESS) && initDoc != null) {
                  return initDoc;
               }
            }
         }
         catch (Exception e) {
            // An exception here ends all attempts at once, with no retry.
            KrmLoader.debugOut("Exception while trying to download init doc: ", e);
            return null;
         }
         try {
            // The delay also follows the last failed attempt. With 2 attempts, a complete failure
            // takes at least 10 seconds plus both request timeouts. An interrupt is ignored.
            Thread.sleep(MAIN_RETRY_DELAY);    // Short delay before retrying
         }
         catch (Exception e) {
         }
      }
      return null;

   }

   /**
     * Display initialization document for debugging
     */
   private void debugOutInitDoc(String initDoc) {
      // Documents under 500 characters are printed whole. Longer ones show the first and last 100
      // characters. A 2000-character document prints 203 characters.
      if (initDoc == null) {
        KrmLoader.debugOut("KrmClientController.debugOutInitDoc: Initialization document is null."); 
        return;
      }
      KrmLoader.debugOut("KrmClientController.debugOutInitDoc"); 
      int initDocSize = initDoc.length();
      if (initDocSize < 500) {
         KrmLoader.debugOut(initDoc);                                   // Show all
      }
      else {
         KrmLoader.debugOut(initDoc.substring(0, 100) + "..." +         // Show partial document
                                     initDoc.substring(initDocSize - 100, initDocSize));  
      }
   }

   /**
     * Read the XML initialization data, referred to from all modules and classes in the Kagi process.
     * This InitDataReader object contains all data from the Kagi servers, both general and specific.
     *
     * @param initDoc The content (XML form) of the initialization document from Kagi
     */
   private void createInitDataReader(String initDoc) throws XmlException {
      // textTranslator must already exist, because its language list is read here. That is why
      // createTextTranslator runs before getServerDocAndInit.
      initDataReader = new KARTInitDataReader(this, initDoc, INIT_MESSAGE_PATH_TO_MAIN_ELEMENT_F_TRANS);
      // The language list is set before the language type, so the reader has the effective
      // languages when it picks one.
      initDataReader.setLangList(textTranslator.getLanguageCodeList());                   // Used for auto preselection of client-side language
      initDataReader.setLanguageType(initialValueForLanguage());                      
      initDataReader.setCurrencyType(initialValues.currencyCode);                    
      if (initialValues.cardType != null && initialValues.cardType.length() > 0) {
         initDataReader.setCardType(initialValues.cardType);                                 // Only if explicitly requested
      }
      // Country resolution order: the ISO code mapped through KRMISO.txt, then the ISO code as
      // given, then the KART country name.
      if (initialValues.countryCodeISO != null) { 
         String kartCountryCode = getMappedISOCode(initialValues.countryCodeISO);  // Preferred ISO option
         initDataReader.setCountrySelectionISO(kartCountryCode);
         // getCountryType() staying null means the reader did not accept the mapped code.
         if (initDataReader.getCountryType() == null) {
            initDataReader.setCountrySelectionISO(initialValues.countryCodeISO);            // Fall back to the unmapped ISO code
         }
      }
      // This branch also runs when no ISO code was supplied at all.
      if (initDataReader.getCountryType() == null) {  // Country code passed in is not valid for KART
         if (initialValues.countryCode == null) {
            // The default is written back into initialValues, so later readers of countryCode see
            // it.
            initialValues.countryCode = "United States";
         }
         initDataReader.setCountryType(initialValues.countryCode);               // Set country based on the KART country name
      }
      initDataReader.setCallingAppSpecifiedTimeout(initialValues.transactionTimeout);  // Transaction timeout for the kart server (supplied by the calling application)
      initDataReader.setReceiptType(initialValues.receiptOption);                     // Receipt option supplied by the calling application
   }

   /**
     * Get ISO country code to proper KART code mapped string
     *
     * @param suppliedISOCode ISO code supplied to module
     * @return KART country code, may be null
     */
   private String getMappedISOCode(String suppliedISOCode) {
      try {
         // A null, empty or blank code returns null without reading the map. Any exception further
         // on also returns null.
         if (suppliedISOCode == null || suppliedISOCode.trim().length() == 0) {
            KrmLoader.debugOut("KrmClientController.getMappedISOCode Supplied argument is null or empty."); 
            return null;
         }
         suppliedISOCode = suppliedISOCode.trim();
         String isoMapXML = kartResourceAccess.readTextFile(ISO_MAP_NAME);
         if (isoMapXML  == null) {
            KrmLoader.debugOut("KrmClientController.getMappedISOCode No ISO map resource found."); 
            return null;
         }
         XMLObject xmlObjectDocumentAll = new XMLObject(isoMapXML);
         // The lookup tries the all-lowercase form, then the all-uppercase form. A map entry whose
         // "app" value is in mixed case is never matched.
         XMLObject xmlObjectCurrentItem = xmlObjectDocumentAll.getChildWithMatchingAttributeAtPath("cn", "app", suppliedISOCode.toLowerCase()); 
         if (xmlObjectCurrentItem == null) {
            xmlObjectCurrentItem = xmlObjectDocumentAll.getChildWithMatchingAttributeAtPath("cn", "app", suppliedISOCode.toUpperCase()); 
         }
         if (xmlObjectCurrentItem != null) {
            // Returns the "kg" attribute of the matched entry, which may itself be null.
            return xmlObjectCurrentItem.getAttribute("kg");  // Return code
         }      
         else {
            KrmLoader.debugOut("KrmClientController.getMappedISOCode No mapped value exists for supplied ISO code: " + suppliedISOCode); 
            return null;
         }
      }
      catch (Exception e) {
         KrmLoader.debugOut("getMappedISOCode Exception, supplied ISO code: " + suppliedISOCode, e); 
         return null;
      }
   }

   /**
     * Get the underlying language code, either supplied by the calling application or the default.
     *
     * @return Underlying language code
     */
   private String initialValueForLanguage() {
      // An explicit code is returned trimmed and is not checked against the supported languages.
      if (initialValues.langCode != null && initialValues.langCode.trim().length() > 0) {
         return initialValues.langCode.trim();  // Explicitly set; successful if within the list of languages in the lang file
      }
      // Side effect: when no code was supplied, the default is stored in initialValues.langCode.
      try {
         String defaultLanguage = "en";
         if (defaultLanguage.indexOf('_') > -1) {  // Strip any country suffix, keeping only the language part
            initialValues.langCode = (defaultLanguage.substring(0, defaultLanguage.indexOf('_'))).trim();
         }
         else {
            initialValues.langCode = defaultLanguage;
         }
         // An exception here, for example with textTranslator still null, is logged and "en" is
         // returned.
         if (! textTranslator.isSupportedLanguage(initialValues.langCode)) {
            return "en";
         }
         return initialValues.langCode;
      }
      catch (Exception e) {
         KrmLoader.debugOut("initialValueForLanguage: ", e);
      }
      return "en";
   }

   /** 
     * Check current version of language doc on server.
     */
   private void maybeUpdateLanguageFile() {
      // The caller can block the download, and the bundled language file is then used regardless
      // of version.
      if (! initialValues.allowDownloadOfLangData) {
         KrmLoader.debugOut("KrmClientController.maybeUpdateLanguageFile: language update is not allowed.");
         return;
      }
      // The comparison is against the version of the file the current translator was built from.
      if (initDataReader.languageDocIsCurrent(textTranslator.getLangDocumentVersion())) {
         KrmLoader.debugOut("KrmClientController.maybeUpdateLanguageFile: language update is not necessary.");
         return;   
      }
      KrmLoader.debugOut("KrmClientController.maybeUpdateLanguageFile: language update is desireable.");
      // On failure the existing translator is kept unchanged.
      String mostCurrentLangDocument = getMostCurrentLangDocumentWithRetry();
      if (mostCurrentLangDocument == null) {
         KrmLoader.debugOut("KrmClientController.maybeUpdateLanguageFile: Could not obtain current version of language document.");
         return;
      }
      KrmLoader.debugOut("KrmClientController.maybeUpdateLanguageFile: Downloaded most current version of language document.");
      KARTTextTranslator newTextTranslator = new KARTTextTranslator(mostCurrentLangDocument);
      // Only strings translated from now on use the new document. Screen text already shown keeps
      // the old wording.
      newTextTranslator.setLanguage(textTranslator.getLanguage());  // Reinstate any previous user setting - note: text already translated will not be updated
      textTranslator = newTextTranslator;
      // The reader's language list must follow the translator it now belongs to.
      initDataReader.setLangList(textTranslator.getLanguageCodeList());
   }

   /** 
     * Get current version of language document, encoded, with repeated tries.
     */
   private String getMostCurrentLangDocumentWithRetry() {
      // Returns null when the init data has no "languageFile" URL.
      String langDocumentURL = initDataReader.getURL("languageFile");
      if (langDocumentURL == null) {
         KrmLoader.debugOut("KrmClientController.getMostCurrentLangDocumentWithRetry: Null URL; can not download current lang document.");
         return null;
      }
      // Timeout priority: a positive caller value, then the init data's per-URL timeout, then
      // DEFAULT_CONNECTION_TIMEOUT.
      int timeout = initialValues.langTimeout;
      if (timeout <= 0) {                                        // If not explicitly set by the calling application, use the timeout from the init data 
         timeout = initDataReader.getTimeoutForURL("languageFile");
      }
      if (timeout <= 0) {
         timeout = DEFAULT_CONNECTION_TIMEOUT;                   // Local default
      }
      String mostCurrentLangDocument = null;
      int attemptCount = 0;
      // A null download leads to a LANG_RETRY_DELAY pause, including after the last attempt. A
      // full failure therefore waits 2 × 5000 ms on top of the timeouts.
      while (attemptCount < MAX_LANG_DOWNLOAD_ATTEMPTS) {
         attemptCount++;
         mostCurrentLangDocument = downloadLangDocument(langDocumentURL, timeout);
         if (mostCurrentLangDocument != null) {
            return mostCurrentLangDocument;     // Good enough
         }
         try {
            Thread.sleep(LANG_RETRY_DELAY);    // Short delay before retrying
         }
         catch (Exception e) {
            KrmLoader.debugOut("getMostCurrentLangDocumentWithRetry: ", e);
         }
      }
      return null;
   }

   /**
     * Get current version of language document, encoded, from the server.
     */
   private String downloadLangDocument(String serverAddress, int timeout) {
       KrmLoader.debugOut("KrmClientController: Will attempt to download most current lang file from: " + 
                             serverAddress + " with a timeout of: " + timeout);
       ConvenientHTTP convHTTP = new ConvenientHTTP(timeout);
       convHTTP.sendRequest(serverAddress);
       String encodedLanguageDoc = convHTTP.getReturnedContent();
       if (encodedLanguageDoc == null) {  // No call to dialog here.
          return null;
       }
       // The body is trimmed first, so a trailing newline does not reach the hex decoder.
       return (KAGIEncryption.hexDecodeEfficient(encodedLanguageDoc.trim()));
   }

   /**
     * Get the Kagi initialization data
     *
     * @return KARTInitDataReader The XML with values for all registration-related data and features
     */
   KARTInitDataReader getInitDataReader() {
      return initDataReader;
   }

   InitialValues getInitialValues() {
      return initialValues;
   }

   /**
     * Whether the user would like very verbose diagnostic information.
     *
     * @return True if verbose
     */
   boolean isVerboseConnection() {
      return initialValues.useVerboseConnection;
   }

   /**
     * Translate
     *
     * @param nodeName Strings to be translated, as found in the language file
     * @param defaultText Language-independent default text, typically in English
     * @return Translated text
     */
   String translate(String nodeName, String defaultText) {
      // Before the translator is created, the default text is returned unchanged.
      if (textTranslator == null) {
         return defaultText;
      }
      else {
         return textTranslator.translate(nodeName, defaultText);
      }
   }

   /**
     * Get translator object
     *
     * @return  Top-level translator object
     */
   KARTTextTranslator getTextTranslator() {
      return textTranslator;
   }

   /**
     * Return the main data-entry screen.
     *
     * @return The dataEntryScreen main panel
     */
   DataEntryScreen getDataEntryScreen() {
      return dataEntryScreen;
   }

   /**
     * Get progress object
     *
     * @return Progress screen object
     */
   ProgressScreen getProgressScreen() {
      return progressScreen;
   }

   /**
     * Get connection object
     *
     * @return Connection object
     */
   private KARTServerConnection getConnectionObject() {
      // The connection object is taken from the current connection thread and kept after the first
      // non-null value. It is null until an order has been started.
      if (connectionObject == null && kartConnection != null) {
         connectionObject = kartConnection.getConnectionObject();
      }
      return connectionObject;
   }

   /**
     * Put up termination dialog, offering the user the option to abort or continue by canceling.
     *
     * @return True if the user would like to close the module
     */
   boolean userWouldLikeToTerminate() {
      // The progress screen is hidden before any dialog so the dialog is not hidden behind it.
      if (progressScreen != null) {
         progressScreen.setVisible(false);
      }
      // Four cases: a connection running (ask, and cancel it if confirmed), a failed init
      // connection or no retry allowed (close without asking), and otherwise a plain confirm-close
      // dialog.
      if (connectionStatus == KARTServerConnection.SERVER_CONNECTION_IN_PROCESS) {  // Connection in progress
         String exitModuleTitle = translate("exitModuleTitleWithConnect", "Exit Kagi Registration?");
         String exitModuleText = translate("exitModuleTextWithConnect", "exitModuleTextWithConnect");
         String[] selectionText = {translate("continueConnection", "Continue Connection"), 
                                   translate("cancelConnection", "Cancel Connection") };
         int optionIndex = JOptionPane.showOptionDialog (dataEntryScreen,
                      exitModuleText,
                      exitModuleTitle,
                      JOptionPane.YES_NO_OPTION, 
                      JOptionPane.QUESTION_MESSAGE,
                      null, 
                      selectionText, 
                      selectionText[0]);
         // Only the second button cancels. Closing the dialog returns JOptionPane.CLOSED_OPTION
         // (-1) and counts as "continue".
         if (optionIndex > 0) {
            userCanceledWhileConnectionInProgress();
            return true;
         }
         else {
            return false;             // User would not like to terminate
         }
      }
      else if (connectionStatus == EXIT_CONNECTION_EXCEPTION) {
         shutdown(EXIT_USER_CANCELED, null);
         return true;
      }
      else if (! isRetryAllowed) {  // Successful connection, error dialog, or user canceled
         shutdown(EXIT_USER_CANCELED, null);
         return true;
      }

      else {                       // Generic case: Would the user like to close
         String exitModuleTitle = translate("exitModuleTitle", "exitModuleTitle");  // Title (Quit Module)
         String exitModuleText = translate("exitModuleText", "exitModuleText");    // Text
         String[] selectionText = {translate("doNotClose", "doNotClose"), translate("close", "close") };
         int optionIndex = JOptionPane.showOptionDialog (dataEntryScreen,
                  exitModuleText,
                  exitModuleTitle,
                  JOptionPane.YES_NO_OPTION, 
                  JOptionPane.QUESTION_MESSAGE,
                  null, 
                  selectionText, 
                  selectionText[0]);
         // As above, only the second button closes. Dismissing the dialog keeps the module open.
         if (optionIndex > 0) {
            shutdown(EXIT_USER_CANCELED, null);
            return true;    
         }
         else {
            return false;  // User would not like to terminate
         }
      }
   }

   /**
     * Clean up if the user cancelled while connecting to Kagi
     */
   private void userCanceledWhileConnectionInProgress() {
      if (progressScreen != null) {
         progressScreen.setVisible(false);
      }
      // Reported to the loader before the dialog, so the loader sees the cancel even while the
      // message is still open.
      setConnectionStatus(KARTServerConnection.SERVER_CONNECTION_USER_CANCELED);  // User canceled
      isRetryAllowed = false;                                // Cancel also cancels connection
      String userCancelationTitle = translate("userCancelationTitle", "Transaction Cancelled");  
      JOptionPane.showMessageDialog(null, 
                                       translate("userCancelation", "Transaction cancelled."),                           
                                       userCancelationTitle,
                                       JOptionPane.INFORMATION_MESSAGE);
      shutdown(EXIT_USER_CANCELED, null);
   }

   /**
     * Sends the order, with all of the input provided by the user (and calling program, if any), to the server.
     */
   void sendKartMessage() {  
      // attemptCount covers the whole order, across retries. connectionFailure compares it with
      // initialValues.retryLimit.
      attemptCount++;
      // The status is set before the thread starts, so a close request during the connection gets
      // the continue/cancel dialog.
      setConnectionStatus(KARTServerConnection.SERVER_CONNECTION_IN_PROCESS);  // Connection in progress
      // One progress screen is created and reused for every attempt. It is reset rather than
      // recreated.
      if (progressScreen == null) {
         progressScreen = new ProgressScreen(screenSize, kagiImage, translate("cancel", "Cancel"), KARTServerConnection.NUMBER_OF_UPDATE_STEPS); 
      }
      progressScreen.resetProgressIndicator();                                  // If this is not the first attempt for the entire connection
      progressScreen.updateProgressText(translate("sendingOrder", "Sending order to Kagi"));
      progressScreen.setVisible(true);
      startOrderThread(); 
   }

   /**
     * Starts the order connection in a background thread.
     */ 
   private void startOrderThread() {                                  // Starts the order
      KrmLoader.debugOut("KrmClientController.startOrderThread");        
      // Any exception while building the order or starting the thread is treated as a
      // non-retryable connection failure.
      try {
         KARTOrder kartOrder= KARTUtils.getKartOrder(this);
         String email = dataEntryScreen.getEmail();
         String transactionKey = KARTUtils.getTransactionKey(email);
         kartConnection = new KrmConnectionThread(this, kartOrder, transactionKey);
         connectionThread = new Thread(kartConnection);
         connectionThread.setPriority(Thread.MIN_PRIORITY);                              // Background
         connectionThread.start(); 
      }
      catch (Exception e) {
         KrmLoader.debugOut("startOrderThread Exception: ", e);
         connectionFailure(false, e);
      }
   }

   /**
     * Called when the server connection thread has finished.
     */
   void serverConnectionThreadFinish() {      // Finish connecting to the server
      KrmLoader.debugOut("KrmClientController.serverConnectionThreadFinish");        
      connectionThreadFinished();
   }

   /**
     * Check for possible error codes after connection and handle.
     */
   private void connectionThreadFinished() {
      // Status comes from the connection thread and drives the three outcomes: success, retryable
      // failure, or final failure.
      setConnectionStatus(kartConnection.getLastConnectionStatus());
      if (progressScreen != null) {
         progressScreen.setVisible(false);
      }
      if (connectionStatus == KARTServerConnection.SERVER_CONNECTION_SUCCESSFUL) {  // Success
         connectionSuccess();
      }
      else if (connectionStatus == KARTServerConnection.SERVER_CONNECTION_TIMEOUT || connectionStatus == KARTServerConnection.SERVER_CONNECTION_CONNECTION_EXCEPTION ||
               connectionStatus == KARTServerConnection.SERVER_CONNECTION_NULL_RESPONSE_CONTENT || connectionStatus == KARTServerConnection.SERVER_CONNECTION_NO_AVAILABLE_INSTANCE) {  // Retryable errors
         // Only timeout, connection exception, empty response and no available instance are
         // treated as worth retrying.
         connectionFailure(true, kartConnection.getException());
      }
      else {
         connectionFailure(false, kartConnection.getException());
      }
   }

   /**
     * Displays connection exception message to the user after an unsuccessful connection,
     * and allows for repeated connection attempts.
     *
     * @param isRetryPossible True if there is a chance that a retry will be successful (repeat same connect until retryLimit is reached)
     * @param cause Exception to go with the failure, after any retries
     */
   private void connectionFailure(boolean isRetryPossible, Exception cause) {
       KrmLoader.debugOut("KrmClientController: Connection failure, isRetryPossible = " +
                    isRetryPossible + ", attempts = " + attemptCount);  // Debug
       if (progressScreen != null) {
          progressScreen.setVisible(false);
       }
       // A retry is offered only if the failure is retryable and fewer than retryLimit attempts
       // have been made. With retryLimit 3, the third failed attempt ends without a retry offer.
       isRetryAllowed = isRetryPossible;
       if (isRetryAllowed && attemptCount >= initialValues.retryLimit) {
          isRetryAllowed = false;
       }
       KrmLoader.debugOut("KrmClientController: allowRetry = " + isRetryAllowed);  // Debug
       // The key is also the default text, so with no translator entry the raw key name is shown.
       String errIndicator = "badConnection";
       if (isRetryAllowed) {
          errIndicator = "badConnectionWithRetry";
       }
       String exitTitle = translate(errIndicator + "Title", errIndicator + "Title"); 
       String exitMessage = translate(errIndicator, errIndicator); 
   
       if (isRetryAllowed) {
          String[] selectionText = {translate("retry", "Retry"), translate("close", "close") };
          int optionIndex = JOptionPane.showOptionDialog (null, 
                      exitMessage,
                      exitTitle,
                      JOptionPane.YES_NO_OPTION, 
                      JOptionPane.QUESTION_MESSAGE,
                      null, 
                      selectionText, 
                      selectionText[0]);
          // Only the second button ("close") shuts down. The Retry button and closing the dialog
          // (-1) both start a new attempt.
          if (optionIndex == 1) {
             shutdown(EXIT_CONNECTION_FAILURE, new KrmException("Connection failure", cause));
          }
          else {
             // This starts a new background thread and returns at once. The next outcome comes
             // back through serverConnectionThreadFinish.
             sendKartMessage();  // try connecting again
          }
       }
       else {
          // The failure URL, when present, is appended to the final error message.
          String transactionFailureURLString = initDataReader.getURL("connectionFailure");
          if (transactionFailureURLString != null && transactionFailureURLString.trim().length() > 0) {
             StringBuffer sb = new StringBuffer(exitMessage);
             sb.append("\n\n");
             sb.append(textTranslator.translate("furtherInfoURL", "For further information, please visit"));
             sb.append(":\n").append(transactionFailureURLString.trim());
             exitMessage = sb.toString();
          }

          JOptionPane.showMessageDialog(null, 
                                        exitMessage,
                                        exitTitle,
                                        JOptionPane.ERROR_MESSAGE);
          shutdown(EXIT_CONNECTION_FAILURE, new KrmException("Connection failure", cause));
       }
    }

   /**
     * Break a string of text into lines of at most MAX_LINE_LEN.
     * Lines are broken at spaces where possible, otherwise at any character.
     *
     * @param messageText To be formatted lines
     * @return The lines
     */
   private String wrapLines(String messageText) {
      // Text shorter than MAX_LINE_LEN comes back untouched. Text of exactly 50 characters passes
      // this test, but the loop below does not run, so it is also returned whole.
      if (messageText.length() < MAX_LINE_LEN) {
         return messageText;
      }
      int receiptIDIndex = 0;
      String receiptID = "";
      // A "Transaction ID:" tail is cut off before wrapping and added back after two newlines, so
      // the ID is never split across lines. Only a match past index 0 counts, and the one
      // character before the match is dropped.
      receiptIDIndex = messageText.indexOf("Transaction ID:");  // Preserve receiptID on last line by breaking before, keeping whole
      if (receiptIDIndex > 0) {
         receiptID = "\n\n" + messageText.substring(receiptIDIndex);
         messageText = messageText.substring(0, receiptIDIndex - 1);
      }
      StringBuffer sb = new StringBuffer();
      int breakAt;
      // Each pass takes one line off the front. charAt(MAX_LINE_LEN) is in range because the text
      // is longer than MAX_LINE_LEN. Example: 60 characters with the last space within the first
      // 51 at index 45 gives a 46-character first line (trailing space included) and a
      // 14-character remainder.
      while (messageText.length() > MAX_LINE_LEN) {
         breakAt = MAX_LINE_LEN;
         // The search goes back from index 50 to index 1. A space at index 0 is never used as a
         // break point.
         while (breakAt > 0) {            // If found, better to break line on space
            if (messageText.charAt(breakAt) == ' ') {
               break;
            }
            breakAt--;
         }
         // With no space at indexes 1 to 50, the line is cut hard at exactly 50 characters.
         if (breakAt == 0) {             // No space was found, so just break
            breakAt = MAX_LINE_LEN;
         }
         else {
            // Breaking just after the space keeps it at the end of the line. A space at index 50
            // therefore gives a 51-character line.
            breakAt++;  // Include the space
         }
         sb.append(messageText.substring(0, breakAt));
         sb.append("\n");
         messageText = (messageText.substring(breakAt));
      }
      sb.append(messageText);
      sb.append(receiptID);
      return sb.toString(); 
   }

   /**
     * Displays a successful connection message to the user.
     */
   private void connectionSuccess() {
      if (progressScreen != null) {
         progressScreen.setVisible(false);
      }
      String dialogTitle = translate("connectionSuccessTitle", "Order Status");  
      String dialogMessage = wrapLines(getUserMessageString());
      String requestStatus = getRequestStatus();
      // requestStatus becomes the module's exit code. A non-numeric value, or null, leaves -1.
      int exitStatus = -1;  // -1 if display format error
      try {
         exitStatus = Integer.parseInt(requestStatus);
      }
      catch (NumberFormatException e) {
         KrmLoader.debugOut("Problem converting status " + requestStatus + " to an integer: ", e);
      }

      String transactionFailureURLString = initDataReader.getURL("transactionFailure");
KrmLoader.debugOut("KrmClientController: Connection to server successful.");
KrmLoader.debugOut("KrmClientController: Transaction status: " + requestStatus);  // Debug 
      // Set before the dialog, so any later close request shuts down without asking.
      isRetryAllowed = false;                 // flag to prevent additional dialogs
      // Only status 5000 gets the user name and regcode. Any other status gets the
      // transactionFailure URL, if one is configured.
      if (requestStatus.equals(String.valueOf(5000)))  {
          String userName = getUserName();
          String regCode = getRegCode();
          // The registration lines are shown only when the caller allows it and at least one of
          // the two values was found.
          if (initialValues.showRegcodeToUser && (userName != null || regCode != null)) {
             StringBuffer sb = new StringBuffer(dialogMessage);
             sb.append("\n\n");
             sb.append(translate("username", "User Name")).append(": ");
             sb.append(userName).append("\n");                  
             sb.append(translate("regcode", "RegCode")).append(": ");
             sb.append(regCode);
             dialogMessage = sb.toString();
          }
       }
       else  if (transactionFailureURLString != null && transactionFailureURLString.trim().length() > 0) {
          StringBuffer sb = new StringBuffer(dialogMessage);
          sb.append("\n\n");
          sb.append(textTranslator.translate("furtherInfoURL", "For further information, please visit"));
          sb.append(":\n").append(transactionFailureURLString.trim());
          dialogMessage = sb.toString();
       }
       dialogMessage = dialogMessage + "\n ";

       String[] saveAsPrintClose = {translate("saveAsText", "Save As Text"), 
                                    translate("print", "Print"),
                                    translate("close", "close") };

       // Buttons are 0 = save, 1 = print, 2 = close, with close as the default. Every choice, and
       // closing the dialog, ends in shutdown.
       int optionIndex = JOptionPane.showOptionDialog (null, dialogMessage, dialogTitle, JOptionPane.YES_NO_CANCEL_OPTION,
                                                     JOptionPane.PLAIN_MESSAGE, null, saveAsPrintClose, saveAsPrintClose[2]);
       if (optionIndex == 0) {                      // Should be value returned by options button
          savePurchaseInfo(dialogTitle, dialogMessage);
       }
       else if (optionIndex == 1) {
          PrintUtilities.printText(textForPrintOrSave(dialogTitle, dialogMessage));
       }
       // Shutdown happens only after the dialog and any save or print have finished.
       shutdown(exitStatus, null);
    }

   /**
     * Text for printing or saving
     *
     * @param dialogTitle Main dialog message title
     * @param purchaseData The information the user has in that dialog panel
     * @return Text to print or save 
     */
   private String textForPrintOrSave(String dialogTitle, String purchaseData) {
         // Layout: header, title, product name, time stamp, separator, the dialog text, then a
         // footer. Save and print share this text.
         StringBuffer sb = new StringBuffer();
         sb.append("\n");
         sb.append("KAGI - www.vendor.example");
         sb.append("\n\n");
         if (dialogTitle != null) {
            sb.append(dialogTitle).append("\n\n");
         }
         sb.append(initDataReader.getProductName());
         sb.append("\n\n").append(dateStampWithFormat());
         sb.append("\n").append("==  ==  ==  ==  ==  ==  ==  ==  ==  ==  ==  ==  == ").append("\n\n");   
         sb.append(purchaseData);
         sb.append("\n");
         sb.append("\n\nKagi Registration Module Java KRM 1.0");
         return sb.toString();   
   }

   /**
     * Save purchase record content to a text file
     *
     * @param dialogTitle Main dialog message
     * @param purchaseData The information the user has in that dialog panel
     */
   private void savePurchaseInfo(String dialogTitle, String purchaseData) {
      // Any failure while saving is only logged, so shutdown still follows.
      try {
         String purchaseRecord = textForPrintOrSave(dialogTitle, purchaseData);
         getContentFileName();
         String dialogBoxTitle = translate("savePurchaseInfo", "Save Kagi Purchase Information");
         JFileChooser fileChooser = new JFileChooser();
         fileChooser.setDialogTitle(dialogBoxTitle);
         int returnVal = fileChooser.showSaveDialog(null);
         if (returnVal == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            // FileWriter truncates an existing file of the same name.
            PrintWriter out = new PrintWriter(new FileWriter(selectedFile));
            out.println(purchaseRecord);
            out.flush();
            out.close();
         }
      }
      catch (Exception e) {
         KrmLoader.debugOut("savePurchaseInfo: ", e);
      }
   }

   /**
     * Get a valid filename for the text-field version. This is an optional default for the save dialog.
     *
     * @return String Name of file based on the product name
     */
   private String getContentFileName() {
      // The product-name part gets 24 − 5 = 19 characters, so the name before ".txt" is at most
      // 24. A 30-character trimmed name keeps its first 19 characters plus "_KAGI.txt". A null
      // name gives just "_KAGI.txt".
      int productNameMaxLength = MAX_FILENAME_LENGTH - FILENAME_STRING.length();
      String productName = initDataReader.getProductName();
      String validProductNameForFilename;
      if (productName == null) {
         validProductNameForFilename = "";
      }
      else {
         validProductNameForFilename = productName.trim(); 
      }
      if (validProductNameForFilename.length() > productNameMaxLength) {
         validProductNameForFilename = 
               validProductNameForFilename.substring(0, productNameMaxLength);
      }
      return (new String(validProductNameForFilename + FILENAME_STRING + ".txt"));
   }

   /**
     * Return a date stamp as a String of the format "d/m/y h:m:s" 
     *
     * @return String Date stamp in recommended format
     */
   private String dateStampWithFormat() {
      // Fields are not zero-padded, so a minute of 5 prints as "5", not "05".
      StringBuffer sb = new StringBuffer();
      Calendar calendar = Calendar.getInstance();
      sb.append(calendar.get(Calendar.DAY_OF_MONTH));
      // Calendar.MONTH counts from 0, so 1 is added to print January as 1.
      sb.append("/").append(calendar.get(Calendar.MONTH) + 1);
      sb.append("/").append(calendar.get(Calendar.YEAR));
      sb.append(" ").append(calendar.get(Calendar.HOUR_OF_DAY));
      sb.append(":").append(calendar.get(Calendar.MINUTE));
      sb.append(":").append(calendar.get(Calendar.SECOND));
      return sb.toString();
   }

   /**
     * Get kart request status code from connection
     *
     * @return String from last connection
     */
   public String getRequestStatus() {
      // Each server-derived getter keeps its first non-null value and only asks the connection
      // object while still null.
      if (requestStatus == null && getConnectionObject() != null) {
         requestStatus = getConnectionObject().getRequestStatus();
      }
      return requestStatus;
   }

   /**
     * Server-assigned transaction key.
     *
     * @return Kagi server-assigned "transaction key"
     */
   public String getKartTransactionKey() {
      if (kartTransactionKey == null && getConnectionObject() != null) {
         kartTransactionKey = getConnectionObject().getKartTransactionKey();
      }
      return kartTransactionKey;
   }

   /**
     * Get transactionID from server
     *
     * @return String transactionID from connection
     */
   public String getKagiTransactionID() {
      if (kagiTransactionID == null && getConnectionObject() != null) {
         kagiTransactionID = getConnectionObject().getTransactionID();
      }
      return kagiTransactionID;
   }

   /**
     * Return the message from the server, to show the user
     *
     * @return String from connection
     */
   private String getUserMessageString() {
      if (userMessageString == null && getConnectionObject() != null) {
         userMessageString = getConnectionObject().getUserMessageString();
      }
      // The user message is never null, so wrapLines and the dialog can use it directly.
      if (userMessageString == null) {
         userMessageString = "";
      }
      return userMessageString;
   }

   /**
     * Test Order
     *
     * @return Whether the order was a test order, or null if unknown
     */
   private Boolean isTestOrder() {
      if (isTestOrder == null && getConnectionObject() != null) {
         isTestOrder = getConnectionObject().getIsTestOrder();
      }
      return isTestOrder;
   }

   /**
     * Test Order, boolean version
     *
     * @return True if known to be a real (not test) order
     */
   public boolean isRealOrder() {
      // An unknown test flag counts as not real.
      if (isTestOrder() != null) {
         return (! isTestOrder().booleanValue());
      }
      return false;
   }

   /**
     * Return the values returned document
     *
     * @return String with the kartOrder XML from the server response
     */
   public String getXMLContent() {
      if (xmlContent == null && getConnectionObject() != null) {
         try {
            String fullDocument = getConnectionObject().getResponseContent();
            XMLObject xmlObjectDocumentAll = new XMLObject(fullDocument);
            // Only the kartOrder child of the response is kept. On any failure xmlContent stays
            // null, and the next call tries again.
            XMLObject xmlObjectCurrentItem = xmlObjectDocumentAll.getChildNamed("kartOrder");
            xmlContent = xmlObjectCurrentItem.getXML();
         }
         catch (Exception e) {
            KrmLoader.debugOut("getXMLContent: ", e);
         }
      }
      return xmlContent;
   }

   /**
     * Get returned unencoded Kagi username
     *
     * @return String unencoded username
     */
   public String getUserName() {
      // A null result from parsing causes a new parse attempt on every call.
      if (userName == null) {
         parseUserNameAndRegCode();
      }
      return userName;
   }

   /**
     * Get returned regcode
     *
     * @return String from connection
     */
   public String getRegCode() {
      if (regCode == null) {
         parseUserNameAndRegCode();
      }
      return regCode;
   }

   /**
     * Terminate module at the request of the calling application
     */
   public void terminateProgrammatically() {
      shutdown(EXIT_PROGRAMMATIC_CANCEL, null);
   }

   /**
     * Parse the content for the user name and regcode.
     */
   private void parseUserNameAndRegCode() {
      String kartOrderXML = getXMLContent();
      try { 
         XMLObject xmlObjectDocumentAll = new XMLObject(kartOrderXML);
         // The 8-bit keywords are preferred. The plain keywords are used when that element is
         // missing or empty.
         userName = xmlObjectDocumentAll.getValueAtPath("items/item/acg/acgOutput/acgCode/keywords8Bit");  // Try 8 bit first
         if (userName == null || userName.length() == 0) {
            userName = xmlObjectDocumentAll.getValueAtPath("items/item/acg/acgOutput/acgCode/keywords");
         }
         // All parse failures, including a null kartOrder document, are only logged and leave the
         // fields as they were.
         regCode = xmlObjectDocumentAll.getValueAtPath("items/item/acg/acgOutput/acgCode/activationCode");
      }
      catch (Exception e) {
         KrmLoader.debugOut("parseUserNameAndRegCode: ", e);
      }
   }

   /**
     * Set connection status and report it to the loader
     *
     * @param connectionStatus Numeric status 
     */
   private void setConnectionStatus(int connectionStatus) {
      this.connectionStatus = connectionStatus;
      KrmLoader.debugOut("KrmClientController connection status: " + connectionStatus);
      // The loader gets both the status and the current attempt count. Nothing is reported when no
      // loader was supplied.
      if (krmLoader != null) {
         krmLoader.setConnectionStatus(connectionStatus, attemptCount);
      }
   }
  
   /**
     * Clean up before returning to the calling object.
     *
     * @param exitStatus Status code to return to the calling application
     * @param exitInfo An exception, if applicable, with additional information about the error
     */
   private void shutdown(int exitStatus, KrmException exitInfo) {
      // Screens are closed first and the loader is told last, so the caller regains control only
      // after the UI is torn down.
      if (startupScreen != null){
         startupScreen.setVisible(false);  // If it has been created for the start up screen
      }
      if (dataEntryScreen != null) {
         dataEntryScreen.shutdown();
      }
      krmLoader.shutdown(exitStatus, exitInfo);
   }

   /**
    * Return client-side version information for debugging
    *
    * @return client version
    */
   String getVersionInfo() {   
      // The text is built once and cached. If this runs before a translator exists, "unknown"
      // stays even after one is created.
      if (versionInfo == null) {
         StringBuffer sb = new StringBuffer();
         sb.append("sourceVersion=\"").append("2.00").append("\"");
         sb.append("\nlangVersion=");
         if (textTranslator == null) {
            sb.append("unknown");         
         }
         else {
            sb.append(textTranslator.getVersionInfo());
         }
         sb.append("\nJava version=").append(JAVA_VERSION);
         versionInfo = sb.toString();
      }
      return versionInfo;
   }

   /**
     * Logs HTTP status updates.
     */
   private static final class ConnectionListener implements HTTPStatusListener {
      private final String whoFrom;

      /**
       * The tag names the calling method in each logged HTTP status line.
       */
      ConnectionListener(String whoFrom) {
         this.whoFrom = whoFrom;
      }

      public void statusUpdated(int state) {
         KrmLoader.debugOut(whoFrom + ": HTTPStatus=" + state);
      }
   }

}
