/*
 * Holds the ordered list of ER archive timestamp validation results that make up a chain. There is
 * no setter: the getter creates the list on first read and hands out the live list, and that list
 * is how callers add entries. equals and hashCode both depend only on that list.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.ERArchiveTimestampChainValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ERArchiveTimestampChainValidationResult", propOrder = { "timestampResponses" })
public class ERArchiveTimestampChainValidationResult implements Serializable, Cloneable,
  ERArchiveTimestampChainValidationResultExt
{

  @XmlElement(required = true)
  protected List<ERArchiveTimestampValidationResult> timestampResponses;

  private static final long serialVersionUID = 7862879031448345388L;

  // Returns the live list, not a copy, so anything a caller adds is stored in this object.
  @Override
  public List<ERArchiveTimestampValidationResult> getTimestampResponses()
  {
    if (timestampResponses == null)
    {
      timestampResponses = new ArrayList<>();
    }
    return this.timestampResponses;
  }

  // Object.clone copies the list reference. A list created before cloning is shared by both
  // objects, while a list first created by the getter after cloning is separate for each side.
  public ERArchiveTimestampChainValidationResult cloneInstance()
  {
    try
    {
      return (ERArchiveTimestampChainValidationResult)super.clone();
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
    ERArchiveTimestampChainValidationResult other = (ERArchiveTimestampChainValidationResult)obj;
    // A null list and an empty list differ here. An object whose getter was never called does not
    // equal one whose getter created an empty list. Otherwise the lists must hold equal elements
    // in the same order.
    if (!Objects.equals(timestampResponses, other.timestampResponses))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(timestampResponses);
  }

}
