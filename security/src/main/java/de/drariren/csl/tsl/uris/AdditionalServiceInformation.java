/*
 * Maps additional-service-information URI strings to typed values and back: wrap returns one of
 * three shared constants for a known URI, or a fresh instance otherwise, and unwrap gives the
 * string back.
 */
package de.drariren.csl.tsl.uris;

public class AdditionalServiceInformation extends URIValue
{

  public static final AdditionalServiceInformation E_SEAL
                        = new AdditionalServiceInformation("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSeals");
  public static final AdditionalServiceInformation E_SIG
                        = new AdditionalServiceInformation("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSignatures");
  public static final AdditionalServiceInformation WSA
                        = new AdditionalServiceInformation("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForWebSiteAuthentication");

  private AdditionalServiceInformation(String val)
  {
    super(val);
  }

  /**
   * Exact, case-sensitive match; a null input yields null, and an unknown URI yields a new object
   * on every call, so identity comparison only holds for the three constants.
   */
  public static AdditionalServiceInformation wrap(String v)
  {
    if (v == null)
    {
      return null;
    }
    switch (v)
    {
      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSignatures":
        return AdditionalServiceInformation.E_SIG;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSeals":
        return AdditionalServiceInformation.E_SEAL;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForWebSiteAuthentication":
        return AdditionalServiceInformation.WSA;

      default:
        return new AdditionalServiceInformation(v);
    }
  }

  /**
   * Unlike wrap, this does not tolerate null: passing null throws NullPointerException.
   */
  public static String unwrap(AdditionalServiceInformation asi)
  {
    return asi.getValue();
  }
}
