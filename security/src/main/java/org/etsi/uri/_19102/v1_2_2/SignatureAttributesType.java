/*
 * Collects the signature attributes of a validation report into one ordered, repeatable list in
 * which each entry is a JAXBElement, so the XML element name travels with its value. The field
 * annotations tell JAXB which qualified element names may appear in that list, and JAXB fills it
 * in document order when unmarshalling and writes it back out in list order when marshalling.
 * There is no setter: both callers and JAXB reach the data only through the getter, which creates
 * the list on first use. Entries of different kinds may be mixed and repeated in any order, and an
 * empty list is allowed.
 */
package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for SignatureAttributesType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureAttributesType", propOrder = {
    "signingTimeOrSigningCertificateOrDataObjectFormat"
})
public class SignatureAttributesType {

    // Each reference names an element in the same namespace and declares its type as JAXBElement,
    // so the value type is not fixed here; a reader must check getName() on an entry before
    // casting getValue(). Because every reference is marked not required, a report may hold none
    // of these attributes at all.
    @XmlElementRefs({
        // Entries are matched by qualified name, so an element with the right local name but
        // another namespace is not bound to this list. Adding a new attribute kind means adding a
        // reference here with the same namespace string.
        @XmlElementRef(name = "SigningTime", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "SigningCertificate", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "DataObjectFormat", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "CommitmentTypeIndication", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "AllDataObjectsTimeStamp", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "IndividualDataObjectsTimeStamp", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "SigPolicyIdentifier", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "SignatureProductionPlace", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "SignerRole", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "CounterSignature", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "SignatureTimeStamp", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "CompleteCertificateRefs", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "CompleteRevocationRefs", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "AttributeCertificateRefs", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "AttributeRevocationRefs", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "SigAndRefsTimeStamp", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "RefsOnlyTimeStamp", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "CertificateValues", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "RevocationValues", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "AttrAuthoritiesCertValues", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "AttributeRevocationValues", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "TimeStampValidationData", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "ArchiveTimeStamp", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "RenewedDigests", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "MessageDigest", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "DocTimeStamp", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "Reason", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "Name", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "ContactInfo", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "SubFilter", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "ByteRange", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "Filter", namespace = "http://uri.etsi.org/19102/v1.2.2#", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<?>> signingTimeOrSigningCertificateOrDataObjectFormat;

    /**
     * Gets the value of the signingTimeOrSigningCertificateOrDataObjectFormat property (the live list; add to it to set values).
     */
    public List<JAXBElement<?>> getSigningTimeOrSigningCertificateOrDataObjectFormat() {
        // The field stays null until this first call, so reading the field directly can yield null
        // while the getter never does.
        if (signingTimeOrSigningCertificateOrDataObjectFormat == null) {
            // Created once and then kept, so repeated calls share one list; for example, adding a
            // SigningTime entry and then a Reason entry marshals them in that order.
            signingTimeOrSigningCertificateOrDataObjectFormat = new ArrayList<>();
        }
        // Returns the live list rather than a copy, so any add, remove or clear on it changes what
        // will be marshalled. To replace the contents, clear the returned list and add the new
        // entries, since no setter exists.
        return this.signingTimeOrSigningCertificateOrDataObjectFormat;
    }

}
