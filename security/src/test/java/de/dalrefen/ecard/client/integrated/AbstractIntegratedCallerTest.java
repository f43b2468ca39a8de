/*
 * Checks two failure paths of the command-line callers: result lines that fall back to standard
 * error must not close it, and an interrupted caller facing a closed port must return the
 * connection error instead of waiting. Both tests change process-wide state (System.err and the
 * SERVICEPORT property) and restore it in a finally block, so later tests see the original values.
 */
package de.dalrefen.ecard.client.integrated;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import de.dalrefen.ecard.client.integrated.general.CheckCard;
import de.dalrefen.ecard.client.integrated.verify.Verify;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.webservice.client.FrameworkStatus;
import de.dalrefen.ecard.client.webservice.client.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbstractIntegratedCallerTest
{
	@Test
	void resultsWrittenToStandardErrorLeaveItOpen(@TempDir Path dir) throws Exception
	{
		PrintStream err = System.err;
		// Autoflush is on so each println reaches the buffer, and checkError reports true once the
		// stream has been closed or a write on it has failed.
		PrintStream standardError = new PrintStream(new ByteArrayOutputStream(), true, "UTF-8");
		System.setErr(standardError);
		try
		{
			FrameworkStatus status = new FrameworkStatus();
			status.getResults().add(new Result());
			// processResults is private, so it is reached by reflection, and setAccessible must
			// come before invoke.
			Method processResults = AbstractIntegratedCaller.class.getDeclaredMethod("processResults", File.class,
					FrameworkStatus.class);
			processResults.setAccessible(true);
			// a folder cannot be opened as the log file, so the lines go to standard error
			processResults.invoke(new Verify(), dir.toFile(), status);
			// Had processResults closed the stream, this write would set the error flag checked on
			// the next line.
			System.err.println("later error output");
			assertFalse(standardError.checkError());
		}
		finally
		{
			System.setErr(err);
		}
	}

	@Test
	void interruptedCallerStopsWaitingForASignerThatIsNotRunning(@TempDir Path dir) throws Exception
	{
		// Port 0 lets the system choose a free port, and the socket is closed right away, so
		// nothing listens there when the callers try to connect.
		try (ServerSocket free = new ServerSocket(0))
		{
			System.setProperty("SERVICEPORT", Integer.toString(free.getLocalPort()));
		}
		try
		{
			assertEquals(ErrorCode.CONNECTION_ERROR.getReturnCode(), assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
				// The interrupt flag is set on the thread that runs the caller, and the 30 second
				// limit fails the test if the caller keeps waiting anyway; the retry count of 2
				// keeps the attempts short.
				Thread.currentThread().interrupt();
				return CheckCard.run(new String[] { "-serialnumber", "4711", "-maxGetWebserviceRetryCount", "2" });
			}));
			assertEquals(ErrorCode.CONNECTION_ERROR.getReturnCode(), assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
				Thread.currentThread().interrupt();
				return Verify.run(new String[] { "-source", dir.toString(), "-dest", dir.toString(), "-LOG_File",
						dir.resolve("verify.log").toString(), "-maxGetWebserviceRetryCount", "2" });
			}));
		}
		finally
		{
			System.clearProperty("SERVICEPORT");
		}
	}
}
