package de.drariren.csl;

/**
 * Is told about the progress of hashing, signing and writing.
 */
public interface ECardProgressListener {

	/**
	 * What is in progress.
	 */
	enum ProgressType {
		CALCULATE_HASH_FOR_SIGNATURE,
		CALCULATE_HASH_FOR_VERIFICATION,
		WRITING_DOCUMENT_WITH_SIGNATURE
	}

	/**
	 * @param value -1 = started, 1 = one more done
	 */
	void progress(ProgressType type, int value);
}
