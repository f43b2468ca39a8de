package de.dalrefen.ecard.client.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dalrefen.ecard.client.gui.Signer;
import de.dalrefen.ecard.client.integrated.encrypt.EncryptRest;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkStatus;
import de.dalrefen.ecard.client.model.error.ErrorCode;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The local web service's REST form started behind the licence gate (as the server's thread does
 * after the check), driven by the command-line REST caller. The signer has no window here, so it
 * takes no process: EncryptRest gets the refusal (ABORTED). IntegratedCallersTest drives SOAP.
 */
class SignerInstanceServerTest
{
	@AfterEach
	void clearPorts()
	{
		System.clearProperty("SERVICEPORT");
		System.clearProperty("FIRSTPORT");
	}

	@Test
	void restCallerGetsTheRefusalOfASignerWithoutWindow(@TempDir Path dir) throws Exception
	{
		Document.getInstance().setCurrentFrameworkState(FrameworkStatus.FrameworkState.online);

		usePort(freePort());
		startBehindGate(true, "createIntegratedRest");
		Path source = Files.writeString(dir.resolve("a.txt"), "text");
		assertEquals(ErrorCode.ABORTED.getReturnCode(), EncryptRest.run(new String[] { "-source", source.toString(),
				"-dest", dir.toString(), "-LOG_File", "log.txt", "-maxGetWebserviceRetryCount", "2" }));
	}

	private static void startBehindGate(boolean rest, String create) throws Exception
	{
		SignerInstanceServer server = new SignerInstanceServer(rest);
		server.setSignerInstance(new Signer(true, null));
		Method method = SignerInstanceServer.class.getDeclaredMethod(create);
		method.setAccessible(true);
		method.invoke(server);
	}

	private static void usePort(int port)
	{
		System.setProperty("SERVICEPORT", Integer.toString(port));
		System.setProperty("FIRSTPORT", Integer.toString(port));
	}

	private static int freePort() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
