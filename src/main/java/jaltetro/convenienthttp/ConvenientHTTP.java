package jaltetro.convenienthttp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Provides easy access to sending HTTP requests and allows the caller to differentiate
 * between various errors that may occur while sending the request.
 */
public final class ConvenientHTTP
{
    /** 
     * The outcome of the request is not known. 
     */
    public static final int UNDETERMINED = 0;
    
    /**
     * The request was successful and the callback URL returned the content
     * that is obtained via {@link getReturnedContent()}.
     */
    public static final int SUCCESSFUL = 1;
    
    /**
     * The request timed out while either waiting to connect to the server or waiting
     * for it to send back the content.
     */
    public static final int TIMEOUT = -1;
    
    /**
     * There was a problem parsing the URL being sent to.
     * If this status is returned there should be an exception situated at {@link getException()}.
     */
    public static final int URL_EXCEPTION = -2;
    
    /**
     * There was an exception thrown while creating or using the socket that makes the connection
     * with the server.
     * If this status is returned there should be an exception situated at {@link getException()}.
     */
    public static final int CONNECTION_EXCEPTION  = -4;
    
    private static final int DEFAULT_TIMEOUT = 30000; // In milliseconds.
    private static final String DEFAULT_USER_AGENT = "Java HTTP Client (Mozilla Compatible)";
    private static final boolean DEFAULT_URL_ENCODING = false;

    // Instance variables
    private int _timeoutInMilliseconds;
    private String _userAgent;
    private boolean _performURLEncoding;
    private boolean _useSecureSocket;
    private int _status;
    private Exception _exception;
    private Thread mainThread;
    private Thread connectionThread;
    private Thread timeoutThread;
    private String _returnedContent;
    private HTTPStatusListener _listener;
    

    /**
     * Constuctor - initializes the object with the default values
     * of timeout, user agent and url encoding.
     */
    public ConvenientHTTP()
    {
        this.setTimeout(DEFAULT_TIMEOUT);
        this.setUserAgent(DEFAULT_USER_AGENT);
        this.setPerformURLEncoding(DEFAULT_URL_ENCODING);
        _status = UNDETERMINED;
    }

    
    /**
     * Alternate constructor where you can choose the initial value of the timeout setting.
     * 
     * @param timeout the number of milliseconds before timing out the connection.
     */
    public ConvenientHTTP(int timeout)
    {
        // Delegating first sets every default; an invalid timeout therefore leaves DEFAULT_TIMEOUT
        // in place.
        this();
        this.setTimeout(timeout);
    }
    
    
    /**
     * Returns the currently set timeout.
     */
    public int getTimeout()
    {
        return _timeoutInMilliseconds;
    }
    
    /**
     * Sets the timeout for an HTTP transaction in milliseconds.
     * 
     * @param timeout the timeout in milliseconds.
     */
    public void setTimeout(int timeout) 
    {
        // Zero or negative values are ignored, so the previous timeout (30000 ms by default) stays
        // in effect.
        if (timeout > 0)
        {
            _timeoutInMilliseconds = timeout;
        }
    }
    
    
    /**
     * Returns a value indicating whether or not the HTTP data will be sent securely.
     * 
     * @returns true if the HTTP data will be sent securely, or false otherwise.
     */
    public boolean getUseSecureSocket()
    {
        return _useSecureSocket;
    }
    
    
    /**
     * Sets a value indicating whether or not the HTTP data will be url encoded.
     * 
     * @param performURLEncoding true if the HTTP data will be url encoded, or false otherwise.
     */
    public void setPerformURLEncoding(boolean performURLEncoding)
    {
        _performURLEncoding = performURLEncoding;
    }
    
    
    /**
     * Returns a value indicating whether or not the HTTP data will be url encoded. 
     * 
     * @returns true if the HTTP data will be url encoded, or false otherwise.
     */
    public boolean getPerformURLEncoding()
    {
        return _performURLEncoding;
    }
    
    
    /**
     * Returns the currently set user agent.
     */
    public String getUserAgent()
    {
        return _userAgent;
    }
    
    /**
     * Sets the user agent to use during an HTTP transaction.
     * 
     * From Wikipedia:
     * "A user agent is any type of software, hardware, and/or agent software
     * that pulls information from the World Wide Web."
     *  
     * @param userAgent the user agent string that is sent to the server.
     */
    public void setUserAgent(String userAgent)
    {
        // A null value is ignored and the current user agent is kept.
        if (userAgent != null)
        {
            _userAgent = userAgent;
        }
    }
    
