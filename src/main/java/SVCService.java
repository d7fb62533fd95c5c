import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;
import com.ibm.cim.CIMProperty;
import com.ibm.cim.CIMValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Copy services of an SVC cluster through its CIM agent: picks FlashCopy targets among the free
 * initiator's volumes, maps volumes to hosts by WWPN, prepares and starts a FlashCopy set and
 * cleans up. Connect with Chooser's init first. Each call returns 0, else a non-zero code.
 */
public class SVCService extends Chooser
{
	private int backgroundCopy = 0;
	// the pairs of the last findTarget
	private String[] sources = null;
	private String[] targets = null;

	/**
	 * Sets the copy rate of the FlashCopy mappings made later.
	 */
	public void setBackgroundCopy(int backgroundCopy_)
	{
		backgroundCopy = backgroundCopy_;
	}

	/**
	 * For each source UID picks a volume of the same size that is mapped to the free initiator's
	 * host, is no source, was not picked already and is in no FlashCopy mapping, and writes its
	 * UID into tgt.
	 */
	public int findTarget(String[] src, String[] tgt)
	{
		try {
			CIMInstance host = host(vssFreeInitiator);
			String freeHost = (host == null) ? null : get(host, SVC.DEVICE_ID);
			Vector free = new Vector();
			Vector maps = enumerate(SVC.PROTOCOL_CONTROLLER_FOR_UNIT);
			for (int i = 0; i < maps.size(); i++) {
				if (deviceID((CIMInstance)maps.get(i), SVC.ANTECEDENT).equals(freeHost)) {
					free.add(deviceID((CIMInstance)maps.get(i), SVC.DEPENDENT));
				}
			}
			Vector copies = enumerate(SVC.FLASH_COPY_STORAGE_SYNCHRONIZED);
			for (int i = 0; i < copies.size(); i++) {
				free.remove(deviceID((CIMInstance)copies.get(i), SVC.SYSTEM_ELEMENT));
				free.remove(deviceID((CIMInstance)copies.get(i), SVC.SYNCED_ELEMENT));
			}
			free.removeAll(Arrays.asList(src));
			Hashtable sizes = new Hashtable();
			Vector volumes = enumerate(SVC.STORAGE_VOLUME);
			for (int i = 0; i < volumes.size(); i++) {
				CIMInstance volume = (CIMInstance)volumes.get(i);
				sizes.put(get(volume, SVC.DEVICE_ID),
						Long.valueOf(Long.parseLong(get(volume, SVC.BLOCK_SIZE)) * Long.parseLong(get(volume, SVC.NUMBER_OF_BLOCKS))));
			}
			for (int i = 0; i < src.length; i++) {
				tgt[i] = null;
				for (int v = 0; v < free.size() && tgt[i] == null; v++) {
					if (sizes.get(free.get(v)).equals(sizes.get(src[i]))) {
						tgt[i] = (String)free.remove(v);
					}
				}
				if (tgt[i] == null) {
					log.printDebug("No target found for " + src[i]);
					return 1;
				}
			}
			sources = (String[])src.clone();
			targets = (String[])tgt.clone();
			return 0;
		} catch (Exception e) {
			return fail("findTarget", e);
		}
	}

	/**
	 * Attaches (op 1) or detaches (op 2) each volume to or from the host whose Ports hold the
	 * initiator's WWPN.
	 */
	public int assignVolS(String initiator, String[] vols, int op)
	{
		try {
			CIMInstance host = host(initiator);
			if (host == null) {
				log.printDebug("No host has the WWPN " + initiator);
				return 1;
			}
			for (int i = 0; i < vols.length; i++) {
				int rc = invoke(SVC.CONTROLLER_CONFIGURATION_SERVICE, op == 1 ? SVC.ATTACH_DEVICE : SVC.DETACH_DEVICE,
						new Object[] {SVC.PROTOCOL_CONTROLLER, host.getObjectPath(),
						SVC.DEVICE, path(SVC.STORAGE_VOLUME, SVC.DEVICE_ID, vols[i])}, new Vector());
				if (rc != 0) {
					return rc;
				}
			}
			return 0;
		} catch (Exception e) {
			return fail("assignVolS", e);
		}
	}

