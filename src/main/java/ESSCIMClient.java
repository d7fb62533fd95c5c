import com.ibm.cim.CIMClient;
import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMException;

/**
 * A client of the ESS provider's CIM agent; each agent version tells how it types a device number.
 */
public abstract class ESSCIMClient extends CIMClient
{
	public ESSCIMClient(CIMAddress cimAddress_) throws CIMException, VssException.MissingParameter
	{
		super(cimAddress_.getCIMNamespace(), cimAddress_.getUsername(), cimAddress_.getPassword());
	}

	public abstract CIMDataType device_number_type();
}
