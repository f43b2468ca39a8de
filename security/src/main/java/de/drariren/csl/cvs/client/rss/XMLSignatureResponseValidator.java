/*
 * Checks enveloped XML signatures of response bytes against a certificate store held in this
 * instance. Each setter replaces the store, and checkSignature builds a fresh
 * EnvelopedXMLSignatureValidator from the current store on every call. It then copies that
 * validator's five result values into a ResponseValidatorResult.
 */
package de.drariren.csl.cvs.client.rss;

import de.drariren.csl.simple.xml.EnvelopedXMLSignatureValidationResult;
import de.drariren.csl.simple.xml.EnvelopedXMLSignatureValidator;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the ResponseValidator to validate an enveloped signature
 */
public class XMLSignatureResponseValidator implements ResponseValidator
{

  private static final Logger LOGGER = LoggerFactory.getLogger(XMLSignatureResponseValidator.class);

  /**
   * Stays null until a setter runs; the last setter call wins.
   */
  private CertStore certStore;

  @Override
  public ResponseValidatorResult checkSignature(byte[] signedData,
                                                Map<String, String> header)
  {
    EnvelopedXMLSignatureValidator envelopedXMLSignatureValidator =
      new EnvelopedXMLSignatureValidator(certStore);
    try (ByteArrayInputStream bais = new ByteArrayInputStream(signedData))
    {
      EnvelopedXMLSignatureValidationResult resp = envelopedXMLSignatureValidator.validate(bais);
      return new ResponseValidatorResult(resp.isSignatureValid(), resp.isWholeDocumentSigned(),
                                         resp.isCertificateMatching(), resp.getCvsSignerCn(),
                                         resp.getError());
    }
    catch (IOException e1)
    {
      LOGGER.error("Can't read byte stream");
      // Fallback result with all flags false, a null signer CN and no error attached, so the error
      // field does not reveal the read failure.
      return new ResponseValidatorResult();
    }
  }

  @Override
  public void setTrustedCertificates(CertStore certStore)
  {
    this.certStore = certStore;
  }

  public void setTrustedCertificates(Collection<? extends Certificate> trustedCertificates)
  {
    try
    {
      certStore = CryptoProviderUtil.createCertStore(trustedCertificates);
    }
    catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException e)
    {
      LOGGER.error(" The trustAnchors parameter is empty ", e);
      // On failure the assignment above never runs, so the previously set store stays in place.
      throw new IllegalArgumentException("Could not create cert store from trusted certificates", e);
    }
  }
}
