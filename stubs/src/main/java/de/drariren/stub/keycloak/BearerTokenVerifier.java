/*
 * Part of the stand-in for the Keycloak sign-in service: the check of the bearer tokens it issues, used by the
 * stand-ins of the remote sign service, the DataSign service and the authenticated timestamp service.
 */
package de.drariren.stub.keycloak;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigInteger;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.Map;

/**
 * Checks "Authorization: Bearer" tokens against the signing key of a realm (fetched once from its certs endpoint):
 * RS256 signature, expiry and token type Bearer.
 */
public class BearerTokenVerifier
{

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final String realmUrl;

	private RSAPublicKey key;

	/**
	 * @param realmUrl the URL of the realm, e.g. http://localhost:8180/realms/signer
	 */
	public BearerTokenVerifier(String realmUrl)
	{
		this.realmUrl = realmUrl.endsWith("/") ? realmUrl.substring(0, realmUrl.length() - 1) : realmUrl;
	}

	/**
	 * @param authorization the value of the Authorization header
	 * @return the user name of a valid access token, null if the header holds none
	 */
	public synchronized String check(String authorization)
	{
		if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7))
		{
			return null;
		}
		try
		{
			if (key == null)
			{
				HttpResponse<String> certs = HttpClient.newHttpClient().send(
					HttpRequest.newBuilder(URI.create(realmUrl + "/protocol/openid-connect/certs")).GET().build(),
					HttpResponse.BodyHandlers.ofString());
				JsonNode jwk = MAPPER.readTree(certs.body()).path("keys").get(0);
				Base64.Decoder d = Base64.getUrlDecoder();
				key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
					new BigInteger(1, d.decode(jwk.path("n").asText())), new BigInteger(1, d.decode(jwk.path("e").asText()))));
			}
			Map<?, ?> claims = verify(authorization.substring(7).trim(), key);
			return claims != null && "Bearer".equals(claims.get("typ")) ? (String) claims.get("preferred_username") : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * @return the claims of a JWT with a valid RS256 signature of the key that has not expired, else null
	 */
	static Map<?, ?> verify(String jwt, RSAPublicKey publicKey) throws Exception
	{
		if (jwt == null)
		{
			return null;
		}
		String[] parts = jwt.split("\\.");
		if (parts.length != 3)
		{
			return null;
		}
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initVerify(publicKey);
		signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
		if (!signature.verify(Base64.getUrlDecoder().decode(parts[2])))
		{
			return null;
		}
		Map<?, ?> claims = MAPPER.readValue(Base64.getUrlDecoder().decode(parts[1]), Map.class);
		Object exp = claims.get("exp");
		if (!(exp instanceof Number) || ((Number) exp).longValue() < System.currentTimeMillis() / 1000)
		{
			return null;
		}
		return claims;
	}
}
