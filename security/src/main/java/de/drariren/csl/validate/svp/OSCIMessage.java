package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.CertificateAdapter;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * This container carries a subject, three certificates and a reception time. None of the five is
 * marked required, so each may be absent from the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OSCIMessage",
         propOrder = {"subject", "originator", "originatorSignature", "addressee", "receptionTimestamp"})
public class OSCIMessage
    extends OSCIContainerData
    implements Serializable, Cloneable
{

    private final static long serialVersionUID = -6299750343084138218L;
    protected String subject;
    // In XML the certificate is a base64Binary string, and CertificateAdapter converts between
    // that string and X509CertificateImpl when marshalling and unmarshalling.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(CertificateAdapter.class)
    @XmlSchemaType(name = "base64Binary")
    protected X509CertificateImpl originator;
    // This uses the same binding as originator. Because the three certificate fields are separate,
    // each can be absent on its own.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(CertificateAdapter.class)
    @XmlSchemaType(name = "base64Binary")
    protected X509CertificateImpl originatorSignature;
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(CertificateAdapter.class)
    @XmlSchemaType(name = "base64Binary")
    protected X509CertificateImpl addressee;
    // The schema type is date, not dateTime as for OCSPIDType.producedAt, and a different adapter,
    // Adapter2, does the conversion.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(Adapter2.class)
    @XmlSchemaType(name = "date")
    protected Date receptionTimestamp;

    /**
     * Gets the value of the subject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Gets the value of the originator property.
     * 
     */
    public X509CertificateImpl getOriginator() {
        return originator;
    }

    /**
     * Sets the value of the originator property.
     * 
     */
    public void setOriginator(X509CertificateImpl value) {
        this.originator = value;
    }

    /**
     * Gets the value of the originatorSignature property.
     * 
     */
    public X509CertificateImpl getOriginatorSignature() {
        return originatorSignature;
    }

    /**
     * Sets the value of the originatorSignature property.
     * 
     */
    public void setOriginatorSignature(X509CertificateImpl value) {
        this.originatorSignature = value;
    }

    /**
     * Gets the value of the addressee property.
     * 
     */
    public X509CertificateImpl getAddressee() {
        return addressee;
    }

    /**
     * Sets the value of the addressee property.
     * 
     */
    public void setAddressee(X509CertificateImpl value) {
        this.addressee = value;
    }

    /**
     * Gets the value of the receptionTimestamp property.
     * 
     * @return
     *     possible object is
     *     {@link Date }
     *     
     */
    public Date getReceptionTimestamp() {
        return receptionTimestamp;
    }

    /**
     * Sets the value of the receptionTimestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setReceptionTimestamp(Date value) {
        this.receptionTimestamp = value;
    }

    public OSCIMessage cloneInstance() {
        try {
            return (OSCIMessage) super.clone();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Object clone() {
        return cloneInstance();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        OSCIMessage other = OSCIMessage.class.cast(obj);
        if (!Objects.equals(subject, other.subject)) {
            return false;
        }
        if (!Objects.equals(originator, other.originator)) {
            return false;
        }
        if (!Objects.equals(originatorSignature, other.originatorSignature)) {
            return false;
        }
        if (!Objects.equals(addressee, other.addressee)) {
            return false;
        }
        if (!Objects.equals(receptionTimestamp, other.receptionTimestamp)) {
            return false;
        }
        // The inherited id and signed take part in equality and are read directly as protected
        // fields.
        if (!Objects.equals(id, other.id)) {
            return false;
        }
        if (signed!= other.signed) {
            return false;
        }
        return true;
    }
    
    public int hashCode() {
        return Objects.hash(subject, originator, originatorSignature, addressee, receptionTimestamp);
    }

}
