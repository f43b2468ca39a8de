/*
 * Implements every listener callback as a no-op: the boolean methods return true, accepting each
 * add, remove, connect and disconnect, and the notification methods do nothing.
 */
package de.drariren.csl.uom.res.management;

import de.drariren.csl.uom.res.ResourceReference;

public class ResourceReferenceChangeAdapter implements ResourceReferenceChangeListener {

	@Override
	public boolean removeResourceReference(ResourceReference resourceReference) {
		return true;
	}

	@Override
	public void referencesChanged() {
	}

	@Override
	public boolean addResourceReference(ResourceReference resourceReference) {
		return true;
	}

	@Override
	public void addedResourceReference(ResourceReference resourceReference) {
	}

	@Override
	public void removedResourceReference(ResourceReference resourceReference) {
	}

	/**
	 * Returns true without throwing, although the interface allows an IllegalStateException here.
	 */
	@Override
	public boolean disconnect(Object source) throws IllegalStateException {
		return true;
	}

	@Override
	public boolean connect(Object source) {
		return true;
	}

}
