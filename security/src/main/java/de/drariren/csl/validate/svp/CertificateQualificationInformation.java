/*
 * Holds the qualification outcome for one certificate as a JAXB-bound value object: its level,
 * qualification and EU certificate type, a message code, and lists of warnings, trusted-list
 * qualifiers, additional service information, QC statements and certificate policies. JAXB reads
 * and writes the fields directly in propOrder sequence, turning the three enum-typed fields into
 * strings through adapters. Callers fill the lists through getters that create them on first use.
 * The object can be shallow-cloned and compared field by field.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.CertificateLevel;
import de.drariren.csl.uom.validate.CertificateQualification;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateQualificationInformation", propOrder =
{
    "certificateLevel",
    "certificateQualification",
    "certificateType",
    "certificateQualificationMsgCode",
    "certificateQualificationWarning",
    "tlQualifier",
    "additionalServiceInformation",
    "qcStatements",
    "certPolicies"
})
public class CertificateQualificationInformation implements Serializable, Cloneable, de.drariren.csl.uom.validate.CertificateQualificationInformation
{

  // Written to XML as a string through the named adapter, because type is String.class; required
  // marks the element as mandatory in the XML type.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter8.class)
  protected CertificateLevel certificateLevel;

  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter7.class)
  protected CertificateQualification certificateQualification;

  // Not marked required, unlike the two fields above, so it may stay null after unmarshalling.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter17.class)
  protected EUQualifiedCertificateType certificateType;

  // Bound without an annotation because field access binds every non-static, non-transient field,
  // using the field name as the element name.
  protected ValidationMessageCode certificateQualificationMsgCode;

  protected List<ValidationMessageCode> certificateQualificationWarning;

  protected List<String> tlQualifier;

  protected List<String> additionalServiceInformation;

  protected List<String> qcStatements;

  protected List<String> certPolicies;

  public CertificateQualificationInformation()
  {
    super();
  }

  public CertificateLevel getCertificateLevel()
  {
    return certificateLevel;
  }

  public void setCertificateLevel(CertificateLevel value)
  {
    this.certificateLevel = value;
  }

  public CertificateQualification getCertificateQualification()
  {
    return certificateQualification;
  }

  public void setCertificateQualification(CertificateQualification value)
  {
    this.certificateQualification = value;
  }

  public EUQualifiedCertificateType getCertificateType()
  {
    return certificateType;
  }

  public void setCertificateType(EUQualifiedCertificateType value)
  {
    this.certificateType = value;
  }

  @Override
  public ValidationMessageCode getCertificateQualificationMsgCode()
  {
    return certificateQualificationMsgCode;
  }

  public void setCertificateQualificationMsgCode(ValidationMessageCode value)
  {
    this.certificateQualificationMsgCode = value;
  }

  // No list field has a setter; callers change the returned live list, e.g.
  // getCertificateQualificationWarning().add(code). The list is created on the first call, so a
  // field that is never read stays null.
  public List<ValidationMessageCode> getCertificateQualificationWarning()
  {
    if (certificateQualificationWarning == null)
    {
      certificateQualificationWarning = new ArrayList<>();
    }
    return certificateQualificationWarning;
  }

  public List<String> getTlQualifier()
  {
    if (tlQualifier == null)
    {
      tlQualifier = new ArrayList<>();
    }
    return tlQualifier;
  }

  public List<String> getAdditionalServiceInformation()
  {
    if (additionalServiceInformation == null)
    {
      additionalServiceInformation = new ArrayList<>();
    }
    return additionalServiceInformation;
  }

  public List<String> getQcStatements()
  {
    if (qcStatements == null)
    {
      qcStatements = new ArrayList<>();
    }
    return qcStatements;
  }

  public List<String> getCertPolicies()
  {
    if (certPolicies == null)
    {
      certPolicies = new ArrayList<>();
    }
    return certPolicies;
  }

  // Object.clone makes a shallow copy, so the clone shares the same list instances and adding to a
  // list through one object changes the other. Since the class implements Cloneable the catch is
  // not expected to run; any exception is rethrown unchecked.
  public CertificateQualificationInformation cloneInstance()
  {
    try
    {
      return (CertificateQualificationInformation)super.clone();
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

  // Compares all nine fields, and the getClass check means a subclass instance never equals this
  // class. A null list and an empty list compare unequal, so calling a list getter, which creates
  // an empty list, can change the result.
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    CertificateQualificationInformation other = (CertificateQualificationInformation)obj;
    if (!Objects.equals(certificateLevel, other.certificateLevel))
      return false;
    if (!Objects.equals(certificateQualification, other.certificateQualification))
      return false;
    if (!Objects.equals(certificateType, other.certificateType))
      return false;
    if (!Objects.equals(certificateQualificationMsgCode, other.certificateQualificationMsgCode))
      return false;
    if (!Objects.equals(certificateQualificationWarning, other.certificateQualificationWarning))
      return false;
    if (!Objects.equals(tlQualifier, other.tlQualifier))
      return false;
    if (!Objects.equals(additionalServiceInformation, other.additionalServiceInformation))
      return false;
    if (!Objects.equals(qcStatements, other.qcStatements))
      return false;
    if (!Objects.equals(certPolicies, other.certPolicies))
      return false;
    return true;
  }

  // Hashes the same nine fields that equals compares, so equal objects hash alike; changing a list
  // after the object is put in a hash set changes its hash.
  @Override
  public int hashCode()
  {
    return Objects.hash(certificateLevel, certificateQualification, certificateType, certificateQualificationMsgCode,
        certificateQualificationWarning, tlQualifier, additionalServiceInformation, qcStatements, certPolicies);
  }

  // Fixed so that serialized instances stay readable after compatible changes; changing it makes
  // older streams fail to deserialize.
  private static final long serialVersionUID = 3880411552725095279L;

}
