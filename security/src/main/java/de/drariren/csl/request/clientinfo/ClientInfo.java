/*
 * Immutable pair of client name and version, built through Lombok's builder, with helpers that
 * test whether both are present and that read the pair from a validation result list.
 */
package de.drariren.csl.request.clientinfo;

import de.drariren.csl.result.DocumentValidationResultList;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Getter
@ToString
@Builder
@Slf4j
public class ClientInfo
{
  
  /**
   * Key names for the client name and version; no code in this class reads them.
   */
  public static final String CLIENT_NAME = "de.drariren.csl.inspectionsheet.client.information.name";
  
  public static final String CLIENT_VERSION = "de.drariren.csl.inspectionsheet.client.information.version";
  
  /**
   * The user defined name of the client that triggered the request
   */
  private String clientName;
  
  /**
   * The user defined version of the client that triggered the request.
   */
  private String clientVersion;
  
  
  /**
   * Whitespace-only values count as missing here, so a name of " " gives false.
   */
  public boolean isComplete()
  {
    return clientName != null && clientVersion != null && !clientName.trim().isEmpty()
        && !clientVersion.trim().isEmpty();
  }
  
  
  public static ClientInfo findClientInfo(DocumentValidationResultList result)
  {
    ClientInfo clientInfo = null;
    
    String name = result.getClientName();
    String version = result.getClientVersion();
    
    // Unlike isComplete, this check does not trim, so a name of " " still yields an object. Null
    // is returned if either value is null or empty, and result itself must not be null.
    if (name != null && !name.isEmpty() && version != null && !version.isEmpty())
    {
      clientInfo = ClientInfo.builder().clientName(name).clientVersion(version).build();
    }
    
    return clientInfo;
  }
  
}
