/*
 * Pairs a detached signature document with the content it signs and delegates each SignedDocument
 * accessor to the signature; only getContentDocument returns the content. The constructor requires
 * a non-null signature of type DETACHED. When content is given, it proves the pair by recomputing
 * the content digest: the signature's digest algorithm URI is mapped to a JCE name, the content
 * stream is hashed with a Bouncy Castle MessageDigest, and the result is compared with the
 * signature's stored digest value. Null content skips that check. Equality and hash code combine
 * both documents.
 */
package de.drariren.csl.sign.impl;

import de.drariren.csl.sign.DetachedSignedDocumentWithContentDocument;
import de.drariren.csl.sign.SignedDocument;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.sign.SignatureType;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Objects;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;

public class DetachedSignedDocumentWithContentDocumentImpl<P> implements DetachedSignedDocumentWithContentDocument<P>
{

  private final Document                  contentDocument;

  private final SignedDocument<P> detachedSignatureDocument;

  public DetachedSignedDocumentWithContentDocumentImpl(SignedDocument<P> detachedSignatureDocument,
                                                       Document contentDocument)
  {
    this.detachedSignatureDocument = Objects.requireNonNull(detachedSignatureDocument,
                                                            "signature document is required");
    // Checked before content is stored, so a non-detached signature fails with its actual type in
    // the message and no hashing is done.
    if (SignatureType.DETACHED != this.detachedSignatureDocument.getSignatureType())
    {
      throw new IllegalArgumentException("detached signature document is required: "
                                         + this.detachedSignatureDocument.getSignatureType());
    }
    this.contentDocument = contentDocument;
    checkDocumentPair(this.detachedSignatureDocument, this.contentDocument);
  }

  /**
   * Public so a pair can be validated without building the wrapper. Null content is accepted
   * silently, while a mismatch or any failure while hashing surfaces as IllegalArgumentException.
   */
  public static void checkDocumentPair(SignedDocument<?> detachedSignatureDocument,
                                       Document contentDocument)
  {
    if (null == detachedSignatureDocument)
    {
      throw new IllegalArgumentException("illegal detached signature document");
    }
    if (null == contentDocument)
    {
      return;
    }
    if (!isValidDocumentPair(detachedSignatureDocument, contentDocument))
    {
      throw new IllegalArgumentException("illegal content document not matching to detached signature document");
    }
  }

  private static boolean isValidDocumentPair(SignedDocument<?> detachedSignatureDocument,
                                             Document contentDocument)
  {
    // Both metadata checks run before any hashing, so a missing URI or digest value fails fast
    // with its own message.
    String digestAlgorithmURI = checkDigestAlgorithmURI(detachedSignatureDocument);
    byte[] contentMessageDigest = checkDigestValue(detachedSignatureDocument);
    String jceDigestAlgorithm = XMLOIDJCEAlgorithmMapper.getMapper().mapXMLAlgorithmJCE(digestAlgorithmURI);
    MessageDigest messageDigest;
    try
    {
      // Uses the provider registered as BC by name; if it is absent, the NoSuchProviderException
      // is turned into IllegalArgumentException.
      messageDigest = MessageDigest.getInstance(jceDigestAlgorithm, "BC");
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException e)
    {
      throw new IllegalArgumentException("failed to create digest instance: " + jceDigestAlgorithm, e);
    }
    // Copying the whole stream through DigestInputStream into a null sink feeds every byte to the
    // digest, and try-with-resources closes it. An empty document still yields the digest of zero
    // bytes.
    try (InputStream is = new DigestInputStream(contentDocument.getInputStream(), messageDigest))
    {
      IOUtils.copy(is, NullOutputStream.NULL_OUTPUT_STREAM);
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException("failed to read document for calculating digest", e);
    }
    // Compares the full arrays; arrays of different length give false.
    return MessageDigest.isEqual(contentMessageDigest, messageDigest.digest());
  }

  public static byte[] checkDigestValue(SignedDocument<?> detachedSignatureDocument)
  {
    if (null == detachedSignatureDocument)
    {
      throw new IllegalArgumentException();
    }
    byte[] contentMessageDigest = detachedSignatureDocument.getContentDocumentDigestValue();
    // A zero-length value is treated like a missing one, since a computed digest is never empty
    // and could not match it.
    if (null == contentMessageDigest || 0 == contentMessageDigest.length)
    {
      throw new IllegalArgumentException("detached signature document must provide content digest value");
    }
    return contentMessageDigest;
  }

  public static String checkDigestAlgorithmURI(SignedDocument<?> detachedSignatureDocument)
  {
    if (null == detachedSignatureDocument)
    {
      throw new IllegalArgumentException();
    }
    String digestAlgorithmURI = detachedSignatureDocument.getDigestAlgorithmURI();
    // An empty URI is rejected like null, before it reaches the algorithm mapper.
    if (null == digestAlgorithmURI || digestAlgorithmURI.isEmpty())
    {
      throw new IllegalArgumentException("detached signature document must provide URI of digest algorithm");
    }
    return digestAlgorithmURI;
  }

  @Override
  public int hashCode()
  {
    // Uses the 31-multiplier scheme over the same two fields equals compares: signature hash
    // first, then content hash, or 0 for null content.
    final int prime = 31;
    int result = 1;
    result = prime * result + detachedSignatureDocument.hashCode();
    return prime * result + ((this.contentDocument == null) ? 0 : this.contentDocument.hashCode());
  }

  @Override
  public String toString()
  {
    // Appends hashCode, which in turn calls hashCode on both documents.
    return "DetachedSignedDocumentWithContentDocumentImpl["
           + "detachedSignatureDocument="
           + detachedSignatureDocument
           + ", document="
           + contentDocument
           + "]@" + this.hashCode();
  }

  @Override
  public boolean equals(final Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (null == obj)
    {
      return false;
    }
    // Requires an exact class match, so an instance of a subclass is never equal to an instance of
    // this class.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    DetachedSignedDocumentWithContentDocumentImpl<?> other = (DetachedSignedDocumentWithContentDocumentImpl<?>) obj;
    if (this.contentDocument == null)
    {
      if (other.contentDocument != null)
      {
        return false;
      }
    }
    else if (!this.contentDocument.equals(other.contentDocument))
    {
      return false;
    }
    return detachedSignatureDocument.equals(other.detachedSignatureDocument);
  }

  @Override
  public InputStream getInputStream() throws IOException
  {
    // The stream, name, content type, parsed form and ID below all come from the signature
    // document, not the content.
    return detachedSignatureDocument.getInputStream();
  }

  @Override
  public String getName()
  {
    return detachedSignatureDocument.getName();
  }

  @Override
  public String getContentType()
  {
    return detachedSignatureDocument.getContentType();
  }

  @Override
  public P getParsed()
  {
    return detachedSignatureDocument.getParsed();
  }

  @Override
  public String getId()
  {
    return detachedSignatureDocument.getId();
  }

  @Override
  public ReferenceResolver getReferenceResolver()
  {
    return detachedSignatureDocument.getReferenceResolver();
  }

  @Override
  public SignatureType getSignatureType()
  {
    return detachedSignatureDocument.getSignatureType();
  }

  @Override
  public String getDigestAlgorithmURI()
  {
    return detachedSignatureDocument.getDigestAlgorithmURI();
  }

  @Override
  public byte[] getContentDocumentDigestValue()
  {
    return detachedSignatureDocument.getContentDocumentDigestValue();
  }

  @Override
  public Document getContentDocument()
  {
    return contentDocument;
  }
}
