/*
 * Describes an attribute certificate seen through the common certificate view. It exposes the
 * holder's identity (the serial number and issuer of the holder's base certificate, plus an
 * optional object digest), the carried attributes and the issuer's serial number. The check
 * methods compare these against ordinary certificate facades.
 */
package de.drariren.csl.uom.jcebase;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Principal;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Attribute;
import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.bouncycastle.asn1.x509.ObjectDigestInfo;

public interface X509AttributeCertificateFacade extends X509CertificateBaseFacade<AttributeCertificate>
{
  BigInteger getHolderSerialNumber();

  @Deprecated
  Principal getHolderIssuerDN();

  X500Principal getHolderIssuerX500Principal();

  List<Attribute> getAttributes();

  ObjectDigestInfo getObjectDigestInfo();

  BigInteger getIssuerSerialNumber();

  boolean checkHolder(X509CertificateFacade holderCertificate) throws GeneralSecurityException;

  boolean checkIssuer(X509CertificateFacade issuerCertificate) throws GeneralSecurityException;

  /**
   * Both the issuer and the holder check must succeed for true.
   */
  boolean checkIssuerHolder(X509CertificateFacade issuerCertificate, X509CertificateFacade holderCertificate)
    throws GeneralSecurityException;
}
