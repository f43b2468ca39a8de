package de.drariren.csc.keycloak.client;

import java.io.IOException;

/**
 * Interface for a class, wrapping CSC API access token handling.
 */
public interface AccessTokenClient
{

  /**
   * Get access token authorisation header.
   *
   * @return authorisation header suitable for API call.
   * @throws IOException on any I/O error.
   */
  String getBearerTokenHeader() throws IOException;

  /**
   * Get access token only, without "Bearer " prefix.
   *
   * @return access token.
   * @throws IOException on any I/O error.
   */
  String getAccessToken() throws IOException;
}
