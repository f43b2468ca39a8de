package de.drariren.csl.uom.types;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Represents an Java object type value as BASE-64 encoded byte array.
 *
 * @param <T> type of the represented object
 */
public interface ByteArrayValue<T>
  extends
    SerializableValue<T>
{

  /**
   * The digest algorithm to use for calculating default fingerprint values.
   */
  public static final String FINGERPRINT_JCE_DIGEST_ALGORITHM = "SHA1";

  /**
   * Gets the byte array.
   * 
   * @return current byte array
   */
  public byte[] getValue();

  /**
   * Sets the byte array.
   * 
   * @param value byte array to set
   */
  public void setValue(byte[] value);

  /**
   * <p>Returns the SHA1 sum of the byte array value.</p>
   * <p>This fingerprint is intended to uniquely identify a value in the payload content for business specific
   * operations.</p>
   *
   * If <code>value</code> is null, the digest of an empty array is returned. If the digest can not be calculated, it
   * returns <code>new byte[20]</code>.
   *
   * The fingerprint should be serialized (e.g. JAXB) as hexadecimal {@literal xs:hexBinary} or as Base64 decoded
   * {@literal xs:base64Binary}.
   *
   * @return SHA1 fingerprint of the byte array value
   */
  public default byte[] getFingerprint()
  {
    try
    {
      // A null value is digested as an empty array, so null and empty values share one
      // fingerprint.
      byte[] v = getValue();
      if (v == null)
      {
        v = new byte[0];
      }
      // A new MessageDigest per call, so concurrent calls share no digest state. SHA1 yields 20
      // bytes.
      return MessageDigest.getInstance(FINGERPRINT_JCE_DIGEST_ALGORITHM).digest(v);
    }
    catch (NullPointerException | NoSuchAlgorithmException e)
    {
      // Failures yield 20 zero bytes, the length of a SHA1 digest, so callers always get a
      // non-null 20-byte array.
      return new byte[20];
    }
  }

  /**
   * Consumes fingerprint value from an external source. Here we may use the default implementation of
   * {@link #getFingerprint()} to calculate the fingerprint. Therefore we just ignore the parameter. Implementations
   * should do the same.
   *
   * @param fingerprint the fingerprint value to set
   */
  default void setFingerprint(byte[] fingerprint)
  {
    // we may calculate the fingerprint
  }

}
