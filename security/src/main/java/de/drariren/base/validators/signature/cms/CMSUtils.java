package de.drariren.base.validators.signature.cms;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.Collection;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.SignerInformationVerifierProvider;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentVerifierProvider;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.util.Selector;

/**
 * Builds the verifier providers used by {@link CMSSignatureValidator}: the signer certificate is
 * taken from the certificates of the SignedData (or is the expected certificate), and the
 * signature is checked with its public key or with the certificate.
 */
public final class CMSUtils {

    private CMSUtils() {
        // static helpers only
    }

    /**
     * Verifier provider that hashes the signed content.
     *
     * @param cms SignedData
     * @param usePublicKey check with the bare public key (true) or with the certificate (false)
     * @param expectedSignerCertificate if not null, the only certificate a signer may have
     * @return the provider
     */
    public static SignerInformationVerifierProvider createSignerInformationVerifierProvider(final CMSSignedData cms,
            final boolean usePublicKey, final X509Certificate expectedSignerCertificate) {
        return sid -> new SignerInformationVerifier(new DefaultCMSSignatureAlgorithmNameGenerator(),
                new DefaultSignatureAlgorithmIdentifierFinder(),
                createContentVerifierProvider(cms, sid, usePublicKey, expectedSignerCertificate),
                new org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder()
                        .setProvider(BouncyCastleProvider.PROVIDER_NAME).build());
    }

    /**
     * Verifier provider that takes the given digest instead of hashing the content.
     *
     * @param cms SignedData without content
     * @param digestValue precomputed digest of the content
     * @param usePublicKey check with the bare public key (true) or with the certificate (false)
     * @param expectedSignerCertificate if not null, the only certificate a signer may have
     * @return the provider
     */
    public static SignerInformationVerifierProvider createFixedDigestSignerInformationVerifierProvider(final CMSSignedData cms,
            final byte[] digestValue, final boolean usePublicKey, final X509Certificate expectedSignerCertificate) {
        final DigestCalculatorProvider fixedDigest = digestAlgorithm -> new DigestCalculator() {
            private final ByteArrayOutputStream sink = new ByteArrayOutputStream();

            @Override
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return digestAlgorithm;
            }

            @Override
            public OutputStream getOutputStream() {
                return sink;
            }

            @Override
            public byte[] getDigest() {
                return digestValue.clone();
            }
        };
        return sid -> new SignerInformationVerifier(new DefaultCMSSignatureAlgorithmNameGenerator(),
                new DefaultSignatureAlgorithmIdentifierFinder(),
                createContentVerifierProvider(cms, sid, usePublicKey, expectedSignerCertificate), fixedDigest);
    }

    @SuppressWarnings("unchecked")
    private static ContentVerifierProvider createContentVerifierProvider(CMSSignedData cms, SignerId sid,
            boolean usePublicKey, X509Certificate expectedSignerCertificate) throws OperatorCreationException {
        X509CertificateHolder holder = null;
        if (expectedSignerCertificate != null) {
            try {
                JcaX509CertificateHolder expected = new JcaX509CertificateHolder(expectedSignerCertificate);
                if (!sid.match(expected)) {
                    throw new OperatorCreationException("signer does not match the expected certificate");
                }
                holder = expected;
            } catch (java.security.cert.CertificateEncodingException e) {
                throw new OperatorCreationException("expected certificate not readable", e);
            }
        } else {
            Collection<X509CertificateHolder> matches = cms.getCertificates().getMatches((Selector<X509CertificateHolder>) sid);
            if (matches.isEmpty()) {
                throw new OperatorCreationException("signer certificate not found in SignedData");
            }
            holder = matches.iterator().next();
        }
        JcaContentVerifierProviderBuilder builder = new JcaContentVerifierProviderBuilder()
                .setProvider(BouncyCastleProvider.PROVIDER_NAME);
        try {
            if (usePublicKey) {
                X509Certificate cert = new JcaX509CertificateConverter()
                        .setProvider(BouncyCastleProvider.PROVIDER_NAME).getCertificate(holder);
                return builder.build(cert.getPublicKey());
            }
            return builder.build(holder);
        } catch (java.security.cert.CertificateException e) {
            throw new OperatorCreationException("signer certificate not readable", e);
        }
    }
}
