/*
 * Holds the settings for the certificate validation service: its URL, up to two Base64-encoded
 * certificates (a default and an alternative), the protocol format type and whether protocol file
 * names use a special suffix. Values come either from setters or from the XMLProperties
 * constructor, which reads top-level keys and the verificationserver node. getCertificates decodes
 * and parses the stored certificates on every call, and isConfigComplete relies on it, so a
 * certificate that fails to parse counts as absent. getProtocolSuffix combines the suffix flag
 * with the protocol type to form the file ending of a validation protocol.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.drariren.csl.VerifyProtocolType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dieses Model enthaelt die Zertifzierungsverwaltungen
 *
 *
 */
public class CertificateValidationServer
{
	private static final Logger LOG = LogManager.getLogger(CertificateValidationServer.class);
	private String url = null;
	private String defaultCertificateBase64 = null;
	private String certificateBase64 = null;
	/**
	 * Defaults to html, and both setters ignore null, so this field is never null.
	 */
	private VerifyProtocolType verifyProtocolType = VerifyProtocolType.html;
	private boolean useSpecialProtocolSuffix = false;

	/**
	 * Ein Teil des Suffix fuer das Pruefprotokoll des Validationservices beim Validieren eines Zertifikates.
	 */
	public static final String VALIDATION_PROTOCOL = "_validation-protocol.";

	/**
	 * Leaves url and both certificates null, the type html and the suffix flag false until setters
	 * are called.
	 */
	public CertificateValidationServer()
	{
		super();
	}
	
	public CertificateValidationServer(XMLProperties xmlProperties)
	{
		LOG.trace("");
		String protocolTypeProperties = xmlProperties.getProperty("protocoltype");
		// If parseValueOf yields null, the html default stays because the setter ignores null.
		setVerifyProtocolType(VerifyProtocolType.parseValueOf(protocolTypeProperties));
		// Boolean.parseBoolean gives false for a missing key or any text other than true in any
		// letter case.
		setUseSpecialProtocolSuffix(Boolean.parseBoolean(xmlProperties.getProperty("useSpecialProtocolSuffix")));
		// The url and both certificates come from the verificationserver node; certificate fills
		// the default slot and certificate2 the alternative.
		Properties verifyserverProperties = xmlProperties.getPropertiesForNode("verificationserver");
		setUrl(verifyserverProperties.getProperty("url"));
		setDefaultCertificateBase64(verifyserverProperties.getProperty("certificate"));
		setCertificateBase64(verifyserverProperties.getProperty("certificate2"));
		LOG.trace("create done : {}", this);

	}
	

	/**
	 * Setzt die URL unter der die Zertifizierungsverwaltung zu erreichen ist.
	 * 
	 * @param url URL
	 */
	public void setUrl(String url)
	{
		LOG.trace("Model-CVS <- servername {}", url);
		this.url = url;
	}
	
	
	/**
	 * Ruft URL der Zertifzierungsverwaltung ab.
	 * 
	 * @return URL
	 */
	public String getUrl()
	{
		LOG.trace("Model-CVS -> servername {}", url);
		return url;
	}
	
	
	/**
	 * Ruft das aktuelle gueltige Zertifikat ab.
	 * 
	 * @return das aktuelle gueltige Zertifikat.
	 */
	public String getDefaultCertificateBase64()
	{
		LOG.trace("Model-CVS -> aktuel gueltiges Zertifikat");
		return defaultCertificateBase64;
	}
	
	
	/**
	 * Setzt das aktuelle gueltige Zertifikat.
	 * 
	 * @param defaultCertificateBase64 gueltiges Zerifikat
	 */
	public void setDefaultCertificateBase64(String defaultCertificateBase64)
	{
		LOG.trace("Model-CVS <- aktuel gueltiges Zertifikat");
		this.defaultCertificateBase64 = defaultCertificateBase64;
	}
	
	
	/**
	 * Ruft das alternative Zertifikat ab.
	 * 
	 * @return alternative Zertifikat.
	 */
	public String getCertificateBase64()
	{
		LOG.trace("Model-CVS -> alternatives Zertifikat");
		return certificateBase64;
	}
	
	
	/**
	 * Setzt das alternative Zerifikat.
	 * 
	 * @param certificateBase64 alternatives Zertifikat
	 */
	public void setCertificateBase64(String certificateBase64)
	{
		LOG.trace("Model-CVS <- alternatives Zertifikat");
		this.certificateBase64 = certificateBase64;
	}
	
	
	public VerifyProtocolType getVerifyProtocolType()
	{
		LOG.trace("Model-CVS -> protokoll : {}", verifyProtocolType);
		return verifyProtocolType;
	}
	
	
	public void setVerifyProtocolType(VerifyProtocolType verifyProtocolType)
	{
		LOG.trace("Model-CVS <- protokoll : {}", verifyProtocolType);
		if(verifyProtocolType == null)
		{
			return;
		}
		this.verifyProtocolType = verifyProtocolType;
	}
	
