import static org.junit.Assert.*;

import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * SVCService's jobs, as SVCServiceTester joins them, against the stand-in agent serving stubs/svc.cim.
 */
public class SVCServiceTest
{
	/**
	 * Volume UIDs from stubs/svc.cim: the tests expect SAME_SIZE to be the only free volume
	 * matching SOURCE's size, and SMALLER to match no free volume.
	 */
	static final String SOURCE = "6005076801838000600000000000001B";
	static final String SAME_SIZE = "60050768018380006000000000000020";
	static final String SMALLER = "60050768018380006000000000000021";

	SVCService svc = new SVCService();
	String[] src = {SOURCE};
	String[] tgt = new String[1];

	@Before
	public void connect() throws Exception
	{
		// Set before init; flashCopyPreparesThenStartsTheSet reads it back as the mapping's
		// CopyRate "42".
		svc.setBackgroundCopy(42);
		assertEquals(0, svc.init("localhost", ChooserTest.standIn("stubs/svc.cim"), "superuser", "<password>", 2, "root/ibm",
				null, null, true, "5000000000000000", "5000000000000001", "target/SVCServiceTest.log"));
	}

	List of(String className) throws Exception
	{
		return Collections.list(svc.icatClient.enumInstances(new CIMObjectPath(className), false, true));
	}

	static String value(Object instance, String property)
	{
		return ((CIMInstance)instance).getProperty(property).getValue().toString();
	}

	/**
	 * Captures what SVCServiceTester.main prints. The finally block puts System.out back even if
	 * main throws.
	 */
	static String tester()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text, true));
		try {
			SVCServiceTester.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		return text.toString();
	}

	@Test
	public void testerRunsTwiceOnOneAgent() throws Exception
	{
		System.setProperty("cimom.host", "localhost");
		Files.deleteIfExists(Paths.get("C:\\SVCtest.log"));
		assertEquals("Couldnt connect 2", tester().trim());
		assertTrue(new String(Files.readAllBytes(Paths.get("C:\\SVCtest.log"))).contains("CIMException"));
		new CimomStandIn("stubs/svc.cim", 5999).start();
		// Two runs on one agent: each must print 9 lines, contain no "fail" and end with cleanup.
		// The second run passes only if the first run's cleanup put the agent back as it found it.
		for (int run = 0; run < 2; run++) {
			String out = tester();
			assertTrue(out, !out.contains("fail") && out.trim().split("\n").length == 9 && out.endsWith("Classic.cleanup() successful\n"));
		}
	}

	@Test
	public void findTargetPicksAFreeVolumeOfTheSameSize()
	{
		assertEquals(0, svc.findTarget(src, tgt));
		assertEquals(SAME_SIZE, tgt[0]);
		// SOURCE twice fails because the one same-size volume leaves the free list after the first
		// pick. "0000" has no size entry, so no free volume's size equals it and findTarget
		// returns 1.
		assertNotEquals(0, svc.findTarget(new String[] {SOURCE, SOURCE}, new String[2]));
		assertNotEquals(0, svc.findTarget(new String[] {SMALLER}, tgt));
		assertNotEquals(0, svc.findTarget(new String[] {"0000"}, tgt));
	}

	@Test
	public void assignVolSMapsToTheHostOfTheWWPN()
	{
		assertEquals(0, svc.assignVolS("5000000000000001", src, 1));
		assertEquals(SVC.ALREADY_ASSIGNED_TO_CONTROLLER, svc.assignVolS("5000000000000001", src, 1));
		assertEquals(0, svc.assignVolS("5000000000000001", src, 2));
		assertEquals(SVC.NOT_ASSIGNED_TO_CONTROLLER, svc.assignVolS("5000000000000001", src, 2));
		assertNotEquals(0, svc.assignVolS("2100000000000000", src, 1));
	}

	@Test
	public void flashCopyPreparesThenStartsTheSet() throws Exception
	{
		assertEquals(0, svc.findTarget(src, tgt));
		// Before prepare, no mapping holds the target, so the group stays null, no set matches and
		// the start fails. The last findTarget fails too, since the only same-size volume is now
		// in a mapping.
		assertNotEquals(0, svc.executeFlashCopy(null));
		assertEquals(0, svc.prepareFlashCopy(null, null));
		Object copy = of(SVC.FLASH_COPY_STORAGE_SYNCHRONIZED).get(0);
		assertEquals("42", value(copy, SVC.COPY_RATE));
		assertEquals(SVC.COPY_TYPE_FLASH_COPY, value(copy, SVC.COPY_TYPE));
		assertEquals(0, svc.executeFlashCopy(tgt));
		Object set = of(SVC.FLASH_COPY_SYNCHRONIZED_SET).get(0);
		assertEquals(value(set, SVC.INSTANCE_ID), value(copy, SVC.GROUP_ID));
		assertEquals("started", value(set, SVC.SYNC_STATE));
		assertNotEquals(0, svc.findTarget(src, tgt));
	}

	@Test
	public void whichWWPNsIgnoresCase()
	{
		// isDefined[1] starts true to show the method clears entries. The lower-case WWPN matches
		// an ID that assignVolS calls in another test spell in upper case.
		boolean[] isDefined = {false, true};
		assertEquals(0, svc.whichWWPNsAreDefinedOnShark(new String[] {"10000000c93da890", "2100000000000000"}, isDefined));
		assertTrue(isDefined[0] && !isDefined[1]);
	}

	@Test
	public void cleanupGivesTheTargetBackToTheFreeHost() throws Exception
	{
		// Moves the target from the free host to another host and puts it in a prepared set.
		// Cleanup must remove the mapping and, with it, the emptied set, detach the target from
		// the other host and hand it back to the free host. After that, findTarget can pick the
		// same volume again.
		assertEquals(0, svc.findTarget(src, tgt));
		assertEquals(0, svc.assignVolS("5000000000000000", tgt, 2));
		assertEquals(0, svc.assignVolS("10000000C93DA890", tgt, 1));
		assertEquals(0, svc.prepareFlashCopy(null, null));
		assertEquals(0, svc.cleanup(tgt));
		assertEquals(0, of(SVC.FLASH_COPY_STORAGE_SYNCHRONIZED).size() + of(SVC.FLASH_COPY_SYNCHRONIZED_SET).size());
		assertEquals(SVC.NOT_ASSIGNED_TO_CONTROLLER, svc.assignVolS("10000000C93DA890", tgt, 2));
		assertEquals(0, svc.findTarget(src, tgt));
	}
}
