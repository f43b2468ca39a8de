package de.dalrefen.algorithm_identifier;

import de.dalrefen.algorithm_identifier.gen.FormatAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;

/**
 * A signature algorithm: base algorithm combined with digest, optional padding and optional
 * format.
 */
public interface SignatureAlgorithm extends Algorithm {

	DigestAlgorithm getDigestAlgorithm();

	/**
	 * @return the padding or <tt>null</tt>
	 */
	PaddingAlgorithm getPaddingAlgorithm();

	SignatureAlgorithmBase getBaseAlgorithm();

	/**
	 * @return the format or <tt>null</tt>
	 */
	FormatAlgorithm getFormatAlgorithm();

}
