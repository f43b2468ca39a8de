/*
 * Stand-in for the DataSign REST service (an outside server) that DataSignKey, DataSignRemoteSigPrivateKey and
 * DataSignTimestampServiceResource call through DataSignRestCalls. Its seals are the keys of the PKCS#12 file it is
 * configured with; every call needs a bearer token of the sign-in service (KeycloakRealmStub, else 401).
 *   GET  /seals                          -> {"seals": [{"sealId": alias}]}
 *   GET  /seals/{sealId}/certificates    -> {"certificate": base64 DER, "signatureAlgorithms": ["ECDSA_SHA256", ...]}
 *   POST /seal/to-be-signed/transactions {"sealId", "signatureParameter": {"signatureAlgorithm", "hashAlgorithm"},
 *                                         "toBeSigned": [{"id", "toBeSignedData"}]}
 *                                     -> {"results": {"values": [{"id", "signatureValue"}]}} (signs the data itself)
 *   GET  /timestamp/providers            -> {"timestampProviders": [name]}
 *   POST /timestamp {"timestampProvider", "digests": [{"id", "digest", "hashAlgorithm"}]}
 *                                     -> {"timestamps": [{"id", "timestampToken"}]} (from the timestamp authority)
 *
 * Start: java -cp <classpath> de.drariren.stub.remotesign.DataSignServiceStub --keystore seals.p12 --password secret
 *        --auth-url http://localhost:8180/realms/signer --tsa-url http://localhost:8318/tsa [--port 8182]
 *        [--timestamp-provider tsa]
 * DataSign URL for the client (sign service and timestamp service): http://localhost:<port>
 */
package de.drariren.stub.remotesign;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.drariren.stub.keycloak.BearerTokenVerifier;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;

/**
 * The DataSign service.
 */
public class DataSignServiceStub implements AutoCloseable
{

	private final HttpServer server;

	private final Map<String, KeyStore.PrivateKeyEntry> seals;

	private final BearerTokenVerifier verifier;

	private final TsaForwarder tsa;

	private final String timestampProvider;

