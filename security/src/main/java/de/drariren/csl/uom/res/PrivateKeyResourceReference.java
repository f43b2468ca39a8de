package de.drariren.csl.uom.res;

/**
 * Marker interface for private key resources - see {@link PrivateKeyResource}, an extension like
 * {@link KeyResourceReference} but uses the definition of {@link PrivateKeyResourceReferenceParameter} only
 */
public interface PrivateKeyResourceReference extends PrivateKeyResourceReferenceParameter, KeyResourceReference
{

}
