/*
 * Checked exception that carries a mutable unknownFormat flag, set at construction and changeable
 * later through the setter, and optionally wraps an underlying exception as its cause.
 */
package de.drariren.csl.pades;

public class ParseException extends Exception {

	private static final long serialVersionUID = 5798240799633188311L;

	private boolean unknownFormat;

	public ParseException(boolean unknownFormat) {
		this.unknownFormat = unknownFormat;
	}

	public ParseException(boolean unknownFormat, Exception e) {
		super(e);
		this.unknownFormat = unknownFormat;
	}

	public boolean isUnknownFormat() {
		return unknownFormat;
	}

	public void setUnknownFormat(boolean unknownFormat) {
		this.unknownFormat = unknownFormat;
	}

}
