/*
 * Reports the result of a certificate quality check. To the inherited validation result it adds
 * the assumed and the determined quality, the trusted list type, the certificate type and the
 * constraints used. The enum-typed fields are written to XML as strings through adapters, and the
 * constraints are written as a nested element. Equality also compares the inherited major, minor
 * and messages fields, while cloning goes through the superclass clone.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.CertificateType;
import de.drariren.csl.uom.validate.Quality;
import de.drariren.csl.uom.validate.TLType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateQualityResult", propOrder =
{
    "assumedQuality",
    "quality",
    "tlType",
    "certificateType",
    "constraints"
})
public class CertificateQualityResult extends ValidationResult
    implements Serializable, Cloneable, de.drariren.csl.uom.validate.CertificateQualityResult
{

  // Both quality fields use the same adapter, so they share one string form in XML.
  @XmlElement(name = "AssumedQuality", required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter24.class)
  protected Quality assumedQuality;

  @XmlElement(name = "Quality", required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter24.class)
  protected Quality quality;

  // The only element here not marked required, so it may be absent and left null.
  @XmlElement(name = "TLType", type = String.class)
  @XmlJavaTypeAdapter(Adapter23.class)
  protected TLType tlType;

  @XmlElement(name = "CertificateType", required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter25.class)
  protected CertificateType certificateType;

  // Written as a nested element whose content follows the field bindings of
  // CertificateQualityConstraints.
  @XmlElement(name = "Constraints", required = true)
  protected CertificateQualityConstraints constraints;

  public CertificateQualityResult()
  {
    super();
  }

  public Quality getAssumedQuality()
  {
    return assumedQuality;
  }

  public void setAssumedQuality(Quality value)
  {
    this.assumedQuality = value;
  }

  public Quality getQuality()
  {
    return quality;
  }

  public void setQuality(Quality value)
  {
    this.quality = value;
  }

  public TLType getTLType()
  {
    return tlType;
  }

  public void setTLType(TLType value)
  {
    this.tlType = value;
  }

  public CertificateType getCertificateType()
  {
    return certificateType;
  }

  public void setCertificateType(CertificateType value)
  {
    this.certificateType = value;
  }

  @Override
  public CertificateQualityConstraints getConstraints()
  {
    return constraints;
  }

  public void setConstraints(CertificateQualityConstraints value)
  {
    this.constraints = value;
  }

  // No copy of constraints is made here; any copying is done by the superclass clone, whose result
  // is then cast back to this type.
  @Override
  public CertificateQualityResult cloneInstance()
  {
    try
    {
      return (CertificateQualityResult)super.clone();
    }
    catch (Exception ex)
    {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public Object clone()
  {
    return cloneInstance();
  }

  // Besides the five own fields, compares the inherited major, minor and messages fields. The
  // getClass check keeps instances of other ValidationResult subclasses unequal to this one.
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    CertificateQualityResult other = (CertificateQualityResult)obj;
    if (!Objects.equals(assumedQuality, other.assumedQuality))
      return false;
    if (!Objects.equals(quality, other.quality))
      return false;
    if (!Objects.equals(tlType, other.tlType))
      return false;
    if (!Objects.equals(certificateType, other.certificateType))
      return false;
    if (!Objects.equals(constraints, other.constraints))
      return false;
    if (!Objects.equals(major, other.major))
      return false;
    if (!Objects.equals(minor, other.minor))
      return false;
    if (!Objects.equals(messages, other.messages))
      return false;
    return true;
  }

  // Hashes only the five own fields, which still agrees with equals because equal objects match on
  // them; results that differ only in inherited fields share a hash.
  @Override
  public int hashCode()
  {
    return Objects.hash(assumedQuality, quality, tlType, certificateType, constraints);
  }

  // Fixed so serialized instances stay compatible; changing it makes earlier streams fail to
  // deserialize.
  private static final long serialVersionUID = -3958375559761193488L;
}