    public void setListener(HTTPStatusListener listener)
    {
        _listener = listener;
    }
    
    public void updateListener(int status)
    {
        if (_listener != null)
        {
            _listener.statusUpdated(status);
        }
    }
    
    /**
     * Sends a request to the passed in callbackURL passing the passed in content data.
     * The result returned is either 1, 0, -1, -2 or -4, depending on success, unknown, timeout, 
     * problem with the URL or problem with the connection.
     * 
     * If the status returned is 1, the data returned
     * from the callback URL is placed within {@link getReturnedContent()}.
     * 
     * If the status is -2 or -4, then there will be an
     * exception stored (retrieve it using {@link getException()}). 
     * 
     * Finally, if the request timed out there will be nothing to return (the status is -1).
     * 
     * @param callbackURL the URL to make the request to.
     * @param content the content data to pass to the URL.
     * @returns ConvenientHTTP.SUCCESSFUL, ConvenientHTTP.UNDETERMINED, ConvenientHTTP.TIMEOUT, ConvenientHTTP.URL_EXCEPTION or ConvenientHTTP.CONNECTION_EXCEPTION.
     */
    public int sendRequest(String callbackURL, String content)
    {
        // The URL, and content data is passed into this private method to actually generate the request.
        return sendRequestInternal(callbackURL, content);
    }
    
    
    /**
     * Sends a request to the passed in callbackURL.
     * The result returned is either 1, 0, -1, -2 or -4, depending on success, unknown, timeout, 
     * problem with the URL or problem with the connection.
     * 
     * If the status returned is 1, the data returned
     * from the callback URL is placed within {@link getReturnedContent()}.
     * 
     * If the status is -2 or -4, then there will be an
     * exception stored (retrieve it using {@link getException()}). 
     * 
     * Finally, if the request timed out there will be nothing to return (the status is -1).
     * 
     * @param callbackURL the URL to make the request to.
     * @returns ConvenientHTTP.SUCCESSFUL, ConvenientHTTP.UNDETERMINED, ConvenientHTTP.TIMEOUT, ConvenientHTTP.URL_EXCEPTION or ConvenientHTTP.CONNECTION_EXCEPTION.
     */
    public int sendRequest(String callbackURL)
    {
        // Null is passed as the content data because none has been specified.
        // The URL is passed in to actually make the request.
        return sendRequestInternal(callbackURL, null);
    }
    
    
    /**
     * Get the status of the recent request.
     */
    public int getStatus()
    {
        return _status;
    }
    
    
    /**
     * If the request was successfully made, the content returned by the server
     * (without the response headers) will be stored here.
     * 
     * Otherwise, it will return null.
     */
    public String getReturnedContent()
    {
        return _returnedContent;
    }
    
    
    /**
     * When the request fails with an exception (that is, getStatus() returns URL_EXCEPTION
     * or CONNECTION_EXCEPTION), the exception data will be stored here.
     * 
     * Otherwise, it will return null.
     */
    public Exception getException()
    {
        return _exception;
    }
    
    
    /**
     * Clears all instance variables of transient data (anything that is used
     * internally to exchange data durring a request and not necessarily be
     * retrieved using a getter method). 
     */
    private void clearFields()
    {
        _status = ConvenientHTTP.UNDETERMINED;
        _returnedContent = null;
        _exception = null;
        // The secure flag is reset for every request because it comes from the URL scheme, not
        // from a caller setting.
        _useSecureSocket = false;
    }
    
    
    /**
     * Sets the result returned from the request to the passed in content.
     */
    private void setReturnedContent(String content)
    {
        _returnedContent = content;
    }
    
    
    /**
     * Stores an exception that may occur during the request process. 
     */
    private void setExceptionData(Exception exception)
    {
        _exception = exception;
    }
    
    
    /**
     * Sets the status of the outcome of the method either to ConvenientHTTP.SUCCESSFUL,
     * ConvenientHTTP.TIMEOUT or ConvenientHTTP.CONNECTION_EXCEPTION, and wakes up the main thread.
     */
    private void setStatus(int status)
    {
        // Both worker threads call this and race to report first. Locking on the caller's thread
        // object pairs this notify with the wait in sendRequestInternal. The UNDETERMINED check
        // means whichever outcome arrives first is kept.
        synchronized(mainThread)
        {
            // Only the first outcome counts; a later one (e.g. a timeout after success), or one
            // from the threads of an earlier request on this instance, is ignored.
            if (_status == UNDETERMINED &&
                (Thread.currentThread() == connectionThread || Thread.currentThread() == timeoutThread))
            {
                _status = status;
                mainThread.notify();
            }
        }
    }
    

