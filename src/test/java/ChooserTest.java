import static org.junit.Assert.*;

import com.ibm.cim.CIMException;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Login, the provider's type and the storage service factory's choice, against the stand-in agent.
 */
public class ChooserTest
{
	static final String SVC_PROVIDER = "IBMTSSVC_Provider\t*SystemName=IBM SSG CIMOM\t*SystemCreationClassName=IBMTSSVC_Provider\t*CreationClassName=IBMTSSVC_Provider\tElementName=4.0\t*Name=";
	static final String ESS_PROVIDER = "IBMTSESS_Provider\t*SystemName=IBM Provider\t*SystemCreationClassName=IBMTS\t*Name=IBM ESS Provider\t*CreationClassName=IBMTSESS_Provider\tversion=";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static int freePort() throws Exception
	{
		ServerSocket probe = new ServerSocket(0);
		probe.close();
		return probe.getLocalPort();
	}

	static int standIn(String dataFile) throws Exception
	{
		int port = freePort();
		new CimomStandIn(dataFile, port).start();
		return port;
	}

	int init(int port, String password)
	{
		return new Chooser().init("localhost", port, "superuser", password, 2, "root/ibm", null, null, true,
				"5000000000000000", "5000000000000001", new File(folder.getRoot(), "chooser.log").getPath());
	}

	StorageService create(CIMAddress address, String logFile) throws Exception
	{
		return new StorageServiceFactory(address, logFile, "5000000000000000", "5000000000000001", 2, "pool", 50).createStorageService();
	}

	StorageService create(String provider) throws Exception
	{
		File data = folder.newFile();
		Files.write(data.toPath(), ("login\tsuperuser\t<password>\troot/ibm\n" + provider).getBytes());
		return create(new CIMAddress("localhost", standIn(data.getPath()), "root/ibm", "superuser", "<password>"),
				new File(folder.getRoot(), "factory.log").getPath());
	}

	@Test
	public void initLogsInAndTellsTheProvider() throws Exception
	{
		new CimomStandIn("stubs/svc.cim", 5989).start();
		Chooser chooser = new Chooser();
		assertEquals(0, chooser.init("localhost", "superuser", "<password>"));
		assertEquals(SVC.PROVIDER, chooser.getProviderType());
		// A wrong password and a port with no agent both give 2. The second call shows the failure
		// is logged as a CIMException in chooser.log.
		assertEquals(2, init(standIn("stubs/svc.cim"), "wrong"));
		assertEquals(2, init(freePort(), "<password>"));
		assertTrue(new String(Files.readAllBytes(new File(folder.getRoot(), "chooser.log").toPath())).contains("CIMException"));
	}

	@Test
	public void factoryChoosesByProvider() throws Exception
	{
		// SVC records carrying SVC.Provider.NAME_41 or NAME both give an SVCManagerFactory. ESS
		// 1.2.3 gives a client typing device numbers as STRING, and ESS 5.1 gives STRING_ARRAY. In
		// the last case an SVC record named "other" comes first and doesn't stop the ESS choice.
		assertTrue(create(SVC_PROVIDER + SVC.Provider.NAME_41).factory instanceof SVCManagerFactory);
		assertTrue(create(SVC_PROVIDER + SVC.Provider.NAME).factory instanceof SVCManagerFactory);
		assertSame(CIM.STRING, ((ESSManagerFactory)create(ESS_PROVIDER + "1.2.3").factory).cimClient.device_number_type());
		assertSame(CIM.STRING_ARRAY, ((ESSManagerFactory)create(SVC_PROVIDER + "other\n" + ESS_PROVIDER + "5.1").factory).cimClient.device_number_type());
		// Every create(String) call here logs to the same factory.log, so the file holds the lines
		// of all four choices.
		String log = new String(Files.readAllBytes(new File(folder.getRoot(), "factory.log").toPath()));
		assertTrue(log, log.contains("Connection successful, CIMOM Version is 4.0") && log.contains("CIMOM Version is 5.1"));
	}

	@Test
	public void factoryRefusesWhatItCannotServe() throws Exception
	{
		// ESS 4.0 is refused with the version in the message. Empty data is refused with the
		// agent's address in it, which is the CIMAddress text host:port namespace.
		try {
			create(ESS_PROVIDER + "4.0");
			fail();
		} catch (VssException.UnsupportedValue e) {
			assertTrue(e.getMessage().contains("4.0"));
		}
		try {
			create("");
			fail();
		} catch (VssException.UnsupportedValue e) {
			assertTrue(e.getMessage().contains("localhost"));
		}
		// A free port with no agent: a null address or a null log file gives InvalidValue, while
		// valid arguments get as far as the connection and fail with CIMException.
		CIMAddress nowhere = new CIMAddress("localhost", freePort(), "root/ibm", "superuser", "<password>");
		try {
			create(null, "x.log");
			fail();
		} catch (VssException.InvalidValue e) {
		}
		try {
			create(nowhere, null);
			fail();
		} catch (VssException.InvalidValue e) {
		}
		try {
			create(nowhere, new File(folder.getRoot(), "x.log").getPath());
			fail();
		} catch (CIMException e) {
		}
	}
}
