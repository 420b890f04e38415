package jaltetro.fwxmlobject;

/**
 * Denotes an XML-specific exception.
 */
public class XmlException extends Exception
{

	
	/**
	 * The message is handed to Exception unchanged and is available through getMessage.
	 */
	public XmlException (String message)
	{
		super(message);
	}

}
