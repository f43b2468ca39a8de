/*
 * Key resource that is itself a java.security.PublicKey for JCA callers.
 */
package de.drariren.csl.uom.res;

import java.security.PublicKey;

public interface PublicKeyResource 
extends KeyResource<PublicKey>, PublicKeyResourceReferenceParameter, PublicKey
{
    
}