	public void setVerifyProtocolType(String value)
	{
		LOG.trace("Model-CVS <- protokoll : {}", value);
		if(value == null)
		{
			return;
		}
		// Text that cannot be parsed leaves the previous type in place instead of resetting it.
		VerifyProtocolType vpt = VerifyProtocolType.parseValueOf(value);
		if(vpt == null)
		{
			return;
		}
		this.verifyProtocolType = vpt;
	}
	
	public List<Certificate> getCertificates()
	{
		LOG.trace("");
		// Each certificate is parsed in its own try block, so a failure in the default one still
		// lets the alternative be added; the list holds zero to two entries, default first.
		List<Certificate> certificates = new ArrayList<>();
		
		try
		{			
			if(defaultCertificateBase64 != null)
			{
				// Line breaks are stripped first because the basic Base64 decoder rejects CR and
				// LF characters.
				try (InputStream is = new ByteArrayInputStream(
						Base64.getDecoder().decode(defaultCertificateBase64.replaceAll("[\r\n]", ""))))
				{
					// The BC provider must be registered; otherwise getInstance throws, the
					// exception is logged and this certificate is skipped.
					CertificateFactory certificateFactory = CertificateFactory.getInstance("X509", "BC");
					certificates.add(certificateFactory.generateCertificate(is));
				}
			}
		}
		catch(Exception ex)
		{
			LOG.error("could not parse certificate", ex);
		}
		
		try
		{			
			if(certificateBase64 != null)
			{
				try (InputStream is = new ByteArrayInputStream(
						Base64.getDecoder().decode(certificateBase64.replaceAll("[\r\n]", ""))))
				{
					CertificateFactory certificateFactory = CertificateFactory.getInstance("X509", "BC");
					certificates.add(certificateFactory.generateCertificate(is));
				}
			}
		}
		catch(Exception ex)
		{
			LOG.error("could not parse certificate", ex);
		}	
		return certificates;
	}
	
	public boolean isConfigComplete()
	{
		LOG.trace("");
		// Complete only when url passes Utils.notEmpty and at least one certificate parses; both
		// certificates are reparsed on every call.
		return Utils.notEmpty(url) && !getCertificates().isEmpty();
	}
	
	@Override
	public String toString()
	{
		return "\n" + 
				"url=" + url + "\n" + "protokoll=" + verifyProtocolType 
				+ "\n"
				+ "useSpecialProtocolSuffix=" + useSpecialProtocolSuffix 
				+ "\n"
				+ "cert_1=" + defaultCertificateBase64 + "\n" + "cert_2=" + certificateBase64 + "\n";
	}
	
	@Override
	public int hashCode()
	{		
		// useSpecialProtocolSuffix is left out of both hashCode and equals, so two instances
		// differing only in that flag compare equal and hash alike; both methods use the same four
		// fields.
		return Objects.hash(certificateBase64, defaultCertificateBase64, url,verifyProtocolType);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}
		if(!(obj instanceof CertificateValidationServer target))
		{
			return false;
		}
		return Objects.equals(certificateBase64, target.certificateBase64)
				&& Objects.equals(defaultCertificateBase64,target.defaultCertificateBase64) &&
				Objects.equals(url, target.url) && verifyProtocolType == target.verifyProtocolType;
	}

	public void setUseSpecialProtocolSuffix(boolean useSpecialProtocollSuffix)
	{
		this.useSpecialProtocolSuffix = useSpecialProtocollSuffix;
	}
	
	public boolean isUseSpecialProtocolSuffix()
	{
		return useSpecialProtocolSuffix;
	}
	
	/**
	 * Liefert den Suffix fuer das Pruefprotokoll.
	 * Mit speziellem Suffix: <b>_validation-protocol.</b> gefolgt vom Protokolltyp,
	 * sonst <b>.</b> gefolgt vom Protokolltyp (z.B. <b>.html</b>).
	 * @return der Suffix
	 */
	public String getProtocolSuffix()
	{
		// Example: with type html, the flag set yields _validation-protocol.html and the flag
		// cleared yields .html; name() gives the enum constant's name as written.
		if(this.useSpecialProtocolSuffix)
		{
			return VALIDATION_PROTOCOL + this.getVerifyProtocolType().name();
		}
		return "." + this.getVerifyProtocolType().name();
	}



}
