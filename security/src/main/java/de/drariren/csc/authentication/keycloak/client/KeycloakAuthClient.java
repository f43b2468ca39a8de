package de.drariren.csc.authentication.keycloak.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.keycloak.OAuth2Constants;
import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.adapters.ServerRequest;
import org.keycloak.jose.jws.JWSInput;
import org.keycloak.jose.jws.JWSInputException;
import org.keycloak.protocol.oidc.client.authentication.ClientCredentialsProviderUtils;
import org.keycloak.representations.AccessToken;
import org.keycloak.representations.AccessTokenResponse;
import org.keycloak.util.JsonSerialization;

/**
 * Signs a user in at a Keycloak realm with user name and password (OAuth2 resource owner password grant) and keeps the
 * tokens: {@link #getAccessToken()} returns a valid access token, refreshing or signing in again when it has expired.
 * The requests go through the HTTP client and the client credentials of the given deployment.
 */
public class KeycloakAuthClient
{

  private final KeycloakDeployment deployment;

  private final String username;

  private final String password;

  private AccessTokenResponse tokenResponse;

  /**
   * @param deployment the Keycloak deployment (realm, client, HTTP client)
   * @param username user name of the sign-in
   * @param password password of the sign-in
   */
  public KeycloakAuthClient(KeycloakDeployment deployment, String username, String password)
  {
    if (deployment == null)
    {
      throw new IllegalArgumentException("keycloak deployment can not be null");
    }
    this.deployment = deployment;
    this.username = username;
    this.password = password;
  }

  /**
   * @return a valid access token (without "Bearer " prefix)
   * @throws IOException if the sign-in fails (e.g. "401" for wrong credentials) or the server is not reachable
   * @throws JWSInputException if the server answers with a token that can not be read
   */
  public synchronized String getAccessToken() throws IOException, JWSInputException
  {
    if (tokenResponse != null && !isExpired(tokenResponse.getToken()))
    {
      return tokenResponse.getToken();
    }
    if (tokenResponse != null && tokenResponse.getRefreshToken() != null && !isExpired(tokenResponse.getRefreshToken()))
    {
      try
      {
        tokenResponse = ServerRequest.invokeRefresh(deployment, tokenResponse.getRefreshToken());
        return tokenResponse.getToken();
      }
      catch (ServerRequest.HttpFailure e)
      {
        // the refresh token is no longer accepted: sign in again
        tokenResponse = null;
      }
    }
    tokenResponse = signIn();
    // fails early on a token that can not be read
    isExpired(tokenResponse.getToken());
    return tokenResponse.getToken();
  }

  private AccessTokenResponse signIn() throws IOException
  {
    HttpPost post = new HttpPost(deployment.getTokenUrl());
    Map<String, String> headers = new HashMap<>();
    Map<String, String> formParams = new HashMap<>();
    formParams.put(OAuth2Constants.GRANT_TYPE, OAuth2Constants.PASSWORD);
    formParams.put("username", username);
    formParams.put("password", password);
    ClientCredentialsProviderUtils.setClientCredentials(deployment.getAdapterConfig(), deployment.getClientAuthenticator(),
                                                        headers, formParams);
    if (!formParams.containsKey(OAuth2Constants.CLIENT_ID) && deployment.getResourceName() != null)
    {
      formParams.put(OAuth2Constants.CLIENT_ID, deployment.getResourceName());
    }
    headers.forEach(post::setHeader);
    List<NameValuePair> params = new ArrayList<>();
    formParams.forEach((name, value) -> params.add(new BasicNameValuePair(name, value)));
    post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

    HttpResponse response = deployment.getClient().execute(post);
    int status = response.getStatusLine().getStatusCode();
    HttpEntity entity = response.getEntity();
    if (status != 200)
    {
      String body = entity == null ? "" : EntityUtils.toString(entity);
      throw new IOException("sign-in at " + deployment.getTokenUrl() + " failed: " + status + " "
                            + response.getStatusLine().getReasonPhrase() + " " + body);
    }
    if (entity == null)
    {
      throw new IOException("sign-in at " + deployment.getTokenUrl() + " returned no token");
    }
    try (InputStream is = entity.getContent())
    {
      return JsonSerialization.readValue(is, AccessTokenResponse.class);
    }
  }

  private static boolean isExpired(String token) throws JWSInputException
  {
    if (token == null)
    {
      return true;
    }
    AccessToken content = new JWSInput(token).readJsonContent(AccessToken.class);
    // a token without expiry (exp = 0) is taken as valid
    return content.getExp() != null && content.getExp() != 0 && content.isExpired();
  }
}
