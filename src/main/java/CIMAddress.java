/*
 * Holds where the CIM agent is and how to log in to it. getCIMNamespace builds a CIMNameSpace from
 * host and namespace and adds the port, and the getters give the credentials to pass with it.
 */
import com.ibm.cim.CIMNameSpace;

/**
 * Where the CIM agent is and how to log in to it.
 */
public class CIMAddress
{
	private String host;
	private int port;
	private String namespace;
	private String username;
	private String password;

	public CIMAddress(String host_, int port_, String namespace_, String username_, String password_)
	{
		host = host_;
		port = port_;
		namespace = namespace_;
		username = username_;
		password = password_;
	}

	public CIMNameSpace getCIMNamespace()
	{
		CIMNameSpace ns = new CIMNameSpace(host, namespace);
		ns.setPort(port);
		return ns;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}

	/**
	 * Gives host, port and namespace only, so the text holds no username or password.
	 */
	public String toString()
	{
		return host + ":" + port + " " + namespace;
	}
}
