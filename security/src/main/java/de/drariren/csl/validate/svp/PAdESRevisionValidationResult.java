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
		if (counterSignatureValidationResults != null)
		{
			if (!counterSignatureValidationResults.equals(other.counterSignatureValidationResults))
			{
				return false;
			}
		}
		if (sigCertRefCheck != null)
		{
			if (!sigCertRefCheck.equals(other.sigCertRefCheck))
			{
				return false;
			}
		}
		if (evidenceRecordValidationResults != null)
		{
			if (!evidenceRecordValidationResults.equals(other.evidenceRecordValidationResults))
			{
				return false;
			}
		}
		if (archiveTimestampValidationResults != null)
		{
			if (!archiveTimestampValidationResults.equals(other.archiveTimestampValidationResults))
			{
				return false;
			}
		}
		if (signatureAttributes != null)
		{
			if (!signatureAttributes.equals(other.signatureAttributes))
			{
				return false;
			}
		}
		if (signatureValue != null)
		{
			if (!signatureValue.equals(other.signatureValue))
			{
				return false;
			}
		}
		if (signatureMathCheck != null)
		{
			if (!signatureMathCheck.equals(other.signatureMathCheck))
			{
				return false;
			}
		}
		if (signatureAlgorithmValidityAtBestPOE != null)
		{
			if (!signatureAlgorithmValidityAtBestPOE.equals(other.signatureAlgorithmValidityAtBestPOE))
			{
				return false;
			}
		}
		if (signatureAlgorithmValidityAtClaimedSigningTime != null)
		{
			if (!signatureAlgorithmValidityAtClaimedSigningTime.equals(other.signatureAlgorithmValidityAtClaimedSigningTime))
			{
				return false;
			}
		}
		if (signatureAlgorithmValidityAtValidationDate != null)
		{
			if (!signatureAlgorithmValidityAtValidationDate.equals(other.signatureAlgorithmValidityAtValidationDate))
			{
				return false;
			}
		}
		if (bestSignatureTime != null)
		{
			if (!bestSignatureTime.equals(other.bestSignatureTime))
			{
				return false;
			}
		}
		if (bestSignatureTimeType != null)
		{
			if (!bestSignatureTimeType.equals(other.bestSignatureTimeType))
			{
				return false;
			}
		}
		if (signatureAlgorithmExpirationDateSign != null)
		{
			if (!signatureAlgorithmExpirationDateSign.equals(other.signatureAlgorithmExpirationDateSign))
			{
				return false;
			}
		}
		if (signatureAlgorithmExpirationDateVal != null)
		{
			if (!signatureAlgorithmExpirationDateVal.equals(other.signatureAlgorithmExpirationDateVal))
			{
				return false;
			}
		}
		if (claimedSigningTime != null)
		{
			if (!claimedSigningTime.equals(other.claimedSigningTime))
			{
				return false;
			}
		}
		if (timestampDelayCheck != null)
		{
			if (!timestampDelayCheck.equals(other.timestampDelayCheck))
			{
				return false;
			}
		}
		if (timestampOrderingCheck != null)
		{
			if (!timestampOrderingCheck.equals(other.timestampOrderingCheck))
			{
				return false;
			}
		}
		// Compared with != rather than equals().
		if (policyReference != other.policyReference)
		{
			return false;
		}
		if (parseError != null)
		{
			if (!parseError.equals(other.parseError))
			{
				return false;
			}
		}
		if (algorithmCatalogInformation != null)
		{
			if (!algorithmCatalogInformation.equals(other.algorithmCatalogInformation))
			{
				return false;
			}
		}
		if (claimedSigningTimeCheck != null)
		{
			if (!claimedSigningTimeCheck.equals(other.claimedSigningTimeCheck))
			{
				return false;
			}
		}
		if (signatureClass != null)
		{
			if (!signatureClass.equals(other.signatureClass))
			{
				return false;
			}
		}
		if (signingCertificateUsageCheck != null)
		{
			if (!signingCertificateUsageCheck.equals(other.signingCertificateUsageCheck))
			{
				return false;
			}
		}
		if (signingCertificateValidationResult != null)
		{
			if (!signingCertificateValidationResult.equals(other.signingCertificateValidationResult))
			{
				return false;
			}
		}
		if (signatureTimestampResults != null)
		{
			if (!signatureTimestampResults.equals(other.signatureTimestampResults))
			{
				return false;
			}
		}
		if (signedDataTimestampResults != null)
		{
			if (!signedDataTimestampResults.equals(other.signedDataTimestampResults))
			{
				return false;
			}
		}
		if (attributeCertificateValidationResults != null)
		{
			if (!attributeCertificateValidationResults.equals(other.attributeCertificateValidationResults))
			{
				return false;
			}
		}
		if (signatureAlgorithm != null)
		{
			if (!signatureAlgorithm.equals(other.signatureAlgorithm))
			{
				return false;
			}
		}
		if (signatureAlgorithmParameters != null)
		{
			if (!signatureAlgorithmParameters.equals(other.signatureAlgorithmParameters))
			{
				return false;
			}
		}
		if (contentNames != null)
		{
			if (!contentNames.equals(other.contentNames))
			{
				return false;
			}
		}
		if (validationStartTime != null)
		{
			if (!validationStartTime.equals(other.validationStartTime))
			{
				return false;
			}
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
