package de.drariren.csc.keycloak.client;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.keycloak.authorization.client.AuthzClient;
import org.keycloak.jose.jws.JWSInput;
import org.keycloak.jose.jws.JWSInputException;
import org.keycloak.representations.AccessToken;
import org.keycloak.representations.AccessTokenResponse;

/**
 * {@link AccessTokenClient} of a confidential OAuth2 client: obtains access tokens with the client credentials grant
 * from the realm named in a Keycloak client configuration (JSON: auth-server-url, realm, resource, credentials) and
 * keeps each token until it expires.
 */
public class OAuthClient implements AccessTokenClient
{

  private static final String BEARER_PREFIX = "Bearer ";

  private final AuthzClient authzClient;

  private String accessToken;

  /**
   * @param jsonConfigFile path of the JSON client configuration; if no such file exists, the name is looked up on
   *          the class path
   * @throws IOException if the configuration can not be found or read
   */
  public OAuthClient(String jsonConfigFile) throws IOException
  {
    if (jsonConfigFile == null)
    {
      throw new IllegalArgumentException("client configuration can not be null");
    }
    Path path = Paths.get(jsonConfigFile);
    try (InputStream is = Files.isRegularFile(path) ? Files.newInputStream(path)
                                                    : OAuthClient.class.getClassLoader()
                                                                       .getResourceAsStream(jsonConfigFile.startsWith("/")
                                                                         ? jsonConfigFile.substring(1) : jsonConfigFile))
    {
      if (is == null)
      {
        throw new FileNotFoundException("client configuration not found: " + jsonConfigFile);
      }
      try
      {
        authzClient = AuthzClient.create(is);
      }
      catch (RuntimeException e)
      {
        throw new IOException("client configuration not usable: " + jsonConfigFile + ": " + e.getMessage(), e);
      }
    }
  }

  @Override
  public String getBearerTokenHeader() throws IOException
  {
    return BEARER_PREFIX + getAccessToken();
  }

  @Override
  public synchronized String getAccessToken() throws IOException
  {
    if (accessToken == null || isExpired(accessToken))
    {
      try
      {
        AccessTokenResponse response = authzClient.obtainAccessToken();
        accessToken = response.getToken();
      }
      catch (RuntimeException e)
      {
        throw new IOException("no access token: " + e.getMessage(), e);
      }
    }
    return accessToken;
  }

  private static boolean isExpired(String token)
  {
    try
    {
      AccessToken content = new JWSInput(token).readJsonContent(AccessToken.class);
      return content.getExp() != null && content.getExp() != 0 && content.isExpired();
    }
    catch (JWSInputException e)
    {
      // an unreadable token is fetched again
      return true;
    }
  }
}
