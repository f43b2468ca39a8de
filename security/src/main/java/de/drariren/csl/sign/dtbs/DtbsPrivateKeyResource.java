/*
 * A private key resource that also hands out its transport environment.
 */
package de.drariren.csl.sign.dtbs;

import de.drariren.csl.uom.res.PrivateKeyResource;

public interface DtbsPrivateKeyResource extends PrivateKeyResource {

  DtbsDocumentsTransportEnvironment getEnvironment();

}
