package de.drariren.base.validators.signature.cms;

import de.drariren.base.validators.signature.core.SignatureValidatorResult;
import de.drariren.base.validators.signature.core.SignatureValidatorUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformationVerifierProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Validator for CMS signatures.<br>
 * The validation provided by this validator is limited to a simple cryptographic check.<br>
 * In any case, be aware that only a successful validation using the public key from the certificate
 * provides a statement about the integrity of the signed data. In general, no statement can be made
 * about the validity of the signature. This is only possible within the context of a PKI, e.g. by
 * verifying the certificate chain and its revocation status.
 * </p>
 * There are two different types of methods.
 * <dl>
 *   <dt>-- basic --</dt>
 *   <dd>Only validate the signature cryptographically</dd>
 *   <dt>-- digest --</dt>
 *   <dd>Use fixed digest and validate signature cryptographically</dd>
 * </dl>
 */
public final class CMSSignatureValidator {

    /**
     * All validation paths end in validateCmsSignatureBase. ERROR means the input is missing or
     * cannot be parsed, or the verifier provider could not be built. INVALID means verification
     * returned false or threw a CMSException. Overloads without usePublicKey pass true, and
     * overloads without a certificate pass null for expectedSignerCertificate.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CMSSignatureValidator.class);

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cms CMS or SignedData
     * @param data content
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(byte[] cms, byte[] data) {

        return validateCmsSignature(cms, data, true, null);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cms CMS or SignedData
     * @param data content
     * @param usePublicKey whether to use the public key
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(byte[] cms, byte[] data, boolean usePublicKey) {

        return validateCmsSignature(cms, data, usePublicKey, null);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cms CMS or SignedData
     * @param data content
     * @param usePublicKey whether to use the public key
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(byte[] cms, byte[] data, boolean usePublicKey, X509Certificate expectedSignerCertificate) {

        // A null or empty cms is rejected before any parsing.
        if (cms == null || cms.length == 0) {
            return SignatureValidatorResult.ERROR;
        }

        // Empty data counts as absent, so the CMS is then parsed as carrying its own content. A
        // detached signature over zero bytes cannot be checked through this overload.
        InputStream dataInput = (data == null || data.length == 0) ? null : new ByteArrayInputStream(data);

        return CMSSignatureValidator.validateCmsSignature(new ByteArrayInputStream(cms), dataInput, usePublicKey, expectedSignerCertificate);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cms CMS or SignedData
     * @param data content
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(byte[] cms, byte[] data, X509Certificate expectedSignerCertificate) {

        return validateCmsSignature(cms, data, true, expectedSignerCertificate);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cms CMS or SignedData
     * @param dataStream input stream with content, will be closed at end
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(byte[] cms, InputStream dataStream) {

        return validateCmsSignature(cms, dataStream, true, null);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cms CMS or SignedData
     * @param dataStream input stream with content, will be closed at end
     * @param usePublicKey whether to use the public key
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(byte[] cms, InputStream dataStream, boolean usePublicKey) {

        return validateCmsSignature(cms, dataStream, usePublicKey, null);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cms CMS or SignedData
     * @param dataStream input stream with content, will be closed at end
     * @param usePublicKey whether to use the public key
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(byte[] cms, InputStream dataStream, boolean usePublicKey, X509Certificate expectedSignerCertificate) {

        // A null or empty cms returns ERROR here before dataStream is read.
        if (cms == null || cms.length == 0) {
            IOUtils.closeQuietly(dataStream);
            return SignatureValidatorResult.ERROR;
        }

        return CMSSignatureValidator.validateCmsSignature(new ByteArrayInputStream(cms), dataStream, usePublicKey, expectedSignerCertificate);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cms CMS or SignedData
     * @param dataStream input stream with content, will be closed at end
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(byte[] cms, InputStream dataStream, X509Certificate expectedSignerCertificate) {

        return validateCmsSignature(cms, dataStream, true, expectedSignerCertificate);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature of the CMS including the signed content.
     *
     * @param cms SignedData
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(CMSSignedData cms) {

        return validateCmsSignature(cms, true, null);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature of the CMS including the signed content.
     *
     * @param cms SignedData, either with signed content or detached
     * @param usePublicKey whether to use the public key
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(CMSSignedData cms, boolean usePublicKey) {

        return validateCmsSignature(cms, usePublicKey, null);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature of the CMS including the signed content.
     *
     * @param cms SignedData, either with signed content or detached
     * @param usePublicKey whether to use the public key
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(CMSSignedData cms, boolean usePublicKey, X509Certificate expectedSignerCertificate) {

        if (cms == null) {
            return SignatureValidatorResult.ERROR;
        }

        SignerInformationVerifierProvider signerInformationVerifierProvider;
        try {
            // Any failure while building the provider is reported as ERROR, never INVALID.
            signerInformationVerifierProvider = CMSUtils.createSignerInformationVerifierProvider(cms, usePublicKey,
                                                                                                 expectedSignerCertificate);
        } catch (Exception e) {
            return SignatureValidatorResult.ERROR;
        }

        return validateCmsSignatureBase(cms, signerInformationVerifierProvider);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature of the CMS including the signed content.
     *
     * @param cms SignedData, either with signed content or detached
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(CMSSignedData cms, X509Certificate expectedSignerCertificate) {

        return validateCmsSignature(cms, true, expectedSignerCertificate);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cmsStream CMS or SignedData
     * @param data data byte array
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(InputStream cmsStream, byte[] data) {

        return validateCmsSignature(cmsStream, data, true, null);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cmsStream CMS or SignedData, will be closed at end
     * @param data data byte array
     * @param usePublicKey whether to use the public key
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(InputStream cmsStream, byte[] data, boolean usePublicKey) {

        // Same rule as the byte[] overloads: empty data counts as absent and selects the
        // encapsulated form.
        InputStream dataInput = (data == null || data.length == 0) ? null : new ByteArrayInputStream(data);

        return CMSSignatureValidator.validateCmsSignature(cmsStream, dataInput, usePublicKey, null);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cmsStream CMS or SignedData, will be closed at end
     * @param data data byte array
     * @param usePublicKey whether to use the public key
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(InputStream cmsStream, byte[] data, boolean usePublicKey, X509Certificate expectedSignerCertificate) {

        InputStream dataInput = (data == null || data.length == 0) ? null : new ByteArrayInputStream(data);

        return CMSSignatureValidator.validateCmsSignature(cmsStream, dataInput, usePublicKey, expectedSignerCertificate);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cmsStream CMS or SignedData
     * @param data data byte array
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(InputStream cmsStream, byte[] data, X509Certificate expectedSignerCertificate) {

        return validateCmsSignature(cmsStream, data, true, expectedSignerCertificate);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cmsStream CMS or SignedData, will be closed at end
     * @param dataStream data input stream, will be closed at end, can be null if signed content is
     *            already in CMS
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(InputStream cmsStream, InputStream dataStream) {

        return validateCmsSignature(cmsStream, dataStream, true, null);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cmsStream CMS or SignedData
     * @param dataStream data input stream, will be closed at end, can be null if signed content is
     *            already in CMS
     * @param usePublicKey whether to use the public key
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(InputStream cmsStream, InputStream dataStream, boolean usePublicKey) {

        return validateCmsSignature(cmsStream, dataStream, usePublicKey, null);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cmsStream CMS or SignedData
     * @param dataStream data input stream, will be closed at end, can be null if signed content is
     *            already in CMS
     * @param usePublicKey whether to use the public key
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(InputStream cmsStream, InputStream dataStream, boolean usePublicKey, X509Certificate expectedSignerCertificate) {

        // A null CMS stream returns ERROR before dataStream is read.
        if (cmsStream == null) {
            IOUtils.closeQuietly(dataStream);
            return SignatureValidatorResult.ERROR;
        }

        CMSSignedData cms = null;

        // A null dataStream selects the encapsulated form. A non-null stream, even an empty one,
        // selects the detached form.
        if (dataStream == null) {
            // SignedData with encapsulated content
            try (InputStream is = cmsStream) {
                // Encapsulated form: the content must be inside the CMS. Parsing reads from
                // cmsStream directly; the resource variable only makes sure it gets closed.
                cms = new CMSSignedData(cmsStream);
            } catch (Exception e) {
                return SignatureValidatorResult.ERROR;
            }
        } else {
            // Detached SignedData
            try (InputStream is = cmsStream;
                    InputStream dis = dataStream) {
                // Detached form: the content and the signature are both read fully into memory,
                // and the content is read first. The constructor takes the content first, then the
                // encoded SignedData. Both streams are closed when the block ends, also on
                // failure.
                cms = new CMSSignedData(new CMSProcessableByteArray(IOUtils.toByteArray(dis)), IOUtils.toByteArray(is));
            } catch (Exception e) {
                return SignatureValidatorResult.ERROR;
            }
        }

        // Only parsing happens above. usePublicKey and the expected certificate take effect when
        // the verifier provider is built.
        return CMSSignatureValidator.validateCmsSignature(cms, usePublicKey, expectedSignerCertificate);
    }

    /**
     * -- basic --
     * <p>
     * Validate CMS signature from data include the signed content only.
     *
     * @param cmsStream CMS or SignedData
     * @param dataStream data input stream, will be closed at end, can be null if signed content is
     *            already in CMS
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignature(InputStream cmsStream, InputStream dataStream, X509Certificate expectedSignerCertificate) {

        return validateCmsSignature(cmsStream, dataStream, true, expectedSignerCertificate);
    }

    /**
     * -- basic (private) --
     *
     * @param cms CMS, either signed content included or detached
     * @param signerInformationVerifierProvider information about the signing
     * @return SignatureValidatorResult
     */
    private static SignatureValidatorResult validateCmsSignatureBase(CMSSignedData cms, SignerInformationVerifierProvider signerInformationVerifierProvider) {

        // These checks repeat the callers' guards, so this method also holds on its own.
        if (cms == null) {
            return SignatureValidatorResult.ERROR;
        }

        if (signerInformationVerifierProvider == null) {
            return SignatureValidatorResult.ERROR;
        }

        try {
            // verify signatures
            SignatureValidatorUtils.registerBC();
            // verifySignatures returns true only if every signer verifies with the verifier the
            // provider supplies.
            return cms.verifySignatures(signerInformationVerifierProvider) ? SignatureValidatorResult.VALID : SignatureValidatorResult.INVALID;
        } catch (CMSException e) {
            LOGGER.info(e.getMessage());
            return SignatureValidatorResult.INVALID;
        } catch (Exception e) {
            return SignatureValidatorResult.ERROR;
        }

    }

