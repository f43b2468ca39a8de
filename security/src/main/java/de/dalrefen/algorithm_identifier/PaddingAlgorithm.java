package de.dalrefen.algorithm_identifier;

/**
 * A padding (encoding) scheme, e.g. PKCS#1 v1.5 or PSS.
 */
public interface PaddingAlgorithm extends Algorithm {

}
