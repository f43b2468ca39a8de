/*
 * Declares a single-method validator that checks a timestamp token against a hash at a given
 * validation date.
 */
package de.drariren.csl.validation.er;

import de.drariren.csl.uom.validate.commons.WritableTimestamp;

import java.util.Date;

@FunctionalInterface
public interface TimestampTokenValidator {

	public ArchiveTimestampTokenValidationResult validateTimestampToken(WritableTimestamp<?> timestampImpl, byte[] hash, Date validationDate);
}
