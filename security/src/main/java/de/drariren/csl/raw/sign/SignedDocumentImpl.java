/*
 * Holds a raw signature value with its algorithm URI, the signer's key and certificate chain, and
 * an optional digest kept by the superclass. Every constructor ends in the six-argument one, which
 * checks the signature inputs, chooses a certificate chain and derives the signer certificate and
 * key from it. Each instance gets a new id made of the prefix and a random UUID. The getters
 * return what the constructor stored, and the signature bytes can also be read as a stream.
 */
package de.drariren.csl.raw.sign;

import de.drariren.csl.sign.doc.AbstractDigestDocument;
import de.drariren.csl.sign.doc.DigestDocument;
import de.drariren.csl.uom.jcebase.CertificatePublicKeyFacade;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class SignedDocumentImpl extends AbstractDigestDocument implements SignedDocument
{

  public static final String RAW_SIGNED_ID_NAME_PREFIX = "RAWSigned-";

  private final String signatureAlgorithmURI;

  private final byte[] signatureValue;

  private final PublicKey signerPublicKey;

  private final List<Certificate> signerCertificateChain;

  private final Certificate signerCertificate;

  public SignedDocumentImpl(String signatureAlgorithmURI, byte[] signatureValue, PublicKey signerPublicKey,
                            List<Certificate> signerCertificateChain)
  {
    // With no digest, both digest fields are passed to the superclass as null.
    this(signatureAlgorithmURI, signatureValue, signerPublicKey, signerCertificateChain, null, null);
  }

  public SignedDocumentImpl(String signatureAlgorithmURI, byte[] signatureValue, PublicKey signerPublicKey,
                            List<Certificate> signerCertificateChain, DigestDocument digestDocument) throws NullPointerException,
    IllegalArgumentException
  {
    // Takes the digest algorithm URI and value from the given document, or passes null for both
    // when there is none.
    this(signatureAlgorithmURI,
         signatureValue,
         signerPublicKey,
         signerCertificateChain,
         digestDocument != null ? digestDocument.getDigestAlgorithmURI() : null,
         digestDocument != null ? digestDocument.getDigestValue() : null);
  }

  public SignedDocumentImpl(String signatureAlgorithmURI, byte[] signatureValue, PublicKey signerPublicKey,
                            List<Certificate> signerCertificateChain, String digestAlgorithmURI, byte[] digestValue) throws NullPointerException,
    IllegalArgumentException
  {
    // The id is random, so two documents with identical signatures still get different ids.
    super(RAW_SIGNED_ID_NAME_PREFIX + UUID.randomUUID().toString(), digestAlgorithmURI, digestValue);

    this.signatureValue = Objects.requireNonNull(signatureValue, "signature value can not be null");
    // An empty signature is rejected with an IllegalArgumentException that carries no message.
    if (signatureValue.length == 0)
    {
      throw new IllegalArgumentException();
    }
    this.signatureAlgorithmURI = Objects.requireNonNull(signatureAlgorithmURI, "URI of signature algorithm can not be null");
    if (signatureAlgorithmURI.isEmpty())
    {
      throw new IllegalArgumentException("URI of signature algorithm can not be an empty String");
    }

    // an explicitly passed chain takes precedence over the chain of a CertificatePublicKeyFacade
    List<Certificate> tmp = null;
    if (signerCertificateChain != null && !signerCertificateChain.isEmpty())
    {
      // The copy means later changes to the caller's list do not reach this document.
      tmp = new ArrayList<>();
      tmp.addAll(signerCertificateChain);
    }
    else if (signerPublicKey instanceof CertificatePublicKeyFacade)
    {
      tmp = new ArrayList<>();
      CertificatePublicKeyFacade cpkf = (CertificatePublicKeyFacade)signerPublicKey;
      // The facade's chain is used as returned and is not copied.
      tmp = cpkf.getCertificateChain();
    }
    // The first chain entry is taken as the signer's certificate, so a chain of [leaf, ca] gives
    // leaf.
    signerCertificate = (tmp == null || tmp.isEmpty() ? null : tmp.get(0));
    // With no chain from either source this stays null, while an empty chain from the facade
    // becomes an empty unmodifiable list.
    this.signerCertificateChain = (tmp == null) ? null : Collections.unmodifiableList(tmp);

    PublicKey tmpKey = signerPublicKey;
    // A missing key, or a facade key, is replaced by the signer certificate's public key when that
    // certificate exists; otherwise the given key, possibly null, is kept.
    if ((signerPublicKey == null || signerPublicKey instanceof CertificatePublicKeyFacade)
        && (signerCertificate != null))
    {
      tmpKey = signerCertificate.getPublicKey();
    }
    this.signerPublicKey = tmpKey;
  }

  @Override
  public boolean isDigestValueAvailable()
  {
    // A digest counts as available only if it is non-null and has at least one byte.
    return (super.digestValue != null && super.digestValue.length > 0);
  }

  @Override
  public InputStream getInputStream() throws IOException
  {
    // Each call returns a new stream that starts at the first byte of the signature.
    return new ByteArrayInputStream(signatureValue);
  }

  @Override
  public String getSignatureAlgorithmURI()
  {
    return signatureAlgorithmURI;
  }

  @Override
  public byte[] getSignatureValue()
  {
    return signatureValue;
  }

  @Override
  public PublicKey getKey()
  {
    return signerPublicKey;
  }

  @Override
  public Certificate getCertificate()
  {
    return signerCertificate;
  }

  @Override
  public List<Certificate> getCertificateChain()
  {
    // This is null when neither an explicit chain nor a facade key was supplied.
    return signerCertificateChain;
  }

}
