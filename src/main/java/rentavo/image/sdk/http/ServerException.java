/*
 * Unchecked exception whose message is either a status code as text or a given string; getMessage
 * returns that instead of the superclass message.
 */
package rentavo.image.sdk.http;

public final class ServerException extends RuntimeException
{
	private String message;
	
	public ServerException(int code)
	{
		message = String.valueOf(code);
	}

	public ServerException(String msg)
	{
		message = msg;
	}
	
	@Override
	public final String getMessage()
	{
		return message;
	}
}
