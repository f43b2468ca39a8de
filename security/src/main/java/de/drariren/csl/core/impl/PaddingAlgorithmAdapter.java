/*
 * Lets JAXB map padding algorithm names to PaddingAlgorithm objects and back, with the lookup done
 * by AlgorithmService.
 */
package de.drariren.csl.core.impl;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class PaddingAlgorithmAdapter extends XmlAdapter<String, PaddingAlgorithm> {

	/**
	 * @see jakarta.xml.bind.annotation.adapters.XmlAdapter#unmarshal(java.lang.Object)
	 */
	@Override
	public PaddingAlgorithm unmarshal(String v) throws Exception {
		// Null passes through unchanged in both directions.
		if (v == null)
			return null;
		return AlgorithmService.getPaddingForName(v);
	}

	/**
	 * @see jakarta.xml.bind.annotation.adapters.XmlAdapter#marshal(java.lang.Object)
	 */
	@Override
	public String marshal(PaddingAlgorithm v) throws Exception {
		if (v == null)
			return null;
		return v.getName();
	}

}
