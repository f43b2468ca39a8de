/*
 * Holds the result of validating a DeMail MIME document: the outcome of the body digest check and
 * the header digest check, plus the message header data, on top of the fields inherited from
 * ObjectValidationResult. Through JAXB field access these three map to XML elements in that order.
 * Getters and setters only read and write the fields and check nothing, so any of the three may be
 * null. equals compares the three own fields and six inherited ones, while hashCode hashes only
 * the three own fields.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.demail.DeMailDocumentValidationResult;
import de.drariren.csl.svp.demail.DeMailMimeDocumentValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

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

  // Only this field gets an explicit element name; under field access the two checks above take
  // their element names from the field names.
  @XmlElement(name = "DeMailMessageHeaderData")
  protected DeMailMessageHeaderData deMailMessageHeaderData;

  // Fixes the serialized form's version so a change to the class does not silently alter it.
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

  // Makes the copy through the superclass clone and narrows its type. Any exception from that
  // call, checked or not, comes out wrapped in a RuntimeException, so callers need no catch block.
  @Override
  public DeMailMimeDocumentValidationResult cloneInstance()
  {
    try
    {
      return (DeMailMimeDocumentValidationResult)super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  // Routes the standard clone through cloneInstance, so both entry points give the same kind of
  // copy and neither throws a checked exception.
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
    // Demands the exact same runtime class, so an instance of a subclass never equals an instance
    // of this class, even with identical field values.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    DeMailMimeDocumentValidationResult other = (DeMailMimeDocumentValidationResult)obj;
    // Fields are compared null-safely, so a null field only matches a null field.
    // Inherited fields are read directly here rather than through super.equals.
    if (!Objects.equals(messageBodyDigestCheck, other.messageBodyDigestCheck))
    {
      return false;
    }
    if (!Objects.equals(messageHeaderDigestCheck, other.messageHeaderDigestCheck))
    {
      return false;
    }
    if (!Objects.equals(deMailMessageHeaderData, other.deMailMessageHeaderData))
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

  // Hashes only the three own fields, and equals compares all of them, so equal results get equal
  // hashes. Results that differ only in an inherited field, such as objectName, hash alike but are
  // still unequal.
  @Override
  public int hashCode()
  {
    return Objects.hash(messageBodyDigestCheck, messageHeaderDigestCheck, deMailMessageHeaderData);
  }

}
