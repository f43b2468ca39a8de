/*
 * Turns fetched CRLs and OCSP responses into RevocationValue records that carry status, update
 * times, revocation date and reason, and it also tests whether an OCSP response covers a given
 * certificate. The CRL path looks up the certificate's serial number in the CRL and then confirms
 * the issuer before it reports the certificate as revoked. The OCSP path unwraps the basic
 * response and reads only its first single response. Both timed overloads delegate with no POE
 * list and then copy the measured request duration onto the result.
 */
package de.drariren.csl.validation.revocation;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.RevocationStatus;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.revocation.service.TimedRevocationRequestResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CRLReason;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RevocationValueBuilder
{

  private static final Logger LOGGER = LoggerFactory.getLogger(RevocationValueBuilder.class);


  public RevocationValue buildCRLResponse(TimedRevocationRequestResponse<X509CRL> crl,
                                          X509CertificateBaseFacade<?> userCert)
  {
    // POEs are passed as null here, so values built from a live request carry no
    // proof-of-existence dates.
    RevocationValue rv = buildCRLResponse(crl.getResponse(), userCert, null);
    rv.setRequestDuration(crl.getRequestDuration());
    return rv;
  }


  public RevocationValue buildCRLResponse(X509CRL crl, X509CertificateBaseFacade<?> userCert,
                                          List<TypedDate> poes)
  {
    RevocationValue rv = new RevocationValue();
    rv.setCrlValue(crl);
    rv.setNextUpdate(crl.getNextUpdate());
    rv.setThisUpdate(crl.getThisUpdate());
    // A CRL has no separate production time, so its thisUpdate also serves as the creation date.
    rv.setCreationDate(crl.getThisUpdate());
    rv.setPoes(poes);

    X509CRLEntry entry = null;
    // With no certificate given, no entry is looked up and the status falls through to OK.
    if (userCert != null)
    {
      entry = crl.getRevokedCertificate(userCert.getSerialNumber());
    }
    // The serial number alone is not enough, because serials are unique only per issuer, so the
    // entry counts only if its issuer also matches the certificate's issuer.
    if (entry != null && issuerMatching(entry, userCert, crl.getIssuerX500Principal()))
    {
      rv.setStatus(RevocationStatus.REVOKED);
      rv.setRevocationDate(entry.getRevocationDate());

      CRLReason revocationReason = entry.getRevocationReason();
      if (revocationReason != null)
      {
        // Maps the JDK reason onto the project's enum by constant name, so each JDK CRLReason name
        // must exist there or valueOf throws IllegalArgumentException.
        rv.setReason(de.drariren.csl.uom.validate.commons.CRLReason.valueOf(revocationReason.name()));
      }
    }
    else
    {
      rv.setStatus(RevocationStatus.OK);
    }
    return rv;
  }

  /**
   * Uses the entry's certificate-issuer field when present, as in indirect CRLs, and otherwise
   * uses the CRL's own issuer, then compares it with the certificate's issuer.
   */
  private boolean issuerMatching(X509CRLEntry entry, X509CertificateBaseFacade<?> userCert, X500Principal crlIssuer)
  {
    final X500Principal certIssuer = userCert.getIssuerX500Principal();
    final X500Principal entryIssuer = entry.getCertificateIssuer();
    if (entryIssuer != null)
    {
      return entryIssuer.equals(certIssuer);
    }
    else
    {
      return crlIssuer.equals(certIssuer);
    }
  }


  public RevocationValue buildOCSPResponse(TimedRevocationRequestResponse<OCSPResp> resp)
  {
    RevocationValue rv = buildOCSPResponse(resp.getResponse(), null);
    rv.setRequestDuration(resp.getRequestDuration());
    return rv;
  }

  public RevocationValue buildOCSPResponse(OCSPResp oresp, List<TypedDate> list)
  {
    // A missing response yields null rather than an empty value, so callers must handle null.
    if(oresp == null)
      return null;
    RevocationValue rv = new RevocationValue();
    rv.setOcspValue(oresp);

    // The response status is recorded even when no basic response can be extracted, and in that
    // case status and dates stay unset.
    rv.setResponseStatus(oresp.getStatus());
    rv.setPoes(list);

    BasicOCSPResp resp = null;
    try
    {
      Object responseObject = oresp.getResponseObject();
      if (responseObject != null)
      {
        resp = (BasicOCSPResp)responseObject;
      }
    }
    catch (OCSPException e1)
    {
      // A parse failure leaves resp null, so the method still returns a value with only the OCSP
      // bytes, the response status and the POEs set.
      LOGGER.warn("Error while processing OSCP response.", e1);
    }

    CertificateStatus status = null;
    SingleResp singleResp = getSingleResp(resp);
    if (resp != null && singleResp != null)
    {
      rv.setCreationDate(resp.getProducedAt());
      if (singleResp != null)
      {
        rv.setNextUpdate(singleResp.getNextUpdate());
        rv.setThisUpdate(singleResp.getThisUpdate());
        status = singleResp.getCertStatus();
      }

      // Bouncy Castle reports a good certificate status as null (CertificateStatus.GOOD), which is
      // why null maps to OK.
      if (status == null)
      {
        rv.setStatus(RevocationStatus.OK);
      }
      else if (status instanceof RevokedStatus)
      {
        RevokedStatus rStatus = (RevokedStatus) status;
        rv.setRevocationDate(rStatus.getRevocationTime());
        try
        {
          // fromCode is given the reason from RevokedStatus, and when the response carries no
          // reason that getter throws IllegalStateException, which is caught below and recorded as
          // UNSPECIFIED.
          rv.setReason(de.drariren.csl.uom.validate.commons.CRLReason.fromCode(rStatus.getRevocationReason()));
        }
        catch (IllegalStateException e)
        {
          LOGGER.info("Certificate is revoked but no revocation status is given");
          rv.setReason(de.drariren.csl.uom.validate.commons.CRLReason.UNSPECIFIED);
        }
        rv.setStatus(RevocationStatus.REVOKED);
      }
      else if (status instanceof UnknownStatus)
      {
        rv.setStatus(RevocationStatus.UNKNOWN);
      }

      ASN1ObjectIdentifier archiveCutoffOID = new ASN1ObjectIdentifier(OCSPObjectIdentifiers.id_pkix_ocsp_archive_cutoff.getId());
      // The archive-cutoff extension is looked up first on the response as a whole and then on the
      // single response, so a response-level value takes precedence.
      Extension archiveCutoff = resp.getExtension(archiveCutoffOID);
      if(archiveCutoff == null)
      {
        archiveCutoff = singleResp.getExtension(archiveCutoffOID);
      }
      if(archiveCutoff != null)
      {
        try {
          // The extension value's octets hold a DER GeneralizedTime, which is parsed into a Date.
          ASN1GeneralizedTime time = ASN1GeneralizedTime.getInstance(archiveCutoff.getExtnValue().getOctets());
          rv.setArchiveCutoffDate(time.getDate());
        }
        catch (ParseException e) {
          LOGGER.warn("Error while processing arcive cutoff date.", e);
        }
      }

    }
    return rv;
  }

  /**
   * Returns only the first single response, so any further certificate statuses in the same
   * response are ignored by buildOCSPResponse.
   */
  protected SingleResp getSingleResp(BasicOCSPResp brep)
  {
    if(brep == null)
      return null;
    SingleResp[] responses = brep.getResponses();
    if(responses.length > 0)
      return responses[0];
    return null;
  }

  /**
   * Matches on serial number plus a hash of the certificate's issuer name, computed with the hash
   * algorithm each CertID declares, and the issuer key hash is not compared.
   */
  public boolean matches(OCSPResp response, X509CertificateBaseFacade<?> userCert, AlgorithmManager algorithmManager)
  {

    BasicOCSPResp rv = null;
    try
    {
      Object responseObject = response.getResponseObject();
      if (responseObject != null)
        rv = (BasicOCSPResp)responseObject;
    }
    catch (OCSPException e1)
    {
      LOGGER.error("Error while processing OSCP response. Invalid result is returned.", e1);
    }

    // An undecodable or empty response object never matches.
    if(rv == null)
      return false;

    String lastOID = null;
    SingleResp[] srs = rv.getResponses();
    MessageDigest md = null;
    for (SingleResp sr : srs)
    {
      CertificateID certID = sr.getCertID();
      if (certID.getSerialNumber().equals(userCert.getSerialNumber()))
      {
        String oid = certID.getHashAlgOID().getId();
        // The MessageDigest is created again only when the CertID's hash OID differs from the last
        // one used, so consecutive entries with the same algorithm share one instance.
        if (lastOID == null || !lastOID.equals(oid))
        {
          DigestAlgorithm digestAlgorithm = algorithmManager.getDigestAlgorithmByOID(oid);
          try
          {
            md = CryptoProviderUtil.getMessageDigestInstance(digestAlgorithm.getJCAName());
            lastOID = oid;
          }
          catch (NoSuchAlgorithmException | NoSuchProviderException e)
          {
            LOGGER.warn("Error while processing certificate.", e);
            // Skips this entry, and lastOID stays unchanged so the next entry retries creating the
            // digest.
            continue;
          }
        }
        byte[] searchIssuerNameHash = md.digest(userCert.getIssuerX500Principal().getEncoded());
        byte[] issuerNameHash = certID.getIssuerNameHash();
        // Resets the digest so that it can be reused for the next CertID.
        md.reset();
        if (Arrays.equals(searchIssuerNameHash, issuerNameHash))
        {
          return true;
        }
      }
    }
    return false;
  }

}
