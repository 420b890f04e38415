package com.lorrofen.krm;

import com.lorrofen.fwkagiencryption.KAGIEncryption;

import java.util.Vector;

import jaltetro.convenienthttp.ConvenientHTTP;
import jaltetro.convenienthttp.HTTPStatusListener;
import jaltetro.fwxmlobject.XMLObject;

/* ******************************************************************
   Class KARTServerConnection extends XMLObject

   Wraps hex-encoded message content in a kagiMessage envelope, sends
   it to the KART server and extracts the results from the response.

****************************************************************** */

final class KARTServerConnection extends XMLObject
                                 implements HTTPStatusListener
{

  public interface KARTConnectionListener
  {
    void connectionUpdate( String message);
  }

  /**
   * This is the number of distinct statuses mapped in statusUpdated(), for callers that size a
   * progress display from it.
   */
  static final int NUMBER_OF_UPDATE_STEPS = 17;

  /**
   * Every failure code is negative and every non-failure code is zero or above, so callers can
   * test for failure with < 0.
   */
  static final int SERVER_CONNECTION_NOT_YET_ATTEMPTED = 0,
                   SERVER_CONNECTION_IN_PROCESS         = 50,
                   SERVER_CONNECTION_SUCCESSFUL         = 100,
                   SERVER_CONNECTION_CAN_NOT_PARSE_DATA = -200,
                   SERVER_CONNECTION_NO_AVAILABLE_INSTANCE = -300,
                   SERVER_CONNECTION_NULL_RESPONSE_CONTENT = -400,
                   SERVER_CONNECTION_CONNECTION_EXCEPTION  = -500,
                   SERVER_CONNECTION_TIMEOUT            = -600,
                   SERVER_CONNECTION_INVALID_URL        = -700,
                   SERVER_CONNECTION_USER_CANCELED      = -900,
                   SERVER_CONNECTION_UNKNOWN_EXCEPTION  = -999;

  /* *** Class-specific constants *** */
       /* These are strings with which we can check incoming data for the "No Instance" reply from
        * the KART server.
        * The string is sought in the content case-independently, so it's OK if one of these
        * strings has a different capitalization pattern than anything Kagi returns. */
  private static final String[] _NO_INSTANCE_STRINGS =
                                  {
                                    "no instance available"
                                  };

  private static final String
    _TEMPLATE = "<kagiMessage encryption=\"\" "
        + "lang=\"\" messageType=\"\" messageVersion=\"\" sourceID=\"\" "
        + "sourceTransactionKey=\"\" xmlns=\"http://www.lorrofen.com\"></kagiMessage>";

  /* *** Instance variables *** */
  private String _kartServerURL;
  private KARTConnectionListener _listener;
  private String _lastResponseContent;
  private Exception _lastMessageException;
  private String _lastMessageContent;
  private String _kartTransactionKey;
  private String _transactionID;
  private String _status;
  private String _userMessageString;
  private Boolean _isTestOrder;

  /* *** Constructor *** */
  public KARTServerConnection( KARTConnectionListener listener,
                               String serverURL)
         throws Exception
  {
    super( _TEMPLATE);
    
    _listener = listener;
    _kartServerURL = serverURL;
  }

  /* *** Public Methods *** */
  public void setLang( String lang)
  {
    setAttribute( "lang", lang);
  }

  public void setMessageType( String messageType)
  {
    setAttribute( "messageType", messageType);
  }

  public void setMessageVersion( String messageVersion)
  {
    setAttribute( "messageVersion", messageVersion);
  }

  public void setSourceID( String sourceID)
  {
    setAttribute( "sourceID", sourceID);
  }

  public void setSourceTransactionKey( String transactionKey)
  {
    setAttribute( "sourceTransactionKey", transactionKey);
  }

  public String getConnectionURL()
  {
    return( _kartServerURL);
  }

  public Exception getException()
  {
    return( _lastMessageException);
  }

  public String getLastMessageContent()
  {
    return( _lastMessageContent);
  }

  public String getResponseContent()
  {
    return( _lastResponseContent);
  }

  public String getKartTransactionKey()
  {
    return( _kartTransactionKey);
  }

  public String getTransactionID()
  {
    return( _transactionID);
  }

  public String getRequestStatus()
  {
    return( _status);
  }

  public String getUserMessageString()
  {
    return( _userMessageString);
  }

  public Boolean getIsTestOrder()
  {
    return( _isTestOrder);
  }

  public int processMessage( int timeoutMillis, String content)
             throws Exception
  {
      // This runs first so that bad content fails before any network activity. It also resets the
      // results of the previous call.
      prepareForMessageSend( content);

      /* Show the server URL and begin to set up for the communication. */
      output( "\nServer URL: " + _kartServerURL + "\n");

      /* Make the call to use ConvenientHTTP to send and receive our message. */
      ConvenientHTTP convenientHTTP = new ConvenientHTTP( timeoutMillis);
      convenientHTTP.setListener( this);
      // The hex-encoded envelope is the whole request body.
      int communicationResult = convenientHTTP.sendRequest(
                                                           _kartServerURL,
                                                           _lastMessageContent);

      /* Make sure we are still in an OK condition from sending our message.
         Abort if not. (-1: timeout, -2: URL exception, -4: connection exception) */
      if ( communicationResult == ConvenientHTTP.TIMEOUT)
      {
        output( "Connection status: TIMEOUT");
        return( SERVER_CONNECTION_TIMEOUT);
      }
      else if ( communicationResult == ConvenientHTTP.URL_EXCEPTION)
      {
        _lastMessageException = convenientHTTP.getException();
        KrmLoader.debugOut( "Connection status: URL_EXCEPTION: ",
                         _lastMessageException);
        return( SERVER_CONNECTION_INVALID_URL);
      }
      else if ( communicationResult == ConvenientHTTP.CONNECTION_EXCEPTION)
      {
        _lastMessageException = convenientHTTP.getException();
        KrmLoader.debugOut( "Connection status: CONNECTION_EXCEPTION: ",
                         _lastMessageException);
        return( SERVER_CONNECTION_CONNECTION_EXCEPTION);
      }

      /* We are still OK, so proceed and extract the response content. */
      _lastResponseContent = convenientHTTP.getReturnedContent();

      /* At this point, if we have a null _lastResponseContent, something
         has already gone terribly wrong, so return, or no instance
         conditions exist, and so return. */
      if ( _lastResponseContent == null)
      {
        output( "Connection status: Null Response Content");
        return( SERVER_CONNECTION_NULL_RESPONSE_CONTENT);
      }
      // This check runs on the raw response before decoding, because that reply is plain text and
      // not hex inside an envelope.
      if ( checkForNoInstanceError( _lastResponseContent))
      {
        KrmLoader.debugOut( "Connection status: No Instance Available");
        return( SERVER_CONNECTION_NO_AVAILABLE_INSTANCE);
      }

      /* Decode the response content, then extract the transaction keys
         and status from it. */
      try
      {
        _lastResponseContent = decodeResponse( _lastResponseContent);
        // If the response carries error elements, this throws, which reports the order as
        // unparseable rather than successful.
        extractTransactionKeysAndStatus();
        return( SERVER_CONNECTION_SUCCESSFUL);
      }
      catch ( Exception e)
      {
        _lastMessageException = e;
        KrmLoader.debugOut( "Connection status: Could "
                         + "Not Parse Response Values: ", _lastMessageException);
        return( SERVER_CONNECTION_CAN_NOT_PARSE_DATA);
      }
  }

  private void prepareForMessageSend( String content)
          throws Exception
  {
        if ( content == null)
        {
            String errorMsg = "Null content supplied to method: "
                         + "KARTServerConnection.processMessage";
            output( errorMsg);
            throw new IllegalArgumentException( errorMsg);
        }

        /* Broaden our definition of "empty" to also consider
         malformed XML. */
        int len = -1;
        try
        {
            // Trimming happens before the length test, so padding made only of whitespace cannot
            // make short content pass.
            content = content.trim();
            len = content.length();
            // The content must be at least 6 characters so that the 5-character prefix test below
            // is valid and something is left after it.
            if ( len < 6)
            {
                throw new IllegalArgumentException( "Unreasonably "
                    + "short content supplied to method: "
                    + "KARTServerConnection.processMessage");
            }
            // The lowercased prefix lets an uppercase "<?XML" declaration be detected as well.
            String smallContent = content.toLowerCase().substring( 0, 5);
            if ( smallContent.equals( "<?xml"))
            {
                int c = content.indexOf( ">");
                if ( c < 0)
                {
                    throw new IllegalArgumentException( "Malformed "
                        + "content supplied to method: "
                        + "KARTServerConnection.processMessage");
                }
                // The XML declaration is dropped, because the content ends up inside the
                // kagiMessage envelope, where a second declaration would not be allowed.
                content = content.substring( c + 1, len);
            }

            /* Encode the content. */
            String encodedContent = KAGIEncryption.hexEncodeEfficient( content);

            /* Insert the encoded content and save the combined XML. */
            deleteAllChildren();
            // The old children are removed first so that when a connection is reused, each
            // envelope carries only the current message.
            setValue( encodedContent);
            _lastMessageContent = getXML();
        }
        catch ( Exception e)
        {
            /* The content holds card data, so it is left out of the message. */
            String errorMsg = new String( "Unable to insert content XML in call to "
                + "method: KARTServerConnection.processMessage");
            KrmLoader.debugOut( errorMsg, e);
            throw new KrmException( errorMsg, e);
        }

        /* Prepare for the communication. */
        _lastResponseContent = null;
        _lastMessageException = null;
        _kartTransactionKey = null;
        _transactionID = null;
        _status = null;
        _isTestOrder = null;
        _userMessageString = null;
  }

    private boolean checkForNoInstanceError( String responseContent)
    {
        if ( responseContent != null)
        {
            for ( int c = 0; c < _NO_INSTANCE_STRINGS.length; ++c)
            {
                // Matching is case-insensitive and finds the phrase anywhere in the response, so
                // any body that contains it is treated as a no-instance reply.
                int nIndex = responseContent.toLowerCase().indexOf(
                      _NO_INSTANCE_STRINGS[ c].toLowerCase().trim());
                if ( nIndex > -1)
                {
                    return( true);
                }
            }
        }
        return( false);
    }

    private String decodeResponse( String content)
                       throws Exception
    {
        try
        {
            // First, find the content elements we need.
            content = content.trim();
            // The position is just past the first '>', which is the end of the envelope's opening
            // tag. When a declaration comes first, the tag after it is skipped as well.
            int contentPos = content.indexOf( ">") + 1;
            if ( content.toLowerCase().indexOf( "<?xml") > -1)
            {
                contentPos = content.indexOf( ">", contentPos) + 1;
            }
            // The encoded payload is taken to be everything between the opening tag and the last
            // '<', which is the closing tag of the envelope.
            int contentPosEnd = content.lastIndexOf( "<");
            int contentLen = content.length();

            // Extract the pieces we'll concatenate.
            String xmlInfo = content.substring( 0, contentPos);
            // A response with no '<' or with the tags in the wrong order gives bad indices here,
            // and that surfaces as a KrmException.
            String encodedContent = content.substring( contentPos, contentPosEnd);
            String xmlClose = content.substring( contentPosEnd, contentLen);

            // Decode the encoded content.
            String decodedContent = KAGIEncryption.hexDecodeEfficient( encodedContent);

            // Concatenate to prepare the full return value.
            String returnContent = new String( xmlInfo + decodedContent + xmlClose);
            return( returnContent);
        }   
        catch ( Exception e)
        {
            throw new KrmException( "KARTServerConnection.decodeResponse exception: ", e);
        }
    }

    private void extractTransactionKeysAndStatus()
                 throws Exception
    {
        XMLObject doc = new XMLObject( _lastResponseContent);
        XMLObject kagiResponse = doc.getChildNamed( "kagiResponse");

        // Handle any <errors> that might have come down the line.
        XMLObject errors = kagiResponse.getChildNamed( "errors");
        if ( errors != null)
        {
            Vector errorList = errors.getChildrenNamed( "error");
            if ( errorList != null && errorList.size() > 0)
            {
                KrmLoader.debugOut( "**** Errors in kagiResponse:");
                for ( int idx = 0; idx < errorList.size(); ++idx)
                {
                    XMLObject err = (XMLObject)errorList.elementAt( idx);
                    KrmLoader.debugOut( "Error: " + err.getValue());
                }
                // Every error is logged, but only the first one goes into the exception message.
                throw new KrmException( "Errors were returned in KagiResponse: "
                                        + ((XMLObject)errorList.elementAt( 0)).getValue());
            }
        }

        // Extract the rest of the transaction keys and related information.
        _kartTransactionKey = kagiResponse.getAttribute( "kagiTransactionKey");
        _transactionID = kagiResponse.getAttribute( "transactionID");
        _status = kagiResponse.getAttribute( "status");
        String testOrderStr = kagiResponse.getAttribute( "testMessage");
        // There are three states: "true" means a test order, an empty attribute means not a test
        // order, and any other value leaves the field null.
        if ( testOrderStr != null && testOrderStr.trim().equalsIgnoreCase( "true"))
        {
            _isTestOrder = Boolean.TRUE;
        }
        else if ( testOrderStr != null && testOrderStr.trim().length() == 0)
        {   // the test order attribute is present and empty, so not a test order.
            _isTestOrder = Boolean.FALSE;
        }
        // Note, if the testMessage attribute is absent, _isTestOrder stays unset
        // because we don't know what it is.

        // And still another kind of error we may have to report.
        _userMessageString = kagiResponse.getValueAtPath( "statusMessage");

        // Output the above transaction data for debugging, if needed.
        output( "\n### BEGIN DATA EXTRACTED FROM RESPONSE CONTENT ###\n");
        output( "KART transaction key: " + _kartTransactionKey);
        output( "Kagi transaction ID: " + _transactionID);
        output( "status: " + _status);
        output( "testOrder: " + _isTestOrder);
        output( "userMessageString: " + _userMessageString);
        output( "\n### END DATA EXTRACTED FROM RESPONSE CONTENT ###\n");
    }

    private void output( String toOutput)
    {
    }

    public void statusUpdated( int newStatus)
    {
        String messageKey = "";
        // These codes are the progress statuses sent by ConvenientHTTP. Codes that map to an empty
        // string, and codes not listed, produce no listener update.
        if ( newStatus == BEGINING_SECURE)
        {
            messageKey = "initializingSecureConnection";
        }
        else if ( newStatus == CREATED_SOCKET)
        {
            messageKey = "createdSecureSocket";
        }
        else if ( newStatus == PERFORMED_HANDSHAKE)
        {
            messageKey = "performedHandshake";
        }
        else if ( newStatus == GETTING_OUTPUT_STREAM)
        {
            messageKey = "preparingToSendData";
        }
        else if ( newStatus == GOT_OUTPUT_STREAM)
        {
            messageKey = "";
        }
        else if ( newStatus == SENDING_DATA)
        {
            messageKey = "sendingData";
        }
        else if ( newStatus == SENT_DATA)
        {
            messageKey = "sentData";
        }
        else if ( newStatus == GETTING_INPUT_STREAM)
        {
            messageKey = "preparingToReceiveData";
        }
        else if ( newStatus == GOT_INPUT_STREAM)
        {
            messageKey = "readyToReceiveData";
        }
        else if ( newStatus == RECEIVING_RESPONSE)
        {
            messageKey = "receivingResponse";
        }
        else if ( newStatus == FINISHED_RECEIVING_RESPONSE)
        {
            messageKey = "finishedReceiving";
        }
        else if ( newStatus == CLOSING_INPUT_STREAM)
        {
            messageKey = "closingConnection";
        }
        else if ( newStatus == CLOSING_OUTPUT_STREAM)
        {
            messageKey = "";
        }
        else if ( newStatus == CLOSING_SOCKET)
        {
            messageKey = "";
        }
        else if ( newStatus == SOCKET_CLOSED)
        {
            messageKey = "connectionClosed";
        }
        else if ( newStatus == RETURNING_CONTENT)
        {
            messageKey = "";
        }
        else if ( newStatus == FINISHED)
        {
            messageKey = "transactionComplete";
        }
        updateListener( messageKey);
    }

    private void updateListener( String message)
    {
        if ( _listener != null)
        {
            // Empty messages are filtered out here, so the listener receives only named steps.
            if ( message != null && ( ! message.equals( "")))
            {
                _listener.connectionUpdate( message);
            }
        }
    }
}
