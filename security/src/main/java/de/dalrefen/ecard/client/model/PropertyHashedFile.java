package de.dalrefen.ecard.client.model;

import de.drariren.csl.uom.validate.commons.MajorTotalResult;

import java.io.File;

/**
 * A result file (e.g. a verification protocol) with its digest, the overall verification result
 * and the type of the file.
 */
public class PropertyHashedFile extends HashedFile {

	private static final long serialVersionUID = 1L;

	/**
	 * Traffic light of the result.
	 */
	public enum HashedFileStatus {
		RED, YELLOW, GREEN
	}

	private final MajorTotalResult majorTotalResult;
	private final String type;

	public PropertyHashedFile(File file, byte[] digest, MajorTotalResult majorTotalResult, String type) {
		super(file, digest);
		this.majorTotalResult = majorTotalResult;
		this.type = type;
	}

	public MajorTotalResult getMajorTotalResult() {
		return majorTotalResult;
	}

	public String getType() {
		return type;
	}

	/**
	 * @return GREEN for total-passed, RED for total-failed, YELLOW otherwise (indeterminate or not
	 *         validated)
	 */
	public HashedFileStatus getHashedFileStatus() {
		if (majorTotalResult == MajorTotalResult.TOTAL_PASSED) {
			return HashedFileStatus.GREEN;
		}
		if (majorTotalResult == MajorTotalResult.TOTAL_FAILED) {
			return HashedFileStatus.RED;
		}
		return HashedFileStatus.YELLOW;
	}
}
