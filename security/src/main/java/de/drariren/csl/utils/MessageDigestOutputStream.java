package de.drariren.csl.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An {@link OutputStream} that calculates a digest with a passed message digest algorithm.
 *
 */
public class MessageDigestOutputStream extends FilterOutputStream
{

  private static final Logger LOG = LoggerFactory.getLogger(MessageDigestOutputStream.class);

  private final MessageDigest md;

  private final MessageDigestCallbackHandler callbackHandler;

  /**
   * Creates an output stream which calculates a digest with the specified algorithm and passes the digest to
   * the callback handler after {@link #close()} was called.
   *
   * @param tempFile the file to write to
   * @param digAlg the message digest algorithm name
   * @param callbackHandler the callback handler to get the resulting digest
   * @throws GeneralSecurityException if the specified algorithm does not exist
   * @throws IOException if the tempfile cannot be written
   */
  public MessageDigestOutputStream(File tempFile, String digAlg, MessageDigestCallbackHandler callbackHandler)
    throws GeneralSecurityException, IOException
  {
    // The stream opened on tempFile is owned by this object and closed by close().
    super(new FileOutputStream(tempFile));

    this.callbackHandler = callbackHandler;

    try
    {
      this.md = MessageDigest.getInstance(digAlg);
    }
    catch (GeneralSecurityException e)
    {
      IOUtils.closeQuietly(super.out);
      throw e;
    }
  }

  /**
   * Creates an output stream which calculates a digest with the specified algorithm and passes the digest to
   * the callback handler after {@link #close()} was called
   *
   * @param tempFile the file to write to
   * @param digAlg the message digest algorithm name
   * @param provider The security provider
   * @param callbackHandler the callback handler to get the resulting digest
   * @throws GeneralSecurityException if the specified algorithm or provider does not exist
   * @throws IOException if the tempfile cannot be written
   */
  public MessageDigestOutputStream(File tempFile, String digAlg, String provider,
          MessageDigestCallbackHandler callbackHandler) throws GeneralSecurityException, IOException
  {
    super(new FileOutputStream(tempFile));

    this.callbackHandler = callbackHandler;

    try
    {
      this.md = MessageDigest.getInstance(digAlg, provider);
    }
    catch (GeneralSecurityException e)
    {
      IOUtils.closeQuietly(super.out);
      throw e;
    }
  }

  /**
   * Creates an output stream which calculates a digest with the specified algorithm and passes the digest to
   * the callback handler after {@link #close()} was called
   *
   * @param out the output stream to be assigned to the field {@code this.out} for later use.
   * @param digAlg digest algorithm
   * @param callbackHandler the callback handler to get the resulting digest
   * @throws GeneralSecurityException if the specified algorithm or provider does not exist
   * @throws IOException
   */
  public MessageDigestOutputStream(OutputStream out, String digAlg,
          MessageDigestCallbackHandler callbackHandler) throws GeneralSecurityException, IOException
  {
    super(out);

    this.callbackHandler = callbackHandler;

    this.md = MessageDigest.getInstance(digAlg);
  }

  /**
   * Creates an output stream which calculates a digest with the specified algorithm and passes the digest to
   * the callback handler after {@link #close()} was called
   *
   * @param out the output stream to be assigned to the field {@code this.out} for later use.
   * @param digAlg digest algorithm
   * @param provider The security provider
   * @param callbackHandler the callback handler to get the resulting digest
   * @throws GeneralSecurityException if the specified algorithm or provider does not exist
   * @throws IOException
   */
  public MessageDigestOutputStream(OutputStream out, String digAlg, String provider,
          MessageDigestCallbackHandler callbackHandler) throws GeneralSecurityException, IOException
  {
    super(out);

    this.callbackHandler = callbackHandler;

    this.md = MessageDigest.getInstance(digAlg, provider);
  }

  @Override
  public void write(byte[] b) throws IOException
  {
    // Writes go straight to the wrapped stream, bypassing the byte-by-byte loop of
    // FilterOutputStream. The digest is updated first, so the bytes of a failing write are already
    // counted.
    this.md.update(b);
    super.out.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException
  {
    this.md.update(b, off, len);
    super.out.write(b, off, len);
  }

  @Override
  public void write(int b) throws IOException
  {
    // Only the low eight bits of b are digested and written, as OutputStream.write(int) defines.
    this.md.update((byte)b);
    super.out.write(b);
  }

  @Override
  public void close() throws IOException
  {
    // The callback runs before the wrapped stream is closed, so if it throws, that stream stays
    // open. digest() also resets md, so a second close passes the callback the digest of empty
    // input.
    LOG.debug("Closing digest stream");
    // Handling digest
    this.callbackHandler.handle(this.md.digest());
    // Closing this stream
    super.out.close();
  }

}