    /**
     * Sends an HTTP request to the callback URL specified by the caller.
     * 
     * Request is performed synchronously.
     */
    private int sendRequestInternal(String callbackURL, String content)
    {
        URL myURL = null;
        
        // Reset any values that may have been set by a previous request.
        clearFields();
        
        // Cleanup the callbackURL picking off any leading or trailing spaces.
        callbackURL = callbackURL.trim();
        
        // Get the length of the URL to know when to make a substring.
        int callbackURLLength = callbackURL.length();
        
        String httpSecurityID = "https:";
        int httpSecurityIDLength = httpSecurityID.length();
        
        // The length check keeps substring from throwing on a URL shorter than six characters,
        // such as "http".
        if (callbackURLLength >= httpSecurityIDLength &&
            callbackURL.substring(0, httpSecurityIDLength).equalsIgnoreCase(httpSecurityID)) 
        {
            // Remember that a secure socket is to be used, and rewrite the
            // scheme to "http:" for the URL object.
            _useSecureSocket = true;
            
            callbackURL = new String ("http:" + callbackURL.substring(httpSecurityIDLength, callbackURLLength));
        }
        
        try
        {
            myURL = new URL(callbackURL);
        }
        catch(Exception e)
        {
            // There was a problem creating the URL, so store the exception data,
            // and the URL problem status. Also return the status code.
            _exception = e;
            _status = URL_EXCEPTION;
            return _status;
        }
        
        // Start new threads of execution to allow for a timeout to occur.
        ConnectionThread connection = new ConnectionThread(this, myURL, content);
        // The timeout is read when the request starts, so changing it with setTimeout during a
        // request does not affect that request.
        TimeoutThread timeout = new TimeoutThread(this, _timeoutInMilliseconds);
        mainThread = Thread.currentThread();
        // Each request creates fresh threads. The fields belong to a single in-flight request, so
        // concurrent calls on one instance would overwrite each other's state.
        connectionThread = new Thread(connection);
        timeoutThread = new Thread(timeout);
        
        // Make sure the connection thread has higher execution priority, as
        // no results will be gained if the timeout thread is executed. 
        timeoutThread.setPriority(Thread.MIN_PRIORITY);
        connectionThread.start();
        timeoutThread.start();
        
        synchronized(mainThread)
        {
            try
            {
                // The outcome may already have been set before this thread started waiting.
                while (_status == UNDETERMINED)
                {
                    // If this wait is interrupted, the catch below restores the interrupt, the
                    // loop is left, and the method can return UNDETERMINED.
                    mainThread.wait();
                }
            }
            catch(InterruptedException ie)
            {
                Thread.currentThread().interrupt();
            }
        }
        
        // Ends this request's timeout thread, so that it cannot report a timeout into a later
        // request on this instance.
        timeoutThread.interrupt();

        // The connection thread is not stopped here. After a timeout it can still finish later
        // and store returned content or an exception, but the status stays TIMEOUT.
        return getStatus();
    }

    /** 
     * Inner class that will be executed in a separate thread of execution to send the
     * request to the specified URL, read the response and report the outcome to the
     * calling object.
    **/
    final class ConnectionThread implements Runnable
    {
        private static final String CRLF = "\r\n";        // Carriage Return + Line Feed
        private static final String DOUBLE_CRLF = CRLF + CRLF;
        private URL _url;
        private String _messageContent;
        private boolean _urlEncode;
        private boolean _viaSecureConnection;
        private String _userAgent;
        private int _timeout;
        private ConvenientHTTP callingObject;
        private Socket socket;
        private SSLSocket sslSocket;
        
