/*
 * Works as a static helper that changes the request in place: each attachment becomes a
 * ValidationDataWithPOE holding the encoded value and the attachment's proofs of existence. That
 * entry is appended to the matching list of the request (certificates, CRLs or OCSP values).
 * Entries keep the iteration order of each source collection, and the three kinds are handled
 * independently.
 */
package de.drariren.csl.cvs.client;

import de.drariren.csl.cvs.client.model.CertificateValidationRequestBase;
import de.drariren.csl.cvs.client.model.ValidationDataWithPOE;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;

import java.io.IOException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds the validation data attached to a signature (certificates, CRLs, OCSP responses, each with
 * its proofs of existence) to a request for the certificate validation service.
 */
public final class CertificateValidationRequestBuilder
{

  private static final Logger LOGGER = LoggerFactory.getLogger(CertificateValidationRequestBuilder.class);

  private CertificateValidationRequestBuilder()
  {
  }

  /**
   * Null collections add nothing; a value that can't be encoded is logged and left out.
   */
  public static void extendRequestWithAttachedValidationData(CertificateValidationRequestBase request,
                                                             Collection<SignatureValidationDataAttachment<X509Certificate>> certificates,
                                                             Collection<SignatureValidationDataAttachment<CRL>> crls,
                                                             Collection<SignatureValidationDataAttachment<OCSPResp>> ocspResponses)
  {
    if (certificates != null)
    {
      for (SignatureValidationDataAttachment<X509Certificate> cert : certificates)
      {
        try
        {
          // The list returned by the request getter is appended to directly. Only encoding
          // failures are caught, so a null value is not caught and ends the whole call.
          add(request.getAttachedCertificates(), cert.getValue().getEncoded(), cert);
        }
        catch (CertificateEncodingException e)
        {
          LOGGER.warn("Can't encode attached certificate", e);
        }
      }
    }
    if (crls != null)
    {
      for (SignatureValidationDataAttachment<CRL> crl : crls)
      {
        try
        {
          // Any CRL that is not an X509CRL is skipped without a log entry, because only X509CRL
          // offers getEncoded here.
          if (crl.getValue() instanceof X509CRL)
          {
            add(request.getAttachedCRLs(), ((X509CRL)crl.getValue()).getEncoded(), crl);
          }
        }
        catch (CRLException e)
        {
          LOGGER.warn("Can't encode attached CRL", e);
        }
      }
    }
    if (ocspResponses != null)
    {
      for (SignatureValidationDataAttachment<OCSPResp> ocsp : ocspResponses)
      {
        try
        {
          add(request.getAttachedOCSPValues(), ocsp.getValue().getEncoded(), ocsp);
        }
        catch (IOException e)
        {
          LOGGER.warn("Can't encode attached OCSP response", e);
        }
      }
    }
  }

  private static void add(List<ValidationDataWithPOE> target, byte[] encoded, SignatureValidationDataAttachment<?> source)
  {
    ValidationDataWithPOE data = new ValidationDataWithPOE();
    data.setValue(encoded);
    // A null POE collection leaves the entry's POE list as the new object created it, so the value
    // is still sent, just without proofs.
    if (source.getPOEs() != null)
    {
      data.getPoes().addAll(source.getPOEs());
    }
    // The entry is added only after value and POEs are set, so a partly filled entry never reaches
    // the request.
    target.add(data);
  }
}
