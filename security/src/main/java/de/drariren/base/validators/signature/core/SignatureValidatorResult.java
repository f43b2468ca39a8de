package de.drariren.base.validators.signature.core;

/**
 * Enumeration that shows the possible return statements of a signature check.
 */
public enum SignatureValidatorResult {
	/** Processing error */
	ERROR,
	/** Signature invalid */
	INVALID,
	/** Signature valid */
	VALID,
	/** Timestamp token ok */
	VALID_TSP,
	/** Timestamp request ok */
	VALID_TSR
}
