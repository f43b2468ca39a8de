/*
 * Builds an RFC 3161 timestamp request from the data in a TimestampRequest, posts it to the
 * configured timestamp server and returns the server's checked answer as signed data. The
 * timestamp method runs the whole flow. First it builds the request, using either a digest the
 * caller already supplied (readDigest) or one computed from the documents (digest). It then sends
 * the DER bytes with getTimestampResponse, parses the reply, checks it against the request and
 * packages it as two documents. getTimestampResponse reuses a caller-supplied HttpClient and
 * leaves it open, or it builds a client from the request's configuration and closes it after the
 * call.
 */
package de.drariren.csl.tsp;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.transport.ApacheHttpClient;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.ResponseData;
import de.drariren.csl.transport.TransportFactoryConfiguration;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginCategoryType;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.docs.StreamDocument;
import de.drariren.csl.uom.impl.AbstractPlugin;
import de.drariren.csl.uom.tsp.TimestampConfiguration;
import de.drariren.csl.uom.tsp.TimestampOptions;
import de.drariren.csl.uom.tsp.TimestampPlugin;
import de.drariren.csl.uom.tsp.TimestampRequest;
import de.drariren.csl.uom.tsp.TimestampResponse;
import de.drariren.csl.uom.util.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.DigestOutputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Singleton;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A singleton plugin. The TSA configuration is stored per call in a field, but each call works
 * with its own request's configuration held in a local variable.
 */
@Singleton
@PluginType(id = Plugin.PluginID.TIMESTAMP, type = TimestampPlugin.class)
@PluginCategoryType(id = Plugin.PluginCategoryID.TIMESTAMP, type = TimestampPlugin.class)
public class TimestampPluginImpl extends AbstractPlugin implements TimestampPlugin {

    private static final Logger LOG = LoggerFactory.getLogger(TimestampPluginImpl.class);

    /**
     * Defaults to false and is read and written only through isEnabled and setEnabled.
     */
    private boolean enabled = false;

    /**
     * Standard-TSA-Policy (ETSI Baseline, 0.4.0.2023.1.1).
     */
    private static final ASN1ObjectIdentifier ETSI_TSA_BASELINE_POLICY_IDENTIFIER =
            new ASN1ObjectIdentifier("0.4.0.2023.1.1");

    /*
     * Zusätzlicher Identifier
     */
    private static final ASN1ObjectIdentifier ETSI_TSA_BASELINE_POLICY_IDENTIFIER_2 =
            new ASN1ObjectIdentifier("1.3.6.1.4.1.12655.3.2");

    /**
     * Aktuell gewählte TSA-Policy.
     */
    private ASN1ObjectIdentifier policy = ETSI_TSA_BASELINE_POLICY_IDENTIFIER;

    /**
     * Turns the options of a request into a Bouncy Castle TimeStampRequest whose imprint uses the
     * option's digest algorithm. Any failure becomes a TIMESTAMPING_PREPARE exception, including
     * runtime errors such as missing options.
     */
    private TimeStampRequest createRFC3161TimestampRequestForDocument(TimestampRequest timestampRequest) throws CoreException {
        try {
            final TimestampOptions to = timestampRequest.getOptions();
            final RFCTimestampRequestGenerator gen = new RFCTimestampRequestGenerator();
            final DigestAlgorithm digestAlgorithm = to.getDigestAlgorithm();

            byte[] digest;

            // Determine the message digest to be imprinted. Either use the given digest or compute a new one by
            // taking care about the right digest length
            if (to.isHashed()) {
                digest = readDigest(timestampRequest.getDataToBeTimestamped());
                // A supplied digest must have exactly the size the algorithm reports. For example,
                // 20 bytes read for an algorithm reporting 32 are rejected before any request is
                // built.
                if (digestAlgorithm.getDigestSize() != digest.length) {
                    throw new IOException("\nAlgorithm does not support digest length of " + digest.length
                            + "Byte.\nA length of " + digestAlgorithm.getDigestSize() + "Byte is needed.\n"
                            + "Wrong hash algorithm? ");
                }
            }
            else {
                // Without a supplied digest, the documents are hashed here with the algorithm's
                // JCA name.
                digest = digest(timestampRequest.getDataToBeTimestamped(), digestAlgorithm.getJCAName());
            }

            // The algorithm's OID string is turned into an ASN.1 identifier so the imprint names
            // the same algorithm that produced the digest.
            return gen.genReq(new ASN1ObjectIdentifier(digestAlgorithm.getOID()), digest, true, null);
        }
        catch (RuntimeException | NoSuchAlgorithmException | NoSuchProviderException | IOException e) {
            // RuntimeException is listed so that unexpected errors, such as a null algorithm,
            // still surface as a prepare failure rather than escaping unwrapped.
            throw new CSLTimestampException(CSLTimestampException.Failure.TIMESTAMPING_PREPARE, e);
        }
    }

