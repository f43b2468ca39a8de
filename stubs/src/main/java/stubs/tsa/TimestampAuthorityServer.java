/*
 * Stand-in for an RFC 3161 timestamp authority (an outside server). It answers HTTP POST requests of content type
 * application/timestamp-query with timestamp tokens signed by the key it is configured with (BouncyCastle
 * TimeStampResponseGenerator). A bearer token, if sent, is not checked.
 *
 * Start: java -cp <classpath> stubs.tsa.TimestampAuthorityServer --keystore tsa.p12 --password secret
 *        [--alias tsa] [--port 8318] [--policy 0.4.0.2023.1.1]
 * The key store is PKCS#12; its certificate needs the critical extended key usage timeStamping, e.g.
 *   keytool -genkeypair -keystore tsa.p12 -storetype PKCS12 -storepass secret -alias tsa -keyalg RSA -keysize 3072
 *           -dname CN=Test-TSA -ext EKU:critical=timeStamping -validity 3650
 * The service answers at http://localhost:<port>/tsa (any path is accepted).
 */
package stubs.tsa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIStatus;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

/**
 * A small RFC 3161 timestamp authority over HTTP.
 */
public class TimestampAuthorityServer implements AutoCloseable
{

	/** ETSI EN 319 421 baseline time-stamp policy. */
	public static final String DEFAULT_POLICY = "0.4.0.2023.1.1";

	private static final String QUERY_TYPE = "application/timestamp-query";

	private static final String REPLY_TYPE = "application/timestamp-reply";

	private final TimeStampResponseGenerator responseGenerator;

	private final HttpServer server;

	private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

	/**
	 * Starts the authority on localhost.
	 *
	 * @param key the signing key
	 * @param chain the certificate chain, the first one of the key; it needs the critical extended key usage
	 *          timeStamping
	 * @param policy the TSA policy OID
	 * @param port the port, 0 for a free one
	 * @throws Exception if the key does not fit or the port is taken
	 */
	public TimestampAuthorityServer(PrivateKey key, List<X509Certificate> chain, String policy, int port) throws Exception
	{
		X509Certificate certificate = chain.get(0);
		String signatureAlgorithm = "EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA";
		TimeStampTokenGenerator tokenGenerator = new TimeStampTokenGenerator(
		  new JcaSimpleSignerInfoGeneratorBuilder().build(signatureAlgorithm, key, certificate),
		  new JcaDigestCalculatorProviderBuilder().build().get(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
		    org.bouncycastle.asn1.nist.NISTObjectIdentifiers.id_sha256)),
		  new ASN1ObjectIdentifier(policy));
		tokenGenerator.addCertificates(new JcaCertStore(chain));
		responseGenerator = new TimeStampResponseGenerator(tokenGenerator, TSPAlgorithms.ALLOWED);

		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * @return the port the authority listens on
	 */
	public int getPort()
	{
		return server.getAddress().getPort();
	}

	/**
	 * @return the URL of the authority
	 */
	public String getUrl()
	{
		return "http://localhost:" + getPort() + "/tsa";
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try (exchange)
		{
			if (!"POST".equals(exchange.getRequestMethod()))
			{
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType == null || !contentType.toLowerCase().startsWith(QUERY_TYPE))
			{
				exchange.sendResponseHeaders(415, -1);
				return;
			}
			byte[] body;
			try (InputStream in = exchange.getRequestBody())
			{
				body = in.readAllBytes();
			}
			TimeStampResponse response;
			try
			{
				TimeStampRequest request = new TimeStampRequest(body);
				response = responseGenerator.generateGrantedResponse(request, BigInteger.valueOf(serial.incrementAndGet()),
				  new Date());
			}
			catch (Exception e)
			{
				try
				{
					response = responseGenerator.generateFailResponse(PKIStatus.REJECTION, PKIFailureInfo.badDataFormat,
					  "request rejected: " + e.getMessage());
				}
				catch (Exception e2)
				{
					exchange.sendResponseHeaders(500, -1);
					return;
				}
			}
			byte[] reply = response.getEncoded();
			exchange.getResponseHeaders().set("Content-Type", REPLY_TYPE);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(reply);
			}
		}
	}

	@Override
	public void close()
	{
		server.stop(0);
	}

	/**
	 * Starts the authority, see the head of this file.
	 */
	public static void main(String[] args) throws Exception
	{
		String keystore = null;
		String password = null;
		String alias = null;
		String policy = DEFAULT_POLICY;
		int port = 8318;
		for (int i = 0; i + 1 < args.length; i += 2)
		{
			switch (args[i])
			{
				case "--keystore" -> keystore = args[i + 1];
				case "--password" -> password = args[i + 1];
				case "--alias" -> alias = args[i + 1];
				case "--policy" -> policy = args[i + 1];
				case "--port" -> port = Integer.parseInt(args[i + 1]);
				default -> throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		if (keystore == null || password == null)
		{
			System.err.println("usage: TimestampAuthorityServer --keystore FILE.p12 --password PW [--alias A] [--port P]"
			                   + " [--policy OID]");
			System.exit(2);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore))
		{
			ks.load(in, password.toCharArray());
		}
		if (alias == null)
		{
			alias = ks.aliases().nextElement();
		}
		List<X509Certificate> chain = new ArrayList<>();
		for (Certificate c : ks.getCertificateChain(alias))
		{
			chain.add((X509Certificate) c);
		}
		TimestampAuthorityServer tsa =
		  new TimestampAuthorityServer((PrivateKey) ks.getKey(alias, password.toCharArray()), chain, policy, port);
		System.out.println("timestamp authority listening at " + tsa.getUrl());
	}
}
