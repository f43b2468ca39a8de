/*
 * Binds one archive timestamp to its validation result so that both travel together. The fields
 * are assigned only in the constructor and have no setters, so a pair cannot be split once built;
 * neither argument is checked for null.
 */
package de.drariren.csl.validation.tsp;

import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;

/**
 * Result entry for ArchiveTimestamp Validation coupling the {@link ArchiveTimestamp} with its {@link ArchiveTimestampValidationResult}
 * 
 */
public class ArchiveTimestampResponseEntry 
{

    private ArchiveTimestamp timestamp;
    private ArchiveTimestampValidationResult validationResult;
    
    public ArchiveTimestampResponseEntry(ArchiveTimestamp timestamp,  ArchiveTimestampValidationResult validationResult)
    {
        this.timestamp = timestamp;
        this.validationResult = validationResult;
    }
    
    public ArchiveTimestamp getTimestamp()
    {
        return timestamp;
    }
    
    public ArchiveTimestampValidationResult getValidationResult()
    {
        return validationResult;
    }
}
