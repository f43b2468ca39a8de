/*
 * Reads values out of JAXB-bound ETSI trusted-list structures through stateless static helpers: a
 * pointer's scheme territory and X.509 certificates, a TLInfo summary of a list's scheme
 * information, and a name picked by language preference. createTLIdentifier relies on getName to
 * choose the issuer name, trying German before English.
 */
package de.drariren.csl.tsl;

import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.TLInfo;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.etsi.uri._119612._02231.v2_.AdditionalInformationType;
import org.etsi.uri._119612._02231.v2_.AnyType;
import org.etsi.uri._119612._02231.v2_.DigitalIdentityListType;
import org.etsi.uri._119612._02231.v2_.DigitalIdentityType;
import org.etsi.uri._119612._02231.v2_.InternationalNamesType;
import org.etsi.uri._119612._02231.v2_.MultiLangNormStringType;
import org.etsi.uri._119612._02231.v2_.NextUpdateType;
import org.etsi.uri._119612._02231.v2_.OtherTSLPointerType;
import org.etsi.uri._119612._02231.v2_.ServiceDigitalIdentityListType;
import org.etsi.uri._119612._02231.v2_.TSLSchemeInformationType;
import org.etsi.uri._119612._02231.v2_.TrustStatusListType;

public class TLUtil
{

	/**
	 * Only AnyType entries in the pointer's additional information are searched; the first
	 * JAXBElement named SchemeTerritory wins and its value is returned via toString, otherwise
	 * null.
	 */
	public static String getSchemeTerritory(OtherTSLPointerType tslPointer)
	{
		AdditionalInformationType additionalInformation = tslPointer.getAdditionalInformation();
		List<Object> textualInformationOrOtherInformation = additionalInformation.getTextualInformationOrOtherInformation();
		if (textualInformationOrOtherInformation != null)
		{
			for (Object infoItem : textualInformationOrOtherInformation)
			{
				if (infoItem instanceof AnyType)
				{
					AnyType at = (AnyType)infoItem;
					List<Object> content = at.getContent();
					for (Object contentItem : content)
					{
						if (contentItem instanceof JAXBElement)
						{
							JAXBElement<?> elem = (JAXBElement<?>)contentItem;
							// Only the local part is compared, so an element of that name in any
							// namespace matches.
							if (elem.getName().getLocalPart().equals("SchemeTerritory"))
							{
								return elem.getValue().toString();
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Decodes every certificate byte array in the pointer's service digital identities, in
	 * document order; ids without certificate bytes are skipped. A malformed encoding throws
	 * CertificateException out of the loop, discarding certificates already decoded.
	 */
	public static List<X509Certificate> getCertificates(OtherTSLPointerType tslPointer)
			throws CertificateException,
				NoSuchProviderException
	{
		CertificateFactory cf = CryptoProviderUtil.getCertificateFactoryInstance("X509");
		ServiceDigitalIdentityListType serviceDigitalIdentities = tslPointer.getServiceDigitalIdentities();
		if (serviceDigitalIdentities == null)
		{
			return null;
		}
		List<DigitalIdentityListType> serviceDigitalIdentity = serviceDigitalIdentities.getServiceDigitalIdentity();
		// Created lazily on the first decoded certificate, so an absent identity list or ids
		// without certificate bytes give null rather than an empty list.
		List<X509Certificate> result = null;
		for (DigitalIdentityListType identity : serviceDigitalIdentity)
		{
			List<DigitalIdentityType> digitalIds = identity.getDigitalId();
			for (DigitalIdentityType digitalID : digitalIds)
			{
				byte[] x509Certificate = digitalID.getX509Certificate();
				if (x509Certificate != null)
				{
					try (ByteArrayInputStream bais = new ByteArrayInputStream(x509Certificate))
					{
						X509Certificate cert = (X509Certificate)cf.generateCertificate(bais);
						if (result == null)
						{
							result = new ArrayList<X509Certificate>();
						}
						result.add(cert);
					}
					catch (IOException e)
					{
						// closing an in-memory stream does not fail
					}

				}
			}
		}
		return result;
	}

	/**
	 * Territory, sequence number as id, version identifier as schema version and the given url are
	 * always copied; issuer name, issue date and next update are set only when present.
	 */
	public static TLInfo createTLIdentifier(TrustStatusListType tl, String url)
	{
		TSLSchemeInformationType schemeInformation = tl.getSchemeInformation();
		TLInfo identifier = new TLInfo();
		identifier.setCountryCode(schemeInformation.getSchemeTerritory());
		identifier.setId(schemeInformation.getTSLSequenceNumber().intValue());
		identifier.setSchemaVersion(schemeInformation.getTSLVersionIdentifier().intValue());
		identifier.setUrl(url);
		InternationalNamesType schemeOperatorName = schemeInformation.getSchemeOperatorName();
		if (schemeOperatorName != null)
		{
			// If neither a German nor an English name exists, null is set as the issuer name.
			identifier.setIssuerName(getName(schemeOperatorName, "de", "en"));
		}
		Date listIssueDateTime = schemeInformation.getListIssueDateTime();
		if (listIssueDateTime != null)
		{
			identifier.setIssueDate(listIssueDateTime);
		}
		NextUpdateType nextUpdate = schemeInformation.getNextUpdate();
		if (nextUpdate != null)
		{
			Date dateTime = nextUpdate.getDateTime();
			if (dateTime != null)
			{
				identifier.setNextUpdate(dateTime);
			}
		}
		return identifier;
	}

	/**
	 * Requested languages are tried in argument order, returning the first name whose lang equals
	 * one exactly, case-sensitive. With names en=A and de=B, languages (de, en) return B even
	 * though the English name comes first. Null languages are skipped; null input, null names or
	 * no match return null.
	 */
	public static String getName(InternationalNamesType internationalValue, String... languages)
	{

		if (internationalValue == null)
		{
			return null;
		}
		List<MultiLangNormStringType> names = internationalValue.getName();
		if (names == null)
		{
			return null;
		}
		for (String lang : languages)
		{
			if (lang != null)
			{
				for (MultiLangNormStringType name : names)
				{
					String currentLanguage = name.getLang();
					if (currentLanguage != null && currentLanguage.equals(lang))
					{
						return name.getValue();
					}
				}
			}
		}
		return null;
	}
}
