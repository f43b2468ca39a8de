package de.drariren.csl.uom.validate.commons;

import de.drariren.csl.uom.Principal;
import de.drariren.csl.uom.validate.KeyUsage;

import java.math.BigInteger;
import java.util.Date;

/**
 * This interface shares its simple name with java.security.cert.Certificate, so that type has to
 * be written fully qualified here.
 */
public interface Certificate
{

  Date getValidFrom();

  Date getValidUntil();

  /**
   * Fully qualified because this interface's own name hides java.security.cert.Certificate.
   */
  java.security.cert.Certificate getCertificate();

  BigInteger getSerial();

  boolean isUsableFor(KeyUsage keyUsage);

  boolean hasQCComplianceStatement();

  /** Return true is the cert's private key/signature object is handled under a Qualified Signature Creation Device,
   * false in the alternative. This check doesn't affected by the signature creation device type (CAD, cloud computing
   * etc.), but only for it's qualification (if it is a secure signature creation device as per EU regulation 910/2014) */
  boolean hasQCSSCDStatement();

  /** true, when EuQCs assert a QCP qualification,
   * false, if not */
  boolean hasQCPPolicy();

  /** true, when EuQCs assert a PSSCD qualification,
   * false, if not */
  boolean hasQCPSSCDPolicy();

  Principal getIssuer();
}
