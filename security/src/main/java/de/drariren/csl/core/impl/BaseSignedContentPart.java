/*
 * Holds one signed content part: a lazily opened content stream, the digest and algorithm read
 * from the signature, and a digest computed separately. The two digests sit in separate fields so
 * a caller can compare them; nothing here calculates or compares.
 */
package de.drariren.csl.core.impl;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.validate.commons.SignedContentPart;

import java.io.IOException;
import java.io.InputStream;

public class BaseSignedContentPart implements SignedContentPart {

	private String contentName;
	private StreamProvider contentPart;
	private byte[] digest;
	private DigestAlgorithm digestAlgorithm;
	/**
	 * Filled only through setCalculatedDigest and null before that.
	 */
	private byte[] precalculatedDigest;

	public BaseSignedContentPart(StreamProvider contentPart, byte[] digest, DigestAlgorithm digestMethod) {
		this.contentPart = contentPart;
		this.digest = digest;
		this.digestAlgorithm = digestMethod;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getContentName() {
		return contentName;
	}

	/**
	 * Each call asks the provider for a stream, and the caller must close it; with no provider the
	 * method returns null rather than throwing.
	 */
	public InputStream getContentPart() throws IOException {
		if(contentPart == null)
			return null;
		return contentPart.getInputStream();
	}

	/**
	 * The value from the signature itself, fixed at construction.
	 */
	public byte[] getDigest() {
		return digest;
	}

	public DigestAlgorithm getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public void setCalculatedDigest(byte[] data) {
		this.precalculatedDigest = data;
	}

	public byte[] getCalculatedDigest() {
		return precalculatedDigest;
	}

}
