package de.drariren.csl.uom.res;

import java.security.PrivateKey;

/**
 * Resource which has to provide a private key.<br>
 * 
 * <br>
 * Remark: The {@link #getAlgorithm()} and {@link #getFormat()} of this key have to be valid,
 * even without {@link #isKeyAccessible()} returns <code>true</code> or the
 * current returned state (see {@link #getState()}) of this resource is not
 * {@link ResourceObtainState#AVAILABLE}.
 */
public interface PrivateKeyResource
    extends KeyResource<PrivateKey>, PrivateKeyResourceReferenceParameter, PrivateKey
{

}
