/*
 * Chooses which storage back end a CIM object manager serves and wraps the matching manager
 * factory in a `StorageService`. The constructor checks its arguments, creates a logger and one
 * shared `CIMClient`, then registers two descriptors in a fixed order: SVC first, then ESS.
 * `createStorageService` asks each descriptor in turn to look up its provider instance by fixed
 * key values. It uses the first non-null `StorageManagerFactory` it gets. A descriptor returns
 * null when its provider is not found, while an exception it lets out stops the search.
 */
import com.ibm.cim.CIMClient;
import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMException;
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMProperty;
import com.ibm.cim.CIMValue;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This factory returns a StorageService based on the desired one.
 */
public class StorageServiceFactory {
	private CIMAddress _cimAddress;
	private VSSVDSLogger _log;

	/**
	 * Contract: return null to let the next descriptor try; a thrown exception propagates out of
	 * `createStorageService` and ends the loop.
	 */
	private interface Descriptor {
		public StorageManagerFactory instantiate(CIMAddress cimAddress, CIMClient cimClient, VSSVDSLogger log) throws CIMException, VssException.MissingParameter, VssException.UnsupportedValue;
	}
	
	private static class ESSDescriptor implements Descriptor {
		String _freeInitiator;
		String _reservedInitiator;
		int _fcVer;

		public ESSDescriptor(String freeInitiator_, String reservedInitiator_, int fcVer_)
        {
			_freeInitiator = freeInitiator_;
			_reservedInitiator = reservedInitiator_;
			_fcVer = fcVer_;
		}
	
		/**
		 * The two nested client classes differ only in the CIM type they report for device
		 * numbers: `STRING` here, `STRING_ARRAY` for `ESSCIM_5_x`.
		 */
		private static class ESSCIM_1_2 extends ESSCIMClient {
			public CIMDataType device_number_type() {
                return CIM.STRING;
            }
            public ESSCIM_1_2(CIMAddress cimAddress_) throws CIMException, VssException.MissingParameter {
                super(cimAddress_);
            }
		}

		private static class ESSCIM_5_x extends ESSCIMClient {
			public CIMDataType device_number_type() {
                return CIM.STRING_ARRAY;
            }
            public ESSCIM_5_x(CIMAddress cimAddress_) throws CIMException, VssException.MissingParameter {
                super(cimAddress_);
            }
		}

		/**
		 * Selects by version prefix, for example "1.2.3" gives `ESSCIM_1_2`, "5.0" gives
		 * `ESSCIM_5_x`, and "2.1" throws `UnsupportedValue`.
		 */
		private ESSCIMClient chooseESSCIM(CIMAddress cimAddress, String cimomVersion)
				throws CIMException, VssException.UnsupportedValue, VssException.MissingParameter  {
			if (cimomVersion.startsWith("1.2")) {
				return new ESSCIM_1_2(cimAddress);
			} else if (cimomVersion.startsWith("5.")) {
				return new ESSCIM_5_x(cimAddress);
			} else {
				throw new VssException.UnsupportedValue("cimomVersion", cimomVersion);
			}
		}

		/**
		 * A `CIMException` from `getInstance` is not caught here, so when the SVC descriptor
		 * returns null and this lookup throws, the exception reaches the caller instead of the
		 * `UnsupportedValue` at the end of the loop.
		 */
		public StorageManagerFactory instantiate(CIMAddress cimAddress_, CIMClient cimClient_, VSSVDSLogger log_)
				throws CIMException, VssException.MissingParameter, VssException.UnsupportedValue
		{
			CIMObjectPath provCOP = new CIMObjectPath("IBMTSESS_Provider");
			provCOP.setKeys (CIM.value.propVector (
					new CIMProperty[]{
					new CIMProperty ("SystemName", new CIMValue("IBM Provider")),
					new CIMProperty ("SystemCreationClassName", new CIMValue("IBMTS")),
					new CIMProperty ("Name", new CIMValue("IBM ESS Provider")),
					new CIMProperty ("CreationClassName", new CIMValue("IBMTSESS_Provider"))
					}));

			CIMInstance cin = cimClient_.getInstance (provCOP, true, false);

			StorageManagerFactory s = null;
			if (cin != null)
			{
				// The `version` property decides which ESS client class is created, then is
				// logged.
				String cimomVersion = cin.getProperty("version").getValue().toString();
				log_.printDebug("Connecting, CIMOM Version is " + cimomVersion);

				// A new ESS client is built from the address rather than reusing `cimClient_`.
				s = new ESSManagerFactory(cimAddress_,
						chooseESSCIM(cimAddress_, cimomVersion),
						log_, _freeInitiator, _reservedInitiator, _fcVer);
			}
			return s;
		}
	}
	
	private class SVCDescriptor implements Descriptor {
		String _freeInitiator;
		String _reservedInitiator;
		String _mdiskPool;
		int _backgroundCopy;

		public SVCDescriptor(String freeInitiator_, String reservedInitiator_,
				String mdiskPool_, int backgroundCopy_) {
			_freeInitiator = freeInitiator_;
			_reservedInitiator = reservedInitiator_;
			_mdiskPool = mdiskPool_;
			_backgroundCopy = backgroundCopy_;
		}

