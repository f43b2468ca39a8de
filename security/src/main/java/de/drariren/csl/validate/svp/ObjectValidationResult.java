package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.ObjectValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Ergebnis der übergreifenden Signatur- und Outputvalidierung eines einzelnen Objektes aus einem SVP
 *
 *
 * <p>Java-Klasse für ObjectValidationResult complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="ObjectValidationResult"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="ObjectName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="ObjectTypeID" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="IncludedFileValidationResults" type="{equinox:univValidator:svp:1.8}ObjectValidationResult" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="SignatureValidationResults" type="{equinox:univValidator:svp:1.8}SignatureValidationResult" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="PolicyEntries" type="{equinox:univValidator:svp:1.8}EvaluatedPolicyEntry" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="ValidationStartTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectValidationResult", propOrder = {
		"objectName",
		"objectTypeID",
		"includedFileValidationResults",
		"signatureValidationResults",
		"policyEntries",
		"validationStartTime"
})
@XmlSeeAlso({
		// Registers the subclasses with any JAXB context built from this class, so their instances
		// can be read and written through this base type.
		DeMailMimeDocumentValidationResult.class,
		ContainerObjectValidationResult.class,
		XAIPContainerValidationResult.class
})
public class ObjectValidationResult
		implements Serializable, Cloneable, ObjectValidationResultExt
{


	// required=true affects only the generated schema. Without schema validation a missing element
	// leaves this null.
	@XmlElement(required = true)
	protected String objectName;

	@XmlElement(required = true)
	protected String objectTypeID;

	// Entries are themselves ObjectValidationResult, so nesting depth follows the input, and
	// equals and hashCode recurse through every level.
	protected List<ObjectValidationResult> includedFileValidationResults;

	protected List<SignatureValidationResult> signatureValidationResults;

	protected List<EvaluatedPolicyEntry> policyEntries;

	// In XML this is dateTime text. Adapter1 converts it to and from Date, and an absent element
	// leaves the field null.
	@XmlElement(name = "ValidationStartTime", type = String.class)
	@XmlJavaTypeAdapter(Adapter1.class)
	@XmlSchemaType(name = "dateTime")
	protected Date validationStartTime;

	private static final long serialVersionUID = 7451244968595856711L;

	/**
	 * Name des Objektes
	 *
	 */
	public String getObjectName()
	{
		return objectName;
	}

	/**
	 * Name des Objektes
	 *
	 */
	public void setObjectName(String value)
	{
		objectName = value;
	}

	/**
	 * Objekttyp aus den Config-Einstellungen
	 *
	 */
	public String getObjectTypeID()
	{
		return objectTypeID;
	}

	/**
	 * Objekttyp aus den Config-Einstellungen
	 *
	 */
	public void setObjectTypeID(String value)
	{
		objectTypeID = value;
	}

	/**
	 * Verwendet wird das Element bei Objekten vom Typ Container des Typs DeNA- oder DeMail-Container oder XAIP/ERVerfahren, die Dateien ohne Signaturen beinhalten.
	 * <p>Gets the value of the includedFileValidationResults property.
	 *
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 *
	 */
	public List<ObjectValidationResult> getIncludedFileValidationResults()
	{
		// Created on first access, so this never returns null. A null list and an empty list
		// differ in equals and hashCode: Objects.hash counts null as 0 but an empty ArrayList as
		// 1. Calling the getter on only one of two otherwise identical objects can therefore
		// change the result.
		if (includedFileValidationResults == null)
		{
			includedFileValidationResults = new ArrayList<>();
		}
		return this.includedFileValidationResults;
	}

	/**
	 * Leere Liste, wenn es sich nicht um SignatureFile handelt.
	 * <p>Gets the value of the signatureValidationResults property.
	 *
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 *
	 */
	@Override
	public List<SignatureValidationResult> getSignatureValidationResults()
	{
		if (signatureValidationResults == null)
		{
			signatureValidationResults = new ArrayList<>();
		}
		return this.signatureValidationResults;
	}

	/**
	 * Einträge aus der Config-Einstellung, die auf dieses Objekt gefiltert und ausgewertet wurden.
	 * <p>Gets the value of the policyEntries property.
	 *
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 *
	 */
	@Override
	public List<EvaluatedPolicyEntry> getPolicyEntries()
	{
		if (policyEntries == null)
		{
			policyEntries = new ArrayList<>();
		}
		return this.policyEntries;
	}

	/**
	 * Zeitpunkt des Beginns der Validierung des Objektes
	 *
	 */
	public Date getValidationStartTime()
	{
		return validationStartTime;
	}

	/**
	 * Zeitpunkt des Beginns der Validierung des Objektes
	 *
	 */
	public void setValidationStartTime(Date value)
	{
		validationStartTime = value;
	}

	/**
	 * Clones this instance.
	 */
	public ObjectValidationResult cloneInstance()
	{
		try
		{
			// Object.clone() copies fields shallowly. The lists and the Date are shared, so adding
			// to a list on the copy also changes the original.
			return (ObjectValidationResult) super.clone();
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
		// A subclass instance such as XAIPContainerValidationResult never equals a plain
		// ObjectValidationResult, even with identical fields.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		ObjectValidationResult other = (ObjectValidationResult) obj;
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
		// All six fields feed the hash, including the nested lists, which are hashed element by
		// element.
		return Objects.hash(objectName, objectTypeID, includedFileValidationResults, signatureValidationResults, policyEntries, validationStartTime);
	}
}
