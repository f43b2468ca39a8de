package de.dalrefen.ecard.client.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads values of the Windows registry with the command "reg query".
 */
public final class Reg {

	private Reg() {
	}

	/**
	 * @param path key, e.g. "HKEY_CURRENT_USER\\Software\\..."
	 * @param valueName name of the value
	 * @return the values found; empty on other systems than Windows or if there is none
	 */
	public static List<Entry> query(String path, String valueName) throws IOException, InterruptedException {
		List<Entry> entries = new ArrayList<>();
		if (!System.getProperty("os.name", "").toLowerCase().startsWith("windows")) {
			return entries;
		}
		Process process = new ProcessBuilder("reg", "query", path, "/v", valueName).redirectErrorStream(true)
				.start();
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s{2,}|\\t", 3);
				if (parts.length == 3 && parts[0].equalsIgnoreCase(valueName) && parts[1].startsWith("REG_")) {
					entries.add(new Entry(parts[0], parts[1], parts[2].trim()));
				}
			}
		}
		process.waitFor();
		return entries;
	}
}
