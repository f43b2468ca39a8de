package de.drariren.csl.uom.decrypt;

/**
 * A {@link DecryptingContext} represents a core internal class for the representation of a decryption process. It
 * contains a {@link DecryptRequest} and a {@link DecryptOptions}.
 */
public interface DecryptingContext
{

  /** @return the originally passed {@link DecryptRequest} */
  DecryptRequest getDecryptRequest();

  /** @return the passed {@link DecryptOptions} */
  DecryptOptions getDecryptOptions();

}
