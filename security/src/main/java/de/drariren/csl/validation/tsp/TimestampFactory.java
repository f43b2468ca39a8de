package de.drariren.csl.validation.tsp;

import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.WritableTimestamp;

/**
 * This interface is for creating custom WritableTimestamp instances.
 */
public interface TimestampFactory<T extends WritableTimestamp<S>, S extends Signature>
{
	/**
	 * Must return a new instance on each call.
	 */
	T createNewTimestamp();
}
