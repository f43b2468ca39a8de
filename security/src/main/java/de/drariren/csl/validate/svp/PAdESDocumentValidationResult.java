package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * Ergebnis der Validierung eines PDF-Dokuments
 *
 *
 * <p>Java-Klasse für PAdESDocumentValidationResult complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="PAdESDocumentValidationResult"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{equinox:univValidator:svp:1.8}ContainerObjectValidationResult"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="RevisionResult" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="RevisionNr" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PAdESDocumentValidationResult", propOrder = {"revisionResult", "revisionNr"})
public class PAdESDocumentValidationResult
		extends ContainerObjectValidationResult
		implements Serializable, Cloneable
{

	// As a primitive this defaults to false when never set, so an unset result reads the same as
	// an invalid one.
	protected boolean revisionResult;

	// Optional in the schema; null when the element is absent.
	protected Integer revisionNr;

	private static final long serialVersionUID = -430833876247070818L;

	/**
	 * Gesamtergebnis aller Signaturen in dieser Revision.
	 * True = gültig
	 *
	 */
	public boolean isRevisionResult()
	{
		return revisionResult;
	}

	/**
	 * Gesamtergebnis aller Signaturen in dieser Revision.
	 * True = gültig
	 *
	 */
	public void setRevisionResult(boolean value)
	{
		revisionResult = value;
	}

	/**
	 * Revisionsnummer, wenn es mehrere Revisionen gibt
	 *
	 */
	public Integer getRevisionNr()
	{
		return revisionNr;
	}

	/**
	 * Revisionsnummer, wenn es mehrere Revisionen gibt
	 *
	 */
	public void setRevisionNr(Integer value)
	{
		revisionNr = value;
	}

	@Override
	public PAdESDocumentValidationResult cloneInstance()
	{
		try
		{
			return (PAdESDocumentValidationResult) super.clone();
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
		PAdESDocumentValidationResult other = (PAdESDocumentValidationResult) obj;
		// Compared with != because the field is a primitive boolean.
		if (revisionResult != other.revisionResult)
		{
			return false;
		}
		if (revisionNr != null || other.revisionNr != null)
		{
			if (!Objects.equals(revisionNr, other.revisionNr))
			{
				return false;
			}
		}
		// Inherited fields from ContainerObjectValidationResult and ObjectValidationResult follow.
		// A field added there must be added here too, or it is ignored.
		if (!Objects.equals(resultsForContainedObjects, other.resultsForContainedObjects))
		{
			return false;
		}
		if (!Objects.equals(objectName, other.objectName))
		{
			return false;
		}
		if (!Objects.equals(objectTypeID, other.objectTypeID))
		{
			return false;
		}
		if (!Objects.equals(includedFileValidationResults, other.includedFileValidationResults))
		{
			return false;
		}
		if (!Objects.equals(signatureValidationResults, other.signatureValidationResults))
		{
			return false;
		}
		if (!Objects.equals(policyEntries, other.policyEntries))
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
		// Only the two fields declared here feed the hash; inherited results do not. An autoboxed
		// true hashes to 1231 and false to 1237.
		return Objects.hash(revisionResult, revisionNr);
	}
}
