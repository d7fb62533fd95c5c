/**
 * Runs one end-to-end sequence against `SVCService` from the command line. It connects with the
 * long `init`, taking the host from the `cimom.host` system property. It then finds a target for
 * one source volume and moves that target from the free initiator to the reserved one. After a
 * FlashCopy it moves the target back off the reserved initiator, checks a host WWPN, assigns the
 * target to that host and cleans up. Each step prints success or failure but never stops the run;
 * only a failed `init` or an exception ends it early.
 */
public class SVCServiceTester {

	public SVCServiceTester() {
		
	}

	public static void main(String[] args) {
		// Sets the length of both arrays; only `src[0]` is filled here, and `tgt` starts with null
		// entries when passed to `findTarget`.
		int num_vols =  1;
		String src[] = new String [num_vols];
		String tgt[] = new String [num_vols];

		// just have to enter the physical drive name
		src[0] =  "6005076801838000600000000000001B";
		
		String free_initiator = "5000000000000000";
		String reserved_initiator = "5000000000000001";
		String fakehost_init = "10000000C93DA890";
		
		
		try
		{
			SVCService C = new SVCService();
			// The background copy rate is set before `init`, on the new object.
			C.setBackgroundCopy(99);
			int val = 0;
			// The arguments are: port 5999, FlashCopy version 2, namespace "root/ibm", SSL on,
			// then the two initiators and a log file path; any non-zero result skips every later
			// step.
			val = C.init(System.getProperty("cimom.host", "203.0.113.10"), 5999,"superuser", "<password>",2, "root/ibm","C:\\truststore_41", "<truststore-password>", true, free_initiator, reserved_initiator, "C:\\SVCtest.log");
			if (val != 0)
			{
				System.out.println("Couldnt connect " + val);
			}
			
			else
			{
				System.out.println("Connection succeeded - ClassicServiceTester.");
				int ret = 0;
				
				ret = C.findTarget (src, tgt);
				if (ret == 0)
				{
					System.out.println("Classic.findTarget() successful");
				}
				else
				{
					System.out.println("Classic.findTarget() failed");
				}
				
				// detach the target from free initiator
				ret = C.assignVolS(free_initiator, tgt, 2);
				if (ret == 0)
					System.out.println("detached the target from free initiator");
				else
					System.out.println("failed to detach the target");
				
				// attach the target to reserved initiator
				ret = C.assignVolS(reserved_initiator, tgt, 1);
				
				if (ret == 0)
					System.out.println("assigned the target to reserved initiator");
				else
					System.out.println("failed to assign the target to reserved");
				// Both arguments are null and the return value is ignored, unlike the other steps.
				C.prepareFlashCopy (null, null);
				ret = C.executeFlashCopy(null);
				if (ret == 0)
				{
					System.out.println("Classic.executeFlashcopy() successful.");
				}
				else
				{
					System.out.println("Classic.executeFlashcopy() failed.");
				}
				
				// detach target from reserved
				ret = C.assignVolS(reserved_initiator, tgt, 2);
				if (ret == 0)
					System.out.println("detach target from reserved.");
				else
					System.out.println("Classic.assignVols() detach failed.");
				
				//Attach target to a fake host.
				String WWPNs[] = {fakehost_init};
				// One flag per WWPN in `WWPNs`; the flags are not printed, only the return code.
				boolean isDefined[] = new boolean [1];
				ret = C.whichWWPNsAreDefinedOnShark (WWPNs, isDefined);
				if (ret == 0)
				{
					System.out.println("Classic.whichWWPNs() successful.");
				}			
				else
				{
					System.out.println("Classic.whichWWPNs() failed.");
				}
				ret = C.assignVolS(fakehost_init, tgt, 1);
				if (ret == 0)
					System.out.println("assigned target to the fake host.");
				else
					System.out.println("Classic.assignVols() assign failed.");
				
				ret = C.cleanup(tgt);
				if (ret == 0)
				{
					System.out.println("Classic.cleanup() successful");
				}
				
				else
				{
					System.out.println("Classic.cleanup() failed");
				}
			}
			
		}
		catch (Exception e)
		{
			// Any exception from a step ends the rest of the sequence after printing the stack
			// trace.
			e.printStackTrace();
		}

	}

}
