package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.osci.OSCISignatureValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * xx Signatur Prüfergebnis
 *
 *
 * <p>Java-Klasse für OSCISignatureValidationResult complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="OSCISignatureValidationResult"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{equinox:univValidator:svp:1.8}ContentSignatureValidationResult"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="AllContentSignedCheck" type="{equinox:univValidator:svp:1.8}ValidationResult" minOccurs="0"/&gt;
 *         &lt;element name="OSCISignatureRole" type="{equinox:univValidator:svp:1.8}OSCISignatureRole"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OSCISignatureValidationResult", propOrder = {"allContentSignedCheck", "osciSignatureRole"})
public class OSCISignatureValidationResult
		extends ContentSignatureValidationResult
		implements Serializable, Cloneable, OSCISignatureValidationResultExt
{

	// The propOrder entry on the class names these fields in schema order. Renaming a field
	// without updating it stops the JAXB context from being built.
	protected ValidationResult allContentSignedCheck;

	// required=true shapes the generated schema only. A plain unmarshaller still leaves this null
	// when the element is missing.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected OSCISignatureRole osciSignatureRole;

	// Changing this value makes instances serialized under the current value fail to deserialize.
	private static final long serialVersionUID = 1391636566619033429L;

	/**
	 * Volle serverseitige Signaturpruefung aller Inhalte in der uebersendeten Nachricht (Zertifikat, durch ArchiveMetaTimestamps (DAK, AAK) abgedeckte Eintraege, OSCINonceContainer(n),
	 * OSCISequenceContainer(n), allgemeine Objekt-Container).
	 *
	 */
	@Override
	public ValidationResult getAllContentSignedCheck()
	{
		return allContentSignedCheck;
	}

	/**
	 * Volle serverseitige Signaturpruefung aller Inhalte in der uebersendeten Nachricht (Zertifikat, durch ArchiveMetaTimestamps (DAK, AAK) abgedeckte Eintraege, OSCINonceContainer(n),
	 * OSCISequenceContainer(n), allgemeine Objekt-Container).
	 *
	 */
	public void setAllContentSignedCheck(ValidationResult value)
	{
		allContentSignedCheck = value;
	}

	/**
	 * OSCI Signaturrolle.
	 *
	 */
	public OSCISignatureRole getOsciSignatureRole()
	{
		return osciSignatureRole;
	}

	/**
	 * OSCI Signaturrolle.
	 *
	 */
	public void setOsciSignatureRole(OSCISignatureRole value)
	{
		osciSignatureRole = value;
	}

	// The covariant return type gives callers the concrete type without a cast. clone() delegates
	// here, so both paths yield the same copy.
	@Override
	public OSCISignatureValidationResult cloneInstance()
	{
		try
		{
			return (OSCISignatureValidationResult) super.clone();
		}
		catch (Exception e)
		{
			// Any exception from super.clone() is wrapped unchecked, so neither clone method needs
			// a throws clause.
			throw new RuntimeException(e);
		}
	}

	// Subclasses that override cloneInstance() change what clone() returns as well.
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
		// getClass() is used instead of instanceof, so an instance of a subclass is never equal to
		// an instance of this class.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		OSCISignatureValidationResult other = (OSCISignatureValidationResult) obj;
		if (allContentSignedCheck != null)
		{
			if (!allContentSignedCheck.equals(other.allContentSignedCheck))
			{
				return false;
			}
		}
		if (osciSignatureRole != null)
		{
			if (!osciSignatureRole.equals(other.osciSignatureRole))
			{
				return false;
			}
		}
		// From here on the fields are inherited from superclasses and compared directly. A field
		// added to a superclass has to be added here too, or it is ignored.
		if (signatureValue != null)
		{
			if (!Arrays.equals(signatureValue, other.signatureValue))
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
		// Only the two fields declared here feed the hash. Instances that differ only in inherited
		// fields get the same hash while comparing unequal.
		return Objects.hash(allContentSignedCheck, osciSignatureRole);
	}
}
