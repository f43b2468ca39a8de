package de.drariren.csl.uom.res.management.service.mcard.res;

import de.drariren.csl.sign.dtbs.DtbsPrivateKeyResource;

/**
 * The representation of card based {@link KeyResource} with according {@link PrivateKey} and all {@link Certificate}.
 *
 */
public interface MCardPrivateKeyResource extends MCardResourceState, DtbsPrivateKeyResource
{

}
