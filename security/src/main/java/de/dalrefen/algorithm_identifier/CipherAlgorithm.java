package de.dalrefen.algorithm_identifier;

/**
 * A cipher together with its padding.
 */
public interface CipherAlgorithm extends Algorithm {

	PaddingAlgorithm getPaddingAlgorithm();

}
