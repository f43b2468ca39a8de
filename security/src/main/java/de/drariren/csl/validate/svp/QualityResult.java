/*
 * Pairs a certificate quality result with a signature quality result as one JAXB-bound value.
 * Binding is field-level, with the element names CertificateQualityResult and
 * SignatureQualityResult, and equals and hashCode are value-based over both fields.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.QualityResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p> Java class for QualityResult complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QualityResult", propOrder = {"certificateQualityResult", "signatureQualityResult"})
public class QualityResult implements Serializable, Cloneable, QualityResultExt
{

    // required=true marks both elements mandatory in the schema only; the setters still accept
    // null, which equals and hashCode handle through Objects.
    @XmlElement(name = "CertificateQualityResult", required = true)
    protected CertificateQualityResult certificateQualityResult;

    @XmlElement(name = "SignatureQualityResult", required = true)
    protected SignatureQualityResult signatureQualityResult;

    private static final long serialVersionUID = 1560905833584702491L;

    @Override
	public CertificateQualityResult getCertificateQualityResult()
    {
        return certificateQualityResult;
    }

    public void setCertificateQualityResult(CertificateQualityResult value)
    {
        this.certificateQualityResult = value;
    }

    @Override
	public SignatureQualityResult getSignatureQualityResult()
    {
        return signatureQualityResult;
    }

    public void setSignatureQualityResult(SignatureQualityResult value)
    {
        this.signatureQualityResult = value;
    }

    // Object.clone makes a shallow copy, so the two result objects are shared with the original,
    // not duplicated. Object.clone throws CloneNotSupportedException only for classes that are not
    // Cloneable, which this one is; the catch keeps clone free of a checked exception.
    public QualityResult cloneInstance()
    {
        try
        {
            return (QualityResult) super.clone();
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

    // A field that is null in this object matches only a null field in obj.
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
        QualityResult other = (QualityResult) obj;
        if (!Objects.equals(certificateQualityResult, other.certificateQualityResult))
        {
            return false;
        }
        if (!Objects.equals(signatureQualityResult, other.signatureQualityResult))
        {
            return false;
        }
        return true;
    }

    @Override
	public int hashCode()
    {

        // Uses the same two fields as equals, so equal objects hash alike; a null field
        // contributes 0.
        return Objects.hash(certificateQualityResult, signatureQualityResult);
    }

}
