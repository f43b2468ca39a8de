package de.drariren.csl.sign.doc.impl;

import de.drariren.csl.sign.doc.AbstractDigestDocument;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Default implementation of {@link de.drariren.csl.sign.doc.DigestDocument}.
 * <p>
 * Stores the digest value in memory.
 *
 *
 */
public class DigestDocumentImpl
extends AbstractDigestDocument
{

  /**
   * CopyConstructor
   *
   * @param otherDocument
   *          the DigestDocument to copy
   * @throws IllegalArgumentException
   *           on invalid values
   * @throws NullPointerException
   *           if null == otherDocument
   */
  public DigestDocumentImpl(final DigestDocumentImpl otherDocument)
  throws NullPointerException
  {
    this(Objects.requireNonNull(otherDocument).name,
         otherDocument.digestAlgorithmURI,
         otherDocument.digestValue);
  }

  /**
   * Constructor with name and URI identifier of digest algorithm and digest
   * value
   *
   * @param name
   *          the name of the document (may be empty, but is mandatory.)
   * @throws IllegalArgumentException
   *           if pDigestURI.isEmpty() OR pDigesValue.length == 0 OR only one
   *           of pDigestURI and pDigestValue is null
   * @throws NullPointerException
   *           if name == null OR pDigestURI == null OR pDigestValue == null
   */
  public DigestDocumentImpl(String name, String pDigestURI, byte[] pDigestValue)
  throws NullPointerException
  {
    super(name, pDigestURI, pDigestValue);
    // These checks run after super. Super already throws for a null name and for exactly one null
    // argument, but it accepts URI and value both null; these checks reject that case.
    Objects.requireNonNull(name);
    Objects.requireNonNull(pDigestURI);
    Objects.requireNonNull(pDigestValue);
  }

  @Override
  public InputStream getInputStream()
  throws IOException
  {
    // The stream's content is the digest value, not the document's content. Each call returns a
    // new stream positioned at the start.
    return new ByteArrayInputStream(this.digestValue);
  }

}
