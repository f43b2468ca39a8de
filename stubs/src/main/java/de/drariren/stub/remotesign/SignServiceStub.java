/*
 * Stand-in for the remote signature service (an outside server) that SignServiceKey uses through
 * ClientRemoteSignature. It signs the digests it is sent with the keys of the PKCS#12 file it is configured with and
 * hands out their certificates; every call needs a bearer token of the sign-in service (KeycloakRealmStub).
 *   GET  /keys                  -> [{"id": alias, "certificate": base64 DER, "signatureAlgorithms": [URI, ...]}]
 *   POST (or PUT) /keys/{id}/sign  {"signatureAlgorithm": URI, "digestAlgorithm": URI, "digest": base64}
 *                               -> {"signatureValue": base64}
 * RSA keys sign PKCS#1 v1.5 (rsa-sha*) and PSS (sha*-rsa-MGF1), EC keys ECDSA (the "-ansi" URIs give DER, the others
 * r||s).
 *
 * Start: java -cp <classpath> de.drariren.stub.remotesign.SignServiceStub --keystore keys.p12 --password secret
 *        --auth-url http://localhost:8180/realms/signer [--port 8181]
 * Sign service URL for the client: http://localhost:<port>
 */
package de.drariren.stub.remotesign;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.drariren.stub.keycloak.BearerTokenVerifier;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.engines.RSABlindedEngine;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.signers.PSSSigner;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * The remote signature service.
 */
public class SignServiceStub implements AutoCloseable
{

	private static final String XMLDSIG_MORE = "http://www.w3.org/2001/04/xmldsig-more#";

	private static final String XMLDSIG_MORE_2007 = "http://www.w3.org/2007/05/xmldsig-more#";

	private final HttpServer server;

	private final Map<String, KeyStore.PrivateKeyEntry> keys;

	private final BearerTokenVerifier verifier;

	/**
	 * Starts the service on localhost.
	 *
	 * @param port the port, 0 for a free one
	 * @param realmUrl the realm of the sign-in service whose tokens are accepted
	 * @param keys the keys by id
	 */
	public SignServiceStub(int port, String realmUrl, Map<String, KeyStore.PrivateKeyEntry> keys) throws IOException
	{
		this.keys = keys;
		this.verifier = new BearerTokenVerifier(realmUrl);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/keys", this::handle);
		server.start();
	}

	/**
	 * @return the URL of the service
	 */
	public String getUrl()
	{
		return "http://localhost:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try (exchange)
		{
			if (verifier.check(exchange.getRequestHeaders().getFirst("Authorization")) == null)
			{
				StubHttp.sendError(exchange, 401, "no valid bearer token");
				return;
			}
			String[] path = exchange.getRequestURI().getRawPath().split("/");
			if (path.length == 2 && "GET".equals(exchange.getRequestMethod()))
			{
				ArrayNode list = StubHttp.MAPPER.createArrayNode();
				for (Map.Entry<String, KeyStore.PrivateKeyEntry> key : keys.entrySet())
				{
					ObjectNode node = list.addObject().put("id", key.getKey()).put("certificate",
						Base64.getEncoder().encodeToString(key.getValue().getCertificate().getEncoded()));
					ArrayNode algorithms = node.putArray("signatureAlgorithms");
					algorithms(key.getValue().getPrivateKey()).forEach(algorithms::add);
				}
				StubHttp.sendJson(exchange, 200, list);
				return;
			}
			if (path.length == 4 && "sign".equals(path[3])
				&& ("POST".equals(exchange.getRequestMethod()) || "PUT".equals(exchange.getRequestMethod())))
			{
				KeyStore.PrivateKeyEntry key = keys.get(URLDecoder.decode(path[2], StandardCharsets.UTF_8));
				if (key == null)
				{
					StubHttp.sendError(exchange, 404, "unknown key");
					return;
				}
				JsonNode request = StubHttp.MAPPER.readTree(exchange.getRequestBody());
				String algorithm = request.path("signatureAlgorithm").asText();
				if (!algorithms(key.getPrivateKey()).contains(algorithm))
				{
					StubHttp.sendError(exchange, 400, "signature algorithm not supported: " + algorithm);
					return;
				}
				byte[] digest = Base64.getDecoder().decode(request.path("digest").asText());
				byte[] value = signDigest(key.getPrivateKey(), algorithm, digest);
				StubHttp.sendJson(exchange, 200, Map.of("signatureValue", Base64.getEncoder().encodeToString(value)));
				return;
			}
			StubHttp.sendError(exchange, 404, "unknown endpoint");
		}
		catch (Exception e)
		{
			StubHttp.sendError(exchange, 500, e.toString());
		}
	}

