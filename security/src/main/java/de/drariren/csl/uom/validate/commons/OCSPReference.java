package de.drariren.csl.uom.validate.commons;

import org.bouncycastle.cert.ocsp.OCSPResp;

/** Interface to match OCSPs and OCSP references. It is intended to use implementations of this interface to find OCSPs
 * and OCSP references.
 * <br/>
 * Examples: OCSPID, OCSPValues, ... */
public interface OCSPReference
{

  /**
   * Returns true when the given OCSP response matches this reference.
   */
  boolean isReferenced(OCSPResp ocspResponse);
}
