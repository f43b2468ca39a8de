/*
 * Identifies a trusted list by its list string, its extension string and its TLType. Equality and
 * hashing depend on all three, so entries work as set members or map keys. No setters are
 * generated.
 */
package de.drariren.csl.setup.validation;

import de.drariren.csl.uom.validate.TLType;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@AllArgsConstructor(
    access = AccessLevel.PUBLIC)
@Setter(
    value = AccessLevel.NONE)
@Getter(
    value = AccessLevel.PACKAGE)
public class TrustedListEntry
{

  private String trustedList;

  private String trustedListExtension;

  private TLType trustedListType;

  @Override
  public boolean equals(Object obj)
  {
    if (obj == this)
    {
      return true;
    }
    if (!(obj instanceof TrustedListEntry))
    {
      return false;
    }
    TrustedListEntry other = (TrustedListEntry)obj;
    // Each string matches when both are null or equal by equals. The type is compared with ==, so
    // it must be the identical instance.
    boolean sameList = trustedList == null && other.trustedList == null
                       || trustedList != null && trustedList.equals(other.trustedList);
    boolean sameExtension = trustedListExtension == null && other.trustedListExtension == null
                            || trustedListExtension != null
                               && trustedListExtension.equals(other.trustedListExtension);
    return sameList && sameExtension && trustedListType == other.trustedListType;
  }

  @Override
  public int hashCode()
  {
    // Null fields are skipped, so an entry with only a type set hashes to 31 * 7 + the type's
    // hash. Equal entries have equal strings and the identical type, so their hashes agree.
    int result = 7;
    if (trustedList != null)
    {
      result = 31 * result + trustedList.hashCode();
    }
    if (trustedListExtension != null)
    {
      result = 31 * result + trustedListExtension.hashCode();
    }
    if (trustedListType != null)
    {
      result = 31 * result + trustedListType.hashCode();
    }
    return result;
  }

}
