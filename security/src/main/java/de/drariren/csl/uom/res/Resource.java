/*
 * A live resource that links back to its reference and state.
 */
package de.drariren.csl.uom.res;

public interface Resource extends ResourceReferenceParameter
{	
  
  ResourceReference getReference();

	ResourceState getState();

}
