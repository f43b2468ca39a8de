package de.drariren.csl.sign.keydelegate;

import de.drariren.csl.sign.dtbs.DtbsPrivateKeyResource;

import java.security.interfaces.RSAPrivateKey;

/**
 * Wraps a {@link PrivateKeyResource} but with some {@link DtbsDocumentsTransportEnvironment}
 */
public interface RSAPrivateKeyResource
    extends DtbsPrivateKeyResource, RSAPrivateKey
{

}
