package de.drariren.csl.sign.doc;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.ReferenceResolver;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for documents known only by name and digest. The name is required, and the digest URI and
 * digest value must be either both null or both set.
 */
public abstract class AbstractDigestDocument
implements DigestDocument
{
  /** get Logger */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDigestDocument.class);

  /**
   * Document name
   */
  protected final String name;
  /**
   * Digest URI
   */
  protected final String digestAlgorithmURI;
  /**
   * Digest Value
   */
  protected final byte[] digestValue;

  /**
   * CopyConstructor
   *
   * @param pOtherDocument
   *          the DigestDocument to copy
   * @throws IllegalArgumentException
   *           on invalid values
   * @throws NullPointerException
   *           if null == pOtherDocument
   */
  protected AbstractDigestDocument(final AbstractDigestDocument pOtherDocument)
  throws NullPointerException
  {
    // The null check runs before any field is read, so a null document gives NullPointerException.
    // The copy goes through the main constructor and is validated again there.
    this(Objects.requireNonNull(pOtherDocument).name,
         pOtherDocument.digestAlgorithmURI,
         pOtherDocument.digestValue);
  }

  /**
   * Constructor with URI of digest algorithm and digest value
   *
   * @throws IllegalArgumentException
   *           if null == pDigestURI && null != pDigestValue OR null != pDigestURI && null == pDigestValue OR null !=
   *           pDigestURI && pDigestURI.isEmpty() OR null != pDigestURI && ( null == pDigestAlgo ||
   *           pDigestAlgo.getDigestSize() != pDigestValue.length )
   * @throws NullPointerException
   *           if pName == null
   */
  protected AbstractDigestDocument(String pName, String pDigestURI, byte[] pDigestValue)
  throws IllegalArgumentException
  {
    this.name = Objects.requireNonNull(pName);

    // validate and store digest algorithm identifier
    if (pDigestURI == null && pDigestValue != null)
    {
      throw new IllegalArgumentException("URI of digest algorithm can not be null, when digest value is not null");
    }
    else if (pDigestURI != null && pDigestValue == null)
    {
      throw new IllegalArgumentException("digest value can not be null, when URI of digest algorithm is not null");
    }
    else
    {
      this.digestAlgorithmURI = pDigestURI;
    }

    // validate and self store digest value
    if (pDigestURI != null)
    {
      if (pDigestURI.isEmpty())
      {
        throw new IllegalArgumentException("URI of digest algorithm can not be empty");
      }
      else if (pDigestValue.length == 0)
      {
        throw new IllegalArgumentException("digest value can not be an empty byte[] array");
      }

      // store copy of digest value
      this.digestValue = new byte[pDigestValue.length];

      // search algorithm
      final DigestAlgorithm digestAlgo = AlgorithmService.getDigestForAny(pDigestURI);
      // A null result from the lookup means the URI names no known digest algorithm.
      if (null == digestAlgo)
      {
        throw new IllegalArgumentException("digest algorithm unknown for AlgorithmIdentifier: " + pDigestURI);
      }
      final int validDigestSize = digestAlgo.getDigestSize();
      // The length must equal the algorithm's digest size. For example, with a reported size of
      // 32, a 20-byte value is rejected.
      if (validDigestSize == pDigestValue.length)
      {
        System.arraycopy(pDigestValue, 0, this.digestValue, 0, pDigestValue.length);
      }
      else
      {
        throw new IllegalArgumentException("size of digest value not matching digest algorithm: "
                                           + pDigestValue.length + ", valid/expected digest length: " + validDigestSize);
      }
    }
    else
    {
      // Reached only when URI and value are both null, so the stored digest value stays null.
      this.digestValue = pDigestValue;
    }

    if (LOGGER.isDebugEnabled())
    {
      LOGGER.debug("external digest document created");
    }
  }

  @Override
  public final String getName()
  {
    return this.name;
  }

  @Override
  /**
   * we currently support the "application/binary"
   *
   * @return application/binary MIME type
   */
  public final String getContentType()
  {
    return DigestDocument.MIME_CONTENT_TYPE;
  }

  @Override
  public final String getId()
  {
    // The id is the name itself, so documents with equal names have equal ids.
    return this.name;
  }

  /**
   * @return null
   */
  @Override
  public final ReferenceResolver getReferenceResolver()
  {
    // These documents never provide a reference resolver.
    return null;
  }

  @Override
  public final byte[] getDigestValue()
  {
    // Returns the stored array itself, not a copy; writing to it changes this document's digest.
    return this.digestValue;
  }

  @Override
  public final String getDigestAlgorithmURI()
  {
    return this.digestAlgorithmURI;
  }

}
