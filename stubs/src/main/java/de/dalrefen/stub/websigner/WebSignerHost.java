package de.dalrefen.stub.websigner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the web application that hosts the web signer (WebSigner): it serves the setup
 * file (and source files) from a folder and takes the return code the web signer posts back.
 * <ul>
 * <li>GET /files/{name}: the file {name} of the folder</li>
 * <li>POST /rc: the posted form fields (returnCode, returnCodeDescription, param0..n) are written
 * to {folder}/rc-{n}.properties and printed</li>
 * </ul>
 * Start: java -cp ... de.dalrefen.stub.websigner.WebSignerHost folder [port [setupFileName]]; with
 * a setup file name its URL is entered in the preference node de/drariren/webboreum/setupfile,
 * where WebSigner picks it up, as the web application's page does.
 */
public final class WebSignerHost
{
	private static final Pattern FIELD = Pattern.compile(
			"Content-Disposition: form-data; name=\"([^\"]*)\"[^\\r\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n(.*?)\\r?\\n--",
			Pattern.DOTALL);

	private final Path folder;
	private final HttpServer server;
	private final AtomicInteger received = new AtomicInteger();

	public WebSignerHost(Path folder, int port) throws IOException
	{
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/files/", this::serveFile);
		server.createContext("/rc", this::takeReturnCode);
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public String getUrl()
	{
		return "http://127.0.0.1:" + getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	/**
	 * Enters the setup file's URL where WebSigner looks for it, written through at once so that a
	 * WebSigner started next finds it.
	 */
	public void registerSetupFile(String name) throws BackingStoreException
	{
		Preferences node = Preferences.userRoot().node("de").node("drariren").node("webboreum").node("setupfile");
		node.put(name, getUrl() + "/files/" + name);
		node.flush();
	}

	private void serveFile(HttpExchange exchange) throws IOException
	{
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		Path file = folder.resolve(name).normalize();
		if (!file.startsWith(folder) || !Files.isRegularFile(file))
		{
			answer(exchange, 404, "not found");
			return;
		}
		byte[] body = Files.readAllBytes(file);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	private void takeReturnCode(HttpExchange exchange) throws IOException
	{
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new LinkedHashMap<>();
		Matcher matcher = FIELD.matcher(body);
		while (matcher.find())
		{
			fields.put(matcher.group(1), new String(matcher.group(2).getBytes(StandardCharsets.ISO_8859_1),
					StandardCharsets.UTF_8));
		}
		StringBuilder record = new StringBuilder();
		fields.forEach((key, value) -> record.append(key).append('=').append(value).append('\n'));
		Path file = folder.resolve("rc-" + received.incrementAndGet() + ".properties");
		Files.writeString(file, record.toString(), StandardCharsets.UTF_8);
		System.out.println("received " + file + ":\n" + record);
		answer(exchange, 200, "ok");
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException
	{
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException, BackingStoreException
	{
		if (args.length < 1)
		{
			System.err.println("usage: WebSignerHost folder [port [setupFileName]]");
			System.exit(2);
		}
		WebSignerHost host = new WebSignerHost(Paths.get(args[0]).toAbsolutePath().normalize(),
				args.length > 1 ? Integer.parseInt(args[1]) : 0);
		if (args.length > 2)
		{
			host.registerSetupFile(args[2]);
		}
		System.out.println("WebSignerHost on " + host.getUrl() + " serving " + args[0]);
	}
}
