package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.EvidenceRecordValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This type contains the result of a evidencerecord validation.
 *
 * Java class for EvidenceRecordValidationResult complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EvidenceRecordValidationResult", propOrder =
  { "timestampChainResponses" })
public class EvidenceRecordValidationResult
  implements Serializable, Cloneable, EvidenceRecordValidationResultExt
{

  // Required by the schema, yet the field stays null until JAXB or the getter creates the list.
  @XmlElement(required = true)
  protected List<ERArchiveTimestampChainValidationResult> timestampChainResponses;


  /**
   * Gets the value of the timestampChainResponses property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the timestampChainResponses property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getTimestampChainResponses().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ERArchiveTimestampChainValidationResult }
   *
   *
   */
  @Override
  public List<ERArchiveTimestampChainValidationResult> getTimestampChainResponses()
  {
    // Created on first access so the getter never returns null and items can be added through the
    // returned list.
    if (timestampChainResponses == null)
    {
      timestampChainResponses = new ArrayList<ERArchiveTimestampChainValidationResult>();
    }
    return this.timestampChainResponses;
  }

  public EvidenceRecordValidationResult cloneInstance()
  {
    try
    {
      // Object.clone copies only the reference, so the copy and the original share one list;
      // adding to either changes both.
      return (EvidenceRecordValidationResult)super.clone();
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

  // Fixed so that instances serialized earlier can still be deserialized.
  private static final long serialVersionUID = 7104013998695908698L;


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

    final EvidenceRecordValidationResult other = (EvidenceRecordValidationResult)obj;
    if (!Objects.equals(timestampChainResponses, other.timestampChainResponses))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Objects.hash over the list hashes its elements in order, so the same items in a different
    // order hash differently.
    return Objects.hash(timestampChainResponses);
  }

}
