/*
 * Produces a new, empty TimestampedObject on each call.
 */
package de.drariren.csl.validation.tsp;

import de.drariren.csl.core.impl.BaseSignature;

public class DefaultTimestampFactory implements TimestampFactory<TimestampedObject, BaseSignature>
{
    @Override
    public TimestampedObject createNewTimestamp()
    {
        return new TimestampedObject();
    }
}
