package de.drariren.csl.core.impl;

import de.drariren.csl.uom.validate.commons.ContainerObjectToValidate;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;

import java.util.ArrayList;
import java.util.List;

/**
 * Basisimplementierung für neue Objekte {@link ContainerObjectToValidate} welche andere
 * {@link ObjectToValidate} enthalten.
 * @param <CONTENT> für innere {@link ObjectToValidate}
 * @param <SIGNATURE> für oberen {@link ObjectToValidate}
 */
public class BaseContainerObjectToValidate<CONTENT extends ObjectToValidate<?>, SIGNATURE extends Signature> extends BaseObjectToValidate<SIGNATURE> implements ContainerObjectToValidate<SIGNATURE> {
	
	/**
	 * Null until a list is set or the first object is added, so the getter can return null.
	 */
	private List<CONTENT> containedObjectsToValidate;

	@Override
	public List<CONTENT> getContainedObjectsToValidate() {
		return containedObjectsToValidate;
	}

	/**
	 * @param containedObjectsToValidate the containedObjectsToValidate to set
	 */
	public void setContainedObjectsToValidate(List<CONTENT> containedObjectsToValidate) {
		// The given list is stored, not copied. Later addContainedObject calls add to the caller's
		// list, which must therefore be modifiable.
		this.containedObjectsToValidate = containedObjectsToValidate;
	}
	
	/**
	 * Fügt ein enthaltenes Objekt hinzu und legt die Liste bei Bedarf an.
	 */
	public void addContainedObject(CONTENT content){
		// A container that never had contents keeps null rather than an empty list.
		if(containedObjectsToValidate == null) {
			containedObjectsToValidate = new ArrayList<CONTENT>();
		}
		containedObjectsToValidate.add(content);
	}
	
}
