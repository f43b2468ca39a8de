/*
 * Recomputes the root of a reduced hash tree and checks that given hashes sit in its first partial
 * tree. validate folds the partial trees in list order, feeding each step's hash into the next.
 */
package de.drariren.csl.validation.er;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.utils.DigestUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReducedHashTreeValidator {

    private static final int MASK = 0xFF;

    public ReducedHashTreeValidationResponse validate(List<List<byte[]>> reducedHashTree,
	    DigestAlgorithm digestAlgorithm, byte[]... hashValues) {
	// An empty tree yields no root and a not-found flag; with a non-empty tree and no hashValues
	// the flag stays true.
	if (reducedHashTree.isEmpty()) {
	    return new ReducedHashTreeValidationResponse(null, false);
	}
	
	boolean first = true;
	boolean valid = true;
	byte[] hash = null;
	for (List<byte[]> partialTree : reducedHashTree) {
	    if(first) {
		for(byte[] hashValue : hashValues) {
		valid &= isHashInPartialTree(hashValue, partialTree);
		}
		first = false;
	    }
	    hash = createBinaryAscendingHashOfPartialTree(partialTree, hash, digestAlgorithm);
	}

	return new ReducedHashTreeValidationResponse(hash, valid);
    }

    private byte[] createBinaryAscendingHashOfPartialTree(List<byte[]> binaryPartialTree, byte[] lastHash,
	    DigestAlgorithm digestAlgorithm) {
	// A lone first partial tree is returned unhashed as the starting value.
	if (binaryPartialTree.size() == 1 && lastHash == null) {
	    return binaryPartialTree.get(0);
	}

	List<byte[]> data = new ArrayList<>(binaryPartialTree);
	if (lastHash != null) {
	    data.add(lastHash);
	}

	Collections.sort(data, this::compareUnsigned);

	return DigestUtil.createHash(data, digestAlgorithm);
    }

    /**
     * Orders by unsigned byte value, then shorter first: 0x7F sorts before 0x80, whereas a signed
     * comparison would put 0x80 (-128) first.
     */
    private int compareUnsigned(byte[] left, byte[] right) {
	int minLength = Integer.min(left.length, right.length);

	for (int i = 0; i < minLength; i++) {
	    if (left[i] != right[i]) {
		return (left[i] & MASK) < (right[i] & MASK) ? -1 : 1;
	    }
	}

	return left.length - right.length;
    }

    private boolean isHashInPartialTree(byte[] hashToFind, List<byte[]> binaryPartialTree) {
	for (byte[] hash : binaryPartialTree) {
	    if (MessageDigest.isEqual(hashToFind, hash)) {
		return true;
	    }
	}
	return false;
    }

}
