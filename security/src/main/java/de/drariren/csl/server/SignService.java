/*
 * Holds the URL and provider of a signing service, filled from Properties or through the two
 * config setters, and copies them into XMLProperties under the keys signService and
 * signServiceProvider. setUrl and setProvider turn null into an empty string, while
 * setFachintegrationConfig and setDataSignConfig assign values as given. The getters map null to
 * "" in either case.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.util.XMLProperties;

import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SignService
{

	private static final String PROP_SIGN_SERVICE = "signService";

	private String url;

	private static final String PROP_SIGN_PROVIDER = "signServiceProvider";

	private String provider;

	public String getUrl()
	{
		return url == null ? "" : url;
	}

	public void setUrl(String url)
	{
		this.url = url == null ? "" : url;
	}

	public void setProvider(String provider)
	{
		this.provider = provider == null ? "" : provider;
	}

	public String getProvider()
	{
		return provider == null ? "" : provider;
	}

	public void loadFrom(Properties properties)
	{
		// Missing keys default to "", so a reload clears values absent from the properties.
		setUrl( properties.getProperty(PROP_SIGN_SERVICE, "") );
		setProvider( properties.getProperty( PROP_SIGN_PROVIDER, "") );
	}

	public XMLProperties toXmlProperties(XMLProperties xmlProperties)
	{
		log.trace("XMLProperties: {}", xmlProperties);

		// Blank or null values are skipped, leaving any earlier entry for that key in
		// xmlProperties in place.
		setXmlProperty(xmlProperties, PROP_SIGN_SERVICE, url);
		setXmlProperty(xmlProperties, PROP_SIGN_PROVIDER, provider);

		log.debug("Signaturdienst: {}",xmlProperties);
		return xmlProperties;
	}

	public void setFachintegrationConfig(String fachintegrationConfigUrl)
	{
		this.url = fachintegrationConfigUrl;
		// The provider is cleared, so isDataSignConfigValid turns false, while
		// isFachintegrationConfigValid needs only the URL.
		this.provider = "";
	}

	/** Setzt URL und Provider des Datensignaturdienstes */
	public void setDataSignConfig(String dataSignServiceUrl, String dataSignServiceProvider)
	{
		this.url = dataSignServiceUrl;
		this.provider = dataSignServiceProvider;
	}

	/** Gibt an ob Fachintegrationsdaten gesetzt wurden */
	public boolean isFachintegrationConfigValid()
	{
		return notEmpty( this.url );
	}

	/** Gibt an ob Datensignaturdaten gesetzt wurden */
	public boolean isDataSignConfigValid()
	{
		return notEmpty( this.url ) && notEmpty( this.provider );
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
		// isBlank makes whitespace-only text such as "  " count as empty.
		return text != null && ! text.isBlank();
	}

	private boolean empty(String text)
	{
		return text == null || text.isBlank();
	}

	@Override
	public String toString()
	{
		String result = null;
		if (empty(url) && empty(provider))
		{
			result = "SignService[]";
		}
		else
		{
			result = "\nSignService\n[\n"
					+ "  url = %s\n"
					+ "  provider = %s\n"
				+ "]\n";

			result = result.formatted(url,provider);
		}

		return result;
	}


}
