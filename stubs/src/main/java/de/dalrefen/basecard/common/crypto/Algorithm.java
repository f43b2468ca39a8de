/*
 * Stand-in for the smart-card crypto layer (a device layer that no registry serves): only the members the project calls.
 */
package de.dalrefen.basecard.common.crypto;

/**
 * An algorithm a card key offers.
 *
 * @param <K> the key type
 * @param <P> the parameter type
 */
public interface Algorithm<K, P>
{

	/**
	 * @return the JCE name of the algorithm, e.g. SHA256withRSA
	 */
	String getAlgorithmName();
}
