/**
 * A value that the storage services are missing, can't take or don't support.
 */
public class VssException extends Exception
{
	public VssException(String name, Object value)
	{
		super(name + ": " + value);
	}

	public static class MissingParameter extends VssException
	{
		public MissingParameter(String name, Object value)
		{
			super(name, value);
		}
	}

	public static class InvalidValue extends VssException
	{
		public InvalidValue(String name, Object value)
		{
			super(name, value);
		}
	}

	public static class UnsupportedValue extends VssException
	{
		public UnsupportedValue(String name, Object value)
		{
			super(name, value);
		}
	}
}