    /* Dependencies */

    private InstanceProvider instanceProvider;

    /**
     * Holds whatever configuration was last passed to configure, which may be null.
     */
    private TimestampConfiguration configuration;

    public void initialize(InstanceProvider instanceProvider) {
        this.instanceProvider = instanceProvider;
    }

    /* TimestampPlugin interface implementation */

    @Override
    public TimestampResponse timestamp(
            final TimestampRequest timestampRequest,
            final Closeable transportClient,
            Environment env) throws CoreException {
        try {
            LOG.debug("entering timestamp ...");

            TimeStampRequest rfcTsRequest = null;
            TimestampConfiguration requestConfiguration = null;

            // --------------------------------
            // Preparing step to decide how the request should be created
            LOG.debug("timestamp preparing ...");
            try {
                // The request is built before the configuration is looked at, so digest problems
                // are reported even when the configuration is missing.
                rfcTsRequest = createRFC3161TimestampRequestForDocument(timestampRequest);

                requestConfiguration = timestampRequest.getOptions().getTimestampConfiguration();
                // configure runs before the null check, so the field is overwritten even when this
                // request is then rejected.
                configure(requestConfiguration);
                if (requestConfiguration == null) {
                    LOG.warn("Invalid Configuration. Cannot process request.");
                    throw new CSLTimestampException(CSLTimestampException.Failure.TIMESTAMPING_PREPARE,
                            "Invalid Configuration. Cannot process request.");
                }
            }
            catch (CoreException e) {
                // CSLTimestampException is a CoreException, so failures from request creation keep
                // their own failure type instead of being wrapped a second time.
                throw e;
            }
            catch (Exception e) {
                throw new CSLTimestampException(CSLTimestampException.Failure.TIMESTAMPING_PREPARE,
                        "timestamp prepare failed: " + e.getMessage(),
                        e);
            }
            finally {
                LOG.debug("timestamp prepared");
            }
            // --------------------------------
            // Processing step
            LOG.debug("timestamp processing ...");
            byte[] timestampResponse = null;
            try {
                TimeStampResponse rfcTsResponse = null;

                // --------------------------------
                // Sending request to remote TSA
                try {
                    // rfcTsRequest and requestConfiguration are non-null here, because every
                    // failure in the preparing block throws.
                    timestampResponse =
                            getTimestampResponse(rfcTsRequest.getEncoded(), transportClient, requestConfiguration);
                }
                catch (CoreException e) {
                    // CoreExceptions from getTimestampResponse, such as a non-200 HTTP status,
                    // pass through unchanged. Only other exceptions are turned into a
                    // TSPResponseException.
                    throw e;
                }
                catch (Exception e) {
                    throw new TSPResponseException(2,
                            new CSLPKIFailureInfo(1073741824),
                            "can not retrieve timestamp from server",
                            e);
                }

                // --------------------------------
                // Processing received timestamp response by remote TSA
                try {
                    // Bouncy Castle parses the raw body here, so an empty or malformed reply fails
                    // at this point rather than later.
                    rfcTsResponse = new TimeStampResponse(timestampResponse);
                }
                catch (Exception e) {
                    throw new TSPResponseException(2,
                            new CSLPKIFailureInfo(1073741824),
                            "timestamp response parsing failed.",
                            e);
                }

                final RFCTimestampResponseGenerator gen = new RFCTimestampResponseGenerator();
                final TimeStampToken tsp = rfcTsResponse.getTimeStampToken();

                // A missing token means the server sent only a status. The server's own status,
                // failure info and status text are passed on in the exception.
                if (tsp == null) {
                    throw new TSPResponseException(rfcTsResponse.getStatus(), rfcTsResponse.getFailInfo(),
                            rfcTsResponse.getStatusString());
                }

                // The reply is accepted only if checkTS confirms it against the original request;
                // a false result is rejected with a generic failure.
                if (!gen.checkTS(rfcTsResponse, rfcTsRequest)) {
                    throw new TSPResponseException(2,
                            new CSLPKIFailureInfo(1073741824),
                            "Generated timestamp validation failed or timestamp is not valid.");
                }

                // Safe tsp token into returned data object
                try {
                    // Each document gets a fresh random UUID as its id. This one holds only the
                    // encoded token, while the next one holds the full encoded response.
                    final Document tspDocument =
                            new StreamDocument(UUID.randomUUID().toString(), "tsp", new ByteArrayInputStream(tsp
                                    .getEncoded()), "application/octet-stream");

                    final Document tspResponseDocument =
                            new StreamDocument(UUID.randomUUID().toString(), "tspResponse",
                                    new ByteArrayInputStream(rfcTsResponse.getEncoded()), "application/octet-stream");

                    // Structure of returned data: the timestamp response and the timestamp token combined into one
                    // signed data object
                    SignedData sd = new SimpleSignedData(tspResponseDocument, tspDocument);
                    // The full response is passed first and the bare token second when building
                    // the SimpleSignedData.
                    return new TimestampResponseImpl(sd);

                }
                catch (Exception e) {
                    // getEncoded can throw IOException, and any such failure while building the
                    // result is reported as a response failure.
                    throw new TSPResponseException(2,
                            new CSLPKIFailureInfo(1073741824),
                            "return response failed: " + e.getMessage(),
                            e);
                }
                // --------------------------------
            }
            finally {
                LOG.debug("timestamp finished");
            }
        } finally {
            LOG.debug("leaving timestamp");
        }
    }

