/*
 * Maps the two ASiC container kinds to their mimetype strings and to the bytes of those strings,
 * and finds a kind again from either form. Unknown input ends in IllegalArgumentException.
 */
package de.drariren.csl.asic;

import java.util.Arrays;

import org.bouncycastle.util.encoders.Hex;

public enum AsicContainerType {
	ASIC_S("application/vnd.etsi.asic-s+zip"),
	ASIC_E("application/vnd.etsi.asic-e+zip");

	private String mimetype;
	
	/** The byte representation of the mimetype */
	private byte[] mimetypeBytes;

	private AsicContainerType(String asicMimetype) {
		mimetype = asicMimetype;
		mimetypeBytes = asicMimetype.getBytes();
	}

	/**
	 * parse and print work on the constant name, such as ASIC_S, not on the mimetype. fromMimetype
	 * handles mimetype strings.
	 */
	public static AsicContainerType parse(String value) {
		return AsicContainerType.valueOf(value);
	}

	public static String print(AsicContainerType value) {
		return value.name();
	}

	public String getMimetype() {
		return mimetype;
	}
	
	public byte[] getMimetypeAsBytes() {
		return mimetypeBytes;
	}
	
	public static AsicContainerType fromMimetype(String mimetype) {
		for (AsicContainerType type : values()) {
			if (type.mimetype.equals(mimetype)) {
				return type;
			}
		}
		throw new IllegalArgumentException("Cannot create " + AsicContainerType.class.getSimpleName() + " for mimetype '" + mimetype + "'");
	}
	
	/**
	 * Matches by array content, so a separately read array still finds its constant. The error
	 * message shows the input as hex.
	 */
	public static AsicContainerType fromMimetypeBytes(byte[] mimetypeBytes) {
		for (AsicContainerType type : values()) {
			if (Arrays.equals(type.mimetypeBytes, mimetypeBytes)) {
				return type;
			}
		}
		throw new IllegalArgumentException("Cannot create " + AsicContainerType.class.getSimpleName() + " for mimetype bytes '" + Hex.toHexString(mimetypeBytes) + "'");
	}

}
