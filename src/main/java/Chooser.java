/*
 * Opens and holds one connection to a CIM object manager, then asks it which provider class it
 * serves. Both `init` overloads store the connection settings in fields, create a `VSSVDSLogger`
 * and then call `connect`. `connect` builds a `CIMNameSpace` from those fields and keeps the
 * resulting `CIMClient` in `icatClient`. `getProviderType` uses that client and the logger, so it
 * needs a successful `init` first. Return codes are 0 for success and non-zero for failure.
 */
import com.ibm.cim.CIMClient;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMNameSpace;
import com.ibm.cim.CIMObjectPath;

import java.text.SimpleDateFormat;
import java.util.Enumeration;

/**
* Initializes a selected provider.
*/
public class Chooser
{
	/**
	 * Not static and not final: the long `init` replaces it, while the three-argument `init` keeps
	 * this default.
	 */
	private String DEFAULT_NAMESPACE = "\\root\\ibm";
	private String cimomHost = null;
	/**
	 * The defaults for port, SSL and truststore hold only for the three-argument `init`; the long
	 * `init` sets every field from its arguments.
	 */
	private int    cimomPort = 5989;
 	private String username = null;
	private String password = null;
 	private String truststore = null;
 	private String trustpassword = "<truststore-password>";
	private boolean usingSSL = true;
	private String cimomVer = null;
	private int FCVer = 2;
	private String targetESS = null;
	protected String vssFreeInitiator = "5000000000000000";
	private String vssReservedInitiator = "5000000000000001";

	// member objects
	protected VSSVDSLogger log;
	/**
	 * Stays null until `connect` succeeds; `getProviderType` dereferences it without checking.
	 */
	protected CIMClient icatClient = null;
	private CIMObjectPath copStorageConfigService = null;

	/**
	 * Pattern gives the day name, month, day of month, then time with milliseconds and a trailing
	 * space.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat ("E MMM dd HH:mm:ss.S ");

   /**
    * open connection to CIMOM this will call connect() so dont
    * call connect() on it own.
    *
    * @return 0=connected, !0=failure
    */
	public int init( String cimomHost, String _username,
	    String _password )
	{
		// This overload sets only host and credentials; namespace, port, SSL, truststore and
		// initiators keep their field values.
		this.cimomHost = cimomHost;
		username = _username;
		password = _password;
		// The logger must exist before `connect`, because `connect` logs on both its success and
		// failure paths.
		log = new VSSVDSLogger("ESSService.log");
		if (log == null){
			return 1;
		}

		// Return code 2 means the connection failed and is distinct from 1, the logger check.
		if (connect() != 0) {
			log.printDebug("Error connecting to CIMOM");
			return 2;
		}

		log.printDebug("Initialization successful.");
		return 0;
	}

	public int init (String _cimomHost, int _cimomPort,
	    String _username,
	    String _password,
	    int _FCver,
	    String _defaultNamespace,
	    String _truststore,
	    String _trustPassword,
	    boolean _usingSSL,
	    String _vssFreeInitiator,
	    String _vssReservedInitiator,
	    String logFile_)
	{
		cimomHost = _cimomHost;
		username = _username;
		password = _password;
		cimomPort = _cimomPort;
		FCVer = _FCver;
		// The caller's namespace is used as given; the tester passes "root/ibm", with forward
		// slashes.
		DEFAULT_NAMESPACE = _defaultNamespace;
		truststore = _truststore;
		trustpassword = _trustPassword;
		usingSSL = _usingSSL;
		vssFreeInitiator = _vssFreeInitiator;
		vssReservedInitiator = _vssReservedInitiator;

		log = new VSSVDSLogger(logFile_);
		if (log == null){
			return 1;
		}

		if (connect() != 0) {
			log.printDebug("Error connecting to CIMOM");
			return 2;
		}

		log.printDebug("Initialization successful.");
		return 0;
	}

	/**
	 * connects to CIMOM server using the host, namespace, port, SSL and
	 * credential settings held by this object
	 * @return 0=success, !0=failure
	 */
	private int connect()
	{
		CIMNameSpace ns = new CIMNameSpace(cimomHost, DEFAULT_NAMESPACE);
		if (usingSSL)
		{
		    ns.setSSL();
		}

 	    // The truststore is applied only when both values are non-null, so with the three-argument
 	    // `init`, which leaves `truststore` null, none is set.
 	    if( (truststore != null) && (trustpassword != null) ){
			ns.setTrustStore(truststore, trustpassword);
		}

		ns.setPort(cimomPort);
		try
		{
			log.openDebug();

			// create a new instance of the CIMClient with the URL
			icatClient = new CIMClient(ns, username, password);

			log.closeDebug();
		}
		catch(Exception e)
		{
			log.printDebug("Failed to connect to CIMOM");
			log.openDebug();
			e.printStackTrace();
			log.closeDebug();
			// On failure `icatClient` keeps whatever it held before, since the constructor threw
			// before the assignment.
			return 1;
		}

		log.printDebug("Connection successful.");

		return 0;
	}
	
	/**
	 * Enumerates `CIM_Provider` instances and returns the class name of the first one only. It
	 * returns null when there is none or when the call throws, and the exception is only logged.
	 */
	public String getProviderType() {
		
		String cn = null;
		CIMObjectPath provCOP = new CIMObjectPath("CIM_Provider");
		
		try {
			Enumeration en = icatClient.enumInstances(provCOP, false, true);
			if (en.hasMoreElements()) {
				CIMInstance cin = (CIMInstance)en.nextElement();
				cn = cin.getClassName().toString();
			}
		}
		catch(Exception e)
		{
			log.printDebug("Failed to connect to CIMOM");
			log.openDebug();
			e.printStackTrace();
			log.closeDebug();
		}
		
		return cn;
	}

}