	private static List<String> algorithms(PrivateKey key)
	{
		if ("EC".equals(key.getAlgorithm()))
		{
			return List.of(XMLDSIG_MORE + "ecdsa-sha256-ansi", XMLDSIG_MORE + "ecdsa-sha384-ansi",
				XMLDSIG_MORE + "ecdsa-sha512-ansi", XMLDSIG_MORE + "ecdsa-sha256", XMLDSIG_MORE + "ecdsa-sha384",
				XMLDSIG_MORE + "ecdsa-sha512");
		}
		return List.of(XMLDSIG_MORE_2007 + "sha256-rsa-MGF1", XMLDSIG_MORE_2007 + "sha384-rsa-MGF1",
			XMLDSIG_MORE_2007 + "sha512-rsa-MGF1", XMLDSIG_MORE + "rsa-sha256", XMLDSIG_MORE + "rsa-sha384",
			XMLDSIG_MORE + "rsa-sha512");
	}

	private static int bits(String algorithm)
	{
		return algorithm.contains("512") ? 512 : algorithm.contains("384") ? 384 : 256;
	}

	/**
	 * Signs a digest (not the data) with the algorithm.
	 */
	static byte[] signDigest(PrivateKey key, String algorithm, byte[] digest) throws Exception
	{
		int bits = bits(algorithm);
		if (digest.length * 8 != bits)
		{
			throw new IllegalArgumentException("digest of " + digest.length + " bytes does not fit " + algorithm);
		}
		if ("EC".equals(key.getAlgorithm()))
		{
			Signature signature = Signature.getInstance("NONEwithECDSA");
			signature.initSign(key);
			signature.update(digest);
			byte[] der = signature.sign();
			if (algorithm.endsWith("-ansi"))
			{
				return der;
			}
			// XML signature: r || s, each of the field size
			ASN1Sequence seq = ASN1Sequence.getInstance(der);
			int size = (((java.security.interfaces.ECPrivateKey) key).getParams().getCurve().getField().getFieldSize() + 7) / 8;
			byte[] plain = new byte[2 * size];
			for (int i = 0; i < 2; i++)
			{
				byte[] v = org.bouncycastle.util.BigIntegers.asUnsignedByteArray(size,
					ASN1Integer.getInstance(seq.getObjectAt(i)).getValue());
				System.arraycopy(v, 0, plain, i * size, size);
			}
			return plain;
		}
		if (algorithm.endsWith("-MGF1"))
		{
			Digest hash = bits == 512 ? new SHA512Digest() : bits == 384 ? new SHA384Digest() : new SHA256Digest();
			RSAPrivateCrtKey rsa = (RSAPrivateCrtKey) key;
			PSSSigner signer = PSSSigner.createRawSigner(new RSABlindedEngine(), hash);
			signer.init(true, new ParametersWithRandom(new RSAPrivateCrtKeyParameters(rsa.getModulus(), rsa.getPublicExponent(),
				rsa.getPrivateExponent(), rsa.getPrimeP(), rsa.getPrimeQ(), rsa.getPrimeExponentP(), rsa.getPrimeExponentQ(),
				rsa.getCrtCoefficient())));
			signer.update(digest, 0, digest.length);
			return signer.generateSignature();
		}
		ASN1ObjectIdentifier oid = bits == 512 ? NISTObjectIdentifiers.id_sha512
			: bits == 384 ? NISTObjectIdentifiers.id_sha384 : NISTObjectIdentifiers.id_sha256;
		Signature signature = Signature.getInstance("NONEwithRSA");
		signature.initSign(key);
		signature.update(new DigestInfo(new AlgorithmIdentifier(oid, DERNull.INSTANCE), digest).getEncoded());
		return signature.sign();
	}

	@Override
	public void close()
	{
		server.stop(0);
	}

	/**
	 * Starts the service, see the head of this file.
	 */
	public static void main(String[] args) throws Exception
	{
		Map<String, String> o = StubHttp.options(args);
		if (!o.containsKey("keystore") || !o.containsKey("password") || !o.containsKey("auth-url"))
		{
			System.err.println("usage: SignServiceStub --keystore FILE.p12 --password PW --auth-url REALM_URL [--port P]");
			System.exit(2);
		}
		SignServiceStub stub = new SignServiceStub(Integer.parseInt(o.getOrDefault("port", "8181")), o.get("auth-url"),
			StubHttp.loadKeys(o.get("keystore"), o.get("password")));
		System.out.println("sign service listening at " + stub.getUrl());
	}
}