        /**
         * Constructor.
         */
        ConnectionThread(ConvenientHTTP aCallingObject, URL aURL, String messageContent)
        {
            _url = aURL;
            callingObject = aCallingObject;
            
            // Get the property that tells us whether we are or are not to use a secure socket.
            _viaSecureConnection = callingObject.getUseSecureSocket();
            
            // Get the user agent property.
            _userAgent = aCallingObject.getUserAgent();
            
            // Get the timeout, which also bounds each wait for the server.
            _timeout = callingObject.getTimeout();
            
            // Get the url encoding property.
            _urlEncode = callingObject.getPerformURLEncoding();
            
            // Check to see if the messageContent needs to be converted.
            if (messageContent != null & _urlEncode)
            {
                // This single-argument encode uses the platform default charset. Only the keys and
                // values are encoded: the '&' and '=' separators of the form data are kept.
                _messageContent = URLEncoder.encode(messageContent).replace("%26", "&").replace("%3D", "=");
            }
            else
            {
                _messageContent = messageContent;
            }
        }
        
        public void run() 
        {
            String returnedContent;
            
            // Any completed exchange without an exception is treated as successful.
            try
            {
                // Returned content is the http response with the headers stripped off.
                returnedContent = connectAndSendRequest();
                
                // Let the user of this class know that we are finished!!
                update(HTTPStatusListener.FINISHED);
                
                // Store the parsed content (ie after stripping of raw http headers).
                callingObject.setReturnedContent(returnedContent);
                
                // NOTIFY THE MAIN THREAD!
                callingObject.setStatus(ConvenientHTTP.SUCCESSFUL);
            }
            catch(Exception e)
            {
                // Close the socket that the failed exchange left open.
                try
                {
                    if (sslSocket != null)
                    {
                        sslSocket.close();
                    }
                    if (socket != null)
                    {
                        socket.close();
                    }
                }
                catch(Exception closeException)
                {
                }
                
                // Store the offending exception.
                callingObject.setExceptionData(e);
                
                // This exception is most likely due to a socket exception.
                callingObject.setStatus(ConvenientHTTP.CONNECTION_EXCEPTION);
            }
        }
        
