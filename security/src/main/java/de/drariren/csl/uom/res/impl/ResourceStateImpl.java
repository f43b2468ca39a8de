/*
 * Wraps an object that is both a Resource and a ResourceState and forwards every ResourceState
 * method to it through Lombok's @Delegate; null is rejected at construction.
 */
package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceState;

import java.util.Objects;

import lombok.experimental.Delegate;

public class ResourceStateImpl<R extends Resource & ResourceState> implements
		ResourceState {

	private @Delegate ResourceState delegateState;

	public ResourceStateImpl(R delegateState) {
		this.delegateState = Objects.requireNonNull(delegateState, "delegate state can not be null");
	}

}