    /**
     * Streams every document, in list order, through a DigestOutputStream over a NullOutputStream,
     * so the bytes are hashed but not kept. The result is the hash of all documents joined
     * together: documents "ab" and "c" give the same digest as one document "abc", and an empty
     * list gives the hash of empty input. The "BC" provider must be registered, or getInstance
     * throws NoSuchProviderException.
     */
    private byte[] digest(DataToBeSigned dtbs, String algo)
            throws NoSuchAlgorithmException,
            NoSuchProviderException,
            IOException {

        final MessageDigest messageDigest = MessageDigest.getInstance(algo, "BC");

        try (final DigestOutputStream dos = new DigestOutputStream(new NullOutputStream(), messageDigest);) {
            for (Document d : dtbs.getDocuments()) {
                try (InputStream is = d.getInputStream()) {
                    IOUtils.copy(is, dos);
                }
            }
            return dos.getMessageDigest().digest();
        }
    }

    /**
     * Joins the bytes of all documents into one array that is taken as the finished digest. The
     * caller checks its length, so a digest split across several documents is accepted once the
     * parts add up to the right size.
     */
    private byte[] readDigest(DataToBeSigned dtbs) throws IOException {
        try (final ByteArrayOutputStream baos = new ByteArrayOutputStream();) {
            for (Document d : dtbs.getDocuments()) {
                try (final InputStream is = d.getInputStream();) {
                    IOUtils.copy(is, baos);
                }
            }
            return baos.toByteArray();
        }
    }

