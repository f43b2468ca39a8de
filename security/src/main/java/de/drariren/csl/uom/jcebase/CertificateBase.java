/*
 * Declares read access to an X.509-style certificate: validity checks, issuer and subject names,
 * serial number, signature data and the to-be-signed bytes. It also declares queries for
 * qualified-certificate content such as QC statements, certificate policies and EU qualified
 * certificate types. Implementations supply every method except hasQCPPolicyIdentifiers, which is
 * derived from five of the policy checks.
 */
package de.drariren.csl.uom.jcebase;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;

import java.math.BigInteger;
import java.security.Principal;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.qualified.QCStatement;

public interface CertificateBase
{
  void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException;

  void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException;

  Collection<List<?>> getIssuerAlternativeNames() throws CertificateParsingException;

  /**
   * Deprecated, like the Principal-returning getter of java.security.cert.X509Certificate;
   * getIssuerX500Principal gives the issuer as an X500Principal.
   */
  @Deprecated
  Principal getIssuerDN();

  boolean[] getIssuerUniqueID();

  X500Principal getIssuerX500Principal();

  Date getNotAfter();

  Date getNotBefore();

  BigInteger getSerialNumber();

  String getSigAlgName();

  String getSigAlgOID();

  byte[] getSigAlgParams();

  byte[] getSignature() ;

  /**
   * Unlike getSigAlgName and getSigAlgOID, returns a typed algorithm and may fail with
   * CertificateException.
   */
  SignatureAlgorithm getSignatureAlgorithm() throws CertificateException;

  int getVersion();

  @Deprecated
  Principal getSubjectDN();

  boolean[] getSubjectUniqueID();

  X500Principal getSubjectX500Principal();

  Collection<List<?>> getSubjectAlternativeNames() throws CertificateParsingException;

  byte[] getTBSCertificate() throws CertificateEncodingException;

  boolean hasQCComplianceStatement();

  boolean hasQCPPolicy();

  boolean hasQCPSSCDPolicy();

  default boolean hasQCPPolicyIdentifiers()
  {
    // True as soon as one of the five checks holds; the || chain short-circuits, so later checks
    // are not called once an earlier one returns true. hasQCPPolicy and hasQCPSSCDPolicy are not
    // part of it.
    return hasQCPNPolicy() || hasQCPLPolicy() || hasQCPNQSCDPolicy() || hasQCPLQSCDPolicy() || hasQCPWPolicy();
  }

  boolean hasQCPNPolicy();

  boolean hasQCPLPolicy();

  boolean hasQCPNQSCDPolicy();

  boolean hasQCPLQSCDPolicy();

  boolean hasQCPWPolicy();

  boolean hasQCSSCDStatement();

  EUQualifiedCertificateType getEUQualifiedCertificateType();

  List<EUQualifiedCertificateType> getEUQualifiedCertificateTypes();

  List<PolicyInformation> getCertificatePolicies();

  List<QCStatement> getQCStatements();
}
