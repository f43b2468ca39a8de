/*
 * Carries two extra validation results, for the content message hash check and the content message
 * ID check, on top of the container result fields it inherits. JAXB maps it to XML by reading and
 * writing the fields directly, and propOrder fixes the order of the two elements. The getters and
 * setters read and write the fields without any checks, so either field may be null. Copies come
 * from cloneInstance, which clone forwards to. Equality covers both of this class's own fields
 * plus the inherited fields it reads directly.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.demail.AcknowledgeMessageValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * Java class for AcknowledgeMessageValidationResult complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AcknowledgeMessageValidationResult", propOrder = { "contentMessageHashCheck", "contentMessageIDCheck" })
public class AcknowledgeMessageValidationResult extends ContainerObjectValidationResult
    implements Serializable, Cloneable, AcknowledgeMessageValidationResultExt
{

  // Stays null until a setter or JAXB fills it. Because access is by field, JAXB writes it without
  // going through the setter.
  protected ValidationResult contentMessageHashCheck;
  protected ValidationResult contentMessageIDCheck;

  private static final long serialVersionUID = 5082770733953227670L;

  /**
   * Gets the value of the contentMessageHashCheck property.
   * 
   * @return
   *         possible object is
   *         {@link ValidationResult }
   */
  @Override
  public ValidationResult getContentMessageHashCheck()
  {
    return contentMessageHashCheck;
  }

  /**
   * Sets the value of the contentMessageHashCheck property.
   * 
   * @param value
   *          allowed object is
   *          {@link ValidationResult }
   */
  public void setContentMessageHashCheck(ValidationResult value)
  {
    this.contentMessageHashCheck = value;
  }

  /**
   * Gets the value of the contentMessageIDCheck property.
   * 
   * @return
   *         possible object is
   *         {@link ValidationResult }
   */
  @Override
  public ValidationResult getContentMessageIDCheck()
  {
    return contentMessageIDCheck;
  }

  /**
   * Sets the value of the contentMessageIDCheck property.
   * 
   * @param value
   *          allowed object is
   *          {@link ValidationResult }
   */
  public void setContentMessageIDCheck(ValidationResult value)
  {
    this.contentMessageIDCheck = value;
  }

  // Casts the result of the superclass clone to this type. Any exception is wrapped in a
  // RuntimeException, so callers never have to handle CloneNotSupportedException.
  @Override
  public AcknowledgeMessageValidationResult cloneInstance()
  {
    try
    {
      return (AcknowledgeMessageValidationResult)super.clone();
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
    // Requires an exact class match, so an instance of a subclass never equals an instance of this
    // class, even when every field value matches.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    AcknowledgeMessageValidationResult other = (AcknowledgeMessageValidationResult)obj;
    // Objects.equals treats two nulls as equal, so a field left unset on both sides counts as a
    // match.
    if (!Objects.equals(contentMessageHashCheck, other.contentMessageHashCheck))
    {
      return false;
    }
    if (!Objects.equals(contentMessageIDCheck, other.contentMessageIDCheck))
    {
      return false;
    }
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
    // Only the two own fields feed the hash. Equals compares them too, so equal objects still hash
    // alike, while objects that differ only in inherited fields get the same hash.
    return Objects.hash(contentMessageHashCheck, contentMessageIDCheck);
  }

}