        private String connectAndSendRequest() throws Exception
        {
            SSLSocketFactory sslSocketFactory = null;
            OutputStream os = null;
            
            // Turn off SSL and security debug output.
            Properties props = System.getProperties();
            
            if (props == null)
            {
                throw new IllegalStateException("Null Properties object retrieved within " +
                                                "ConvienentHTTP.sendRequestInternal.");
            }
            
            // These entries are removed from the JVM-wide system properties, so the change affects
            // every other part of the process too.
            props.remove("javax.net.debug");
            props.remove("java.security.debug");
            
            // Now, we will connect using the URL instance variable.
            try
            {
                
                if (_viaSecureConnection)
                {
                    // Alert our caller that we are creating a secured socket.
                    update(HTTPStatusListener.BEGINING_SECURE);
                    
                    // init ssl socket factory using default factory
                    sslSocketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
                    
                    // create ssl socket
                    sslSocket = (SSLSocket)sslSocketFactory.createSocket(_url.getHost(), 443);
                    // A read that waits longer than the timeout fails, so that after a timeout
                    // this thread ends and the socket is closed.
                    sslSocket.setSoTimeout(_timeout);
                    
                    // verify that the server certificate matches the requested host
                    SSLParameters sslParameters = sslSocket.getSSLParameters();
                    // Setting the algorithm to "HTTPS" makes the handshake check the server
                    // certificate against the host name. Without it, any certificate that chains
                    // to a trusted root is accepted.
                    sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                    sslSocket.setSSLParameters(sslParameters);
                    
                    // Alert our caller that we created a socket.
                    update(HTTPStatusListener.CREATED_SOCKET);
                    
                    // start handshake
                    sslSocket.startHandshake();
                    
                    // Alert our caller that we performed a handshake with the server.
                    update(HTTPStatusListener.PERFORMED_HANDSHAKE);
                    
                    // retrieve output stream
                    update(HTTPStatusListener.GETTING_OUTPUT_STREAM);
                    os = sslSocket.getOutputStream();
                    update(HTTPStatusListener.GOT_OUTPUT_STREAM);
                }
                else
                {
                    // Alert our caller that we are creating a non-secured connection.
                    update(HTTPStatusListener.BEGINING_NOT_SECURE);
                    
                    // Create a socket. Port 80 assumed for now, this can be retrieved through the URL object
                    // although that will require more code, and though more url validation will have to be done.
                    socket = new Socket(_url.getHost(), 80); 
                    // A read that waits longer than the timeout fails, so that after a timeout
                    // this thread ends and the socket is closed.
                    socket.setSoTimeout(_timeout);
                    
                    // Alert our caller that we created a socket.
                    update(HTTPStatusListener.CREATED_SOCKET);
                    
                    // retrieve output stream
                    update(HTTPStatusListener.GETTING_OUTPUT_STREAM);
                    os = socket.getOutputStream();
                    update(HTTPStatusListener.GOT_OUTPUT_STREAM);
                }
                
            }
            catch(Exception e)
            {
                // The calling method will report the error.
                throw e;
            }    
            
            BufferedWriter bw = null;
            PrintWriter pw = null;
            
            try
            {
                OutputStreamWriter osw = new OutputStreamWriter(os);
                bw = new BufferedWriter(osw);
                pw = new PrintWriter(bw);
            }
            catch(Exception e)
            {
                // The calling method will report the error.
                throw e;
            }
            
            try
            {
                update(HTTPStatusListener.SENDING_DATA);
                outputContentThroughPrintWriter(pw);
                update(HTTPStatusListener.SENT_DATA);
            }
            catch(Exception e)
            {
                // The calling method will report the error.
                throw e;
            }
            
            InputStream in = null;
            
            try
            {
                update(HTTPStatusListener.GETTING_INPUT_STREAM);
                
                // retrieve input stream
                if (_viaSecureConnection)
                {
                    in = sslSocket.getInputStream();
                }
                else
                {
                    in = socket.getInputStream();
                }
                
                // Alert our caller that we got the input stream.
                update(HTTPStatusListener.GOT_INPUT_STREAM);
            }
            catch(Exception e)
            {
                // The calling method will report the error.
                throw e;
            }
            
            BufferedReader br = null;
            InputStreamReader inStreamReader = null;
            
            try
            {
                inStreamReader = new InputStreamReader(in);
                br = new BufferedReader(inStreamReader);
            }
            catch(Exception e)
            {
                // The calling method will report the error.
                throw e;
            }
            
            String networkStreamContent = null;
            
            try
            {
                update(HTTPStatusListener.RECEIVING_RESPONSE);
                
                networkStreamContent = readInputThroughBufferedReader(br);
                
                // Alert our caller that response has been completed.
                update(HTTPStatusListener.FINISHED_RECEIVING_RESPONSE);
            }
            catch(Exception e)
            {
                // The calling method will report the error.
                throw e;
            }
            
            try
            {
                // Close the input streams.
                update(HTTPStatusListener.CLOSING_INPUT_STREAM);
                br.close();
                
                // Close the output streams.
                update(HTTPStatusListener.CLOSING_OUTPUT_STREAM);
                // Closing the writer also closes the socket's output stream, which closes the
                // socket; the explicit socket close that follows is then redundant but harmless.
                pw.close();
                
                // Close the socket.
                update(HTTPStatusListener.CLOSING_SOCKET);
                
                if (_viaSecureConnection)
                {
                    sslSocket.close();
                }
                else
                {
                    socket.close();
                }
                
                // Alert our caller that we closed the socket.
                update(HTTPStatusListener.SOCKET_CLOSED);
            }
            catch(Exception e)
            {
                // The calling method will report the error.
                throw e;
            }
            
            try
            {
                // TODO: Use the response headers to validate the response of the server.
                
                update(HTTPStatusListener.RETURNING_CONTENT);
            }
            catch(Exception e)
            {
                // The calling method will report the error.
                throw e;
            }
            
            // Finally, return the content minus the http response headers. 
            return parseResponseContent(networkStreamContent);
        }
        
        
        private void outputContentThroughPrintWriter(PrintWriter pw) throws Exception
        {
            // An empty body is sent as a GET, the same as a null body.
            if (_messageContent != null && _messageContent.length() > 0)
            {
                // The request line carries the full absolute URL, including the "http:" scheme
                // even on the secure path.
                println(pw, "POST "+_url.toString()+" "+"HTTP/1.0");
                println(pw, "User-Agent: " + _userAgent);
                println(pw, "Host: " + _url.getHost());
                println(pw, "Accept: text/html");
                println(pw, "Accept-Charset: utf-8");
                // The socket is closed after one response, and reading continues until the
                // server closes the connection, so the server is asked to close it.
                println(pw, "Connection: close");
                
                // Check to see if we indicate the presence of urlEncoded data.
                if (_urlEncode)
                {
                    println(pw, "Content-type: application/x-www-form-urlencoded");
                }
                else
                {
                    println(pw, "Content-type: text/html");
                }
                
                // The length counts the bytes of the body in the platform default charset, which
                // the writer uses. The CRLF that println appends after the body is not counted.
                println(pw, "Content-length: " + _messageContent.getBytes().length);
                
                // An empty line ends the headers.
                println(pw, null);
                
                // Now write the actual content to the output stream.
                println(pw, _messageContent);
                
                // flush the buffers to make sure the content is written to the output stream.
                pw.flush();
            }
            else
            {
                println(pw, "GET "+_url.toString()+" "+"HTTP/1.0");
                println(pw, "User-Agent: " + _userAgent);
                println(pw, "Host: " + _url.getHost());
                println(pw, "Accept: text/html");
                println(pw, "Accept-Charset: utf-8");
                
                // An empty line ends the headers.
                println(pw, null);
                
                // flush the buffers to make sure the content is written to the output stream.
                pw.flush();
            }
            
            // now, check for errors.
            boolean error = pw.checkError();
            
            if (error)
            {
                throw new Exception("PrintWriter error encountered within: " +
                                    "ConnectionThread.outputContentThroughPrintWriter()");
            }
        }
        
        
        private void println(PrintWriter pw, String message)
        {
            // If the message is null we only want to cause the print writer to
            // send over the line termination delimiters to the stream. The
            // line termination chars we are using are "\r\n".
            if (message != null)
            {
                pw.print(message);
            }
            
            pw.print("\r\n");
        }
        
        
        private String readInputThroughBufferedReader(BufferedReader br) throws Exception
        {
            String line = null;
            StringBuffer sb = new StringBuffer();
            
            // read from the network stream and store the data in a string buffer,
            // headers and content alike, joining the lines with CRLF.
            while ((line = br.readLine()) != null)
            {
                if (sb.length() > 0)
                {
                    sb.append(CRLF);
                }
                
                sb.append(line);
            }
            
            return sb.toString();
        }
        
