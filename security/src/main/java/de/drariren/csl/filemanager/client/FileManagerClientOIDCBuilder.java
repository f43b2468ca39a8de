/*
 * Collects the settings for a FilemanagerClientOIDC: either a ready AccessTokenClient or a JSON
 * configuration from which an OAuthClient is created. The URI and HttpClient come from the
 * inherited builder methods.
 */
package de.drariren.csl.filemanager.client;

import de.drariren.csc.keycloak.client.AccessTokenClient;
import de.drariren.csc.keycloak.client.OAuthClient;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import lombok.NonNull;

public class FileManagerClientOIDCBuilder
  extends AbstractFileManagerClientBuilder<FileManagerClientOIDCBuilder>
{

  private AccessTokenClient client;

  private String jsonConfigFile;

  /**
   *
   * Adds a client to obtain the token
   *
   * @param client the OIDC client
   *
   * @return a configuration
   */
  @NonNull
  public FileManagerClientOIDCBuilder keycloakClient(@NonNull AccessTokenClient client)
  {
    this.client = client;
    return this;
  }

  @NonNull
  public FileManagerClientOIDCBuilder jsonConfig(@NonNull String jsonConfig)
  {
    jsonConfigFile = jsonConfig;
    return this;
  }

  @Override
  @NonNull
  public FileManagerClient build()
    throws URISyntaxException, CertificateException, IOException, NoSuchProviderException
  {
    // At least one token source is required; if both are set, the explicit client wins and the
    // configuration is ignored.
    if (client == null && jsonConfigFile == null)
    {
      throw new IllegalArgumentException("Either KeycloakClient or KeycloakClient Configuration must not be null.");
    }
    // Only the path component of the built URI is passed as the client's base.
    return new FilemanagerClientOIDC(getOrCreateUri().getPath(), getOrCreateHttpClient(), getOrCreateKeyCloakClient());
  }

  @NonNull
  private AccessTokenClient getOrCreateKeyCloakClient() throws IOException
  {

    if (client == null)
    {
      // The OAuthClient is created lazily, only when no client was given, and cached so a later
      // build reuses it.
      client = new OAuthClient(jsonConfigFile);
    }

    return this.client;
  }

}
