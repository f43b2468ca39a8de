package de.drariren.csl.server;

import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.remote.sign.bnotk.BNotKClientConfiguration;

import java.util.Properties;

/**
 * Enthaelt die BNotK spezifischen Werte.
 */
public class BNotK
{
	public static final String PROP_BNOTK = "BNotK";
	
	
	private static final String PROP_ID_PROVIDER_INITIAL_URL = "idProviderInitialUrl";
	
	private String idProviderInitialUrl = null;
	
	private static final String PROP_ID_PROVIDER_AUGMENTED_URL = "idProviderAugmentedUrl";
	
	private String idProviderAugmentedUrl = null;
	
	private static final String PROP_KEY_MANAGER_URL = "keyManagerUrl";
	
	private String keyManagerUrl = null;
	
	private static final String PROP_SIGN_SERVER_URL = "signServerUrl";
	
	private String signServerUrl = null;
	
	private BNotKClientConfiguration bNotKClientConfiguration;
	
	
	/**
	 * Ruft bnotk-idProvider1-URL ab.
	 *
	 * @return URL oder null
	 */
	public String getIdProviderInitialUrl()
	{
		return idProviderInitialUrl;
	}
	
	
	/**
	 * Setzt bnotk-idProvider1-URL.
	 *
	 * @param idProviderInitialUrl URL
	 */
	public void setIdProviderInitialUrl(String idProviderInitialUrl)
	{
		this.idProviderInitialUrl = idProviderInitialUrl;
		bNotKClientConfiguration = null;
	}
	
	
	/**
	 * Ruft bnotk-idProvider2-URL ab.
	 *
	 * @return URL oder null
	 */
	public String getIdProviderAugmentedUrl()
	{
		return idProviderAugmentedUrl;
	}
	
	
	/**
	 * Setzt bnotk-idProvider2-URL.
	 *
	 * @param idProviderAugmentedUrl URL
	 */
	public void setIdProviderAugmentedUrl(String idProviderAugmentedUrl)
	{
		this.idProviderAugmentedUrl = idProviderAugmentedUrl;
		bNotKClientConfiguration = null;
	}
	
	
	/**
	 * Ruft bnotk-key-manager-URL ab.
	 *
	 * @return URL oder null
	 */
	public String getKeyManagerUrl()
	{
		return keyManagerUrl;
	}
	
	
	/**
	 * Setzt bnotk-key-manager-URL.
	 *
	 * @param keyManagerUrl URL
	 */
	public void setKeyManagerUrl(String keyManagerUrl)
	{
		this.keyManagerUrl = keyManagerUrl;
		bNotKClientConfiguration = null;
	}
	
	
	/**
	 * Ruft bnotk-signer2-URL ab.
	 *
	 * @return URL oder null
	 */
	public String getSignServerUrl()
	{
		return signServerUrl;
	}
	
	
	/**
	 * Setzt bnotk-signer2-URL.
	 *
	 * @param signServerUrl URL
	 */
	public void setSignServerUrl(String signServerUrl)
	{
		this.signServerUrl = signServerUrl;
		bNotKClientConfiguration = null;
	}
	
	
	/**
	 * Prueft ob die hier enthaltenen Konfiguration der Minimalforderung genuegt.
	 *
	 * @return true wenn die Minimalforderung genuegt.
	 */
	public boolean isValid()
	{
		// All four URLs must be non-empty for the configuration to count as usable.
		return Utils.notEmpty(idProviderInitialUrl) && Utils.notEmpty(idProviderAugmentedUrl)
				&& Utils.notEmpty(keyManagerUrl) && Utils.notEmpty(signServerUrl);
	}
	
	
	/**
	 * Erstelle die BNotKClientConfiguration
	 *
	 * @return Die BNotKClientConfiguration
	 */
	public BNotKClientConfiguration getBNotKClientConfiguration()
	{
		if(bNotKClientConfiguration == null)
		{
			// Built from the URLs current at this call. Setter calls discard the cached
			// configuration, so it is rebuilt with the new URLs.
			bNotKClientConfiguration = new BNotKClientConfiguration(idProviderInitialUrl, idProviderAugmentedUrl,
					keyManagerUrl, signServerUrl);
		}
		// Each call gives the cached configuration a new HTTP client from the processor.
		bNotKClientConfiguration.setHttpFacade(SignerValidationProcessor.getInstance().getNewHttpClient());
		return bNotKClientConfiguration;
	}
	
	
	/**
	 * Laedt die Konfigurationswerte fuer die BNotK aus den Properties.
	 *
	 * @param props properties
	 */
	public void loadFrom(Properties props)
	{
		
		// Missing keys load as "", so after loadFrom the getters return "" rather than null.
		setIdProviderInitialUrl(props.getProperty(PROP_ID_PROVIDER_INITIAL_URL, ""));
		setIdProviderAugmentedUrl(props.getProperty(PROP_ID_PROVIDER_AUGMENTED_URL, ""));
		setKeyManagerUrl(props.getProperty(PROP_KEY_MANAGER_URL, ""));
		setSignServerUrl(props.getProperty(PROP_SIGN_SERVER_URL, ""));
	}
	
	
	/**
	 * Schreibt die Konfigurationswerte fuer BNotK in die XML-Properties.
	 *
	 * @param ret die zu befuellenden XML-Properties
	 * @return ret
	 */
	public XMLProperties toXmlProperties(XMLProperties ret)
	{
		// Unlike AuthService, all four keys are always written, with "" standing in for null.
		ret.setProperty(PROP_ID_PROVIDER_INITIAL_URL, getIdProviderInitialUrl() != null ? getIdProviderInitialUrl()
				: "");
		ret.setProperty(PROP_ID_PROVIDER_AUGMENTED_URL,
				getIdProviderAugmentedUrl() != null ? getIdProviderAugmentedUrl() : "");
		ret.setProperty(PROP_KEY_MANAGER_URL, getKeyManagerUrl() != null ? getKeyManagerUrl() : "");
		ret.setProperty(PROP_SIGN_SERVER_URL, getSignServerUrl() != null ? getSignServerUrl() : "");
		return ret;
	}
	
	
}
