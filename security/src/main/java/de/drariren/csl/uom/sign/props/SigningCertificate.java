package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.types.CertificateValue;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * Represents the signed property with reference to the public key certificate of the signer.
 * <p>
 * SPEC: ETSI TS 101 903 V1.3.2, sec. 7.2.2<br />
 * 
 * 
 */
public class SigningCertificate extends AbstractSignedProperty
{
        /**
         * V1 and V2 signing certificate OIDs and element names are all handled by this one class.
         */
        protected static final List<String> OIDS = Collections.unmodifiableList(Arrays.asList(PKCSObjectIdentifiers.id_aa_signingCertificate.getId(),
                                                                                          PKCSObjectIdentifiers.id_aa_signingCertificateV2.getId()));

        protected static final List<QName> NODENAMES =
                Collections.unmodifiableList(Arrays.asList(new QName("http://uri.etsi.org/01903/v1.3.2#", "SigningCertificate"),
                                                           new QName("http://uri.etsi.org/01903/v1.3.2#", "SigningCertificateV2")));

    /**
     * Either null or a non-empty list with no null entries. check and addCertificate keep this, so
     * getCertIDs never returns an empty list.
     */
    private List<CertID> certIDs;
    /**
     * No constructor sets this, so it stays null until setDigestAlgorithmURI is called, and
     * addCertificate throws until then.
     */
    private String digestAlgorithmURI;

    /**
     * @return the digest algorithm URI in DigestMethod format (see XML Signature specification)
     */
    public String getDigestAlgorithmURI()
    {
        return digestAlgorithmURI;
    }

    /**
     * Sets the digest algorithm URI (XML format) used for the computation of the certificate hash value.
     * 
     * @param digestAlgorithmURI the digest algorithm URI in DigestMethod format (see XML Signature specification), must be valid
     * @throws IllegalArgumentException if the digest algorithm cannot be resolved or null or empty
     */
    public void setDigestAlgorithmURI(String digestAlgorithmURI)
    {
        // Validated before assignment, so a rejected URI leaves the previous value in place.
        this.digestAlgorithmURI = checkDigestAlgorithmArgument(digestAlgorithmURI);
    }

    private static String checkDigestAlgorithmArgument(String digestAlgorithmURI)
    {
        if (digestAlgorithmURI == null || digestAlgorithmURI.isEmpty())
            throw new IllegalArgumentException("digest algorithm required");

        // Only URIs the mapper can translate to a JCE name are accepted. The XML URI itself is
        // stored, not the JCE name.
        String jceDigestAlgorithm = XMLOIDJCEAlgorithmMapper.getMapper().mapXMLAlgorithmJCE(digestAlgorithmURI);
        if (jceDigestAlgorithm == null)
            throw new IllegalArgumentException("digest algorithm not mappable to a JCE algorithm: "
                                               + digestAlgorithmURI);

        return digestAlgorithmURI;
    }


    /**
     * @param useDefaultEncoding
     * @param encodings
     * 
     */
    public SigningCertificate(boolean useDefaultEncoding, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        this((List<CertID>) null, useDefaultEncoding, encodings);
    }

    /**
     * @param useDefaultEncoding
     * @param encodings
     * 
     */
    public SigningCertificate(boolean useDefaultEncoding, List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        this((List<CertID>) null, useDefaultEncoding, encodings);
    }

    /**
     * @param certIDs
     * @param useDefaultEncoding
     * @param encodings
     */
    public SigningCertificate(List<CertID> certIDs, boolean useDefaultEncoding, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        this(certIDs, useDefaultEncoding, encodings == null ? null : Arrays.asList(encodings));
    }

    /**
     * @param certIDs
     * @param useDefaultEncoding
     * @param encodings
     */
    public SigningCertificate(List<CertID> certIDs, boolean useDefaultEncoding, List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        super(useDefaultEncoding, encodings);
        setCertIDs(certIDs);
    }

    /**
     * Copies the list and removes all nulls. An empty result becomes null: [a, null, b] gives [a,
     * b], while [null] and [] give null.
     */
    private static List<CertID> check(List<CertID> certIDs)
    {
        List<CertID> lCertIDs = certIDs == null || certIDs.isEmpty() ? null : new ArrayList<CertID>(certIDs);

        if (lCertIDs != null)
        {
            // Loops because remove(null) drops only one occurrence per call.
            while (lCertIDs.contains(null))
                lCertIDs.remove(null);
        }

        if (lCertIDs != null && lCertIDs.isEmpty())
            lCertIDs = null;

        return lCertIDs;
    }

    /**
     * @param certIDs
     * @param encodings
     * 
     */
    public SigningCertificate(List<CertID> certIDs, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        this(certIDs, true, encodings);
    }

    /**
     * @param certIDs
     * @param encodings
     * 
     */
    public SigningCertificate(List<CertID> certIDs, List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        this(certIDs, true, encodings);
    }

    /**
     * @param encodings
     * 
     */
    public SigningCertificate(ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        this((List<CertID>) null, true, Arrays.asList(encodings));
    }

    /**
     * @param encodings
     * 
     */
    public SigningCertificate(List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        this((List<CertID>) null, true, encodings);
    }

    /**
     * Returns the list of certificate IDs referencing the used signing certificate.
     * 
     * @return the list of certificate IDs, may be <code>null</code> if none is set
     */
    public List<CertID> getCertIDs()
    {

        return certIDs;
    }

    /**
     * Adds a certificate to the list of certificate IDs.
     * 
     * @param certificate
     * @return this SigningCertificate for chaining
     * @throws IllegalArgumentException if the digest algorithm URI is not available or unknown
     * @throws IllegalStateException if current digest algorithm is not existing or yet supported
     */
    public synchronized SigningCertificate addCertificate(Certificate certificate)
    {
        // Checked before the digest check, so adding null is a no-op even when no digest algorithm
        // is set yet.
        if (certificate == null) // before check for digest algorithm, don't throw exception in weired situation where a 'null' cert should have been added
            return this;
        
        if (digestAlgorithmURI == null)
            throw new IllegalStateException("valid digest algorithm URI not present currently, please set digest algorithm previously");

        // Created lazily because check leaves the field null when no IDs were given.
        if (certIDs == null)
            certIDs = new ArrayList<>();
        // A certificate that is not an X509Certificate fails here with ClassCastException.
        certIDs.add(new CertID(digestAlgorithmURI, (X509Certificate) certificate));
        return this;
    }


    /**
     * Adds a certificate to the list of certificate IDs.
     * 
     * @param certificate
     * @return this SigningCertificate for chaining
     * @throws IllegalArgumentException if the digest algorithm URI is not available or unknown
     * @throws IllegalStateException if current digest algorithm is not existing or yet supported
     */
    public synchronized SigningCertificate addCertificate(CertificateValue certificate)
    {
        if (certificate == null)
            return this;

        // A null certificate() result is ignored by the overload it calls.
        addCertificate(certificate.certificate());
        return this;
    }

    /**
     * Sets the list of certificate IDs referencing the certificate of the signer.
     * <p>
     * <code>null</code> entries are dropped; a <code>null</code> or empty list clears the certificate IDs.
     * 
     * @param certIDs the list of certificate IDs, may be <code>null</code>
     * @return this SigningCertificate for chaining
     */
    public SigningCertificate setCertIDs(List<CertID> certIDs)
    {
        this.certIDs = check(certIDs);
        return this;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final List<String> getOIDs()
    {
        return OIDS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<QName> getNodeNames()
    {
        return NODENAMES;
    }


}
