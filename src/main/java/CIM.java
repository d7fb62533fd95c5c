import com.ibm.cim.CIMDataType;
import com.ibm.cim.CIMProperty;

import java.util.Arrays;
import java.util.Vector;

/**
 * Data types and helpers shared by the providers' interfaces.
 */
public interface CIM
{
	CIMDataType STRING = new CIMDataType(CIMDataType.STRING);
	CIMDataType STRING_ARRAY = new CIMDataType(CIMDataType.STRING_ARRAY);

	class value
	{
		/**
		 * @return the properties as the Vector that CIMObjectPath.setKeys takes
		 */
		public static Vector propVector(CIMProperty[] properties)
		{
			return new Vector(Arrays.asList(properties));
		}
	}
}
