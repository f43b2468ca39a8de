package de.drariren.csl.validate.svp;

import de.drariren.csl.demail.DeMailDocumentValidationResult;
import de.drariren.csl.svp.demail.DeMailMimeDocumentValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * Fields are mapped directly, not through the accessors. propOrder fixes the element order, and
 * any mapped field added here must also be listed there or JAXB rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "DeMailMimeDocumentValidationResult",
    propOrder = { "messageBodyDigestCheck", "messageHeaderDigestCheck", "deMailMessageHeaderData" })
public class DeMailMimeDocumentValidationResult extends ObjectValidationResult
    implements Serializable, Cloneable, DeMailDocumentValidationResult,
    DeMailMimeDocumentValidationResultExt
{

  protected ValidationResult messageBodyDigestCheck;

  protected ValidationResult messageHeaderDigestCheck;

  // This field is written under a capitalized element name, unlike the two digest checks, which
  // use their field names.
  @XmlElement(name = "DeMailMessageHeaderData")
  protected DeMailMessageHeaderData deMailMessageHeaderData;

  // Keep this fixed so previously serialized instances still deserialize.
  private static final long serialVersionUID = 7431244293282195012L;

  @Override
  public ValidationResult getMessageBodyDigestCheck()
  {
    return messageBodyDigestCheck;
  }


  @Override
  public void setMessageBodyDigestCheck(ValidationResult value)
  {
    this.messageBodyDigestCheck = value;
  }


  @Override
  public ValidationResult getMessageHeaderDigestCheck()
  {
    return messageHeaderDigestCheck;
  }


  @Override
  public void setMessageHeaderDigestCheck(ValidationResult value)
  {
    this.messageHeaderDigestCheck = value;
  }


  public DeMailMessageHeaderData getDeMailMessageHeaderData()
  {
    return deMailMessageHeaderData;
  }


  public void setDeMailMessageHeaderData(DeMailMessageHeaderData value)
  {
    this.deMailMessageHeaderData = value;
  }

  @Override
  public DeMailMimeDocumentValidationResult cloneInstance()
  {
    try
    {
      // The cast keeps the covariant return type. Any exception from the superclass copy is
      // rethrown unchecked.
      return (DeMailMimeDocumentValidationResult)super.clone();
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
    if (getClass() != obj.getClass())
    {
      return false;
    }
    DeMailMimeDocumentValidationResult other = (DeMailMimeDocumentValidationResult)obj;
    // A field that is null on this side is skipped, so any value on the other side passes.
    // Inherited fields are read directly here rather than through super.equals.
    if (messageBodyDigestCheck != null && !messageBodyDigestCheck.equals(other.messageBodyDigestCheck))
    {
      return false;
    }
    if (messageHeaderDigestCheck != null && !messageHeaderDigestCheck.equals(other.messageHeaderDigestCheck))
    {
      return false;
    }
    if (deMailMessageHeaderData != null && !deMailMessageHeaderData.equals(other.deMailMessageHeaderData))
    {
      return false;
    }
    if (objectName != null && !objectName.equals(other.objectName))
    {
      return false;
    }
    if (objectTypeID != null && !objectTypeID.equals(other.objectTypeID))
    {
      return false;
    }
    if (includedFileValidationResults != null
      && !includedFileValidationResults.equals(other.includedFileValidationResults))
    {
      return false;
    }
    if (signatureValidationResults != null
      && !signatureValidationResults.equals(other.signatureValidationResults))
    {
      return false;
    }
    if (policyEntries != null && !policyEntries.equals(other.policyEntries))
    {
      return false;
    }
    if (validationStartTime != null && !validationStartTime.equals(other.validationStartTime))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Only the three fields declared in this class are hashed. Inherited ones are left out.
    return Objects.hash(messageBodyDigestCheck, messageHeaderDigestCheck, deMailMessageHeaderData);
  }

}
