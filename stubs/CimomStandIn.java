/*
 * A stand-in for the storage cluster's CIM agent, not the agent: serves a data file's instances to
 * the client replacement in stubs/com/ibm/cim (loopback socket, Java object serialization) and
 * keeps what the methods change in memory. Usage: java CimomStandIn <data file> <port>
 * Data file: a line a record, fields split by tabs: "login", user, password, namespace; or a class
 * and its Name=value properties, * before a key's name, [a,b] for an array, a reference as the
 * text of its path.
 */
import com.ibm.cim.*;

import java.io.*;
import java.net.*;
import java.util.Arrays;
import java.util.Vector;

public class CimomStandIn extends Thread
{
	static final String MAPPING = "IBMTSSVC_ProtocolControllerForUnit";
	static final String COPY = "IBMTSSVC_FlashCopyStorageSynchronized";
	static final String SET = "IBMTSSVC_FlashCopySynchronizedSet";
	static final int INAPPLICABLE = 0x8000;

	private ServerSocket server;
	private String[] login = {};
	private Vector instances = new Vector();
	private int sets = 0;

	public CimomStandIn(String dataFile, int port) throws IOException
	{
		BufferedReader data = new BufferedReader(new FileReader(dataFile));
		for (String line; (line = data.readLine()) != null; ) {
			if (line.startsWith("login\t")) {
				login = line.split("\t");
			} else if (line.trim().length() > 0 && !line.startsWith("#")) {
				instances.add(make(line));
			}
		}
		data.close();
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	public static void main(String[] args) throws IOException
	{
		new CimomStandIn(args[0], Integer.parseInt(args[1])).run();
	}

	public void run()
	{
		try {
			while (true) {
				final Socket socket = server.accept();
				new Thread() {
					public void run() {
						serve(socket);
					}
				}.start();
			}
		} catch (IOException e) {
			System.err.println(e);
		}
	}

	/**
	 * Answers one client's requests, {operation, arguments...}, until it goes.
	 */
	private void serve(Socket socket)
	{
		try {
			socket.setTcpNoDelay(true);
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			while (true) {
				Object[] request = (Object[])in.readObject();
				synchronized (instances) {
					Object reply;
					try {
						reply = answer(request);
					} catch (Exception e) {
						reply = e instanceof CIMException ? e : new CIMException(e.toString());
					}
					out.writeObject(reply);
				}
				out.flush();
				out.reset();
			}
		} catch (Exception e) {
			// the client went
		}
	}

	private Object answer(Object[] request) throws CIMException
	{
		String operation = (String)request[0];
		if (operation.equals("login")) {
			String namespace = String.valueOf(request[3]).replace('\\', '/').replaceFirst("^/", "");
			if (login.length < 4 || !login[1].equals(request[1]) || !login[2].equals(request[2]) || !login[3].equals(namespace)) {
				throw new CIMException("CIM_ERR_ACCESS_DENIED");
			}
			return null;
		}
		CIMObjectPath path = (CIMObjectPath)request[1];
		if (operation.equals("invokeMethod")) {
			return invoke((String)request[2], (Vector)request[3]);
		}
		Vector found = new Vector();
		for (int i = 0; i < instances.size(); i++) {
			String name = ((CIMInstance)instances.get(i)).getClassName();
			if (name.equals(path.getObjectName())
					|| path.getObjectName().startsWith("CIM_") && name.endsWith(path.getObjectName().substring(3))) {
				found.add(instances.get(i));
			}
		}
		// A GetInstance on a class with no instances returns null here, but an instance that
		// matches no key throws CIM_ERR_NOT_FOUND. A DMTF CIM server answers both cases with an
		// error.
		if (operation.equals("enumInstances") || found.isEmpty()) {
			return operation.equals("enumInstances") ? found : null;
		}
		for (int i = 0; i < found.size(); i++) {
			boolean match = true;
			for (int k = 0; k < path.getKeys().size(); k++) {
				CIMProperty key = (CIMProperty)path.getKeys().get(k);
				match &= key.getValue().toString().equals(value((CIMInstance)found.get(i), key.getName()));
			}
			if (match) {
				return found.get(i);
			}
		}
		throw new CIMException("CIM_ERR_NOT_FOUND: " + path);
	}

	/**
	 * Runs a method of the cluster's services.
	 * @return {return code, out arguments}
	 */
	private Object[] invoke(String method, Vector in)
	{
		Vector out = new Vector();
		int rc = INAPPLICABLE;
		if (method.equals("AttachDevice") || method.equals("DetachDevice")) {
			CIMInstance mapping = make(MAPPING + "\t*Antecedent=" + arg(in, "ProtocolController") + "\t*Dependent=" + arg(in, "Device"));
			CIMInstance had = byPath(mapping.getObjectPath());
			if (method.equals("DetachDevice")) {
				rc = instances.remove(had) ? 0 : 0x1000;
			} else if (had == null) {
				instances.add(mapping);
				rc = 0;
			} else {
				rc = 0x1001;
			}
		} else if (method.equals("AttachReplica")) {
			CIMInstance source = byPath(arg(in, "SourceElement"));
			CIMInstance target = byPath(arg(in, "TargetElement"));
			if (source != null && target != null && size(source) == size(target)
					&& first(COPY, "SystemElement", target.getObjectPath()) == null
					&& first(COPY, "SyncedElement", target.getObjectPath()) == null) {
				CIMInstance copy = make(COPY + "\t*SystemElement=" + source.getObjectPath() + "\t*SyncedElement=" + target.getObjectPath()
						+ "\tCopyType=" + arg(in, "CopyType") + "\tCopyRate=" + arg(in, "CopyRate") + "\tSyncState=idle\tGroupID=");
				instances.add(copy);
				out.add(new CIMProperty("Synchronization", new CIMValue(copy.getObjectPath())));
				rc = 0;
			}
		} else if (method.equals("CreateSynchronizedSet")) {
			CIMInstance set = make(SET + "\t*InstanceID=set" + (++sets) + "\tSyncState=idle");
			instances.add(set);
			Vector members = (Vector)arg(in, "Synchronizations");
			for (int i = 0; i < members.size(); i++) {
				byPath(members.get(i)).getProperty("GroupID").setValue(new CIMValue(value(set, "InstanceID")));
			}
			out.add(new CIMProperty("SynchronizedSet", new CIMValue(set.getObjectPath())));
			rc = 0;
		} else if (method.equals("ModifySynchronizedSet")) {
			CIMInstance set = byPath(arg(in, "SynchronizedSet"));
			Object operation = arg(in, "Operation");
			String state = "6".equals(operation) ? "prepared"
					: "4".equals(operation) && set != null && value(set, "SyncState").equals("prepared") ? "started" : null;
			if (set != null && state != null) {
				set.getProperty("SyncState").setValue(new CIMValue(state));
				rc = 0;
			}
		} else if (method.equals("ModifySynchronization")) {
			CIMInstance copy = byPath(arg(in, "Synchronization"));
			if (copy != null && "1".equals(arg(in, "Operation"))) {
				instances.remove(copy);
				String group = value(copy, "GroupID");
				if (first(COPY, "GroupID", group) == null) {
					instances.remove(first(SET, "InstanceID", group));
				}
				rc = 0;
			}
		}
		return new Object[] {new CIMValue(new Integer(rc)), out};
	}

	/**
	 * @return an instance made of a data file's line
	 */
	private static CIMInstance make(String line)
	{
		String[] fields = line.split("\t");
		Vector properties = new Vector();
		Vector keys = new Vector();
		for (int i = 1; i < fields.length; i++) {
			int is = fields[i].indexOf('=');
			String text = fields[i].substring(is + 1);
			CIMProperty property = new CIMProperty(fields[i].substring(0, is).replace("*", ""), new CIMValue(text.startsWith("[")
					? (Object)new Vector(Arrays.asList(text.substring(1, text.length() - 1).split(","))) : text));
			properties.add(property);
			if (fields[i].startsWith("*")) {
				keys.add(property);
			}
		}
		CIMObjectPath path = new CIMObjectPath(fields[0]);
		path.setKeys(keys);
		return new CIMInstance(path, properties);
	}

	private CIMInstance byPath(Object path)
	{
		for (int i = 0; i < instances.size(); i++) {
			if (((CIMInstance)instances.get(i)).getObjectPath().toString().equals(String.valueOf(path))) {
				return (CIMInstance)instances.get(i);
			}
		}
		return null;
	}

	private CIMInstance first(String className, String name, Object value)
	{
		for (int i = 0; i < instances.size(); i++) {
			CIMInstance instance = (CIMInstance)instances.get(i);
			if (instance.getClassName().equals(className) && String.valueOf(value).equals(value(instance, name))) {
				return instance;
			}
		}
		return null;
	}

	private static String value(CIMInstance instance, String name)
	{
		CIMProperty property = instance.getProperty(name);
		return property == null ? null : property.getValue().toString();
	}

	private static Object arg(Vector in, String name)
	{
		for (int i = 0; i < in.size(); i++) {
			CIMProperty property = (CIMProperty)in.get(i);
			if (property.getName().equals(name)) {
				return property.getValue().getValue();
			}
		}
		return null;
	}

	private static long size(CIMInstance volume)
	{
		return Long.parseLong(value(volume, "BlockSize")) * Long.parseLong(value(volume, "NumberOfBlocks"));
	}
}