    /**
     * -- digest --
     * <p>
     * Validate CMS signature using a precomputed fixed digest.
     *
     * @param cms CMS, either signed content included or detached
     * @param digestValue precomputed digest value
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignatureDigest(byte[] cms, byte[] digestValue) {

        return validateCmsSignatureDigest(cms, digestValue, true, null);
    }

    /**
     * -- digest --
     * <p>
     * Validate CMS signature using a precomputed fixed digest.
     *
     * @param cms CMS, either signed content included or detached
     * @param digestValue precomputed digest value
     * @param usePublicKey whether to use the public key
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignatureDigest(byte[] cms, byte[] digestValue, boolean usePublicKey) {

        return validateCmsSignatureDigest(cms, digestValue, usePublicKey, null);
    }

    /**
     * -- digest --
     * <p>
     * Validate CMS signature using a precomputed fixed digest.
     *
     * @param cms CMS, either signed content included or detached
     * @param digestValue precomputed digest value
     * @param usePublicKey whether to use the public key
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignatureDigest(byte[] cms, byte[] digestValue, boolean usePublicKey, X509Certificate expectedSignerCertificate) {

        if (cms == null || cms.length == 0) {
            return SignatureValidatorResult.ERROR;
        }

        // An empty digest is rejected like a missing one, before the CMS is parsed.
        if (digestValue == null || digestValue.length == 0) {
            return SignatureValidatorResult.ERROR;
        }

        // The inner overload parses the stream and closes it. This catch is needed because close()
        // declares IOException.
        try (ByteArrayInputStream cmsStream = new ByteArrayInputStream(cms)) {
            return validateCmsSignatureDigest(cmsStream, digestValue, usePublicKey, expectedSignerCertificate);
        } catch (IOException e) {
            return SignatureValidatorResult.ERROR;
        }
    }

    /**
     * -- digest --
     * <p>
     * Validate CMS signature using a precomputed fixed digest.
     *
     * @param cms CMS, either signed content included or detached
     * @param digestValue precomputed digest value
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignatureDigest(byte[] cms, byte[] digestValue, X509Certificate expectedSignerCertificate) {

        return validateCmsSignatureDigest(cms, digestValue, true, expectedSignerCertificate);
    }

    /**
     * -- digest --
     *
     * @param cms CMS or SignedData
     * @param digestValue precomputed digest value
     * @param usePublicKey whether to use the public key
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignatureDigest(CMSSignedData cms, byte[] digestValue, boolean usePublicKey,
            X509Certificate expectedSignerCertificate) {

        if (cms == null) {
            return SignatureValidatorResult.ERROR;
        }

        // Same digest rule as the byte[] overload, because callers can reach this overload
        // directly with an already parsed CMS.
        if (digestValue == null || digestValue.length == 0) {
            return SignatureValidatorResult.ERROR;
        }

        SignerInformationVerifierProvider signatureInformationVerifierProvider;

        try {
            // The precomputed digest is used instead of hashing the content, so no content is
            // needed. Any failure building this provider yields ERROR.
            signatureInformationVerifierProvider = CMSUtils.createFixedDigestSignerInformationVerifierProvider(cms,
                                                                                                               digestValue,
                                                                                                               usePublicKey,
                                                                                                               expectedSignerCertificate);
        } catch (Exception e) {
            return SignatureValidatorResult.ERROR;
        }

        return validateCmsSignatureBase(cms, signatureInformationVerifierProvider);

    }

    /**
     * -- digest --
     * <p>
     * Validate CMS signature using a precomputed fixed digest.
     *
     * @param cmsStream input stream with SignedData without content
     * @param digestValue precomputed digest value
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignatureDigest(InputStream cmsStream, byte[] digestValue) {

        return validateCmsSignatureDigest(cmsStream, digestValue, true, null);
    }

    /**
     * -- digest --
     * <p>
     * Validate CMS signature using a precomputed fixed digest.
     *
     * @param cmsStream input stream with SignedData without content
     * @param digestValue precomputed digest value
     * @param usePublicKey whether to use the public key
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignatureDigest(InputStream cmsStream, byte[] digestValue, boolean usePublicKey) {

        return validateCmsSignatureDigest(cmsStream, digestValue, usePublicKey, null);
    }

    /**
     * -- digest --
     * <p>
     * Validate CMS signature using a precomputed fixed digest.
     *
     * @param cmsStream input stream with SignedData without content
     * @param digestValue precomputed digest value
     * @param usePublicKey whether to use the public key
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignatureDigest(InputStream cmsStream, byte[] digestValue, boolean usePublicKey, X509Certificate expectedSignerCertificate) {

        if (cmsStream == null) {
            return SignatureValidatorResult.ERROR;
        }

        if (digestValue == null || digestValue.length == 0) {
            return SignatureValidatorResult.ERROR;
        }

        CMSSignedData cms = null;

        // detached SignedData
        try (InputStream is = cmsStream) {
            // The CMS is parsed on its own; the signed content is never read on this path.
            cms = new CMSSignedData(cmsStream);
        } catch (Exception e) {
            return SignatureValidatorResult.ERROR;
        }

        return validateCmsSignatureDigest(cms, digestValue, usePublicKey, expectedSignerCertificate);
    }

    /**
     * -- digest --
     * <p>
     * Validate CMS signature using a precomputed fixed digest.
     *
     * @param cmsStream input stream with SignedData without data
     * @param digestValue precomputed digest value
     * @param expectedSignerCertificate expected signer certificate
     * @return SignatureValidatorResult
     */
    public static SignatureValidatorResult validateCmsSignatureDigest(InputStream cmsStream, byte[] digestValue, X509Certificate expectedSignerCertificate) {

        return validateCmsSignatureDigest(cmsStream, digestValue, true, expectedSignerCertificate);
    }

    /**
     * Only static methods are offered, so no instances are created.
     */
    private CMSSignatureValidator() {
        // do nothing
    }

}