	/**
	 * Makes a FlashCopy mapping of each pair, groups them in a set and prepares the set. Null
	 * arrays take the pairs of the last findTarget.
	 */
	public int prepareFlashCopy(String[] src, String[] tgt)
	{
		try {
			if (src == null) {
				src = sources;
				tgt = targets;
			}
			Vector synchronizations = new Vector();
			for (int i = 0; i < src.length; i++) {
				Vector out = new Vector();
				int rc = invoke(SVC.STORAGE_CONFIGURATION_SERVICE, SVC.ATTACH_REPLICA, new Object[] {
						SVC.SOURCE_ELEMENT, path(SVC.STORAGE_VOLUME, SVC.DEVICE_ID, src[i]),
						SVC.TARGET_ELEMENT, path(SVC.STORAGE_VOLUME, SVC.DEVICE_ID, tgt[i]),
						SVC.COPY_TYPE, SVC.COPY_TYPE_FLASH_COPY,
						SVC.COPY_RATE, String.valueOf(backgroundCopy)}, out);
				if (rc != 0) {
					return rc;
				}
				synchronizations.add(((CIMProperty)out.get(0)).getValue().getValue());
			}
			Vector out = new Vector();
			int rc = invoke(SVC.STORAGE_CONFIGURATION_SERVICE, SVC.CREATE_SYNCHRONIZED_SET,
					new Object[] {SVC.SYNCHRONIZATIONS, synchronizations}, out);
			if (rc != 0) {
				return rc;
			}
			return invoke(SVC.STORAGE_CONFIGURATION_SERVICE, SVC.MODIFY_SYNCHRONIZED_SET,
					new Object[] {SVC.SYNCHRONIZED_SET, ((CIMProperty)out.get(0)).getValue().getValue(),
					SVC.OPERATION, SVC.OPERATION_PREPARE}, new Vector());
		} catch (Exception e) {
			return fail("prepareFlashCopy", e);
		}
	}

	/**
	 * Starts the set that holds the targets' mappings. Null takes the targets of the last
	 * findTarget.
	 */
	public int executeFlashCopy(String[] tgt)
	{
		try {
			if (tgt == null) {
				tgt = targets;
			}
			String group = null;
			Vector copies = enumerate(SVC.FLASH_COPY_STORAGE_SYNCHRONIZED);
			for (int i = 0; i < copies.size(); i++) {
				CIMInstance copy = (CIMInstance)copies.get(i);
				if (Arrays.asList(tgt).contains(deviceID(copy, SVC.SYNCED_ELEMENT))) {
					group = get(copy, SVC.GROUP_ID);
				}
			}
			return invoke(SVC.STORAGE_CONFIGURATION_SERVICE, SVC.MODIFY_SYNCHRONIZED_SET,
					new Object[] {SVC.SYNCHRONIZED_SET, path(SVC.FLASH_COPY_SYNCHRONIZED_SET, SVC.INSTANCE_ID, group),
					SVC.OPERATION, SVC.OPERATION_RESYNCH}, new Vector());
		} catch (Exception e) {
			return fail("executeFlashCopy", e);
		}
	}

	/**
	 * Sets isDefined[i] when a storage hardware ID has WWPNs[i], case ignored, as its StorageID.
	 */
	public int whichWWPNsAreDefinedOnShark(String[] WWPNs, boolean[] isDefined)
	{
		try {
			Vector ids = enumerate(SVC.STORAGE_HARDWARE_ID);
			for (int i = 0; i < WWPNs.length; i++) {
				isDefined[i] = false;
				for (int h = 0; h < ids.size(); h++) {
					isDefined[i] |= WWPNs[i].equalsIgnoreCase(get((CIMInstance)ids.get(h), SVC.STORAGE_ID));
				}
			}
			return 0;
		} catch (Exception e) {
			return fail("whichWWPNsAreDefinedOnShark", e);
		}
	}

