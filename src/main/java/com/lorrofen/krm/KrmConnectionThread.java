package com.lorrofen.krm;

// -- private to the com.lorrofen.krm package --


/**
 *  This class wraps the KARTServerConnection, so it can be run in a separate
 *  thread. When the thread has executed, it records the result status and
 *  notifies the client controller.
*/
final class KrmConnectionThread
    implements Runnable, KARTServerConnection.KARTConnectionListener, KrmConstants
{
	// immutable
	private final KrmClientController  controller;
	private final KARTOrder  kartOrder;
	private final String  transactionKey;

    private KARTServerConnection	    serverConnection;
	private Exception  lastException;
	/**
	 * -10000 marks "no result yet"; -30 is recorded when the send throws.
	 */
	private int  lastConnectionStatus = -10000;
	
	private static final long DELAY_STATUS_UPDATE = 100;



	KrmConnectionThread( KrmClientController controller, KARTOrder  order, String transactionKey )
	{
		this.controller = controller;
		kartOrder = order;
		this.transactionKey = transactionKey;
	}



	KARTServerConnection  getConnectionObject()
	{
		return serverConnection;
	}

    Exception  getException()
    {
    	return lastException;
    }
    
    int  getLastConnectionStatus()
    {
    	return lastConnectionStatus;
    }




	public void  run()
	{
		lastException = null;

        // The controller is told the thread has finished on both the success path and the failure
        // path.
        try { sendMessageToServer(); }
		catch ( Exception e )
		{
			lastException = e;
			KrmLoader.debugOut( "Exception in KrmConnectionThread thread: ", e );
			threadHasRunItsCourse( KrmStatusCodes.EXIT_CONNECTION_EXCEPTION );
		}
	}   // end run()


    private void threadHasRunItsCourse( int result )
    {
		KrmLoader.debugOut( "KrmConnectionThread.threadHasRunItsCourse, result status= " + result);
		lastConnectionStatus = result;
		// The status is stored before the controller is notified, so getLastConnectionStatus() is
		// current in that callback.
		controller.serverConnectionThreadFinish();
    }


	/**
	 *	Package the message, and then send the message to the KART server.
     *	The KART server will return a status, so the thread will be finished.
	 *
	 *	The 'status' contains a code for success or failure
	 *	and some other details.
	 */
	private void  sendMessageToServer()
	 throws  Exception
	{
		KrmLoader.debugOut( "KrmConnectionThread.sendMessageToServer starting" );

		KARTInitDataReader initDataReader = controller.getInitDataReader();
                                                            
		String  url = initDataReader.getURL( "processTransaction" );
		
		int connectionTimeout = initDataReader.getTimeout();
		String lang = initDataReader.getLanguageType();
		String data = kartOrder.toString();

        // This object is passed as the listener, so progress arrives through connectionUpdate().
        serverConnection = new KARTServerConnection( this, url );  // this object receives the connection updates
			
			// passthrough junk
		serverConnection.setLang( lang );
		serverConnection.setMessageType( MESSAGE_TYPE );
		serverConnection.setMessageVersion( MESSAGE_VERSION );
		serverConnection.setSourceID( INIT_STRING_SOURCE_ID );
		serverConnection.setSourceTransactionKey( transactionKey );
			
        KrmLoader.debugOut( "KrmConnectionThread Timeout For Connection: " + connectionTimeout );
			
			// order entry data
        int processVal = serverConnection.processMessage( connectionTimeout, data );

        threadHasRunItsCourse( processVal );
	}   // end sendMessageToServer()



	public void connectionUpdate( String input )
	{
		KrmLoader.debugOut( "KrmConnectionThread.connectionUpdate: " + input );

		// Empty or blank updates are ignored so the progress screen does not change.
		if ( input == null || input.trim().length() <= 0 )
		{
			return;
		}
		
		if ( controller.isVerboseConnection() )
		{
			// The short pause keeps verbose messages on screen long enough to read; an interrupted
			// sleep is ignored.
			try { Thread.sleep( DELAY_STATUS_UPDATE ); }
			catch ( Exception ignored ) { }
			
			// The message text is used as its own translation key and as the default if no
			// translation exists.
			input = controller.translate( input, input );
			controller.getProgressScreen().updateProgressText( input );
		}
		else
			controller.getProgressScreen().advanceProgressIndicator();
		
	}    // end connectionUpdate()

}   // end class KrmConnectionThread
