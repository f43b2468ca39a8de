/*
 * Issues RFC 3161 timestamp responses from DER-encoded requests, using a signing key and
 * certificate chain taken from a caller-supplied keystore, with BouncyCastle encoding the token
 * and the response. timestamp drives the flow. It validates the request and the signer
 * certificate's extended key usage. Unless the catalog name is "NAN", it also checks the signature
 * and digest algorithms against the configured algorithm catalogs. It then builds a
 * TimeStampTokenGenerator through createGenerator, generates the response and re-verifies it with
 * TimestampResponseValidator. update must run first to set the catalogs and catalog name that
 * these checks share, and rejections found by the checks come back as failure responses from
 * createFailureResponse rather than as exceptions.
 */
package de.drariren.csl.tsp;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalog;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalogs;
import de.drariren.csl.algorithm_catalog.UnsupportedCatalogNameException;
import de.drariren.csl.algorithm_catalog.Usage;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.bouncycastle.util.CollectionStore;
import org.bouncycastle.util.Store;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation according to RFC 3161. This class enables the creation of TSP timestamps according to RFC 3161 with various algorithms.
 */
public class RFCTimestampResponseGenerator
{
    private static final Logger LOGGER = LoggerFactory.getLogger(RFCTimestampResponseGenerator.class);

    /**
     * Catalog set consulted by every algorithm check; it stays null until update is called, and
     * while it is null checkServiceState throws IllegalStateException.
     */
    private AlgorithmCatalogs algoCats;

    /**
     * Name of the catalog to apply. The literal "NAN" makes timestamp skip the catalog checks and
     * accept TSPAlgorithms.ALLOWED digests. A null value (before update) does not equal "NAN", so
     * it takes the catalog path and ends in an IllegalStateException.
     */
    private String algoCat;

    /**
     * Registers the BouncyCastle provider JVM-wide under the name "BC" only if no provider of that
     * name exists yet; exceptions during registration are logged, not rethrown.
     */
    public RFCTimestampResponseGenerator()
    {
        try
        {
            if (Security.getProvider("BC") == null)
            {
                Security.addProvider(new BouncyCastleProvider());
                LOGGER.debug("BouncyCastleProvider registered.");
            }
            else
            {
                LOGGER.debug("BouncyCastleProvider already registered.");
            }
        }
        catch (Exception e)
        {
            LOGGER.error("failed to register BouncyCastleProvider {}", e.getMessage());
        }
    }

    /**
     * Reads in the algorithm catalogs configuration.
     * 
     * @param algoCats
     * @param algoCat
     */
    public void update(AlgorithmCatalogs algoCats, String algoCat)
    {
        this.algoCats = algoCats;
        this.algoCat = algoCat;
    }

    /**
     * Returns the private key (priv true) or the public key of the alias's certificate, reading
     * private keys with a null password. If the alias has no key or certificate, it uses the alias
     * the keystore enumerates first and logs a warning. Keystore exceptions are logged and produce
     * null, which the callers cast and pass on.
     */
    private Key getKey(KeyStore timeStampKeyStore,
                       String alias,
                       boolean priv)
    {
        PrivateKey issuerKey = null;
        PublicKey key = null;
        try
        {
            if (priv)
            {
                if (timeStampKeyStore.getKey(alias, null) == null)
                {
                    issuerKey = PrivateKey.class.cast(timeStampKeyStore.getKey(timeStampKeyStore.aliases()
                                                                               .nextElement(), null));
                    LOGGER.warn("Requested key not in the keystore. Using key {}", issuerKey);
                    return issuerKey;
                }
                else
                {
                    issuerKey = PrivateKey.class.cast(timeStampKeyStore.getKey(alias, null));
                }
                return issuerKey;

            }
            else
            {
                if (timeStampKeyStore.getCertificate(alias) == null)
                {
                    key = timeStampKeyStore.getCertificate(timeStampKeyStore.aliases().nextElement())
                                           .getPublicKey();
                    LOGGER.warn("Requested key not in the keystore. Using key {}", key);
                }
                else
                {
                    key = timeStampKeyStore.getCertificate(alias).getPublicKey();
                }
                return key;
            }

        }
        catch (UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException e)
        {
            LOGGER.error("Failed to get signaute key:", e);
            return null;

        }

    }

