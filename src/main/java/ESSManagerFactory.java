/**
 * The manager factory for an ESS provider, holding the client for its agent's version and the
 * settings it was found with.
 */
public class ESSManagerFactory implements StorageManagerFactory
{
	CIMAddress cimAddress;
	ESSCIMClient cimClient;
	VSSVDSLogger log;
	String freeInitiator;
	String reservedInitiator;
	int fcVer;

	public ESSManagerFactory(CIMAddress cimAddress_, ESSCIMClient cimClient_, VSSVDSLogger log_,
			String freeInitiator_, String reservedInitiator_, int fcVer_)
	{
		cimAddress = cimAddress_;
		cimClient = cimClient_;
		log = log_;
		freeInitiator = freeInitiator_;
		reservedInitiator = reservedInitiator_;
		fcVer = fcVer_;
	}
}
