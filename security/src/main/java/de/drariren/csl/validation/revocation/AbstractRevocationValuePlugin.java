/*
 * Turns a RevocationValue into RevocationValueData that the inherited document-plugin machinery
 * can validate, and supplies that machinery with its extractor, result structures and context.
 * Dates are copied first; then the value takes either an OCSP path or a CRL path, each recording
 * the signature algorithm, signature bytes, the exact bytes that were signed and a claimed signing
 * time. For OCSP the signer certificate is taken from the certificates embedded in the response,
 * or looked up in the supplied CertStore by responder name when none are embedded. The algorithm
 * manager comes from the inherited configuration, so that must be set before parsing.
 */
package de.drariren.csl.validation.revocation;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.certStore.CertStore;
import de.drariren.csl.certStore.CertStoreResponse;
import de.drariren.csl.certStore.CertificateData;
import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.dataExtractor.RevocationValueDataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.io.ByteArrayInputStream;
import java.security.cert.CRLException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ocsp.ResponderID;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;

/**
 * Base class for plugins which process revocation values.
 */
public abstract class AbstractRevocationValuePlugin extends AbstractDocumentPlugin<RevocationValueData, RevocationValueData, ObjectValidationResult, RevocationValueValidationResult, RevocationValueValidationContext>
{

  /**
   * Hands the data and context class tokens to the base class, which uses them for the generic
   * types it works with.
   */
  public AbstractRevocationValuePlugin()
  {
    super(RevocationValueData.class, RevocationValueValidationContext.class);
  }
  
