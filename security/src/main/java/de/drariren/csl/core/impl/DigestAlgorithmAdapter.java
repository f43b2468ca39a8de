/*
 * Lets JAXB turn a digest algorithm name into a DigestAlgorithm and back, through AlgorithmService
 * and getName.
 */
package de.drariren.csl.core.impl;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Adapter um DigestAlgorithm mit JAXB behandeln zu können
 */
public class DigestAlgorithmAdapter extends XmlAdapter<String, DigestAlgorithm> {

	/**
	 * @see jakarta.xml.bind.annotation.adapters.XmlAdapter#unmarshal(java.lang.Object)
	 */
	@Override
	public DigestAlgorithm unmarshal(String v) throws Exception {
		// A missing element or attribute stays null rather than reaching the lookup.
		if (v == null)
			return null;
		return AlgorithmService.getDigestForName(v);
	}

	/**
	 * @see jakarta.xml.bind.annotation.adapters.XmlAdapter#marshal(java.lang.Object)
	 */
	@Override
	public String marshal(DigestAlgorithm v) throws Exception {
		// Symmetric null handling keeps an unset algorithm out of the output.
		if (v == null)
			return null;
		return v.getName();
	}

}
