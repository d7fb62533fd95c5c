import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

/**
 * Debug log of the storage services: stamped lines appended to a file, and System.err sent to the
 * same file between openDebug and closeDebug.
 */
public class VSSVDSLogger
{
	private String logFile;
	private PrintStream err = System.err;
	private PrintStream debug = null;

	public VSSVDSLogger(String logFile_)
	{
		logFile = logFile_;
	}

	public void printDebug(String line)
	{
		try {
			PrintStream out = new PrintStream(new FileOutputStream(logFile, true));
			out.println(Chooser.formatter.format(new Date()) + line);
			out.close();
		} catch (IOException e) {
			err.println(line);
		}
	}

	public void openDebug()
	{
		try {
			closeDebug();
			debug = new PrintStream(new FileOutputStream(logFile, true), true);
			System.setErr(debug);
		} catch (IOException e) {
			err.println(e);
		}
	}

	/**
	 * Gives back the System.err this logger found when it was made.
	 */
	public void closeDebug()
	{
		System.setErr(err);
		if (debug != null) {
			debug.close();
			debug = null;
		}
	}
}