    /**
     * Creates the {@link TimeStampTokenGenerator}.
     * 
     * @param timeStampKeyStore The keystore which must contain the signingCertificate(s) and the PrivateKey for signing.
     * @param alias The alias that refers to the key and certificate
     * @param signatureAlgorithm The signature algorithm
     * @param digestAlgorithm The digest algorithm
     * @param policy Used policy
     * @return The {@link TimeStampTokenGenerator}
     * @throws IllegalArgumentException
     * @throws CertificateEncodingException
     * @throws OperatorCreationException
     * @throws TSPException
     */
    private TimeStampTokenGenerator createGenerator(KeyStore timeStampKeyStore,
                                                    String alias,
                                                    SignatureAlgorithm signatureAlgorithm,
                                                    DigestAlgorithm digestAlgorithm,
                                                    Set<ASN1ObjectIdentifier> policy)
        throws IllegalArgumentException,
            CertificateEncodingException,
            OperatorCreationException,
            TSPException
    {
        X509Certificate[] issuerCertificateChain = null;
        try
        {
            // Falls back to the first enumerated alias when alias has no chain. On the path
            // through timestamp this branch is not taken, because timestamp already rejected an
            // alias without a chain.
            if (timeStampKeyStore.getCertificateChain(alias) == null)
            {
                alias = timeStampKeyStore.aliases().nextElement();
                LOGGER.warn("Requested key not in the keystore. Using key {}", alias);
            }
            issuerCertificateChain = Arrays.asList(timeStampKeyStore.getCertificateChain(alias))
                                           .toArray(new X509Certificate[0]);
        }
        catch (KeyStoreException e)
        {
            LOGGER.error("Failed to generate timestamp token", e);
            return null;
        }
        // The key is read with the same, possibly replaced, alias, so key and chain come from one
        // keystore entry; a null result from getKey is handed to the builder unchanged.
        PrivateKey issuerKey = (PrivateKey)getKey(timeStampKeyStore, alias, true);
        return createGenerator(issuerKey, issuerCertificateChain, signatureAlgorithm, digestAlgorithm, policy);
    }

