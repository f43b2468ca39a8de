/*
 * Models the signed signature properties: signing time, signer certificate references in two
 * forms, a policy identifier, a production place in two forms, a signer role in two forms, and a
 * lax wildcard list for further elements. JAXB accesses the fields directly and writes them in
 * propOrder, with the wildcard entries last. Each single-valued property is optional in practice:
 * null means the element is omitted. Plain getters and setters expose the fields. Only getAny
 * creates anything, and it does so lazily.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the SignedSignaturePropertiesType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignedSignaturePropertiesType", propOrder = {"signingTime", "signingCertificate", "signingCertificateV2", "signaturePolicyIdentifier", "signatureProductionPlace", "signatureProductionPlaceV2", "signerRole", "signerRoleV2", "any"})
public class SignedSignaturePropertiesType {

    // XMLGregorianCalendar keeps the lexical parts of the value, including an optional time-zone
    // offset. @XmlSchemaType makes JAXB write it as a full xsd:dateTime.
    @XmlElement(name = "SigningTime") @XmlSchemaType(name = "dateTime")
    protected javax.xml.datatype.XMLGregorianCalendar signingTime;
    // The first and second versions of the certificate references are separate fields. Nothing
    // here prevents both from being set, and each non-null one is marshalled in propOrder.
    @XmlElement(name = "SigningCertificate")
    protected CertIDListType signingCertificate;
    @XmlElement(name = "SigningCertificateV2")
    protected CertIDListV2Type signingCertificateV2;
    // Set through setSignaturePolicyIdentifier. The object held is the one passed in, not a copy.
    @XmlElement(name = "SignaturePolicyIdentifier")
    protected SignaturePolicyIdentifierType signaturePolicyIdentifier;
    @XmlElement(name = "SignatureProductionPlace")
    protected SignatureProductionPlaceType signatureProductionPlace;
    // As with the certificate fields, the older and V2 production place types sit side by side.
    // Each is written only when non-null.
    @XmlElement(name = "SignatureProductionPlaceV2")
    protected SignatureProductionPlaceV2Type signatureProductionPlaceV2;
    @XmlElement(name = "SignerRole")
    protected SignerRoleType signerRole;
    // SignerRoleV2 follows SignerRole in the output when both are present.
    @XmlElement(name = "SignerRoleV2")
    protected SignerRoleV2Type signerRoleV2;
    // Further properties (other namespaces or versions), as DOM elements or JAXB elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // Whitespace in the Id is collapsed on unmarshal. @XmlID registers the value so that IDREF
    // fields in the same document can point at this object.
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    // Returns the stored calendar itself. XMLGregorianCalendar is mutable, so changes made through
    // the returned value alter this property.
    public javax.xml.datatype.XMLGregorianCalendar getSigningTime() {
        return signingTime;
    }

    public void setSigningTime(javax.xml.datatype.XMLGregorianCalendar value) {
        this.signingTime = value;
    }

    public CertIDListType getSigningCertificate() {
        return signingCertificate;
    }

    public void setSigningCertificate(CertIDListType value) {
        this.signingCertificate = value;
    }

    public CertIDListV2Type getSigningCertificateV2() {
        return signingCertificateV2;
    }

    public void setSigningCertificateV2(CertIDListV2Type value) {
        this.signingCertificateV2 = value;
    }

    public SignaturePolicyIdentifierType getSignaturePolicyIdentifier() {
        return signaturePolicyIdentifier;
    }

    public void setSignaturePolicyIdentifier(SignaturePolicyIdentifierType value) {
        this.signaturePolicyIdentifier = value;
    }

    public SignatureProductionPlaceType getSignatureProductionPlace() {
        return signatureProductionPlace;
    }

    public void setSignatureProductionPlace(SignatureProductionPlaceType value) {
        this.signatureProductionPlace = value;
    }

    public SignatureProductionPlaceV2Type getSignatureProductionPlaceV2() {
        return signatureProductionPlaceV2;
    }

    public void setSignatureProductionPlaceV2(SignatureProductionPlaceV2Type value) {
        this.signatureProductionPlaceV2 = value;
    }

    public SignerRoleType getSignerRole() {
        return signerRole;
    }

    public void setSignerRole(SignerRoleType value) {
        this.signerRole = value;
    }

    public SignerRoleV2Type getSignerRoleV2() {
        return signerRoleV2;
    }

    public void setSignerRoleV2(SignerRoleV2Type value) {
        this.signerRoleV2 = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the live list of further properties; changes to it are marshalled.
     */
    public List<Object> getAny() {
        // The list is created on the first call. An object never asked for extra elements keeps a
        // null field and marshals none. This class has no setter for the list, so adding to the
        // returned list is how entries get in.
        if (any == null) {
            any = new ArrayList<Object>();
        }
        // Later calls return the same list instance, so all callers share it.
        return this.any;
    }

}