        private String parseResponseContent(String fullNetworkStreamData)
        {
            // Null or empty input is returned unchanged, so an empty response becomes "" rather
            // than null.
            if(fullNetworkStreamData == null || fullNetworkStreamData.length() == 0)
            {
                return fullNetworkStreamData;
            }
            
            // Assumes CRLF CRLF immediately precedes the data, because the data follows the
            // server response headers.
            String leadingTagName = DOUBLE_CRLF;
            int tagPosition = fullNetworkStreamData.indexOf(leadingTagName);
            int startPosition = tagPosition + leadingTagName.length();
            
            int length = fullNetworkStreamData.length();
            
            // startPosition can be at most length. For example, "H\r\n\r\n" gives tagPosition 1
            // and startPosition 5, which returns an empty body.
            if (tagPosition > -1 && startPosition <= length)
            {
                return fullNetworkStreamData.substring(startPosition, length);
            }
            
            // A response with no blank line after the headers yields null, even though the
            // exchange itself is reported as SUCCESSFUL.
            return null;
        }
        
        private void update(int flag)
        {
            callingObject.updateListener(flag);
        }
        
    }


    
    /**
     * Inner class that will be executed in a separate thread of execution to notify the calling
     * thread when a timeout has occurred. The thread sleeps for the specified timeout,
     * and when it wakes up it notifies the calling thread indicating that a timeout has occurred.
     */
    final class TimeoutThread implements Runnable
    {
        private ConvenientHTTP callingObject;
        private int timeout;
        
        /**
         * Constructor.
         */
        TimeoutThread(ConvenientHTTP aCallingObject, int aTimeout)
        {
            callingObject = aCallingObject;
            timeout = aTimeout;
        }
        
        public void run() 
        {
            try
            {
                // milliseconds to sleep
                Thread.sleep(timeout);
            }
            catch (InterruptedException e) 
            {
                // The request ended before the timeout.
                return;
            }
            
            // Notify the calling thread that a timeout has occurred.
            callingObject.setStatus(ConvenientHTTP.TIMEOUT);
        }
    }
}