    /**
     * Creates the {@link TimeStampTokenGenerator}.
     * 
     * @param signerKey The signers private key.
     * @param signerCertificateChain The signers certificate chain.
     * @param signatureAlgorithm Algorithm
     * @param digestAlgorithm Digest algorithm
     * @param policy Used policy
     * @return The {@link TimeStampTokenGenerator}
     * @throws OperatorCreationException
     * @throws CertificateEncodingException
     * @throws IllegalArgumentException
     * @throws TSPException
     */
    private TimeStampTokenGenerator createGenerator(PrivateKey signerKey, X509Certificate[] signerCertificateChain,
            SignatureAlgorithm signatureAlgorithm, DigestAlgorithm digestAlgorithm, Set<ASN1ObjectIdentifier> policy)
            throws OperatorCreationException,
            CertificateEncodingException,
            IllegalArgumentException,
            TSPException
    {
        // Signing runs on the provider named by CryptoProviderUtil.PROVIDER.
        JcaSimpleSignerInfoGeneratorBuilder infoGeneratorBuilder = new JcaSimpleSignerInfoGeneratorBuilder().setProvider(CryptoProviderUtil.PROVIDER);
        // Keeps the standard signed attributes but removes signingTime, so the SignerInfo carries
        // no signing-time attribute and the time appears only as the token's genTime.
        infoGeneratorBuilder.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator()
        {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public AttributeTable getAttributes(Map parameters)
            {
                Hashtable<?, ?> attributeTable = createStandardAttributeTable(parameters);
                attributeTable.remove(CMSAttributes.signingTime);
                return new AttributeTable((Hashtable)attributeTable);
            }
        });
        String signatureJCAName;
        signatureJCAName = signatureAlgorithm.getJCAName();
        // Starts from the algorithm's own JCA name, then scans the algorithms registered for the
        // same OID. For each entry with the same name, it tries to resolve that entry's JCA name
        // with DefaultSignatureAlgorithmIdentifierFinder and stops at the first one that resolves.
        // A failing entry sets the name to null, so if every same-named entry fails the method
        // returns null. If no entry has the same name, the initial name is kept.
        List<SignatureAlgorithm> signatureForOIDs = AlgorithmService.getSignatureForOID(signatureAlgorithm.getOID());
        DefaultSignatureAlgorithmIdentifierFinder finder = new DefaultSignatureAlgorithmIdentifierFinder();
        for (SignatureAlgorithm signatureForOID : signatureForOIDs)
        {
            if (!signatureForOID.getName().equals(signatureAlgorithm.getName()))
            {
                continue;
            }
            try
            {
                signatureJCAName = signatureForOID.getJCAName();
                finder.find(signatureJCAName);
            }
            catch (Exception e)
            {
                signatureJCAName = null;
                continue;
            }
            break;
        }
        if (signatureJCAName == null)
        {
            return null;
        }
        // Signs with the leaf certificate at index 0 of the chain and tags the token with the
        // first element of policy. policy must be non-empty, and when it holds several OIDs the
        // one chosen depends on the set's iteration order.
        TimeStampTokenGenerator tokenGenerator = new TimeStampTokenGenerator(infoGeneratorBuilder.build(signatureJCAName,
                                                                                                        signerKey,
                                                                                                        signerCertificateChain[0]),
                                                                             createDefaultDigestCalculator(digestAlgorithm),
                                                                             (ASN1ObjectIdentifier)policy.toArray()[0]);
        // Resolution 0 is TimeStampTokenGenerator.R_SECONDS, so genTime is encoded without
        // fractional seconds.
        tokenGenerator.setResolution(0);
        // Embeds the whole chain, leaf first, in the token's certificate set, so a verifier
        // receives the signer certificate and its issuers.
        Collection<X509CertificateHolder> certHolderList = new LinkedList<>();
        for (int i = 0; i < signerCertificateChain.length; i++)
        {
            certHolderList.add(new JcaX509CertificateHolder(signerCertificateChain[i]));
        }
        Store<X509CertificateHolder> store = (Store<X509CertificateHolder>)new CollectionStore(certHolderList);
        tokenGenerator.addCertificates(store);
        return tokenGenerator;
    }

    /**
     * Creates the {@link DigestCalculator}.
     * 
     * @param digestAlgorithm The Digest algorithm
     * @return The {@link DigestCalculator}
     * @throws OperatorCreationException
     */
    private DigestCalculator createDefaultDigestCalculator(DigestAlgorithm digestAlgorithm)
        throws OperatorCreationException
    {
        // Turns the digest algorithm's OID string into an AlgorithmIdentifier without parameters;
        // a new calculator provider is built on every call.
        return createDefaultDigestCalculatorProvider().get(new AlgorithmIdentifier(new ASN1ObjectIdentifier(digestAlgorithm.getOID())));
    }

    /**
     * Creates a {@link DigestCalculatorProvider}.
     * 
     * @return The {@link DigestCalculatorProvider} configured by {@link #createDefaultDigestCalculatorProviderBuilder()}
     * @throws OperatorCreationException
     */
    private DigestCalculatorProvider createDefaultDigestCalculatorProvider()
        throws OperatorCreationException
    {
        return createDefaultDigestCalculatorProviderBuilder().build();
    }

    /**
     * Configures the {@link JcaDigestCalculatorProviderBuilder}.
     * 
     * @return the configured {@link JcaDigestCalculatorProviderBuilder}
     */
    private JcaDigestCalculatorProviderBuilder createDefaultDigestCalculatorProviderBuilder()
    {
        JcaDigestCalculatorProviderBuilder jcaDigestCalculatorProviderBuilder = new JcaDigestCalculatorProviderBuilder();
        // Digests come from the same provider as the signatures.
        jcaDigestCalculatorProviderBuilder.setProvider(CryptoProviderUtil.PROVIDER);
        return jcaDigestCalculatorProviderBuilder;
    }

    /**
     * Creates a timestamp according to RFC 3161.
     * 
     * @param timestampServerKeyStore Keystore containing the Key for signing the timestamp
     * @param alias Reference to Key and certificate
     * @param signatureAlgorithm Requested signature Algorithm
     * @param digestAlgorithm Requested digest Algorithm
     * @param policy The policy used
     * @param requestBytes The timestamp request as bytearray
     * @param serialNumber The serialnumber, or null for random serial number
     * @param accuracy Accuracy in seconds
     * @return TimeStampResponse
     * @throws TSPException
     */
    public TimeStampResponse timestamp(KeyStore timestampServerKeyStore,
                                       String alias,
                                       SignatureAlgorithm signatureAlgorithm,
                                       DigestAlgorithm digestAlgorithm,
                                       Set<ASN1ObjectIdentifier> policy,
                                       byte[] requestBytes,
                                       BigInteger serialNumber,
                                       int accuracy)
        throws TSPException
    {
        TimeStampResponse timestamp;

        // Each rejection below is a failure response with status 2 and a failure-info value,
        // returned rather than thrown.
        if (requestBytes == null)
        {
            LOGGER.error("Invalid request: request must not be null.");
            return createFailureResponse(policy, 2, 32, "Request must not be null.");
        }

        TimeStampRequest timeStampRequest = null;
        try
        {
            // Unparseable DER bytes get the same failure-info value as a null request.
            timeStampRequest = new TimeStampRequest(requestBytes);
        }
        catch (IOException e1)
        {
            LOGGER.error("Unable to parse request.");
            return createFailureResponse(policy, 2, 32, "Unable to parse request.");
        }

        // A request that names a policy is accepted only if that policy equals the first element
        // of policy; a request without reqPolicy simply receives the server policy. toArray()[0]
        // requires policy to be non-empty.
        if (timeStampRequest.getReqPolicy() != null && !policy.toArray()[0].equals(timeStampRequest.getReqPolicy()))
        {
            LOGGER.error("unsupported policy");
            return createFailureResponse(policy,
                                         2,
                                         256,
                                         "Policy: " + timeStampRequest.getReqPolicy().toString());
        }

        // Rejects any request extension, critical or not.
        if (!timeStampRequest.getCriticalExtensionOIDs().isEmpty() || !timeStampRequest.getExtensionOIDs().isEmpty())
        {
            LOGGER.error("unsupported extension");
            return createFailureResponse(policy, 2, 8388608, "The requested extension is not supported.");
        }

        try
        {
            // Confirms that the alias has a certificate chain before any other use, which keeps
            // createGenerator's alias fallback from being reached on this path.
            if (timestampServerKeyStore == null || timestampServerKeyStore.getCertificateChain(alias) == null)
            {
                LOGGER.info("Keystore does not contain requested alias.");
                return createFailureResponse(policy, 2, 1073741824, "Bad keystore or alias");
            }
            X509Certificate[] issuerCertificateChain = Arrays.asList(timestampServerKeyStore.getCertificateChain(alias))
                                                             .toArray(new X509Certificate[0]);
            X509CertificateHolder cert = new X509CertificateHolder(issuerCertificateChain[0].getEncoded());
            // validateExtendedKeyUsage compares for equality, so the leaf passes only when its
            // extended key usage is exactly id-kp-timeStamping; a certificate listing an
            // additional purpose is rejected here.
            if (!validateExtendedKeyUsage(cert, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping)))
            {
                LOGGER.info("Signing key not generated for signing timestamp.");
                return createFailureResponse(policy, 2, 1073741824, "Bad Certificate");
            }
        }
        catch (KeyStoreException | CertificateEncodingException | IOException e)
        {
            LOGGER.info("An error occured whilest validating key usage", e);
            return createFailureResponse(policy, 2, 1073741824, "Could not validate Certificate");
        }

        // One genTime serves both the digest validity check and the response, so the accepted
        // digests are the ones valid at the time written into the token.
        Date genTime = new Date();
        Set<ASN1ObjectIdentifier> validAlgorithms;
        // When algoCat is "NAN" the catalog checks are skipped. When algoCat is null because
        // update was never called, this branch runs and checkServiceState throws
        // IllegalStateException, which is not converted into a failure response.
        if (!"NAN".equals(algoCat))
        {
            validAlgorithms = generateValidAlgorithmsList(genTime, algoCat);
            if (validAlgorithms == null)
            {
                LOGGER.error("No valid algorithms provided for country {} at date {}. Can't check if hash algorithm is appropriate", algoCat, genTime);
                return createFailureResponse(policy,
                                             2,
                                             1073741824,
                                             "No valid algorithms provided for " + algoCat + "at date " + genTime);
            }
            try
            {
                // Passes the signer's public key from the keystore along with the algorithm, so
                // the catalog decision can depend on the key as well as on the algorithm.
                if (!checkSignatureAlgo(algoCat, signatureAlgorithm, timestampServerKeyStore, alias, policy))
                {
                    LOGGER.error("Unsupported signature algorithm: {}", signatureAlgorithm);
                    return createFailureResponse(policy, 2, 128, "unsupported signature algorithm.");
                }
            }
            catch (IllegalArgumentException | UnsupportedCatalogNameException e)
            {
                LOGGER.error("An error occuerd whilest validating signature algorithm.", e);
                return createFailureResponse(policy, 2, 1073741824, "Failed to validate signature algorithm.");
            }
        }
        else
        {
            // Accepts the library's default set of request digests.
            validAlgorithms = TSPAlgorithms.ALLOWED;
            LOGGER.warn("No algorithm catalog specified. No garanty that requested Algorithms are apropriate.");
        }
        TimeStampTokenGenerator timestampTokenGenerator = null;
        try
        {
            timestampTokenGenerator = createGenerator(timestampServerKeyStore, alias, signatureAlgorithm, digestAlgorithm, policy);
        }
        catch (CertificateEncodingException | IllegalArgumentException | OperatorCreationException e1)
        {
            LOGGER.error("Failed to create token generator: ", e1);
            return createFailureResponse(policy, 2, 1073741824, "Failed to create token generator.");
        }
        // createGenerator returns null when no usable signature algorithm name is found or the
        // keystore cannot be read.
        if (timestampTokenGenerator == null)
        {
            LOGGER.error("Failed to create token generator.");
            return createFailureResponse(policy, 2, 1073741824, "Failed to create token generator.");
        }
        timestampTokenGenerator.setAccuracySeconds(accuracy);

        // validAlgorithms becomes the response generator's set of accepted request digests. A
        // request hashed with any other algorithm gets a rejection from the library instead of a
        // token.
        TimeStampResponseGenerator responseGenerator = new TimeStampResponseGenerator(timestampTokenGenerator, validAlgorithms, policy);

        // If the caller gives no serial number, one is derived from the request bytes and the
        // current time.
        if (serialNumber == null)
        {
            serialNumber = genUniqueSerialNumber(requestBytes);
        }
        timestamp = responseGenerator.generate(timeStampRequest, serialNumber, genTime);

        try
        {
            // A response without a token (a rejection produced by the library) is returned as is.
            // A granted response is returned only if TimestampResponseValidator accepts it against
            // the original request.
            if (timestamp.getTimeStampToken() == null || checkTS(timestamp, timeStampRequest))
            {
                return timestamp;
            }
            else
            {
                LOGGER.error("Generated timestamp is not valid.");
                return createFailureResponse(policy, 2, 1073741824, "Generated timestamp is not valid.");
            }
        }
        catch (TSPException e)
        {
            LOGGER.error("Failed to verify timestamp.", e);
            return createFailureResponse(policy, 2, 1073741824, "Could not verify timestamp.");
        }
    }

    /**
     * A failure response carries only status, failure info and text, so the generator needs no
     * token generator and no accepted algorithms.
     */
    private TimeStampResponse createFailureResponse(Set<ASN1ObjectIdentifier> policy, int status, int failInfo, String statusString)
        throws TSPException
    {
        TimeStampResponseGenerator failedResponseGenerator = new TimeStampResponseGenerator(null, null, policy);
        return failedResponseGenerator.generateFailResponse(status, failInfo, statusString);
    }

    /**
     * Check if the signature algorithm is valid for this point of time.
     * 
     * @param algoCat Algorthim catalog used
     * @param signatureAlgorithm Algorithm to validate
     * @param timestampServerKeyStore Keystore containing the Key for signing the timestamp
     * @param alias Reference to Key and certificate
     * @param policy The policy used
     * @return TRUE if the Algorithm is valid
     * @throws UnsupportedCatalogNameException
     */
    public boolean checkSignatureAlgo(String algoCat, SignatureAlgorithm signatureAlgorithm, KeyStore timestampServerKeyStore, String alias, Set<ASN1ObjectIdentifier> policy)
            throws UnsupportedCatalogNameException
    {

        // Validity is judged at a time read here, separately from the genTime that timestamp later
        // writes into the token.
        Date genTime = new Date();
        PublicKey issuerKey = null;
        // getKey may substitute the first alias's public key or return null; the RSA modulus size
        // is only logged, not compared here.
        issuerKey = (PublicKey)getKey(timestampServerKeyStore, alias, false);
        if (issuerKey instanceof RSAPublicKey)
        {
            LOGGER.info("public key - strength: {} bits", ((RSAPublicKey)issuerKey).getModulus().bitLength());
        }
        // checkServiceState throws IllegalStateException if the catalogs are unset or this catalog
        // name is absent; isValid may throw UnsupportedCatalogNameException.
        return checkServiceState(this.algoCats, algoCat).isValid(algoCat, signatureAlgorithm, issuerKey, Usage.SIGN_TIMESTAMP, genTime);

    }

    /**
     * Generate a list of valid algorithms (filter by date).
     * 
     * @param genTime Actual point of time (now?)
     * @param algoCat Algorithm catalog used
     * @return A set of OIDs of valid digest algorithms
     */
    private Set<ASN1ObjectIdentifier> generateValidAlgorithmsList(Date genTime, String algoCat)
    {
        Set<ASN1ObjectIdentifier> validAlgorithms = new HashSet<>();
        // The keys of the catalog's validity map are looked up as JCA digest names. Keys that map
        // to no digest are skipped, and each digest valid for SIGN_TIMESTAMP at genTime
        // contributes its OID. The set can come back empty, in which case no request digest is
        // accepted. null is returned only on UnsupportedCatalogNameException.
        Set<String> algorithms = checkServiceState(this.algoCats, algoCat).getAlgorithmValidities(algoCat)
                                                                          .keySet();
        for (String algo : algorithms)
        {
            DigestAlgorithm digAlgo = AlgorithmService.getDigestForJCAName(algo);
            if (digAlgo != null)
            {
                try
                {
                    if (this.algoCats.isValid(algoCat, digAlgo, Usage.SIGN_TIMESTAMP, genTime))
                    {
                        validAlgorithms.add(new ASN1ObjectIdentifier(digAlgo.getOID()));
                    }
                }
                catch (UnsupportedCatalogNameException e)
                {
                    LOGGER.error("Failed to build list of supported algorithms.", e);
                    return null;
                }
            }
        }
        return validAlgorithms;
    }

    /**
     * Check if given timestamp response is RFC compliant.
     * 
     * @param timestampResponse Timestamp response to check
     * @param timestampRequest The corresponding request
     * @return True if compliant
     */
    public boolean checkTS(TimeStampResponse timestampResponse, TimeStampRequest timestampRequest)
    {
        return TimestampResponseValidator.checkTS(timestampResponse, timestampRequest);
    }

    /**
     * Validates the ExtendedKeyUsage given in the Certificate.
     * 
     * @param x509CertificateHolder The certificate containing the extension
     * @param extendedKeyUsage The reference key usage
     * @return TRUE if the key usage could be found.
     */
    boolean validateExtendedKeyUsage(X509CertificateHolder x509CertificateHolder,
                                     ExtendedKeyUsage extendedKeyUsage)
    {
        // Fails when the certificate has no extensions or no extendedKeyUsage extension.
        Extensions exts = x509CertificateHolder.getExtensions();
        if (exts == null || exts.getExtension(Extension.extendedKeyUsage) == null)
        {
            LOGGER.info("Validation of extended key usage failed because the certificate does not contain an extended key usage.");
            return false;
        }
        final Extension ext = exts.getExtension(Extension.extendedKeyUsage);
        ExtendedKeyUsage ku = ExtendedKeyUsage.getInstance(ext.getParsedValue());
        // ASN.1 equality, so the parsed purposes must match the reference exactly in number and
        // order.
        if (!extendedKeyUsage.equals(ku))
        {
            LOGGER.info("Wrong key usage: {}  expected was: {}", ku, extendedKeyUsage);
            return false;
        }
        return true;
    }

    public AlgorithmCatalog getAlgoCat(String algorithmCatalog)
    {
        // Goes through checkServiceState first, so an unset configuration or an unknown catalog
        // name throws IllegalStateException instead of yielding null.
        return this.checkServiceState(this.algoCats, algorithmCatalog).getCatalogs().get(algorithmCatalog);
    }

    /**
     * Guards catalog access. It throws IllegalStateException when no catalogs were configured,
     * when their map is null, or when a non-null name is missing from the map. A null name only
     * goes through the first two checks.
     */
    private AlgorithmCatalogs checkServiceState(AlgorithmCatalogs algoCatalogs, String algoCat)
    {
        if (algoCatalogs == null)
        {
            throw new IllegalStateException("algorithm catalogs not configured yet");
        }
        Map<String, AlgorithmCatalog> catalogs = algoCatalogs.getCatalogs();
        if (catalogs == null)
        {
            throw new IllegalStateException("empty algorithm catalogs configured, no catalogs available at all");
        }
        if (algoCat != null && catalogs.get(algoCat) == null)
        {
            throw new IllegalStateException("algorithm catalog  '" + algoCat + "' not available");
        }
        return algoCatalogs;

    }

    /**
     * Builds a serial number from a nonce derived from the seed followed by a microsecond timestamp.
     */
    private BigInteger genUniqueSerialNumber(byte[] inSeed)
    {
        // Reduces the nonce to 0..999,999,999 with mod 1e9 and writes it in decimal without
        // padding, then appends the 20-digit MicroDate string. For example, a reduced nonce of 42
        // gives "42" followed by 20 digits, so serials range from 21 to 29 digits.
        String random = new RFCTimestampRequestGenerator().getRandomNonce(inSeed)
                                                          .mod(new BigInteger(Integer.toString(1000000000)))
                                                          + "";
        return new BigInteger(random + new MicroDate().get());
    }

    /**
     * Produces a timestamp string with microsecond digits. The wall-clock millis and a nanoTime
     * baseline are captured at construction, and get adds the monotonic time elapsed since then to
     * those millis.
     */
    private static class MicroDate
    {
        private final long millis = System.currentTimeMillis();

        private final long micros = System.nanoTime();

        private final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.GERMANY);

        public String get()
        {
            // Example: 2,345,000 ns elapsed gives microSeconds 2345, so date is millis + 2 and the
            // suffix is "345". The 17-digit millisecond pattern, formatted in the JVM default time
            // zone, plus 3 zero-padded micro digits gives 20 digits.
            long microSeconds = (System.nanoTime() - micros) / 1000;
            long date = millis + microSeconds / 1000;
            return format.format(date) + String.format("%03d", microSeconds % 1000);
        }
    }
}
