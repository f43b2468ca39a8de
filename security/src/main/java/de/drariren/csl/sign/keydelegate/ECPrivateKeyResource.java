package de.drariren.csl.sign.keydelegate;

import de.drariren.csl.sign.dtbs.DtbsPrivateKeyResource;

import java.security.interfaces.ECPrivateKey;

/**
 * Wraps a {@link PrivateKeyResource} but with some {@link DtbsDocumentsTransportEnvironment}
 */
public interface ECPrivateKeyResource
    extends DtbsPrivateKeyResource, ECPrivateKey
{

}
