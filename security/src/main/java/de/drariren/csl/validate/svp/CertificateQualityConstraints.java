/*
 * Carries the constraints a certificate quality check was made against: one service type
 * identifier and four string lists. JAXB binds the fields directly under the element names given
 * in the annotations, in propOrder sequence. Lists are created lazily by their getters, and the
 * class supports shallow cloning and field-wise equality.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.CertificateQualityConstraintsExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateQualityConstraints", propOrder =
{
    "serviceTypeIdentifier",
    "additionalServiceInformations",
    "qualifiers",
    "qcStatements",
    "certificatePolicies"
})
public class CertificateQualityConstraints implements Serializable, Cloneable, CertificateQualityConstraintsExt
{

  // XML element names are capitalised and differ from the field names; e.g. the list below is read
  // from AdditionalServiceInformations elements.
  @XmlElement(name = "ServiceTypeIdentifier")
  protected String serviceTypeIdentifier;

  @XmlElement(name = "AdditionalServiceInformations")
  protected List<String> additionalServiceInformations;

  @XmlElement(name = "Qualifiers")
  protected List<String> qualifiers;

  @XmlElement(name = "QCStatements")
  protected List<String> qcStatements;

  @XmlElement(name = "CertificatePolicies")
  protected List<String> certificatePolicies;

  public CertificateQualityConstraints()
  {
    super();
  }

  public String getServiceTypeIdentifier()
  {
    return serviceTypeIdentifier;
  }

  public void setServiceTypeIdentifier(String value)
  {
    this.serviceTypeIdentifier = value;
  }

  // Returns the live list, created on the first call; since there is no setter, callers add
  // entries to this list directly.
  public List<String> getAdditionalServiceInformations()
  {
    if (this.additionalServiceInformations == null)
    {
      this.additionalServiceInformations = new ArrayList<>();
    }
    return this.additionalServiceInformations;
  }

  public List<String> getQualifiers()
  {
    if (this.qualifiers == null)
    {
      this.qualifiers = new ArrayList<>();
    }
    return this.qualifiers;
  }

  public List<String> getQCStatements()
  {
    if (qcStatements == null)
    {
      qcStatements = new ArrayList<>();
    }
    return qcStatements;
  }

  public List<String> getCertificatePolicies()
  {
    if (certificatePolicies == null)
    {
      certificatePolicies = new ArrayList<>();
    }
    return certificatePolicies;
  }

  // Object.clone copies field references, so the clone shares all four lists with the original.
  public CertificateQualityConstraints cloneInstance()
  {
    try
    {
      return (CertificateQualityConstraints)super.clone();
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

  // A null list compares unequal to an empty one, so an instance whose list getter was called may
  // no longer equal an otherwise identical instance.
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    CertificateQualityConstraints other = (CertificateQualityConstraints)obj;
    if (!Objects.equals(serviceTypeIdentifier, other.serviceTypeIdentifier))
      return false;
    if (!Objects.equals(additionalServiceInformations, other.additionalServiceInformations))
      return false;
    if (!Objects.equals(qualifiers, other.qualifiers))
      return false;
    if (!Objects.equals(qcStatements, other.qcStatements))
      return false;
    if (!Objects.equals(certificatePolicies, other.certificatePolicies))
      return false;
    return true;
  }

  // Hashes the same five fields that equals compares, so the two stay consistent.
  @Override
  public int hashCode()
  {
    return Objects.hash(serviceTypeIdentifier, additionalServiceInformations, qualifiers, qcStatements,
        certificatePolicies);
  }

  private static final long serialVersionUID = -8474471088354524849L;
}
