/*
 * Carries the root hash computed from a reduced hash tree and whether all searched hashes were
 * found in its first partial tree.
 */
package de.drariren.csl.validation.er;

public class ReducedHashTreeValidationResponse {

    private byte[] rootHash;
    private boolean dataInTree;

    public ReducedHashTreeValidationResponse(byte[] rootHash, boolean dataInTree) {
	this.rootHash = rootHash;
	this.dataInTree = dataInTree;
    }

    public byte[] getRootHash() {
	return rootHash;
    }

    public boolean isDataInTree() {
	return dataInTree;
    }
}