		public StorageManagerFactory instantiate(CIMAddress cimAddress_, CIMClient cimClient_, VSSVDSLogger log_)
				throws CIMException, VssException.MissingParameter
		{
			// The keys match `SVC.Provider`, with `NAME_41` as the first name tried.
			CIMObjectPath provCOP = new CIMObjectPath(SVC.PROVIDER);

			provCOP.setKeys (CIM.value.propVector (
					new CIMProperty[]{
					new CIMProperty (SVC.SYSTEM_NAME, new CIMValue(SVC.Provider.SYSTEM_NAME)),
					new CIMProperty (SVC.SYSTEM_CREATION_CLASS_NAME, new CIMValue(SVC.Provider.SYSTEM_CREATION_CLASS_NAME)),
					new CIMProperty (SVC.NAME, new CIMValue(SVC.Provider.NAME_41)),
					new CIMProperty (SVC.CREATION_CLASS_NAME, new CIMValue(SVC.Provider.CREATION_CLASS_NAME))
					}));

			// Tries the newer provider name first, and on CIMException retries with the older one.
			// A second failure leaves cin null, so the next descriptor is tried.
			CIMInstance cin;
	    	try {
	    		cin = cimClient_.getInstance (provCOP, true, false);
	    	} catch (CIMException e) {
	    		// fall back to the older provider name
	    		provCOP.setKeys (CIM.value.propVector (
						new CIMProperty[]{
						new CIMProperty (SVC.SYSTEM_NAME, new CIMValue(SVC.Provider.SYSTEM_NAME)),
						new CIMProperty (SVC.SYSTEM_CREATION_CLASS_NAME, new CIMValue(SVC.Provider.SYSTEM_CREATION_CLASS_NAME)),
						new CIMProperty (SVC.NAME, new CIMValue(SVC.Provider.NAME)),
						new CIMProperty (SVC.CREATION_CLASS_NAME, new CIMValue(SVC.Provider.CREATION_CLASS_NAME))
						}));

	    		try {
	    			cin = cimClient_.getInstance (provCOP, true, false);
	    		} catch (CIMException e2) {
	    			// Swallowing the second failure makes this descriptor return null, so the ESS
	    			// descriptor runs next.
	    			cin = null;
	    		}
	    	}

	    	StorageManagerFactory s = null;
	    	if (cin != null)
	    	{
	    		// `ElementName` is read only for the log line; unlike ESS, no version check picks
	    		// the factory type.
	    		String cimomVersion = cin.getProperty("ElementName").getValue().toString();
	    		// The shared `cimClient_` is passed on, so both this factory and the lookups use
	    		// the same connection.
	    		s = new SVCManagerFactory (cimAddress_, cimClient_, log_,
	    				_freeInitiator, _reservedInitiator,
	    				_mdiskPool,
	    				_backgroundCopy);
	    		log_.printDebug("Connection successful, CIMOM Version is " + cimomVersion);
	    	}
	    	return s;
		}

	}

	private CIMClient _cimClient;
	private List _cim;

	public StorageServiceFactory(CIMAddress cimAddress_, String logFile_,
			String freeInitiator_, String reservedInitiator_, int FCver_,
			String mdiskPool_, int backgroundCopy_) throws CIMException, VssException.InvalidValue
    {
		// Both null checks run before any connection is made; the `InvalidValue` names the field
		// the argument would fill.
		if (cimAddress_ == null)
        {
			throw new VssException.InvalidValue("_cimAddress", null);
		}
		if (logFile_ == null)
        {
			throw new VssException.InvalidValue("_log", null);
		}
		_cimAddress = cimAddress_;
		_log = new VSSVDSLogger(logFile_);

		// A connection failure surfaces here as a `CIMException` from the constructor, before any
		// descriptor runs.
		_cimClient = new CIMClient(_cimAddress.getCIMNamespace(),
                _cimAddress.getUsername(), _cimAddress.getPassword());

		// List order is probe order; moving ESS first would make its uncaught `getInstance`
		// failure run before the SVC lookup.
		_cim = new Vector();
		_cim.add(new SVCDescriptor(freeInitiator_, reservedInitiator_,
				mdiskPool_, backgroundCopy_));
		_cim.add(new ESSDescriptor(freeInitiator_, reservedInitiator_,
				FCver_));
	}

	/**
	 * Creates a new StorageService comprising the right StorageManagerFactory.
	 * @return the storage service for the first supported CIMOM
	 * @throws CIMException upon communication errors with CIM
	 * @throws UnsupportedValue if CIM instantiated cannot be supported
	 */
	public StorageService createStorageService() throws CIMException, VssException.MissingParameter, VssException.UnsupportedValue
    {

		StorageManagerFactory chosen = null;

		Iterator it = _cim.iterator();
		// The loop ends at the first non-null result or when descriptors run out.
		while (it.hasNext() && (chosen == null)) {
			Descriptor d = (Descriptor)it.next();
			chosen = d.instantiate(_cimAddress, _cimClient, _log);
		}
        if (chosen == null) {
            // Reached when every descriptor returned null; the message carries the address's
            // string form.
            throw new VssException.UnsupportedValue("CIMOM", _cimAddress.toString());
        } else {
		    return new StorageService(chosen);
        }
	}
}
