/*
 * Keeps a list of signed data and returns its first element from getSignedData, as the decryption
 * response does for decrypted data.
 */
package de.drariren.csl.uom.core;

import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.SignedDataResponse;

import java.util.Collections;
import java.util.List;

public class SignedDataResponseImpl implements SignedDataResponse {
	private List<SignedData> signedDatas;

	@Deprecated
	public SignedDataResponseImpl(List<SignedData> signedDatas) {
		// Null or empty lists are rejected so get(0) finds an element; setDatas does not repeat
		// this check.
		if (signedDatas == null || signedDatas.isEmpty()) {
			throw new IllegalArgumentException("list of signed data objects required");
		}
		this.signedDatas = signedDatas;
	}

	public SignedDataResponseImpl(SignedData signedData) {
		if (signedData == null) {
			throw new IllegalArgumentException("signed data object required");
		}
		this.signedDatas = Collections.singletonList(signedData);
	}

	public SignedData getSignedData() {
		// Returns only the first entry; any further entries are reachable through getDatas.
		return signedDatas.get(0);
	}

	public void setSignedData(SignedData signedData) {
		// There is no null check here, so a null argument gives a one-element list holding null.
		this.signedDatas = Collections.singletonList(signedData);
	}

	@Override
	public List<SignedData> getDatas() {
		return signedDatas;
	}

	@Override
	public void setDatas(List<SignedData> signedDatas) {
		this.signedDatas = signedDatas;
	}

}
