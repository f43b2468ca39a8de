/*
 * Server-side API that adds no members to the client API it extends.
 */
package de.drariren.csl.uom.server;

import de.drariren.csl.uom.client.CSLClientApi;

public interface CSLServerApi extends CSLClientApi {

}
