/*
 * Holds a mutable offset and length pair, and derives the end offset from them as off + len.
 */
package de.dalrefen.ci;

public class Range {

	private int off;
	private int len;

	/**
	 * The default range has offset 0 and length -1, so getEnd returns -1 until the length is set.
	 */
	public Range() {
		this.off = 0;
		this.len = -1;
	}

	public Range(int off, int len) {
		this.off = off;
		this.len = len;
	}

	public int getOff() {
		return off;
	}

	public void setOff(int off) {
		this.off = off;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public int getEnd() {
		return off + len;
	}

}
