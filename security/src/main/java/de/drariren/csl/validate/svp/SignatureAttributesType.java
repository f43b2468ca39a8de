/*
 * Gathers the attributes of one signature into a single ordered, mixed list for JAXB binding. Each
 * entry is a JAXBElement whose element name says which attribute it is and whose value is some
 * AttributeBaseType subclass. One field can therefore hold signing times, certificates,
 * timestamps, policy identifiers and more. Callers read and change the list through the lazily
 * creating getter, and cloning, equals and hashCode all work on that one list reference.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>Java-Klasse fur SignatureAttributesType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureAttributesType", propOrder = {
	"signingTimeOrSigningCertificateOrDataObjectFormat"
})
@SuppressWarnings({
	"java:S1948",
	"java:S116"
})
public class SignatureAttributesType implements Serializable, Cloneable
{

	// Every element named here sits in the same svp namespace and is optional. Because the field
	// is a List, these elements may appear in any order and any number, and the list keeps their
	// document order. For element refs typed as JAXBElement, JAXB resolves each name through an
	// @XmlElementDecl in a registry class, so adding an attribute needs both an entry here and
	// such a declaration.
	@XmlElementRefs({
		// Repeats become separate entries: two signingTime elements give two JAXBElements with the
		// same name, told apart only by position.
		@XmlElementRef(name = "signingTime", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "signingCertificate", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "dataObjectFormat", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "commitmentTypeIndication", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "allDataObjectsTimeStamp", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "individualDataObjectsTimeStamp", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "signaturePolicyIdentifier", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "signerLocation", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "signerRole", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "counterSignature", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "signatureTimeStamp", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "completeCertificateRefs", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "completeRevocationRefs", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "attributeCertificateRefs", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "attributeRevocationRefs", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "sigAndRefsTimeStamp", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "refsOnlyTimeStamp", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "certificateValues", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "revocationValues", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "attrAuthoritiesCertValues", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "attributeRevocationValues", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "timeStampValidationData", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "archiveTimeStamp", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "renewedDigests", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "renewedDigestsV2", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "messageDigest", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "dss", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "vri", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "docTimeStamp", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "signReason", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "name", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "contactInfo", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "subFilter", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "byteRange", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "filter", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false),
		@XmlElementRef(name = "cmsAlgorithmProtection", namespace = "http://www.drariren.de/csl/svp", type = JAXBElement.class, required = false)
	})
	protected List<JAXBElement<? extends AttributeBaseType>> signingTimeOrSigningCertificateOrDataObjectFormat;

	private static final long serialVersionUID = -8487819570198264088L;

	/**
	 * Gets the value of the signingTimeOrSigningCertificateOrDataObjectFormat property.
	 * 
	 * <p>Dieser Zugriffsmethode gibt eine live <em>Ansicht</em> der <em>aktuellen</em> Property
	 * zuruck. Aus diesem Grund ist es nicht notwendig die post-set-Methode zu benutzen.
	 * Zum Beispiel, um ein neues Element hinzufugen zu mussen, geben Sie das Folgende an.
	 * 
	 * <pre>
	 * getSigningTimeOrSigningCertificateOrDataObjectFormat().add(newItem);
	 * </pre>
	 * 
	 * 
	 * @return Veranderliche Objekt des Property signingTimeOrSigningCertificateOrDataObjectFormat erreicht werden
	 *         kann
	 */
	public List<JAXBElement<? extends AttributeBaseType>> getSigningTimeOrSigningCertificateOrDataObjectFormat()
	{
		// JAXB leaves the field null when no attribute element was read, so the list is created on
		// first access. After this call the instance no longer equals an untouched one whose field
		// is still null.
		if (signingTimeOrSigningCertificateOrDataObjectFormat == null)
		{
			signingTimeOrSigningCertificateOrDataObjectFormat = new ArrayList<>();
		}
		// Returns the live list, not a copy, so additions and removals show up in marshalling,
		// equals and hashCode.
		return this.signingTimeOrSigningCertificateOrDataObjectFormat;
	}

	public SignatureAttributesType cloneInstance()
	{
		try
		{
			// Object.clone copies the field by reference, so the clone and the original share one
			// list, and an entry added through either appears in both.
			return (SignatureAttributesType)super.clone();
		}
		catch (Exception e)
		{
			// Object.clone declares the checked CloneNotSupportedException; wrapping it keeps
			// cloneInstance free of checked exceptions.
			throw new RuntimeException(e);
		}
	}

	// Exposes clone publicly but routes it through cloneInstance, which gives callers the typed
	// result.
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
		// An exact class match rather than instanceof, so a subclass instance never equals a plain
		// SignatureAttributesType and the check stays symmetric.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final SignatureAttributesType other = (SignatureAttributesType)obj;

		// List.equals compares size, then entries pairwise in order, so the same attributes in a
		// different order are unequal. A null field and an empty list also compare unequal.
		if (!Objects.equals(signingTimeOrSigningCertificateOrDataObjectFormat,
			other.signingTimeOrSigningCertificateOrDataObjectFormat))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Objects.hash with one argument gives 31 plus that argument's hash: 31 for a null field
		// and 32 for an empty ArrayList, whose hashCode is 1.
		return Objects.hash(signingTimeOrSigningCertificateOrDataObjectFormat);
	}
}
