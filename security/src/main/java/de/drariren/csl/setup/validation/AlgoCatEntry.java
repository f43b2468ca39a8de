/*
 * Pairs an algorithm catalog with a name and defines equality and hashing over both, so entries
 * can serve as hash keys. No setters are generated, and getters are package-private.
 */
package de.drariren.csl.setup.validation;

import de.drariren.csl.uom.validate.AlgorithmCatalog;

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
public class AlgoCatEntry
{

  private AlgorithmCatalog algorithmCatalog;

  private String name;

  @Override
  public boolean equals(Object obj)
  {
    if (obj == this)
    {
      return true;
    }
    if (!(obj instanceof AlgoCatEntry))
    {
      return false;
    }
    AlgoCatEntry other = (AlgoCatEntry)obj;
    // Names match when both are null or equal by equals. The catalog, compared next, must be the
    // very same instance.
    boolean sameName = name == null && other.name == null || name != null && name.equals(other.name);
    // catalogs are compared by identity
    return algorithmCatalog == other.algorithmCatalog && sameName;
  }

  @Override
  public int hashCode()
  {
    // Null fields are skipped rather than hashed, so an entry with both fields null keeps the seed
    // 13. Entries that are equal share the same catalog instance and name, so they get equal
    // hashes.
    int result = 13;
    if (name != null)
    {
      result = 31 * result + name.hashCode();
    }
    if (algorithmCatalog != null)
    {
      result = 31 * result + algorithmCatalog.hashCode();
    }
    return result;
  }

}
