import com.ibm.cim.CIMClient;

/**
 * The manager factory for an SVC provider, holding the client and settings it was found with.
 */
public class SVCManagerFactory implements StorageManagerFactory
{
	CIMAddress cimAddress;
	CIMClient cimClient;
	VSSVDSLogger log;
	String freeInitiator;
	String reservedInitiator;
	String mdiskPool;
	int backgroundCopy;

	public SVCManagerFactory(CIMAddress cimAddress_, CIMClient cimClient_, VSSVDSLogger log_,
			String freeInitiator_, String reservedInitiator_, String mdiskPool_, int backgroundCopy_)
	{
		cimAddress = cimAddress_;
		cimClient = cimClient_;
		log = log_;
		freeInitiator = freeInitiator_;
		reservedInitiator = reservedInitiator_;
		mdiskPool = mdiskPool_;
		backgroundCopy = backgroundCopy_;
	}
}
