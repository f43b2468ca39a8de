package de.drariren.datasign;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

/**
 * Fetches OAuth 2.0 tokens by posting form-encoded credentials to a token endpoint.
 */
@Slf4j
public class TokenRetriever extends DataSignHttpRequester
{

  /**
   * retrieves a bearer token from the given keycloak url
   * 
   * @param clientId the client id
   * @param clientSecret the secret of the client
   * @return the bearer token as string
   * @throws Exception in case of an error
   */
  public String getBearerTokenWithClientSecret(String keycloakUrl, String clientId, String clientSecret) throws Exception
  {
    // Client credentials grant. Each value is form-encoded so that '&' or '=' in a secret cannot
    // split the body; e.g. "a&b" becomes "a%26b". A null value is written as the text "null".
    String dataToPost = String.format("grant_type=client_credentials&client_id=%s&client_secret=%s",
                                      formEncode(clientId),
                                      formEncode(clientSecret));
    return getBearerToken(keycloakUrl, dataToPost);
  }

  /**
   * retrieves a bearer token from the given keycloak url
   * 
   * @param username the username of the user to get the token for
   * @param userPassword the user password
   * @param clientId the client id
   * @param clientSecret the secret of the client
   * @return the bearer token as string
   * @throws Exception in case of an error
   */
  public String getBearerTokenWithPasswordGrant(String keycloakUrl,
                                                String username,
                                                String userPassword,
                                                String clientId,
                                                String clientSecret)
    throws Exception
  {
    // Password grant; all four values are encoded in the same way, and a null value becomes the
    // text "null".
    String dataToPost = String.format("grant_type=password&username=%s&password=%s&client_id=%s&client_secret=%s",
                                      formEncode(username),
                                      formEncode(userPassword),
                                      formEncode(clientId),
                                      formEncode(clientSecret));
    return getBearerToken(keycloakUrl, dataToPost);
  }

  /**
   * URL-encodes a form value; null stays null.
   */
  private static String formEncode(String value)
  {
    return value == null ? null : URLEncoder.encode(value, StandardCharsets.UTF_8);
  }

  private String getBearerToken(String keycloakUrl, String credentials) throws Exception
  {
    // The response body is read as raw JSON text and parsed below.
    String accessToken = send(POST(keycloakUrl, credentials), String.class);
    // Only the fact of receipt is logged, never the token.
    log.info("access Token from Keycloak received");
    return extractBearerFromAccessToken(accessToken);
  }

  public static String extractBearerFromAccessToken(String accessToken) throws Exception
  {
    try
    {
      // An anonymous TypeToken subclass keeps the generic Map<String, String> type available to
      // Gson.
      Type type = new TypeToken<Map<String, String>>()
      {
      }.getType();
      Map<String, String> fromJson = new Gson().fromJson(accessToken, type);
      // Returns null if the response has no access_token field. An empty body makes fromJson
      // return null, so get throws and is wrapped below.
      return fromJson.get("access_token");
    }
    catch (Exception e)
    {
      throw new Exception("Error while extracting the access token", e);
    }
  }

  public static String toAuthorizationHeaderValue(String bearerToken)
  {
    // Adds the scheme prefix; a null token gives "Bearer null".
    return "Bearer " + bearerToken;
  }
}
