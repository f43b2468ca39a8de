package de.dalrefen.ci;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses and formats ISO 8601 style timestamps. Both parse and format set fields on the inherited
 * calendar, so one instance must not serve several threads at once.
 */
public class ISO8601Format extends DateFormat {

	private static final Logger LOGGER = LoggerFactory.getLogger(ISO8601Format.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Minimum length of a parsable timestamp, i.e. yyyyMMdd.
	 */
	public static final int MINLENGTH = 8;

	public static final int MAXLENGTH = 34;

	/**
	 * Both flags stay false unless a constructor sets them. Offsets then print as +hhmm, and
	 * millis print only when nonzero.
	 */
	private boolean timezoneWithColon;
	
	private boolean forceMillis;

	/**
	 * Constructs an ISO 8601 format instance using the default locale.
	 */
	public ISO8601Format() {
		this(Locale.getDefault());
	}

	/**
	 * Constructs an ISO 8601 format instance using the default locale.
	 *
	 * @param _forceMillis whether millis will always be there or only when necessary
	 * @param _timezoneWithColon whether the UTC minutes are separated by a colon or not
	 */
	public ISO8601Format(boolean _forceMillis, boolean _timezoneWithColon) {
		this(Locale.getDefault());
		this.forceMillis = _forceMillis;
		this.timezoneWithColon = _timezoneWithColon;
	}

	/**
	 * Constructs an ISO 8601 format instance using the given locale.
	 *
	 * @param local a locale
	 */
	public ISO8601Format(Locale local, boolean _forceMillis, boolean _timezoneWithColon) {
		this(local);
                this.forceMillis = _forceMillis;
		this.timezoneWithColon = _timezoneWithColon;
	}

	/**
	 * Constructs an ISO 8601 format instance using the given timezone.
	 *
	 * @param zone a timezone
	 */
	public ISO8601Format(TimeZone zone, boolean _forceMillis, boolean _timezoneWithColon) {
		this(zone);
                this.forceMillis = _forceMillis;
		this.timezoneWithColon = _timezoneWithColon;
	}

	/**
	 * Constructs an ISO 8601 format instance using the given timezone and locale.
	 *
	 * @param zone a timezone
	 * @param local a locale
	 */
	public ISO8601Format(TimeZone zone, Locale local, boolean _forceMillis, boolean _timezoneWithColon) {
		this(zone, local);
                this.forceMillis = _forceMillis;
		this.timezoneWithColon = _timezoneWithColon;
	}

	/**
	 * Constructs an ISO 8601 format instance using the default timezone and the given locale.
	 *
	 * @param local a locale
	 */
	public ISO8601Format(Locale local) {
		this(TimeZone.getDefault(), local);
	}

	/**
	 * Constructs an ISO 8601 format instance using the given timezone and the default locale.
	 *
	 * @param zone a timezone
	 */
	public ISO8601Format(TimeZone zone) {
		this(zone, Locale.getDefault());
	}

	/**
	 * Constructs an ISO 8601 format instance using the given zone and locale.
	 *
	 * @param zone a timezone
	 * @param local a locale
	 */
	public ISO8601Format(TimeZone zone, Locale local) {
		setCalendar(Calendar.getInstance(zone, local));
	}

	@Override
	public Date parse(String source, ParsePosition pos) {
		// The length check covers the whole string, not the part after pos. It throws before the
		// try, so pos is left untouched.
		if (source.length() < MINLENGTH) {
			throw new NumberFormatException("text is too short ("
					+ source.length() + " : " + source + ")");
		}
		// Accepted layout: yyyy[-]MM[-]dd, then optionally [T or
		// space]HH[:]mm[[:]ss][.fraction][GMT][Z or ±hh[:]mm].
		int i = pos.getIndex();
		try {
			// year
			int field = Integer.valueOf(source.substring(i, i + 4));
			// The calendar is lenient by default, so out-of-range values such as month 13 roll
			// over instead of failing.
			calendar.set(Calendar.YEAR, field);
			i += 4;
			if (source.charAt(i) == '-') {
				i += 1;
			}

			// month (0-based)
			field = Integer.valueOf(source.substring(i, i + 2)) - 1;
			calendar.set(Calendar.MONTH, field);
			i += 2;
			if (source.charAt(i) == '-') {
				i += 1;
			}

			// day
			field = Integer.valueOf(source.substring(i, i + 2));
			calendar.set(Calendar.DAY_OF_MONTH, field);
			i += 2;

			// Without a time part no zone is read, and midnight is taken in the calendar's own
			// zone.
			if (i < source.length()) {
				if (source.charAt(i) == 'T' || source.charAt(i) == ' ') {
					i += 1;
				}

				// hour
				field = Integer.valueOf(source.substring(i, i + 2));
				calendar.set(Calendar.HOUR_OF_DAY, field);
				i += 2;
				if (source.charAt(i) == ':') {
					i += 1;
				}

				// minute
				field = Integer.valueOf(source.substring(i, i + 2));
				calendar.set(Calendar.MINUTE, field);
				i += 2;

				// second
				field = 0;
				if (i < source.length()
						&& (source.charAt(i) == ':' || Character.isDigit(source.charAt(i)))) {
					if (source.charAt(i) == ':') {
						i += 1;
					}

					field = Integer.valueOf(source.substring(i, i + 2));
					i += 2;
				}
				calendar.set(Calendar.SECOND, field);

				// millisecond
				field = 0;
				// The fraction is cut or padded to three digits: .5 gives 500 ms and .1234 gives
				// 123 ms, truncated rather than rounded. A dot with no digits gives 0.
				if (i < source.length() && source.charAt(i) == '.') {
					i += 1;
					int digitEnd = i;
					while (digitEnd < source.length()
							&& Character.isDigit(source.charAt(digitEnd))) {
						digitEnd++;
					}
					String ms = source.substring(i, digitEnd);
					while (ms.length() < 3) {
						ms += "0";
					}
					if (ms.length() > 3) {
						ms = ms.substring(0, 3);
					}
					field = Integer.parseInt(ms);
					i = digitEnd;
				}
				calendar.set(Calendar.MILLISECOND, field);

				// timezone
				if (i < source.length()) {
					// Z and a bare GMT leave offset 0, which is UTC. The calendar reads the fields
					// in its own zone, so adding its own offset minus the parsed one moves the
					// instant. With the calendar at +01:00 and input Z, one hour is added. With
					// nothing after the time, no shift happens.
					int offset = 0;

					if (source.indexOf("GMT", i) == i) {
						i += 3;
					}

					if (i == source.length()) {
						// a bare GMT keeps offset 0
					} else if (source.charAt(i) == 'Z') {
						i++;
					} else if (source.charAt(i) == '-' || source.charAt(i) == '+') {

						int sign = source.charAt(i) == '-' ? -1 : 1;

						i += 1;
						int offset_h = Integer.valueOf(source.substring(i, i + 2));
						i += 2;
						// hours and minutes may be separated by a colon
						if (source.charAt(i) == ':') {
							i += 1;
						}
						int offset_min = Integer.valueOf(source.substring(i, i + 2));
						i += 2;
						// Example: -05:30 gives -(5 * 60 + 30) * 60 * 1000 = -19800000 ms.
						offset = sign * (offset_h * 60 + offset_min) * 60 * 1000;
					} else {
						throw new NumberFormatException("no time zone at index "
								+ i + " : " + source);
					}
					// apply timezone
					calendar.add(Calendar.MILLISECOND, calendar
							.get(Calendar.ZONE_OFFSET)
							+ calendar.get(Calendar.DST_OFFSET) - offset);
				}
			} else {
				// if no time component of the timestamp is given, it must be 00:00:00.000
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
			}
		} catch (NumberFormatException ex) {
			// On failure the error index and, in finally, the index both mark where parsing
			// stopped.
			pos.setErrorIndex(i);
			LOGGER.error("String is not formatted appropriately for conversion to a number.", ex);
			throw ex;
		} catch (Exception ex) {
			// Truncated input surfaces here as StringIndexOutOfBoundsException and is rethrown as
			// NumberFormatException with the original as cause.
			pos.setErrorIndex(i);
			LOGGER.error("Cannot convert string to number.", ex);
			NumberFormatException nfe = new NumberFormatException(ex.getMessage());
			nfe.initCause(ex);
			throw nfe;
		} finally {
			// Characters after the zone are not checked; the index shows how far parsing got.
			pos.setIndex(i);
		}
		return calendar.getTime();
	}

	@Override
	public StringBuffer format(Date date, StringBuffer sbuf, FieldPosition fieldPosition) {
		// A null date leaves the buffer unchanged.
		if (date == null) {
			return sbuf;
		}
		// Fields are rendered in the calendar's zone.
		calendar.setTimeInMillis(date.getTime());
		sbuf.append(new java.text.DecimalFormat("0000").format(calendar.get(Calendar.YEAR)));
		sbuf.append('-');
		sbuf.append(new java.text.DecimalFormat("00").format(calendar.get(Calendar.MONTH) + 1));
		sbuf.append('-');
		sbuf.append(new java.text.DecimalFormat("00").format(calendar.get(Calendar.DAY_OF_MONTH)));
		sbuf.append('T');
		sbuf.append(new java.text.DecimalFormat("00").format(calendar.get(Calendar.HOUR_OF_DAY)));
		sbuf.append(':');
		sbuf.append(new java.text.DecimalFormat("00").format(calendar.get(Calendar.MINUTE)));
		sbuf.append(':');
		sbuf.append(new java.text.DecimalFormat("00").format(calendar.get(Calendar.SECOND)));
		// Millis appear as three digits when forced or nonzero.
		if (forceMillis || calendar.get(Calendar.MILLISECOND) > 0) {
			sbuf.append('.');
			sbuf.append(new java.text.DecimalFormat("000").format(calendar.get(Calendar.MILLISECOND)));
		}
		// add timezone
		int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		// A total offset of zero, DST included, prints as Z.
		if (offset == 0) {
			sbuf.append('Z');
		} else {
			// Hours keep their sign through integer division, and minutes come from the absolute
			// value. Example: -19800000 ms prints -05 then 30, giving -05:30 or -0530.
			sbuf.append(new java.text.DecimalFormat("+00;-00").format(offset / (60 * 60 * 1000)));
			if (this.timezoneWithColon) {
				sbuf.append(':');
			}
			sbuf.append(new java.text.DecimalFormat("00").format(Math.abs(offset) % (60 * 60 * 1000) / (60 * 1000)));
		}
		return sbuf;
	}

}
