package de.drariren.csl.inspect.model;

import de.dalrefen.ci.Flattable;

import java.util.List;

/**
 *
 * The information which details the subject or the issuer of a Certificate
 *
 */
public class CertInfo
{

  private String           commonName;

  /**
   * Stored and returned as given, without a copy. Edits to the list by the caller change this
   * object.
   */
  private List<Flattable.Pair> certificateDetails;

  /**
   * The concise common name representation of the subject or issuer
   *
   * @return the commonName
   */
  public String getCommonName()
  {
    return commonName;
  }

  /**
   * setter for the commonName
   *
   * @param commonName the commonName to set
   */
  public void setCommonName(String commonName)
  {
    this.commonName = commonName;
  }

  /**
   * The subject or issuer of the certificate, represented as directory string. <br>
   * Sequence of:<br>
   * OID long name, OID short name (if exists), value.
   *
   * @return the certificateDetails
   */
  public List<Flattable.Pair> getCertificateDetails()
  {
    // The order of the pairs follows the list that was set. Nothing here sorts or checks it.
    return certificateDetails;
  }

  /**
   * setter for the certificatedetails
   *
   * @param certificateDetails the certificateDeatails to set
   */
  public void setCertificateDetails(List<Flattable.Pair> certificateDetails)
  {
    this.certificateDetails = certificateDetails;
  }
}