  /**
   * Builds the data in one pass. Any problem that makes the OCSP response unusable is raised as
   * ValidatePluginException, while a CRL whose signed bytes cannot be read still yields data
   * without signed content. The certStore may be null, which only disables the responder-name
   * lookup.
   */
  public RevocationValueData parseDocument(RevocationValue value, CertStore certStore)
    throws ValidatePluginException
  {
    AlgorithmManager algorithmManager = configuration.getAlgorithmManager();
    RevocationValueData result = new RevocationValueData();
    result.setValue(value);
    
    result.setIssuanceTime(value.getCreationDate());
    result.setNextUpdate(value.getNextUpdate());
    result.setThisUpdate(value.getThisUpdate());
    // Any value without an OCSP response is handled as a CRL in the else branch.
    if (value.getOcspValue() != null)
    {
      OCSPResp resp = value.getOcspValue();

      BasicOCSPResp doc = null;
      try
      {
        Object responseObject = resp.getResponseObject();
        if (responseObject != null)
        {
          doc = (BasicOCSPResp)responseObject;
        }
      }
      catch (OCSPException e1)
      {
        throw new ValidatePluginException(this, "Can't parse OCSP response", e1);
      }
      // Covers an OCSP response that carries no response object, so later steps can rely on a
      // BasicOCSPResp.
      if (doc == null)
      {
        throw new ValidatePluginException(this, "The ocsp response does not contain a response object");
      }
      result.setName("OCSP-Response");
      AlgorithmIdentifier signatureAlgorithmID = doc.getSignatureAlgorithmID();
      SignatureAlgorithm signatureAlgorithm;
      try
      {
        // A signature algorithm the algorithm manager cannot map stops parsing here instead of
        // leaving the algorithm unset.
        signatureAlgorithm = algorithmManager.getSignatureAlgorithm(signatureAlgorithmID);
      }
      catch (CoreException e1)
      {
        throw new ValidatePluginException(this, "Can't parse signature algorithm", e1);
      }
      result.setSignatureAlgorithm(signatureAlgorithm);
      result.setSignatureValue(doc.getSignature());
      result.setType(SignedObjectType.OCSP);
      // The signature of a basic OCSP response is computed over the encoded response data, so
      // these bytes are what a later signature check must verify against.
      byte[] data = doc.getTBSResponseData();

      result.setSignedContent(new ByteArrayDocument(data));
      Date producedAt = doc.getProducedAt();
      if (producedAt != null)
      {
        // A response without producedAt gets no signing time; no other date is substituted.
        result.setSigningTime(SVPFactory.createTypedDate(producedAt, DateType.CLAIMED_SIGNING_TIME));
      }
      X509CertificateImpl signerCert = null;
      RespID respID = doc.getResponderId();

      // Embedded certificates take precedence; the cert store is consulted only when the response
      // lists none.
      X509CertificateHolder[] tmpCerts = doc.getCerts();
      if (tmpCerts != null && tmpCerts.length > 0)
      {
        try
        {
          // The first certificate is kept as a fallback, and the loop stops at the first one whose
          // public key verifies the response. Example: with certificates A, B, C where only B
          // verifies, the signer is B; if none verifies, the signer stays A.
          boolean first = true;
          for (X509CertificateHolder tmpCert : tmpCerts)
          {
            CertificateFactory cf = CryptoProviderUtil.getCertificateFactoryInstance("X509");
            X509Certificate x509Cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(tmpCert.getEncoded()));
            boolean signatureValid = doc.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider("BC").build(x509Cert.getPublicKey()));
            if (signatureValid || first)
            {
              signerCert = new X509CertificateImpl(x509Cert);
              if (signatureValid)
              {
                break;
              }
            }
            first = false;
          }

        }
        catch (Exception e)
        {
          throw new ValidatePluginException(this, "Can't parse document", e);
        }
      }
      else if (respID != null && certStore != null)
      {
        ResponderID responderID = respID.toASN1Primitive();
        X500Name name = null;
        byte[] keyHash = null;
        if (responderID != null)
        {
          name = responderID.getName();
          keyHash = responderID.getKeyHash();

        }
        if (name != null)
        {
          X500Principal p = null;
          try
          {
            // The responder name is re-encoded as DER so it can become an X500Principal for the
            // store lookup; if that fails, the signer certificate simply stays null.
            byte[] encoded = name.getEncoded("DER");
            p = new X500Principal(encoded);
          }
          catch (Exception ignore)
          {
            // Nothing we can do then.
          }
          if (p != null)
          {
            CertStoreResponse signingCertificates = certStore.getCertificates(p);
            if (signingCertificates != null)
            {
              List<? extends CertificateData> matchingCertificates = signingCertificates.getMatchingCertificates();
              if (matchingCertificates != null && !matchingCertificates.isEmpty())
              {
                // get the first one (there can be more than one).
                signerCert = new X509CertificateImpl(matchingCertificates.get(0).getCertificate());
              }
            }
          }
        }
      }
      // Null here means neither the embedded certificates nor the store lookup produced a signer.
      result.setSigningCertificate(signerCert);

    }
    else
    {
      // This must be a CRL
      X509CRL crl = value.getCrlValue();
      result.setName("CRL-Response");
      // CRL algorithms are resolved from the JCA name and OID reported by the CRL rather than from
      // an ASN.1 algorithm identifier.
      SignatureAlgorithm signatureAlgorithm = algorithmManager.getSignatureAlgorithmByJcaOidOrUrl(crl.getSigAlgName(), crl.getSigAlgOID(), null);
      result.setSignatureAlgorithm(signatureAlgorithm);
      result.setSignatureValue(crl.getSignature());
      result.setType(SignedObjectType.CRL);
      try
      {
        // The TBS part of the CRL is the signed portion, matching the role of the OCSP response
        // data above.
        byte[] data = crl.getTBSCertList();

        result.setSignedContent(new ByteArrayDocument(data));
      }
      catch (CRLException e)
      {
        logger.warn("Cannot process data. No signed content set.", e);
      }      
      
      // The CRL's thisUpdate serves as its claimed signing time, in the same role producedAt plays
      // for OCSP.
      result.setSigningTime(SVPFactory.createTypedDate(crl.getThisUpdate(), DateType.CLAIMED_SIGNING_TIME));
    }
    return result;

  }

  @Override
  public DataExtractor<? super RevocationValueData, ? super RevocationValueValidationResult> getSignatureDataExtractor()
  {
    return new RevocationValueDataExtractor();
  }

  @Override
  protected ObjectValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
  {
    return SVPFactory.createObjectValidationResult(getID());
  }

  @Override
  public RevocationValueValidationResult createSignatureValidationResultStructure()
  {
    return new RevocationValueValidationResult();
  }

  @Override
  public RevocationValueValidationContext createContext(RevocationValueData signature, ValidationPolicyType policy)
  {
    // The context is built from the policy alone.
    return new RevocationValueValidationContext(policy);
  }

}
