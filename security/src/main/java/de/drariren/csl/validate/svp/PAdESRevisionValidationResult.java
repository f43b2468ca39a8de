package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.pades.PAdESRevisionValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * PAdES-Revisionsvalidierungsergebnis
 *
 *
 * <p>Java-Klasse für PAdESRevisionValidationResult complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="PAdESRevisionValidationResult"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{equinox:univValidator:svp:1.8}AdESSignatureValidationResult"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SignatureSizeCheck" type="{equinox:univValidator:svp:1.8}ValidationResult" minOccurs="0"/&gt;
 *         &lt;element name="EnvelopedContent" type="{equinox:univValidator:svp:1.8}ValidationResult" minOccurs="0"/&gt;
 *         &lt;element name="WholeDocumentSigned" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *         &lt;element name="LastHavingOnlySecureChanges" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *         &lt;element name="Vulnerable" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PAdESRevisionValidationResult", propOrder = {
		"signatureSizeCheck",
		"envelopedContent",
		"wholeDocumentSigned",
		"lastHavingOnlySecureChanges",
		"vulnerable"
})
public class PAdESRevisionValidationResult
		extends AdESSignatureValidationResult
		implements Serializable, Cloneable, PAdESRevisionValidationResultExt
{

	// All five fields are optional in the schema and stay null when their element is absent.
	protected ValidationResult signatureSizeCheck;

	protected ValidationResult envelopedContent;

	// The Boolean wrappers have three states: null means not reported, which is distinct from
	// false.
	protected Boolean wholeDocumentSigned;

	protected Boolean lastHavingOnlySecureChanges;

	protected Boolean vulnerable;

	// Changing this value makes instances serialized under the current value fail to deserialize.
	private static final long serialVersionUID = 8031428218748662566L;

	/**
	 * Prüft die maximale in ByteRange festgelegte Signaturgrösze.
	 *
	 */
	@Override
	public ValidationResult getSignatureSizeCheck()
	{
		return signatureSizeCheck;
	}

	/**
	 * Prüft die maximale in ByteRange festgelegte Signaturgrösze.
	 *
	 */
	public void setSignatureSizeCheck(ValidationResult value)
	{
		signatureSizeCheck = value;
	}

	/**
	 * Prüft den Inhalt von CMSData eines CAdESsignature-Containers.
	 *
	 */
	@Override
	public ValidationResult getEnvelopedContent()
	{
		return envelopedContent;
	}

	/**
	 * Prüft den Inhalt von CMSData eines CAdESsignature-Containers.
	 *
	 */
	public void setEnvelopedContent(ValidationResult value)
	{
		envelopedContent = value;
	}

	/**
	 * Gibt an, ob diese Revision auch die (ggf. reduzierte) Signatur mit einschliesst.
	 * Falls dies der Fall ist, enthält das PDF keine Nachricht ausserhalb dieser Revision mehr.
	 *
	 */
	public Boolean isWholeDocumentSigned()
	{
		// Field access on the class means JAXB binds the field, not this accessor.
		return wholeDocumentSigned;
	}

	/**
	 * Gibt an, ob diese Revision auch die (ggf. reduzierte) Signatur mit einschliesst.
	 * Falls dies der Fall ist, enthält das PDF keine Nachricht ausserhalb dieser Revision mehr.
	 *
	 */
	public void setWholeDocumentSigned(Boolean value)
	{
		wholeDocumentSigned = value;
	}

	/**
	 * Gibt an, ob diese Revision als letzte im PDF ist oder zusammen mit Nachfolger-Revisionen nur sichere Änderungen beinhalten.
	 *
	 */
	@Override
	public Boolean isLastHavingOnlySecureChanges()
	{
		return lastHavingOnlySecureChanges;
	}

	/**
	 * Gibt an, ob diese Revision als letzte im PDF ist oder zusammen mit Nachfolger-Revisionen nur sichere Änderungen beinhalten.
	 *
	 */
	public void setLastHavingOnlySecureChanges(Boolean value)
	{
		lastHavingOnlySecureChanges = value;
	}

	/**
	 * Gibt an, ob diese Revision als angreifbar gilt.
	 *
	 */
	public Boolean isVulnerable()
	{
		return vulnerable;
	}

	/**
	 * Gibt an, ob diese Revision als angreifbar gilt.
	 *
	 */
	public void setVulnerable(Boolean value)
	{
		vulnerable = value;
	}

	@Override
	public PAdESRevisionValidationResult cloneInstance()
	{
		try
		{
			// Returns whatever the superclass clone produces, cast to this type.
			return (PAdESRevisionValidationResult) super.clone();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object clone()
	{
		return cloneInstance();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		// getClass() was checked above, so this cast cannot fail.
		PAdESRevisionValidationResult other = (PAdESRevisionValidationResult) obj;
		if (!Objects.equals(signatureSizeCheck, other.signatureSizeCheck))
		{
			return false;
		}
		if (!Objects.equals(envelopedContent, other.envelopedContent))
		{
			return false;
		}
		if (!Objects.equals(wholeDocumentSigned, other.wholeDocumentSigned))
		{
			return false;
		}
		if (!Objects.equals(lastHavingOnlySecureChanges, other.lastHavingOnlySecureChanges))
		{
			return false;
		}
		if (!Objects.equals(vulnerable, other.vulnerable))
		{
			return false;
		}
		// Inherited fields from AdESSignatureValidationResult and its superclasses follow. Each
		// new superclass field needs a matching check here, or it is ignored.
		if (!Objects.equals(counterSignatureValidationResults, other.counterSignatureValidationResults))
		{
			return false;
		}
		if (!Objects.equals(sigCertRefCheck, other.sigCertRefCheck))
		{
			return false;
		}
		if (!Objects.equals(evidenceRecordValidationResults, other.evidenceRecordValidationResults))
		{
			return false;
		}
		if (!Objects.equals(archiveTimestampValidationResults, other.archiveTimestampValidationResults))
		{
			return false;
		}
		if (!Objects.equals(signatureAttributes, other.signatureAttributes))
		{
			return false;
		}
		if (!Objects.equals(signatureValue, other.signatureValue))
		{
			return false;
		}
		if (!Objects.equals(signatureMathCheck, other.signatureMathCheck))
		{
			return false;
		}
		if (!Objects.equals(signatureAlgorithmValidityAtBestPOE, other.signatureAlgorithmValidityAtBestPOE))
		{
			return false;
		}
		if (!Objects.equals(signatureAlgorithmValidityAtClaimedSigningTime, other.signatureAlgorithmValidityAtClaimedSigningTime))
		{
			return false;
		}
		if (!Objects.equals(signatureAlgorithmValidityAtValidationDate, other.signatureAlgorithmValidityAtValidationDate))
		{
			return false;
		}
		if (!Objects.equals(bestSignatureTime, other.bestSignatureTime))
		{
			return false;
		}
		if (!Objects.equals(bestSignatureTimeType, other.bestSignatureTimeType))
		{
			return false;
		}
		if (!Objects.equals(signatureAlgorithmExpirationDateSign, other.signatureAlgorithmExpirationDateSign))
		{
			return false;
		}
		if (!Objects.equals(signatureAlgorithmExpirationDateVal, other.signatureAlgorithmExpirationDateVal))
		{
			return false;
		}
		if (!Objects.equals(claimedSigningTime, other.claimedSigningTime))
		{
			return false;
		}
		if (!Objects.equals(timestampDelayCheck, other.timestampDelayCheck))
		{
			return false;
		}
		if (!Objects.equals(timestampOrderingCheck, other.timestampOrderingCheck))
		{
			return false;
		}
		// Compared with != rather than equals().
		if (policyReference != other.policyReference)
		{
			return false;
		}
		if (!Objects.equals(parseError, other.parseError))
		{
			return false;
		}
		if (!Objects.equals(algorithmCatalogInformation, other.algorithmCatalogInformation))
		{
			return false;
		}
		if (!Objects.equals(claimedSigningTimeCheck, other.claimedSigningTimeCheck))
		{
			return false;
		}
		if (!Objects.equals(signatureClass, other.signatureClass))
		{
			return false;
		}
		if (!Objects.equals(signingCertificateUsageCheck, other.signingCertificateUsageCheck))
		{
			return false;
		}
		if (!Objects.equals(signingCertificateValidationResult, other.signingCertificateValidationResult))
		{
			return false;
		}
		if (!Objects.equals(signatureTimestampResults, other.signatureTimestampResults))
		{
			return false;
		}
		if (!Objects.equals(signedDataTimestampResults, other.signedDataTimestampResults))
		{
			return false;
		}
		if (!Objects.equals(attributeCertificateValidationResults, other.attributeCertificateValidationResults))
		{
			return false;
		}
		if (!Objects.equals(signatureAlgorithm, other.signatureAlgorithm))
		{
			return false;
		}
		if (!Objects.equals(signatureAlgorithmParameters, other.signatureAlgorithmParameters))
		{
			return false;
		}
		if (!Objects.equals(contentNames, other.contentNames))
		{
			return false;
		}
		if (!Objects.equals(validationStartTime, other.validationStartTime))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Only the five fields declared here feed the hash. Revisions that differ only in
		// inherited fields share a hash while comparing unequal.
		return Objects.hash(signatureSizeCheck, envelopedContent, wholeDocumentSigned, lastHavingOnlySecureChanges, vulnerable);
	}
}
