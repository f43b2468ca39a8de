package de.drariren.csl.sign.keydelegate;

import java.security.interfaces.RSAPrivateCrtKey;

/**
 * Wraps a {@link PrivateKeyResource} but with some {@link DtbsDocumentsTransportEnvironment}
 */
public interface RSAPrivateCrtKeyResource
    extends RSAPrivateKeyResource, RSAPrivateCrtKey
{

}
