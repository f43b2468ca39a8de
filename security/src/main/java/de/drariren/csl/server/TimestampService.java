/*
 * Holds the URL and profile ID of a timestamp service, set by constructor, by setTimestampService
 * or from Properties, and writes them into XMLProperties. The profile ID is stored under the key
 * timestampServiceProvider. The getters map null to an empty string, and notEmpty, which toString
 * also uses, requires both values to be non-blank.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.util.XMLProperties;

import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TimestampService
{
	public static final String PROP_TIMESTAMP_SERVICE = "timestampService";

	private String url;

	private static final String PROP_TIMESTAMP_SERVICE_PROFILE_ID = "timestampServiceProvider";

	private String profileID;

	public TimestampService(String url, String profileID)
	{
		this.url = url;
		this.profileID = profileID;
	}

	public TimestampService()
	{
	}

	/**
	 * Die Konfiguration für den Zeitstempeldienst wird hiermit gesetzt/geändert
	 * @param timestampServiceUrl
	 * @param timestampProfileID
	 */
	public void setTimestampService(String timestampServiceUrl, String timestampProfileID)
	{
		this.url = timestampServiceUrl;
		this.profileID = timestampProfileID;
	}

	public String getUrl()
	{
		return url == null ? "" : url;
	}

	public String getProfileID()
	{
		return profileID == null ? "" : profileID;
	}

	// Ob die Konfiguration gesetzt/vorhanden ist
	public boolean notEmpty()
	{
		return notEmpty(url) && notEmpty(profileID);
	}

	public void loadFrom(Properties properties)
	{
		// A missing key sets the field to null, which the getters report as "".
		this.url = properties.getProperty( PROP_TIMESTAMP_SERVICE, null );
		this.profileID = properties.getProperty( PROP_TIMESTAMP_SERVICE_PROFILE_ID, null );
	}

	public XMLProperties toXmlProperties(XMLProperties xmlProperties)
	{
		log.trace("XMLProperties: {}", xmlProperties);

		// Only non-blank values are written; a blank value leaves any earlier entry under that key
		// untouched.
		setXmlProperty(xmlProperties, PROP_TIMESTAMP_SERVICE, url);
		setXmlProperty(xmlProperties, PROP_TIMESTAMP_SERVICE_PROFILE_ID, profileID);

		log.debug("Zeitstempeldienst : {}",xmlProperties);

		return xmlProperties;
	}

	//
	// Interne Methoden
	//


	private XMLProperties setXmlProperty(XMLProperties xmlProperties, String key, String value)
	{
		if (notEmpty(value))
		{
			xmlProperties.setProperty(key, value);
		}
		return xmlProperties;
	}

	private boolean notEmpty(String text)
	{
		return text != null && ! text.isBlank();
	}

	@Override
	public String toString()
	{
		String result;
		// A half-filled setting, e.g. a URL with a blank profile ID, prints as TimestampService[].
		if (notEmpty())
		{
			result = "\nTimestampService\n[\n"
					+ "  url = %s\n"
					+ "  provider = %s\n"
				+ "]\n";

			result = result.formatted(url,profileID);
		}
		else
		{
			result = "TimestampService[]";
		}
		return result;
	}


}
