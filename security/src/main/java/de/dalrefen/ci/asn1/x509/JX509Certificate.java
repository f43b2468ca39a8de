/*
 * Adapts a parsed ASN.1 certificate to the standard X509Certificate API so JCA code can use it.
 * Accessors read straight from the delegate's TBS structure and extensions. Encoded forms are
 * copied as byte slices out of the source the delegate was parsed from. verify picks a Signature
 * engine by the outer algorithm's JCA name, requires the inner and outer algorithm names to agree,
 * and then checks the signature over the raw TBS bytes. forX509 converts another X509Certificate
 * into this form and returns existing instances unchanged.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.x509.ext.BasicConstraintsExtension;
import de.dalrefen.ci.asn1.x509.ext.KeyUsageExtension;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public class JX509Certificate extends X509Certificate {


    /**
     * Parsed certificate that every accessor reads; it is set once in the constructor and never
     * replaced.
     */
    private final Certificate delegate;

    public JX509Certificate(Certificate _delegate) {
        this.delegate = _delegate;
    }

    public Certificate getDelegate() {
        return this.delegate;
    }

    @Override
    public byte[] getEncoded() {
        // Copies the delegate's whole byte range out of its source: a Run placed at the delegate's
        // offset returns the next getLength() bytes as an array.
        Run run = Run.create(delegate.getSource(), delegate.getOffset());
        return run.next(delegate.getLength());
    }

    @Override
    public PublicKey getPublicKey() {
        return delegate.getTBSCertificate().getSubjectPublicKeyInfo().getPublicKey();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException {
        verify(key, (String) null);
    }

    @Override
    public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException {
        // The JCA name is looked up both without a provider and with an explicit provider
        // name.
        Signature v = null;
        if (sigProvider == null) {
            v = Signature.getInstance(delegate.getSignatureAlgorithm().getJCAName());
        } else {
            v = Signature.getInstance(delegate.getSignatureAlgorithm().getJCAName(), sigProvider);
        }

        // initVerify runs before the algorithm check, so an unusable key raises
        // InvalidKeyException even when the two algorithm names differ.
        v.initVerify(key);

        // The outer algorithm chose the engine, so it must equal the one inside the signed TBS
        // part; a mismatch throws CertificateException before any bytes are fed in.
        if (!delegate.getSignatureAlgorithm().getAlgorithmName().equals(delegate.getTBSCertificate().getSignature().getAlgorithmName())) {
            throw new CertificateException("signature algorithm in TBS cert not same as outer cert");
        }

        // The signature is checked over the TBS bytes exactly as they appear in the source, not
        // over a re-encoding.
        v.update(delegate.getTBSCertificate().asByteArray());
        if (!v.verify(delegate.getSignature().getValueAsByteArray())) {
            throw new SignatureException();
        }
    }

    @Override
    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
        checkValidity(new Date());
    }

    @Override
    public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
        // Both tests are strict, so a date equal to notBefore or notAfter still passes.
        if (date.before(getNotBefore())) {
            throw new CertificateNotYetValidException();
        }
        if (date.after(getNotAfter())) {
            throw new CertificateExpiredException();
        }
    }

    @Override
    public int getBasicConstraints() {
        // Returns -1 when there is no extensions block or no entry under this OID; otherwise it
        // returns the path length held by the extension.
        Extensions exts = delegate.getExtensions();
        if (exts == null) {
            return -1;
        }
        BasicConstraintsExtension e = (BasicConstraintsExtension) exts.get("2.5.29.19");
        if (e == null) {
            return -1;
        }
        return e.getPathLenConstraint();
    }

    @Override
    public Principal getIssuerDN() {
        return delegate.getIssuer();
    }

    @Override
    public boolean[] getIssuerUniqueID() {
        if (delegate.getTBSCertificate().getIssuerUniqueID() == null) {
            return null;
        }
        return delegate.getTBSCertificate().getIssuerUniqueID().getValueAsBooleanArray();
    }

    @Override
    public boolean[] getKeyUsage() {
        // Null when there is no extensions block or no entry under this OID; otherwise the flags
        // as decoded by KeyUsage.getValue, which has at least nine entries.
        Extensions exts = delegate.getExtensions();
        if (exts == null) {
            return null;
        }
        KeyUsageExtension e = (KeyUsageExtension) exts.get("2.5.29.15");
        if (e == null) {
            return null;
        }
        return e.getKeyUsage().getValue();
    }

    @Override
    public Date getNotAfter() {
        return delegate.getNotAfter();
    }

    @Override
    public Date getNotBefore() {
        return delegate.getNotBefore();
    }

    @Override
    public BigInteger getSerialNumber() {
        return delegate.getSerialNumber().getValue();
    }

    @Override
    public String getSigAlgName() {
        // Read from the algorithm inside the TBS part; verify insists that it equals the outer
        // one.
        return delegate.getTBSCertificate().getSignature().getAlgorithmName();
    }

    @Override
    public String getSigAlgOID() {
        return delegate.getTBSCertificate().getSignature().getOID().getOID();
    }

    @Override
    public byte[] getSigAlgParams() {
        ANY parameters = delegate.getTBSCertificate().getSignature().getParameters();
        // Raw encoded parameters, sliced from the source the same way as in getEncoded.
        Run run = Run.create(parameters.getSource(), parameters.getOffset());
        return run.next(parameters.getLength());
    }

    @Override
    public byte[] getSignature() {
        return delegate.getSignature().getValueAsByteArray();
    }

    @Override
    public Principal getSubjectDN() {
        return delegate.getSubject();
    }

    @Override
    public boolean[] getSubjectUniqueID() {
        if (delegate.getTBSCertificate().getSubjectUniqueID() == null) {
            return null;
        }
        return delegate.getTBSCertificate().getSubjectUniqueID().getValueAsBooleanArray();
    }

    @Override
    public byte[] getTBSCertificate() {
        TBSCertificate tbs = delegate.getTBSCertificate();
        Run run = Run.create(tbs.getSource(), tbs.getOffset());
        return run.next(tbs.getLength());
    }

    @Override
    public int getVersion() {
        return delegate.getTBSCertificate().getVersion().getValue().intValue();
    }

    @Override
    public Set<String> getCriticalExtensionOIDs() {
        // Each call builds a new HashSet of the OIDs of critical entries, so an OID listed twice
        // appears once. Without an extensions block, the empty set is returned.
        Extensions exts = delegate.getExtensions();
        if (exts == null) {
            return Collections.emptySet();
        }
        Set<String> result = new HashSet<>();
        for (Extension e : exts.getExtensions()) {
            if (e.isCritical()) {
                result.add(e.getOID());
            }
        }
        return result;
    }

    @Override
    public byte[] getExtensionValue(String oid) {
        // Null when there are no extensions or no entry for the OID. Otherwise the bytes are
        // copied from the source, starting at the extension's OCTET STRING offset and spanning its
        // getLength() bytes.
        Extensions exts = delegate.getExtensions();
        if (exts == null) {
            return null;
        }
        Extension e = exts.get(oid);
        if (e == null) {
            return null;
        }
        OCTETSTRING octets = e.getOctets();
        Run run = Run.create(octets.getSource(), octets.getOffset());
        return run.next(octets.getLength());
    }

    @Override
    public Set<String> getNonCriticalExtensionOIDs() {
        // Same as getCriticalExtensionOIDs with the test inverted; together the two sets cover
        // every listed extension OID.
        Extensions exts = delegate.getExtensions();
        if (exts == null) {
            return Collections.emptySet();
        }
        Set<String> result = new HashSet<>();
        for (Extension e : exts.getExtensions()) {
            if (!e.isCritical()) {
                result.add(e.getOID());
            }
        }
        return result;
    }

    @Override
    public boolean hasUnsupportedCriticalExtension() {
        return false;
    }

    @Override
    public X500Principal getSubjectX500Principal() {
        // Built from the subject name's encoded bytes; X500Principal rejects a malformed encoding
        // with IllegalArgumentException.
        return new X500Principal(delegate.getSubject().asByteArray());
    }


    /**
     * Returns null both for null input and for any Throwable during conversion, so a null result
     * does not tell the two cases apart. An argument that already is a JX509Certificate is
     * returned as is, without being parsed again.
     */
    public static JX509Certificate forX509(X509Certificate c) {
        if (c == null) {
            return null;
        }
        if (c instanceof JX509Certificate) {
            return (JX509Certificate) c;
        }
        try {
            return new JX509Certificate(Certificate.forX509(c));
        } catch (final Throwable ex) {
            return null;
        }
    }


}
