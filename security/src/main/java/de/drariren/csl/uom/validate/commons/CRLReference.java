package de.drariren.csl.uom.validate.commons;

import java.security.cert.CRL;

/** Interface to match CRLs and CRL references. It is intended to use implementations of this interface to find CRLs and
 * CRL references.
 * <br/>
 * Examples: CRLID, CRLValues, CRLTimestamps, ... */
public interface CRLReference
{

  /**
   * Returns true when the given CRL matches this reference.
   */
  boolean isReferenced(CRL crl);
}
