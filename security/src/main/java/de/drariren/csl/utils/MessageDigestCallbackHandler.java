package de.drariren.csl.utils;

import java.util.function.Consumer;

/**
 * Callback handler interface for the {@link MessageDigestOutputStream}.
 *
 */
@FunctionalInterface
public interface MessageDigestCallbackHandler
{

  /**
   * Handles the resulting digest after the {@link MessageDigestOutputStream} is closed.
   *
   * @param digest the calculated digest
   */
  void handle(byte[] digest);

  /**
   * Convenience method for consumer using byte array digests
   *
   * @param callback the consumer to execute
   * @return the created handler
   */
  static MessageDigestCallbackHandler handle(Consumer<byte[]> callback)
  {
    // Adapts a plain consumer, handing the digest array over as produced.
    return (x) -> callback.accept(x);
  }

  /**
   * Convenience method for consumer using hex string digests
   *
   * @param callback the consumer to execute
   * @return the created handler
   */
  static MessageDigestCallbackHandler handleHex(Consumer<String> callback)
  {
    // Works like handle, but the digest is passed as a hex string made by CryptoUtil.hexString.
    return (x) -> callback.accept(CryptoUtil.hexString(x));
  }

}
