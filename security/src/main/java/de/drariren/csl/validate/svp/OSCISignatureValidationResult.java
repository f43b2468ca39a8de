/*
 * Holds the result of checking an OSCI signature as a JAXB-bound object, adding an all-content
 * check and a signature role to the fields inherited from ContentSignatureValidationResult. Field
 * access means JAXB reads and writes the fields directly, and propOrder fixes the two new elements
 * after the inherited ones. cloneInstance makes the copy and clone delegates to it. equals
 * compares these two fields and then each inherited field, while hashCode hashes only the two new
 * fields.
 */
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

	// Optional in the schema (minOccurs 0), so it stays null when the element is absent from the
	// XML.
	protected ValidationResult allContentSignedCheck;

	// Required by the schema and written as an xs:string value. It is null only until it is set or
	// unmarshalled.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected OSCISignatureRole osciSignatureRole;

	// Changing this value makes instances serialized under the old value fail to deserialize.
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

	// Overrides the inherited cloneInstance with a covariant return type, so callers get this type
	// without casting.
	@Override
	public OSCISignatureValidationResult cloneInstance()
	{
		try
		{
			// The cast holds as long as the inherited clone returns an object of this runtime
			// class.
			return (OSCISignatureValidationResult) super.clone();
		}
		catch (Exception e)
		{
			// Any failure, including CloneNotSupportedException, is rethrown unchecked, so callers
			// need no throws clause.
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object clone()
	{
		// Routes the public clone through cloneInstance so both entry points produce the same
		// copy.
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
		// Comparing exact classes means an instance of a subclass is never equal to an instance of
		// this class, which keeps equals symmetric.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		OSCISignatureValidationResult other = (OSCISignatureValidationResult) obj;
		// This class's own fields are checked first, then every inherited field in turn. Any
		// single mismatch returns false at once.
		if (!Objects.equals(allContentSignedCheck, other.allContentSignedCheck))
		{
			return false;
		}
		if (!Objects.equals(osciSignatureRole, other.osciSignatureRole))
		{
			return false;
		}
		// Compared with Arrays.equals, so two distinct arrays with the same elements count as
		// equal, and two null arrays also match.
		if (!Arrays.equals(signatureValue, other.signatureValue))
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
		// Compared with != rather than Objects.equals, unlike the fields around it.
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
		// Uses only the two fields declared here, which is consistent with equals because equal
		// objects agree on them. Objects that differ only in inherited fields share a hash code.
		// Any field added here must also be compared in equals.
		return Objects.hash(allContentSignedCheck, osciSignatureRole);
	}
}
