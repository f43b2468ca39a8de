/*
 * Plain holder for the signatures, the name and the embedded documents of one object to validate.
 * The setters store the given lists directly and do no checks, so any field stays null until it is
 * set.
 */
package de.drariren.csl.core.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;

import java.util.List;

/**
 * Basisimplementierung für neue Objekte {@link ObjectToValidate}
 *
 * @param <SIGNATURE> für die {@link ObjectToValidate#getSignatures()}, default erlaubt {@link Signature}
 */
public class BaseObjectToValidate<SIGNATURE extends Signature> implements ObjectToValidate<SIGNATURE> {

	/**
	 * Wildcard type lets a list of any SIGNATURE subtype be stored.
	 */
	private List<? extends SIGNATURE> signatures;
	private String name;
	private List<Document> includedFilesToValidate;

	@Override
	public List<? extends SIGNATURE> getSignatures() {
		return signatures;
	}

	public void setSignatures(List<? extends SIGNATURE> signatures) {
		this.signatures = signatures;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public List<Document> getIncludedFilesToValidate() {
		return includedFilesToValidate;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through
	 * getIncludedFilesToValidate.
	 */
	public void setIncludedFilesToValidate(List<Document> contentFilesToValidate) {
		this.includedFilesToValidate = contentFilesToValidate;
	}

}
