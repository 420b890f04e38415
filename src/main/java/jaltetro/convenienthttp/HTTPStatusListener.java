/*
 * Defines the progress codes that ConvenientHTTP's connection thread passes to statusUpdated as a
 * request goes from opening the socket to FINISHED; the codes rise in the order they are reported.
 */
package jaltetro.convenienthttp;

public interface HTTPStatusListener
{
    public static final int BEGINING_SECURE = 10;
    public static final int BEGINING_NOT_SECURE = 20;
    
    public static final int CREATED_SOCKET = 100;
    /**
     * Reported only on the secure path, between CREATED_SOCKET and GETTING_OUTPUT_STREAM.
     */
    public static final int PERFORMED_HANDSHAKE = 110;
    public static final int GETTING_OUTPUT_STREAM = 115;
    public static final int GOT_OUTPUT_STREAM = 120;
    
    public static final int SENDING_DATA = 130;
    public static final int SENT_DATA = 135;
    public static final int GETTING_INPUT_STREAM = 140;
    public static final int GOT_INPUT_STREAM = 145;
    public static final int RECEIVING_RESPONSE = 150;
    public static final int FINISHED_RECEIVING_RESPONSE = 155;
    
    public static final int CLOSING_INPUT_STREAM = 160;
    public static final int CLOSING_OUTPUT_STREAM = 170;
    public static final int CLOSING_SOCKET = 180;
    public static final int SOCKET_CLOSED = 185;
    
    public static final int RETURNING_CONTENT = 190;
    
    public static final int FINISHED = 200;
    
    /**
     * Called on the connection thread, not the caller's thread; a failed request stops the
     * sequence with no closing code.
     */
    public void statusUpdated(int status);

}
