/**
 * The caller's part of the library calls: logs in with Chooser, asks which provider the agent
 * serves, then has StorageServiceFactory build the storage service, printing what comes back.
 *
 *   java -cp target/classes examples/ProviderCheck.java <host> <port> <user> <password>
 */
public class ProviderCheck
{
	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(args[1]);
		Chooser chooser = new Chooser();
		int rc = chooser.init(args[0], port, args[2], args[3], 2, "root/ibm", null, null, true,
				"5000000000000000", "5000000000000001", "example.log");
		System.out.println("init: " + rc);
		if (rc == 0) {
			System.out.println("provider: " + chooser.getProviderType());
		}
		try {
			StorageServiceFactory factory = new StorageServiceFactory(new CIMAddress(args[0], port, "root/ibm", args[2], args[3]),
					"example.log", "5000000000000000", "5000000000000001", 2, "pool", 50);
			System.out.println("storage service: " + factory.createStorageService());
		} catch (Exception e) {
			System.out.println("factory: " + e);
		}
	}
}