	/**
	 * @param port the port, 0 for a free one
	 * @param realmUrl the realm of the sign-in service whose tokens are accepted
	 * @param seals the seal keys by seal id
	 * @param tsaUrl the timestamp authority for the timestamps
	 * @param timestampProvider the name of the one timestamp provider
	 */
	public DataSignServiceStub(int port, String realmUrl, Map<String, KeyStore.PrivateKeyEntry> seals, String tsaUrl,
							   String timestampProvider) throws IOException
	{
		this.seals = seals;
		this.verifier = new BearerTokenVerifier(realmUrl);
		this.tsa = new TsaForwarder(tsaUrl);
		this.timestampProvider = timestampProvider;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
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
			String method = exchange.getRequestMethod();
			String[] path = exchange.getRequestURI().getRawPath().replaceAll("/+$", "").split("/");
			String route = String.join("/", path);
			if ("GET".equals(method) && "/seals".equals(route))
			{
				ObjectNode answer = StubHttp.MAPPER.createObjectNode();
				ArrayNode list = answer.putArray("seals");
				seals.keySet().forEach(id -> list.addObject().put("sealId", id));
				StubHttp.sendJson(exchange, 200, answer);
			}
			else if ("GET".equals(method) && path.length == 4 && "seals".equals(path[1]) && "certificates".equals(path[3]))
			{
				KeyStore.PrivateKeyEntry seal = seals.get(URLDecoder.decode(path[2], StandardCharsets.UTF_8));
				if (seal == null)
				{
					StubHttp.sendError(exchange, 404, "unknown seal");
					return;
				}
				ObjectNode answer = StubHttp.MAPPER.createObjectNode().put("certificate", seal.getCertificate().getEncoded());
				ArrayNode algorithms = answer.putArray("signatureAlgorithms");
				algorithms(seal.getPrivateKey()).forEach(algorithms::add);
				StubHttp.sendJson(exchange, 200, answer);
			}
			else if ("POST".equals(method) && "/seal/to-be-signed/transactions".equals(route))
			{
				sealSign(exchange);
			}
			else if ("GET".equals(method) && "/timestamp/providers".equals(route))
			{
				ObjectNode answer = StubHttp.MAPPER.createObjectNode();
				answer.putArray("timestampProviders").add(timestampProvider);
				StubHttp.sendJson(exchange, 200, answer);
			}
			else if ("POST".equals(method) && "/timestamp".equals(route))
			{
				timestamp(exchange);
			}
			else
			{
				StubHttp.sendError(exchange, 404, "unknown endpoint " + route);
			}
		}
		catch (Exception e)
		{
			StubHttp.sendError(exchange, 500, e.toString());
		}
	}

	private static List<String> algorithms(PrivateKey key)
	{
		return "EC".equals(key.getAlgorithm()) ? List.of("ECDSA_SHA256", "ECDSA_SHA384", "ECDSA_SHA512")
			: List.of("RSA_WITH_MGF1_SHA256", "RSA_WITH_MGF1_SHA384", "RSA_WITH_MGF1_SHA512");
	}

	private void sealSign(HttpExchange exchange) throws Exception
	{
		JsonNode request = StubHttp.MAPPER.readTree(exchange.getRequestBody());
		KeyStore.PrivateKeyEntry seal = seals.get(request.path("sealId").asText());
		if (seal == null)
		{
			StubHttp.sendError(exchange, 404, "unknown seal");
			return;
		}
		String algorithm = request.path("signatureParameter").path("signatureAlgorithm").asText();
		if (!algorithms(seal.getPrivateKey()).contains(algorithm))
		{
			StubHttp.sendError(exchange, 400, "signature algorithm not supported by the seal: " + algorithm);
			return;
		}
		String hash = "SHA-" + algorithm.substring(algorithm.length() - 3);
		ObjectNode answer = StubHttp.MAPPER.createObjectNode();
		ArrayNode values = answer.putObject("results").putArray("values");
		for (JsonNode toBeSigned : request.path("toBeSigned"))
		{
			Signature signature;
			if (algorithm.startsWith("ECDSA"))
			{
				signature = Signature.getInstance(hash.replace("-", "") + "withECDSA");
			}
			else
			{
				signature = Signature.getInstance("RSASSA-PSS");
				signature.setParameter(new PSSParameterSpec(hash, "MGF1", new MGF1ParameterSpec(hash),
					Integer.parseInt(hash.substring(4)) / 8, 1));
			}
			signature.initSign(seal.getPrivateKey());
			signature.update(toBeSigned.path("toBeSignedData").binaryValue());
			values.addObject().put("id", toBeSigned.path("id").asText()).put("signatureValue", signature.sign());
		}
		StubHttp.sendJson(exchange, 200, answer);
	}

	private void timestamp(HttpExchange exchange) throws Exception
	{
		JsonNode request = StubHttp.MAPPER.readTree(exchange.getRequestBody());
		if (!timestampProvider.equals(request.path("timestampProvider").asText()))
		{
			StubHttp.sendError(exchange, 400, "unknown timestamp provider " + request.path("timestampProvider").asText());
			return;
		}
		ObjectNode answer = StubHttp.MAPPER.createObjectNode();
		ArrayNode timestamps = answer.putArray("timestamps");
		for (JsonNode digest : request.path("digests"))
		{
			String hash = digest.path("hashAlgorithm").asText();
			ASN1ObjectIdentifier oid = "SHA_512".equals(hash) ? NISTObjectIdentifiers.id_sha512
				: "SHA_384".equals(hash) ? NISTObjectIdentifiers.id_sha384 : NISTObjectIdentifiers.id_sha256;
			TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
			generator.setCertReq(true);
			TimeStampRequest tsq = generator.generate(oid, digest.path("digest").binaryValue(),
				new BigInteger(64, new SecureRandom()));
			TimeStampResponse tsr = new TimeStampResponse(tsa.forward(tsq.getEncoded()));
			tsr.validate(tsq);
			if (tsr.getTimeStampToken() == null)
			{
				StubHttp.sendError(exchange, 502, "timestamp not granted: " + tsr.getStatusString());
				return;
			}
			timestamps.addObject().put("id", digest.path("id").asText()).put("timestampToken",
				tsr.getTimeStampToken().getEncoded());
		}
		StubHttp.sendJson(exchange, 200, answer);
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
		if (!o.containsKey("keystore") || !o.containsKey("password") || !o.containsKey("auth-url") || !o.containsKey("tsa-url"))
		{
			System.err.println("usage: DataSignServiceStub --keystore FILE.p12 --password PW --auth-url REALM_URL"
				+ " --tsa-url TSA_URL [--port P] [--timestamp-provider NAME]");
			System.exit(2);
		}
		DataSignServiceStub stub = new DataSignServiceStub(Integer.parseInt(o.getOrDefault("port", "8182")),
			o.get("auth-url"), StubHttp.loadKeys(o.get("keystore"), o.get("password")), o.get("tsa-url"),
			o.getOrDefault("timestamp-provider", "tsa"));
		System.out.println("DataSign service listening at " + stub.getUrl());
	}
}