	/**
	 * Removes each target's FlashCopy mapping, detaches it from every host and gives it back to the
	 * free initiator's host.
	 * @return 0, else the first failing code
	 */
	public int cleanup(String[] tgt)
	{
		try {
			int first = 0;
			Vector copies = enumerate(SVC.FLASH_COPY_STORAGE_SYNCHRONIZED);
			Vector maps = enumerate(SVC.PROTOCOL_CONTROLLER_FOR_UNIT);
			for (int t = 0; t < tgt.length; t++) {
				for (int i = 0; i < copies.size(); i++) {
					CIMInstance copy = (CIMInstance)copies.get(i);
					if (tgt[t].equals(deviceID(copy, SVC.SYNCED_ELEMENT))) {
						int rc = invoke(SVC.STORAGE_CONFIGURATION_SERVICE, SVC.MODIFY_SYNCHRONIZATION,
								new Object[] {SVC.SYNCHRONIZATION, copy.getObjectPath(),
								SVC.OPERATION, SVC.OPERATION_REMOVE}, new Vector());
						first = (first != 0) ? first : rc;
					}
				}
				for (int i = 0; i < maps.size(); i++) {
					CIMInstance map = (CIMInstance)maps.get(i);
					if (tgt[t].equals(deviceID(map, SVC.DEPENDENT))) {
						int rc = invoke(SVC.CONTROLLER_CONFIGURATION_SERVICE, SVC.DETACH_DEVICE,
								new Object[] {SVC.PROTOCOL_CONTROLLER, map.getProperty(SVC.ANTECEDENT).getValue().getValue(),
								SVC.DEVICE, map.getProperty(SVC.DEPENDENT).getValue().getValue()}, new Vector());
						first = (first != 0) ? first : rc;
					}
				}
				int rc = assignVolS(vssFreeInitiator, new String[] {tgt[t]}, 1);
				first = (first != 0) ? first : rc;
			}
			return first;
		} catch (Exception e) {
			return fail("cleanup", e);
		}
	}

	/**
	 * @return the controller whose Ports hold the WWPN, or null
	 */
	private CIMInstance host(String wwpn) throws Exception
	{
		Vector hosts = enumerate(SVC.CONTROLLER);
		for (int i = 0; i < hosts.size(); i++) {
			CIMInstance host = (CIMInstance)hosts.get(i);
			if (((Vector)host.getProperty(SVC.PORTS).getValue().getValue()).contains(wwpn)) {
				return host;
			}
		}
		return null;
	}

	private Vector enumerate(String className) throws Exception
	{
		return new Vector(Collections.list(icatClient.enumInstances(new CIMObjectPath(className), false, true)));
	}

	/**
	 * Invokes a method of a service; args holds the in arguments' names and values in turn.
	 * @return the method's return code
	 */
	private int invoke(String service, String method, Object[] args, Vector out) throws Exception
	{
		Vector in = new Vector();
		for (int i = 0; i < args.length; i += 2) {
			in.add(new CIMProperty((String)args[i], new CIMValue(args[i + 1])));
		}
		int rc = Integer.parseInt(icatClient.invokeMethod(new CIMObjectPath(service), method, in, out).toString());
		if (rc != 0) {
			log.printDebug(method + " returned " + rc);
		}
		return rc;
	}

	private static CIMObjectPath path(String className, String key, String value)
	{
		CIMObjectPath path = new CIMObjectPath(className);
		path.setKeys(CIM.value.propVector(new CIMProperty[] {new CIMProperty(key, new CIMValue(value))}));
		return path;
	}

	private static String get(CIMInstance instance, String property)
	{
		return instance.getProperty(property).getValue().toString();
	}

	/**
	 * @return the DeviceID in the text of the reference held by the property
	 */
	private static String deviceID(CIMInstance instance, String reference)
	{
		String text = get(instance, reference);
		int start = text.indexOf(SVC.DEVSTR) + SVC.DEVSTR.length();
		return text.substring(start, text.indexOf('"', start));
	}

	private int fail(String method, Exception e)
	{
		log.printDebug(method + " failed");
		log.openDebug();
		e.printStackTrace();
		log.closeDebug();
		return 1;
	}
}
