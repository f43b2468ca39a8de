/*
 * Turns card certificate bytes into an X.509 certificate for the OCF key store load in startMCard.
 * A leading OID element is dropped first, then the BouncyCastle, SUN and default certificate
 * factories are tried in that order, and null is returned when all three fail.
 */
package de.drariren.csl.remote.sign.bnotk.util;

import de.dalrefen.common.asn1.ASN1;
import de.dalrefen.gov2.jca_provider.ocf.CertificateLoader;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * map certificate bytes to an X.509 certificate.
 */
public class MCardDefaultCertificateLoader implements CertificateLoader
{

  private static final Logger LOG = LoggerFactory.getLogger(MCardDefaultCertificateLoader.class);

  @Override
  public Certificate loadCertificate(final byte[] binaryCertificate)
  {
    byte[] certData = binaryCertificate;
    try
    {
      ASN1 asn1 = new ASN1(binaryCertificate);
      // Example: if the first child has tag 6 and a second child exists, only the second child's
      // encoding is parsed. With a single child, or on any parse error, the raw input bytes are
      // kept.
      if (asn1.getChildElementCount() >= 1
          && asn1.getChildElementList().get(0).getDTag().intValue() == 6)
      {
        // the certificate may be preceded by an OID (tag 6), then the second element holds the certificate
        certData = asn1.getChildElementCount() >= 2 ? asn1.getChildElementList().get(1).getEncoded()
          : certData;
      }
    }
    catch (Exception e)
    {
      // Any format examination results irregular content - un-exhaustive detection will work as default
    }

    try
    {
      CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
      return cf.generateCertificate(new ByteArrayInputStream(certData));
    }
    catch (Exception e)
    {
      // A failure is only logged at debug level, so the next factory gets the same bytes.
      if (LOG.isDebugEnabled())
      {
        LOG.debug("certificate factory of provider BC failed generating certificate", e);
      }
    }
    try
    {
      CertificateFactory cf = CertificateFactory.getInstance("X.509", "SUN");
      return cf.generateCertificate(new ByteArrayInputStream(certData));
    }
    catch (Exception e)
    {
      if (LOG.isDebugEnabled())
      {
        LOG.debug("certificate factory of provider SUN failed generating certificate", e);
      }
    }
    try
    {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      return cf.generateCertificate(new ByteArrayInputStream(certData));
    }
    catch (Exception e)
    {
      if (LOG.isDebugEnabled())
      {
        LOG.debug("certificate factory of provider default failed generating certificate", e);
      }

      // Reached only after the BC, SUN and default factories have all failed.
      return null;
    }
  }

}
