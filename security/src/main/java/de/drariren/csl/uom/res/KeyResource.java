package de.drariren.csl.uom.res;

import java.security.Key;

/**
 * Generics interface of a resource has to provide a key.
 * 
 * <br>
 * Remark: The {@link #getAlgorithm()} and {@link #getFormat()} have to be valid, even without availability
 * of the resource.
 *
 * @param <K> the type of the key of the {@link PrivateKey} or {@link PublicKey} provides by this resource
 */
public interface KeyResource<K extends Key>
    extends KeyResourceReferenceParameter, Resource, Key
{
    /**
     * Is the key accessible in the memory for key operations like e.g. DER encoded key. If return <code>true</code> you
     * can decrypt, encrypt, sign AND verify signatures with the resource even the state of this resource is not
     * {@link ResourceObtainState#AVAILABLE} (meaning not the card is connected for a smart card resource).
     * 
     * @return <code>true</code> if the key is accessible like a software key or <code>false</code> if the key is not
     *         accessible.
     */
    boolean isKeyAccessible();

    /**
     * Get the key if the resource is available (eq. the smart card is connected to use it) or
     * the key is accessible in the memory (see {@link #isKeyAccessible()}).<br>
     * <br>
     * Remark: The {@link #getAlgorithm()} and {@link #getFormat()} will be valid, even without the key is available or
     * accessible. Similar to {@link #getReference()} the algorithms and formats can be used in static way until the
     * {@link #getKey()} will be used or the resource is needed.
     * 
     * @return K if available and accessible the key or null if the key is neither available nor accessible.
     * @throws ResourceFailedException if e.g. the card is not connected or not the right card (not accessible) is
     *             connected and the key is not accessible in the memory (see {@link #isKeyAccessible()}).
     */
    K getKey() throws ResourceFailedException;

    /**
     * Name of JCE provider which has to handle the given P11 key provided by this resource
     * or <code>null</code> (default) if the automatic internal binding is used as already before.
     * 
     * @return JCE provider name which has to handle the given P11 key as name of this resource or
     *         <code>null</code> (default) if the automatic internal binding is used as already before.
     */
    String getJCEProviderName();
}
