/*
 * Verifies a raw signature over response bytes against a set of certificates, taking the Base64
 * signature and the algorithm name from two response headers. One of the setTrustedCertificates
 * overloads fills the shared certificates field, which checkSignature then reads. checkSignature
 * tries each certificate in turn and returns a true result for the first public key that verifies.
 * A missing input, malformed Base64 or an unknown algorithm ends in the no-argument result instead
 * of an exception.
 */
package de.drariren.csl.cvs.client.rss;

import de.drariren.csl.utils.CryptoProviderUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertSelector;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.Certificate;
import java.util.Collection;
import java.util.Map;

import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("deprecation")
@Deprecated
public class RawSignatureResponseValidator implements ResponseValidator
{

    private static final Logger LOGGER = LoggerFactory.getLogger(RawSignatureResponseValidator.class);

    /**
     * Stays null until a setter assigns it, and checkSignature treats null as having no trusted
     * certificates.
     */
    protected Collection<? extends Certificate> certificates;

    @Override
    public ResponseValidatorResult checkSignature(byte[] signedData, Map<String, String> header)
    {
        if (certificates == null)
        {
            LOGGER.info(
                    "This client doesn't not have any trusted certificates configured. Aborting validation of signed response with invalid result");
            return new ResponseValidatorResult();
        }

        String signature = null;
        String signatureAlgorithm = null;

        // Header may be null
        if (header != null)
        {
            signature = header.get("X-SIGNATURE");
            signatureAlgorithm = header.get("X-SIGNATURE-ALGORITHM");
        }

        // The algorithm is checked before the signature, so a response that lacks both headers
        // logs only the algorithm error.
        if (signatureAlgorithm == null)
        {
            LOGGER.error("Unspecified signature algorithm. Aborting validation of signature with invalid result");
            return new ResponseValidatorResult();
        }

        if (signature == null)
        {
            LOGGER.error("Response is not signed. Aborting validation of signature with invalid result");
            return new ResponseValidatorResult();
        }

        byte[] decodedSignature;
        try
        {
            // Bouncy Castle reports malformed Base64 as an unchecked exception, which is caught
            // here and turned into a result.
            decodedSignature = Base64.decode(signature);
        }
        catch (RuntimeException e)
        {
            LOGGER.error("Signature is not valid Base64. Aborting validation of signature with invalid result", e);
            return new ResponseValidatorResult();
        }

        try
        {
            // One Signature instance is reused for all certificates, and initVerify resets its
            // state for each key. That is why update runs again inside the loop rather than once
            // before it.
            Signature sig = CryptoProviderUtil.getSignatureInstance(signatureAlgorithm);

            for (Certificate cert : certificates)
            {
                try
                {
                    sig.initVerify(cert.getPublicKey());
                    sig.update(signedData);

                    // A false outcome just moves on to the next certificate. A key or signature
                    // exception is logged and also moves on.
                    boolean validated = sig.verify(decodedSignature);
                    if (validated)
                    {
                        return new ResponseValidatorResult(true);
                    }
                }
                catch (InvalidKeyException e)
                {
                    // Certificate has no valid key
                    LOGGER.warn("Invalid certificate: {}", cert.toString(), e);
                }
                catch (SignatureException e)
                {
                    // Signature can't be verified with this certificate
                    LOGGER.warn("Certificate does not match to signature: {}", cert.toString(), e);
                }
            }
        }
        catch (NoSuchAlgorithmException | NoSuchProviderException e)
        {
            // Signature algorithm not supported
            LOGGER.warn("Unsupported signature algorithm: {}", signatureAlgorithm, e);
            return new ResponseValidatorResult();
        }

        // Reached when no certificate verifies, including when the collection is empty.
        return new ResponseValidatorResult();
    }

    @Override
    public void setTrustedCertificates(CertStore certStore)
    {
        try
        {
            // The selector matches every certificate, so the whole store becomes the trusted set.
            // Its clone returns the same instance because the selector holds no state.
            certificates = certStore.getCertificates(new CertSelector()
            {

                @Override
                public boolean match(Certificate cert)
                {
                    // Accept every certificate in the store
                    return true;
                }

                @Override
                public Object clone()
                {
                    return this;
                }

            });
        }
        catch (CertStoreException e)
        {
            // On failure the field keeps its earlier value, which is null if no setter has
            // succeeded.
            LOGGER.error(
                    "Failes to get certificates from cert store. Aborting validation of signed response with invalid result.",
                    e);
        }
    }

    public void setTrustedCertificates(Collection<? extends Certificate> trustedCertificates)
    {
        // Keeps the given reference as is. Passing null makes checkSignature return the
        // no-argument result.
        certificates = trustedCertificates;
    }

}
