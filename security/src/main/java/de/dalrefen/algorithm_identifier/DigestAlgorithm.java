package de.dalrefen.algorithm_identifier;

/**
 * A message digest algorithm.
 */
public interface DigestAlgorithm extends Algorithm {

	/**
	 * @return the size of the digest value in bits
	 */
	int getDigestSize();

}
