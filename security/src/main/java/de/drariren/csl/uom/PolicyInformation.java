package de.drariren.csl.uom;

import java.util.List;

public interface PolicyInformation
{

  /**
   *
   * Returns the validity intervall of this policy.
   *
   */
  public ValidityIntervall getValidityIntervall();

  /**
   * Name of the creator of this policy
   *
   */
  public String getAuthor();

  /**
   *
   * Returns the list of elements, which holds all localized names of this class
   *
   */
  public List<? extends InternationalizedString> getName();

  /**
   * Returns the value of a LocalizedString of this class
   *
   */
  public default String getPolicyName(String pLanguage)
  {
    // A null language yields null before the name list is read.
    if (pLanguage == null)
    {
      return null;
    }
    List<? extends InternationalizedString> names = getName();
    // A null name list is treated the same as an empty one.
    if (names != null)
    {
      for (InternationalizedString is : names)
      {
        String lang = is.getLang();
        // The match ignores case and the first match wins, so "DE" finds an entry tagged "de".
        if (lang.equalsIgnoreCase(pLanguage))
        {
          return is.getValue();
        }
      }
    }
    // If no language matches, the result is null; no other language is used as a fallback.
    return null;
  }

  /**
   *
   * Returns the list of elements, which holds all localized descriptions of this class
   *
   */
  public List<? extends InternationalizedString> getDescription();

  /**
   *
   * Returns the policy version
   *
   */
  public String getVersion();

}
