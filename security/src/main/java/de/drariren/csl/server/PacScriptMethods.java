package de.drariren.csl.server;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.graalvm.polyglot.HostAccess;

/**
 * The functions a proxy auto-config (PAC) script may call (isPlainHostName, dnsDomainIs,
 * shExpMatch, isInNet, ...). Each public method becomes a global function of the script.
 */
public class PacScriptMethods {

	private static final String GMT = "GMT";
	private static final String[] DAYS = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
	private static final String[] MONTHS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT",
			"NOV", "DEC" };

	@HostAccess.Export
	public boolean isPlainHostName(String host) {
		return host.indexOf('.') < 0;
	}

	@HostAccess.Export
	public boolean dnsDomainIs(String host, String domain) {
		return host.toLowerCase(Locale.ROOT).endsWith(domain.toLowerCase(Locale.ROOT));
	}

	@HostAccess.Export
	public boolean localHostOrDomainIs(String host, String hostdom) {
		return hostdom.equalsIgnoreCase(host) || (isPlainHostName(host) && hostdom.toLowerCase(Locale.ROOT)
				.startsWith(host.toLowerCase(Locale.ROOT) + "."));
	}

	@HostAccess.Export
	public boolean isResolvable(String host) {
		return !dnsResolve(host).isEmpty();
	}

	@HostAccess.Export
	public boolean isInNet(String host, String pattern, String mask) {
		String address = dnsResolve(host);
		if (address.isEmpty()) {
			return false;
		}
		long ip = toLong(address);
		long net = toLong(pattern);
		long m = toLong(mask);
		return ip >= 0 && net >= 0 && m >= 0 && (ip & m) == (net & m);
	}

	private static long toLong(String ipv4) {
		String[] parts = ipv4.trim().split("\\.");
		if (parts.length != 4) {
			return -1;
		}
		long value = 0;
		try {
			for (String part : parts) {
				int b = Integer.parseInt(part);
				if (b < 0 || b > 255) {
					return -1;
				}
				value = (value << 8) | b;
			}
		} catch (NumberFormatException e) {
			return -1;
		}
		return value;
	}

	/**
	 * @return the IPv4 address of the host, "" if it cannot be resolved
	 */
	@HostAccess.Export
	public String dnsResolve(String host) {
		try {
			for (InetAddress address : InetAddress.getAllByName(host)) {
				if (address instanceof Inet4Address) {
					return address.getHostAddress();
				}
			}
		} catch (UnknownHostException e) {
			// not resolvable
		}
		return "";
	}

	@HostAccess.Export
	public String myIpAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "127.0.0.1";
		}
	}

	@HostAccess.Export
	public int dnsDomainLevels(String host) {
		int levels = 0;
		for (char c : host.toCharArray()) {
			if (c == '.') {
				levels++;
			}
		}
		return levels;
	}

	/**
	 * @param shexp shell expression: * any characters, ? one character
	 */
	@HostAccess.Export
	public boolean shExpMatch(String str, String shexp) {
		StringBuilder regex = new StringBuilder();
		for (char c : shexp.toCharArray()) {
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(str).matches();
	}

	private static Calendar now(boolean gmt) {
		return gmt ? Calendar.getInstance(TimeZone.getTimeZone(GMT)) : Calendar.getInstance();
	}

	/**
	 * weekdayRange(wd1[, wd2][, "GMT"])
	 */
	@HostAccess.Export
	public boolean weekdayRange(String wd1, String wd2, String gmt) {
		boolean useGmt = GMT.equalsIgnoreCase(wd2) || GMT.equalsIgnoreCase(gmt);
		int today = now(useGmt).get(Calendar.DAY_OF_WEEK) - 1;
		int from = indexOf(DAYS, wd1);
		int to = (wd2 == null || "undefined".equals(wd2) || GMT.equalsIgnoreCase(wd2)) ? from : indexOf(DAYS, wd2);
		if (from < 0 || to < 0) {
			return false;
		}
		return from <= to ? today >= from && today <= to : today >= from || today <= to;
	}

	/**
	 * dateRange with a day (1-31), a month (JAN..DEC) or a year (4 digits), or a range of them.
	 */
	@HostAccess.Export
	public boolean dateRange(String v1, String v2, String v3, String v4, String v5, String v6, String v7) {
		String[] values = { v1, v2, v3, v4, v5, v6, v7 };
		boolean useGmt = false;
		int count = 0;
		for (String v : values) {
			if (v == null || "undefined".equals(v)) {
				break;
			}
			if (GMT.equalsIgnoreCase(v)) {
				useGmt = true;
				break;
			}
			count++;
		}
		Calendar now = now(useGmt);
		if (count == 1 || count == 2) {
			return inRange(now, values[0], count == 2 ? values[1] : values[0]);
		}
		if (count == 4) {
			int current = key(now, values[1]) * 100 + key(now, values[0]);
			int from = value(values[1]) * 100 + value(values[0]);
			int to = value(values[3]) * 100 + value(values[2]);
			return current >= from && current <= to;
		}
		if (count == 6) {
			int current = (key(now, values[2]) * 100 + key(now, values[1])) * 100 + key(now, values[0]);
			int from = (value(values[2]) * 100 + value(values[1])) * 100 + value(values[0]);
			int to = (value(values[5]) * 100 + value(values[4])) * 100 + value(values[3]);
			return current >= from && current <= to;
		}
		return false;
	}

	private static boolean inRange(Calendar now, String from, String to) {
		int current = key(now, from);
		return current >= value(from) && current <= value(to);
	}

	/** the part of now that the value names: year, month or day */
	private static int key(Calendar now, String value) {
		if (indexOf(MONTHS, value) >= 0) {
			return now.get(Calendar.MONTH);
		}
		if (value.trim().length() == 4) {
			return now.get(Calendar.YEAR);
		}
		return now.get(Calendar.DAY_OF_MONTH);
	}

	private static int value(String value) {
		int month = indexOf(MONTHS, value);
		if (month >= 0) {
			return month;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * timeRange(hour1[, hour2][, "GMT"])
	 */
	@HostAccess.Export
	public boolean timeRange(String h1, String h2, String gmt) {
		boolean useGmt = GMT.equalsIgnoreCase(h2) || GMT.equalsIgnoreCase(gmt);
		int hour = now(useGmt).get(Calendar.HOUR_OF_DAY);
		int from = value(h1);
		int to = (h2 == null || "undefined".equals(h2) || GMT.equalsIgnoreCase(h2)) ? from : value(h2);
		return from <= to ? hour >= from && hour <= to : hour >= from || hour <= to;
	}

	private static int indexOf(String[] names, String value) {
		if (value == null) {
			return -1;
		}
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(value.trim())) {
				return i;
			}
		}
		return -1;
	}
}
