/*
 * Server-side signature request that adds nothing to SignatureRequest, passing the sign options
 * and data list straight to its constructor.
 */
package de.drariren.csl.uom.server.mapping.sign;

import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.core.SignatureRequest;
import de.drariren.csl.uom.sign.SignOptions;

import java.util.List;

public class ServerSignRequestImpl extends SignatureRequest
{
  public ServerSignRequestImpl(SignOptions signOptions, List<DataToBeSigned> data) throws IllegalArgumentException
  {
    super(signOptions, data);
  }

}
