/*
 * Parses one CMS SignerInfo from a Run cursor and verifies its signature. The constructor reads
 * the fields in definition order, with the [0] signed and [1] unsigned attribute sets optional.
 * getSignatureAlgorithm merges the digest and signature algorithm identifiers into one signature
 * algorithm and caches the result. verify(PublicKey, ...) uses that algorithm to check the
 * signature over either the re-tagged signed attributes or the content itself. validate and
 * verify(Certificate, ...) first check the certificate (timestamp-certificate identity, extended
 * key usage, validity at signing or generation time) and then delegate to the key-based verify.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.CipherAlgorithm;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.FormatAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.LengthOutputStream;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.ASN1.Factory;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.tsp.ESSCertID;
import de.dalrefen.ci.asn1.tsp.MessageImprint;
import de.dalrefen.ci.asn1.tsp.TSTInfo;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.KeyPurposeId;
import de.dalrefen.ci.asn1.x509.ext.ExtendedKeyUsageExtension;

import java.io.IOException;
import java.security.DigestOutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Date;
import java.util.List;

public class SignerInfo extends ANY implements Dumpable
{
    CMSVersion               version;

    SignerIdentifier         sid;

    /**
     * This may hold a combined signature algorithm instead of a pure digest; getDigestAlgorithm
     * and getSignatureAlgorithm both allow for that.
     */
    AlgorithmIdentifier      digestAlgorithm;

    // [0]
    SignedAttributes         signedAttrs;

    /**
     * getSignatureAlgorithm may replace this field when the digest embedded in it disagrees with
     * digestAlgorithm, so dump and the getter show the replaced value afterwards.
     */
    AlgorithmIdentifier      digestEncryptionAlgorithm;

    SignatureValue           signature;

    // [1]
    UnsignedAttributes       unsignedAttrs;

    public SignerInfo(Run run) throws ParseException
    {
        super(run, false);

        // Consumes the SEQUENCE tag; the error message shows the byte actually found.
        byte tag = run.next();
        if (tag != Tag.SEQUENCE)
            throw new ParseException(
                    this,
                    Factory.toString(Tag.SEQUENCE) + " expected at index " + run.pos()
                            + " (RFC5652, section 5.1), found: 0x" + Hex.hexify(tag),
                    run.pos());
        // The end offset is the length plus the position after the length bytes. For example,
        // length 300 read with the cursor at 4 gives end 304, and the unsigned-attribute check
        // below compares against it.
        int end = run.readLength();
        end += run.pos();

        setEnd(end);

        version = new CMSVersion(run);
        // The factory only peeks at the tag, so the identifier reads its own tag and length.
        sid = SignerIdentifier.Factory.generate(run);
        digestAlgorithm = new AlgorithmIdentifier(run);

        // This is a peek, not a read. A tagged element whose low four bits are 0 (for example
        // 0xA0) becomes signedAttrs; anything else stays under the cursor for the signature
        // algorithm identifier that follows.
        tag = run.get();
        if (Factory.isTagged(tag))
            if ((tag & 0x0f) == 0)
                signedAttrs = new SignedAttributes(run, true);

        digestEncryptionAlgorithm = new AlgorithmIdentifier(run);
        signature = new SignatureValue(run);

        // Unsigned attributes are looked for only while bytes remain before end, and only a tagged
        // element with number 1 is parsed as them.
        if (run.pos() < end)
        {
            tag = run.get();
            if (Factory.isTagged(tag))
                if ((tag & 0x0f) == 1)
                    unsignedAttrs = new UnsignedAttributes(run, true);
        }
    }

    public CMSVersion getVersion()
    {
        return version;
    }

    /**
     * All four attribute lookups return null when the corresponding set is absent, before any
     * lookup is made.
     */
    public ANY getSignedAttributeValue(final OBJECTIDENTIFIER oid)
    {
        return signedAttrs != null ? signedAttrs.getValue(oid) : null;
    }

    public List<? extends ANY> getSignedAttributeValues(final OBJECTIDENTIFIER oid)
    {
        return signedAttrs != null ? signedAttrs.getValues(oid) : null;
    }

    public ANY getUnsignedAttributeValue(final OBJECTIDENTIFIER oid)
    {
        return unsignedAttrs != null ? unsignedAttrs.getValue(oid) : null;
    }

    public List<? extends ANY> getUnsignedAttributeValues(final OBJECTIDENTIFIER oid)
    {
        return unsignedAttrs != null ? unsignedAttrs.getValues(oid) : null;
    }

    public SignerIdentifier getSignerIdentifier()
    {
        return sid;
    }

    public SignedAttributes getSignedAttributes()
    {
        return signedAttrs;
    }

    public UnsignedAttributes getUnsignedAttributes()
    {
        return unsignedAttrs;
    }

    public SignerIdentifier getSid()
    {
        return sid;
    }

    /**
     * Returns the algorithm identifier corresponding to the hash algorithm used in the signature. 
     * @return the Algorithm Identifier
     */
    public AlgorithmIdentifier getDigestAlgorithm()
    {
        // If the digest field actually names a combined signature algorithm, the identifier of
        // that algorithm's digest part is returned. For example, an RSA-with-SHA-256 entry yields
        // SHA-256. If building that identifier throws ParseException, the declared field is
        // returned unchanged.
        final Algorithm algo = digestAlgorithm.getAlgorithm();
        if (SignatureAlgorithm.class.isInstance(algo))
        {
            try
            {
                return AlgorithmIdentifier.valueOf(((SignatureAlgorithm) algo).getDigestAlgorithm());
            }
            catch (ParseException e)
            {
                // fall back to the declared digest algorithm
            }
        }
        return digestAlgorithm;
    }

    /**
     * Returns the algorithm identifier corresponding to the encryption of the digest (This is redundant with the
     * getSignatureAlgorithm)
     * @return the Algorithm Identifier
     */
    public AlgorithmIdentifier getDigestEncryptionAlgorithm()
    {
        return digestEncryptionAlgorithm;
    }

    /**
     * Cache for getSignatureAlgorithm. It is set on the first successful call and returned
     * unchanged on later calls; it stays null when that method throws.
     */
    private AlgorithmIdentifier signatureAlgorithmIdentifier = null;

    /** Returns the algorithm identifier of the compound digest and encryption algorithm (e.g. SHA512_EC)
     * @return the Algorithm Identifier
     * @throws NoSuchAlgorithmException if the cipher or digest algorithm are unknown, or their combination does not occur in the
     *         signature service
     */
    public AlgorithmIdentifier getSignatureAlgorithm() throws NoSuchAlgorithmException, ParseException
    {
        if (signatureAlgorithmIdentifier == null)
        {
            // Case one: the signature algorithm field already names a combined algorithm. Its
            // digest part is reconciled with the separate digest field.
            if (SignatureAlgorithm.class.isInstance(digestEncryptionAlgorithm.getAlgorithm()))
            {
                // The algorithm already comes prepacked in one...
                final SignatureAlgorithm sigAlg = SignatureAlgorithm.class.cast(digestEncryptionAlgorithm.getAlgorithm());
                if (DigestAlgorithm.class.isInstance(this.digestAlgorithm.getAlgorithm()))
                {
                    final DigestAlgorithm digAlg = DigestAlgorithm.class.cast(this.digestAlgorithm.getAlgorithm());
                    final DigestAlgorithm sigDigAlg = sigAlg.getDigestAlgorithm();
                    // Example: the field says SHA-1 with RSA but the digest field says SHA-256.
                    // The combined algorithm is rebuilt as SHA-256 with RSA, keeping the base,
                    // padding, format and parameters. The rebuilt value overwrites
                    // digestEncryptionAlgorithm.
                    if (!digAlg.equals(sigDigAlg))
                    {
                        // The digest identifier in the signature does not correspond to the attribute;
                        // We thus use the attribute (which is the actual one)
                        digestEncryptionAlgorithm = new AlgorithmIdentifier(
                                AlgorithmService.getSignature(
                                        sigAlg.getBaseAlgorithm(),
                                        digAlg,
                                        sigAlg.getPaddingAlgorithm(),
                                        sigAlg.getFormatAlgorithm()),
                                digestEncryptionAlgorithm.getParameters());
                    }
                }
                // When the digest field is not a plain DigestAlgorithm, the combined identifier is
                // taken as declared.
                signatureAlgorithmIdentifier = digestEncryptionAlgorithm;
                return digestEncryptionAlgorithm;
            }
            else
            {
                // Case two: the digest field itself holds the combined algorithm and is used as
                // the signature algorithm.
                if (SignatureAlgorithm.class.isInstance(this.digestAlgorithm.getAlgorithm()))
                {
                    // The digest algorithm is actually a signature algorithm...
                    signatureAlgorithmIdentifier = this.digestAlgorithm;
                    return this.digestAlgorithm;
                }
                else
                {
                    // Case three: the signature field holds only the cipher part. Its OID is
                    // looked up, and the first registered algorithm is used, or null when there is
                    // none.
                    final String cipherOID = digestEncryptionAlgorithm.getOID().getOID();

                    final List<Algorithm> algorithms = AlgorithmService.getForOID(cipherOID);
                    final Algorithm algorithm = algorithms.size() == 0 ? null : algorithms.get(0);

                    SignatureAlgorithmBase base;
                    FormatAlgorithm format = null;
                    DigestAlgorithm lDigestAlgorithm = null;
                    PaddingAlgorithm paddingAlgorithm;
                    if (algorithm instanceof SignatureAlgorithm)
                    {
                        SignatureAlgorithm signatureAlgorithm = (SignatureAlgorithm) algorithm;
                        base = (signatureAlgorithm).getBaseAlgorithm();
                        paddingAlgorithm = (signatureAlgorithm).getPaddingAlgorithm();
                        format = (signatureAlgorithm).getFormatAlgorithm();

                        String digestOID = this.digestAlgorithm.getOID().getOID();
                        DigestAlgorithm digestAlgorithm = AlgorithmService.getDigestForOID(digestOID);
                        // The combined algorithm's own digest is kept when its name equals the
                        // digest field's name; otherwise the digest field's lookup result,
                        // possibly null, is used.
                        if (digestAlgorithm != null
                                && signatureAlgorithm.getDigestAlgorithm().getName().equals(digestAlgorithm.getName()))
                        {
                            // When the names match, the combined algorithm's own digest object is
                            // used.
                            lDigestAlgorithm = signatureAlgorithm.getDigestAlgorithm();
                        }
                        else
                            lDigestAlgorithm = digestAlgorithm;
                    }
                    else if (algorithm instanceof CipherAlgorithm)
                    {
                        // A plain cipher is treated as an RSA base with that cipher's padding; the
                        // format stays null.
                        base = SignatureAlgorithmBase.RSA;
                        paddingAlgorithm = ((CipherAlgorithm) algorithm).getPaddingAlgorithm();
                    }
                    else
                        throw new NoSuchAlgorithmException("Unknown cipher algorithm with OID " + cipherOID);
                    // This is reached for the cipher branch, or when the digest lookup above found
                    // nothing. An unknown digest OID ends here with NoSuchAlgorithmException.
                    if (lDigestAlgorithm == null)
                    {
                        String digestOID = this.digestAlgorithm.getOID().getOID();
                        lDigestAlgorithm = AlgorithmService.getDigestForOID(digestOID);
                        if (lDigestAlgorithm == null)
                            throw new NoSuchAlgorithmException("Unknown digest algorithm with OID " + digestOID);
                    }
                    final SignatureAlgorithm signatureAlgorithm = AlgorithmService.getSignature(
                            base,
                            lDigestAlgorithm,
                            paddingAlgorithm,
                            format);
                    // Fails when the algorithm service knows no combination of base, digest,
                    // padding and format, or the combination has no OID. The cache then stays
                    // null, so the next call tries again.
                    if (signatureAlgorithm == null || signatureAlgorithm.getOID() == null)
                        throw new NoSuchAlgorithmException("Unknown signature algorithm for " + lDigestAlgorithm.getOID() + ", " + cipherOID);
                    // The combined identifier is built with null parameters.
                    signatureAlgorithmIdentifier = new AlgorithmIdentifier((Algorithm) signatureAlgorithm, null);
                }
            }
        }
        return signatureAlgorithmIdentifier;
    }

    public SignatureValue getSignature()
    {
        return signature;
    }

    /**
     *
     * @param signCert certificate
     * @return -1 if signcert is not yet valid (at time of signing time)
     *         0 if signcert is valid
     *         1 if signcert is not valid anymore (at time of signing time)
     */
    public int verify(Certificate signCert)
    {
        // The signing-time attribute is compared with the certificate's validity window. It
        // returns -1 if signing was before notBefore and 1 if after notAfter. It returns 0 inside
        // the window, and also when there are no signed attributes or no signing time.
        if (signedAttrs != null)
        {
            Time t = (Time) signedAttrs.getValue(SignedAttribute.signingTime);
            if (t != null)
            {
                Date date = t.getDate();
                if (date.before(signCert.getNotBefore()))
                {
                    return -1;
                }
                if (date.after(signCert.getNotAfter()))
                {
                    return 1;
                }
            }
        }
        return 0;
    }

    /** Verifies the validity of a timestamp token's signature.
     * @param certificate the certificate for storing the signature
     * @param certID the ESS Cert ID in the SignerInfo
     * @param content the encapsulated content info
     * @throws ParseException 
     * @throws GeneralSecurityException 
     * @throws IOException 
     */
    public void validate(Certificate certificate, ESSCertID certID, EncapsulatedContentInfo content, String sigProvider)
            throws ParseException, GeneralSecurityException, IOException
    {
        // When the ESSCertID names no hash algorithm, SHA-256 is assumed for the certificate
        // fingerprint.
        AlgorithmIdentifier certIDAlgorithmIdentifier = certID.getAlgorithmIdentifier();
        if (certIDAlgorithmIdentifier == null)
        {
            certIDAlgorithmIdentifier = ESSCertID.SHA256;
        }
        // MessageDigest.isEqual compares the stored certificate hash with the fingerprint computed
        // under the same algorithm OID.
        if (!MessageDigest.isEqual(
                certID.getCertHash().getOctets(),
                certificate.getFingerprint(certIDAlgorithmIdentifier.getOID().getOID())))
        {
            throw new GeneralSecurityException("certificate hash does not match certID hash.");
        }
        // Issuer and serial are optional in the ESSCertID; when present, both the serial number
        // and the issuer name must match the certificate.
        if (certID.getIssuerSerial() != null)
        {
            if (!certID.getIssuerSerial().getSerialnumber().getValue().equals(certificate.getSerialNumber().getValue()))
            {
                throw new GeneralSecurityException("certificate serial number does not match certID for signature.");
            }
            if (!certID.getIssuerSerial().getName().matches(certificate.getIssuer()))
            {
                throw new GeneralSecurityException("certificate name does not match certID for signature. ");
            }
        }
        ExtendedKeyUsageExtension ext = certificate.getExtensions() == null
                ? null
                : (ExtendedKeyUsageExtension) certificate.getExtensions().get("2.5.29.37");
        if (ext == null || !ext.isCritical())
        {
            throw new GeneralSecurityException("Certificate must have an ExtendedKeyUsage extension marked as critical.");
        }
        List<KeyPurposeId> keyPurposeIDs = ext.getKeyPurposeIDs();
        // The certificate must list exactly one key purpose, and it must be time stamping; any
        // extra purpose rejects it.
        if (keyPurposeIDs.size() != 1 || !keyPurposeIDs.get(0).equals(KeyPurposeId.id_kp_timeStamping))
        {
            throw new GeneralSecurityException("ExtendedKeyUsage not solely time stamping.");
        }
        // Validate certificate validity
        Date date = ((TSTInfo)content.getContent()).getGenTime().getDate();
        // The token's generation time comes from the TSTInfo content and must fall inside the
        // certificate's validity period; the content must therefore be a TSTInfo.
        if (date.before(certificate.getNotBefore()))
        {
            throw new GeneralSecurityException("The token was generated before the certificate was valid");
        }
        if (date.after(certificate.getNotAfter()))
        {
            throw new GeneralSecurityException("The token was generated after the certificate was valid");
        }
        // The last step is the key-based signature check; any failure before it throws instead of
        // returning false.
        if (!verify(certificate.getTBSCertificate().getSubjectPublicKeyInfo().getPublicKey(), content, sigProvider))
        {
            throw new GeneralSecurityException("signature not created by certificate.");
        }
    }

    /** Verifies the validity of a message's signature.
     * @param certificate the certificate for storing the signature
     * @param content the encapsulated content info
     * @return true if the signature matches the signature of the certificate, false otherwise
     * @throws ParseException 
     * @throws GeneralSecurityException 
     * @throws IOException 
     */
    public boolean verify(Certificate certificate, EncapsulatedContentInfo content, String sigProvider)
            throws ParseException, GeneralSecurityException, IOException
    {
        // Validate certificate validity
        if (signedAttrs != null)
        {
            // The same signing-time window check as verify(Certificate), but reported with
            // certificate exceptions instead of -1 or 1.
            Time t = (Time) signedAttrs.getValue(SignedAttribute.signingTime);
            if (t != null)
            {
                Date date = t.getDate();
                if (date.before(certificate.getNotBefore()))
                {
                    throw new CertificateNotYetValidException();
                }
                if (date.after(certificate.getNotAfter()))
                {
                    throw new CertificateExpiredException();
                }
            }
        }

        PublicKey publicKey = certificate.getTBSCertificate().getSubjectPublicKeyInfo().getPublicKey();

        return verify(publicKey, content, sigProvider);
    }

    /** Verifies the validity of a timestamp token's signature.
     * @param key public key from the certificate for storing the signature
     * @param content the encapsulated content info
     * @throws ParseException 
     * @throws GeneralSecurityException 
     * @throws IOException 
     */
    public boolean verify(PublicKey key, EncapsulatedContentInfo content, String sigProvider)
            throws ParseException, GeneralSecurityException, IOException, NoSignedContentFoundException
    {
        // Resolves the combined algorithm, which may throw NoSuchAlgorithmException. A null
        // provider uses the default JCA lookup.
        String jcaName = getSignatureAlgorithm().getJCAName();
        Signature sig = sigProvider == null ? Signature.getInstance(jcaName) : Signature.getInstance(jcaName, sigProvider);
        sig.initVerify(key);
        if (signedAttrs != null)
        {
            // With signed attributes, the signature covers the attributes, so the messageDigest
            // attribute has to match the content's hash.
            OCTETSTRING dig = (OCTETSTRING) signedAttrs.getValue(SignedAttribute.messageDigest);
            if (dig == null)
                throw new SignatureException("no hash for content found in signed attributes");

            final byte[] hash;

            // For timestamp tokens, the TSTInfo's message imprint describes the time-stamped data,
            // not the content itself.
            if (content.getContentType().equals(ContentType.id_ct_TSTInfo))
            {
                // The TSTInfo contains a message imprint of the time-stamped data
                MessageImprint messageImprint = ((TSTInfo) content.getContent()).getMessageImprint();
                String digestAlgorithmName = messageImprint.getHashAlgorithm().getAlgorithmName();
                byte[] hashOfContentData = messageImprint.getHashedMessage().getOctets();
                // With linked content, that data is hashed with the imprint's algorithm and must
                // equal the imprint. Without linked content this check is skipped.
                if (content.getLinkedContent() != null)
                {
                    // In theory, the digest of the linked content can be equal to the digest indicated by message imprint
                    // In this case, we can compare both
                    MessageDigest md = sigProvider == null ? MessageDigest.getInstance(digestAlgorithmName)
                            : MessageDigest.getInstance(
                                    digestAlgorithmName, sigProvider);
                    // DigestOutputStream passes every byte written to it through md, so
                    // md.digest() covers all the content octets.
                    DigestOutputStream os = new DigestOutputStream(new LengthOutputStream(), md);
                    content.writeContentOctets(os);
                    byte[] computedHash = md.digest();

                    if (!MessageDigest.isEqual(computedHash, hashOfContentData))
                        throw new SignatureException("hash of content file differs from message imprint");
                }
                // The content digest is compared against the one in the signed attributes
                hash = content.getDigest(digestAlgorithm.getAlgorithmName(), sigProvider);
            }
            else
            {
                // Other content types: linked content is hashed directly; otherwise the content
                // object supplies its own digest.
                if (content.getLinkedContent() != null)
                {
                    MessageDigest md = sigProvider == null ? MessageDigest.getInstance(digestAlgorithm.getAlgorithmName())
                            : MessageDigest.getInstance(
                                    digestAlgorithm.getAlgorithmName(), sigProvider);
                    DigestOutputStream os = new DigestOutputStream(new LengthOutputStream(), md);
                    content.writeContentOctets(os);
                    hash = md.digest();
                }
                else
                {
                    String jcaNameDigest = digestAlgorithm.getAlgorithmName();
                    hash = content.getDigest(jcaNameDigest, sigProvider);
                }
            }
            // No hash means there was nothing to digest. This is reported with
            // NoSignedContentFoundException, a SignatureException subtype.
            if (hash == null)
                throw new NoSignedContentFoundException();
            byte[] digestInAttrs = dig.getOctets();
            if (!MessageDigest.isEqual(hash, digestInAttrs))
                throw new SignatureException("content hash found in signed attributes different");

            // The contentType attribute must be present and equal to the content's actual type.
            OBJECTIDENTIFIER type = (OBJECTIDENTIFIER) signedAttrs.getValue(SignedAttribute.contentType);
            if (type == null)
                throw new SignatureException("no content type id found in signed attributes");
            if (!type.equals(content.getContentType()))
                throw new SignatureException("contentType in signed attributes different");
            // Set the correct tag for signed attributes
            byte[] bytes = signedAttrs.asByteArray();
            // The signature is computed over the attributes encoded with a SET tag, not with the
            // implicit [0] tag they carry inside SignerInfo. When they are stored implicit, the
            // first byte of the copy is replaced with the SET tag.
            if (bytes.length > 0 && signedAttrs.isImplicit())
            {
                bytes[0] = Tag.SET;
            }
            sig.update(bytes);
        }
        else
        {
            // No signed attributes; then the signed hash comprises the content
            if (content.getLinkedContent() != null)
            {
                // Without signed attributes, the Signature object receives the content bytes
                // directly: only the octets for linked content, otherwise the content as written
                // by writeContent.
                content.writeContentOctets(sig);
            }
            else
            {
                content.writeContent(sig);
            }
        }
        // The final result comes from the JCA check of the stored signature bytes against
        // everything fed in above.
        byte[] octets = signature.getOctets();
        return sig.verify(octets);
    }

    /*
     * SignerInfo ::= SEQUENCE { version CMSVersion, sid SignerIdentifier,
     * digestAlgorithm DigestAlgorithmIdentifier, signedAttrs [0] IMPLICIT
     * SignedAttributes OPTIONAL, signatureAlgorithm SignatureAlgorithmIdentifier,
     * signature SignatureValue, unsignedAttrs [1] IMPLICIT UnsignedAttributes
     * OPTIONAL }
     */

    @Override
    public void dump(DumpWriter w) throws IOException
    {
        // Writes the fields in definition order, adding the optional attribute sets only when
        // present. The signature algorithm shown may already have been replaced by
        // getSignatureAlgorithm.
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        // version
        w.write(version.toString());
        // sid
        w.newLine();
        sid.dump(w);
        // digestAlgorithm
        w.newLine();
        digestAlgorithm.dump(w);
        // signedAttrs
        if (signedAttrs != null)
        {
            w.newLine();
            signedAttrs.dump(w);
        }
        // signatureAlgorithm
        w.newLine();
        digestEncryptionAlgorithm.dump(w);
        // signature
        w.newLine();
        signature.dump(w);
        // unsignedAttrs
        if (unsignedAttrs != null)
        {
            w.newLine();
            unsignedAttrs.dump(w);
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder("SignerInfo[");
        sb.append(digestAlgorithm.getAlgorithmName());
        sb.append(',');
        sb.append(' ');
        sb.append(digestEncryptionAlgorithm.getAlgorithmName());
        // The signing time is appended only when signed attributes exist and contain one.
        if (signedAttrs != null && signedAttrs.getValue(SignedAttribute.signingTime) != null)
        {
            sb.append(',');
            sb.append(' ');
            Time time = (Time)signedAttrs.getValue(SignedAttribute.signingTime);
            sb.append(time);
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     *  Exception thrown when implementations can't find any verifiable signed content
     */
    public static class NoSignedContentFoundException extends SignatureException
    {
        private static final long serialVersionUID = -7111947805216230250L;

        public NoSignedContentFoundException()
        {
            super("no verifiable content present");
        }
    }
}
