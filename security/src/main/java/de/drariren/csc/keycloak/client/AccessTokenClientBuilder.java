/*
 * Builder contract that produces a configured access token client of type T.
 */
package de.drariren.csc.keycloak.client;

public interface AccessTokenClientBuilder<T extends AccessTokenClient>
{

  T build();
}