    /**
     * Hilfsmethode, die wenn notwendig (kein übergebener HttpClient), eine http Verbindung zum Zeitstempelserver
     * erstellt und die Anfrage sendet
     *
     * @param timestampRequest
     *            die kodierte Zeitstempelanfrage
     * @param transportClient
     *            ein vorhandener HttpClient oder ein anderes Objekt
     * @param tspConfig
     *            die Konfiguration des Zeitstempelservers
     * @return die Antwort des Servers
     * @throws CoreException
     */
    public byte[] getTimestampResponse(
            final byte[] timestampRequest,
            final Closeable transportClient,
            TimestampConfiguration tspConfig)
            throws CoreException {

        HttpClient httpClient;
        URL serverUrl = tspConfig.getServerUrl();

        Map<String, String> headerMap = new HashMap<>();
        // This content type marks the body as an RFC 3161 timestamp query.
        headerMap.put("Content-Type", "application/timestamp-query");

        // The Authorization header for basic authentication
        String serverUser = tspConfig.getServerUser();
        String serverPassword = tspConfig.getServerPassword();
        // Basic authentication is added only when a user is set. The user and password are joined
        // as "user:password" and Base64-encoded with the platform default charset, so user "u"
        // with password "p" gives "Basic dTpw".
        if (serverUser != null) {
            String encoding = Base64.getEncoder().encodeToString((serverUser + ":" + serverPassword).getBytes());
            headerMap.put("Authorization", "Basic " + encoding);
        }

        // Records whether the client was created here, so that only such a client is closed. A
        // caller's HttpClient stays open for reuse.
        boolean close = false;
        // Any other Closeable, and null, leads to a new client built from tspConfig.
        if (transportClient instanceof HttpClient) {
            httpClient = (HttpClient)transportClient;
        }
        else {
            close = true;
            TransportFactoryConfiguration transportconfig = new TransportFactoryConfiguration();
            int serverTimeout = tspConfig.getServerTimeout();
            // A timeout of zero or less leaves the transport's default connection timeout in
            // place.
            if (serverTimeout > 0) {
                transportconfig.setConnectionTimeout(serverTimeout);
            }

            try {
                List<Certificate> trustedServerCerts = tspConfig.getTrustedServerCerts();
                transportconfig.setTrustedServerCerts(trustedServerCerts);

                // The client keystore and pin for tls client authentication
                if (tspConfig.isTLSClientAuthentication()) {
                    KeyStore clientKeyStore = tspConfig.getClientKeyStore();
                    String clientKeyStorePin = tspConfig.getClientKeyStorePin();

                    transportconfig.setClientKeystore(clientKeyStore);
                    transportconfig.setClientKeyPassword(clientKeyStorePin);
                }

                transportconfig.setProxyConfiguration(tspConfig.getProxyConfig());
            }
            catch (Exception e) {
                // Any failure while reading the configuration is reported as a prepare failure,
                // before any connection is attempted.
                throw new CSLTimestampException(CSLTimestampException.Failure.TIMESTAMPING_PREPARE,
                        "Can't connect to timestamp server, connection preparation failed", e);
            }
            httpClient = new ApacheHttpClient(transportconfig);
        }

        LOG.debug("server url : {}", serverUrl);
        ResponseData responseData = null;
        if (close) {
            // close the HttpClient created here
            try (HttpClient sendClient = httpClient;) {
                responseData = sendClient.sendPOSTRequest(serverUrl.toString(), headerMap, timestampRequest);
            }
            catch (Exception e) {
                throw new CSLTimestampException(CSLTimestampException.Failure.TIMESTAMPING_FAILED,
                        "Can't connect to timestamp server", e);
            }
        }
        else {
            try {
                responseData = httpClient.sendPOSTRequest(serverUrl.toString(), headerMap, timestampRequest);
            }
            catch (Exception e) {
                throw new CSLTimestampException(CSLTimestampException.Failure.TIMESTAMPING_FAILED,
                        "Can't connect to timestamp server", e);
            }
        }
        // Any status other than 200 is a failure, even if the body holds a parseable timestamp
        // response.
        int responseHttpCode = responseData.getResponseHttpCode();
        if (responseHttpCode != 200) {
            // ISO-8859-1 maps every byte to a character, so any error body can be shown without
            // decoding errors.
            String errorBodyAsString = new String(responseData.getResponse(), StandardCharsets.ISO_8859_1);
            throw new CSLTimestampException(CSLTimestampException.Failure.TIMESTAMPING_FAILED,
                    "Can not reach remote timestamp server with response HttpCode " + responseHttpCode + " Details: "
                            + errorBodyAsString);
        }

        // The raw body is returned unparsed; timestamp turns it into a TimeStampResponse.
        return responseData.getResponse();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) throws IllegalStateException {
        this.enabled = enabled;
    }

    /**
     * Stores the reference as given; timestamp calls this with each request's configuration,
     * including null.
     */
    public void configure(TimestampConfiguration config) {
        this.configuration = config;
    }

}
