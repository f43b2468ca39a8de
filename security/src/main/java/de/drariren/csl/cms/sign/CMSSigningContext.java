/*
 * Holds the mutable state for one CMS signing run: the stream generator, the signed and unsigned
 * attribute tables and their parameters, the signer's key, certificate and chain, the algorithm
 * ids, the options and properties, and the material to embed in the signature. The add methods
 * fill the certificate, attribute-certificate and CRL collections and drop duplicates:
 * certificates and attribute certificates are matched by signature bytes, and CRLs by their full
 * encoding. OCSP responses are appended to otherInfo without a duplicate check. Every field is
 * public, so other code reads and writes the state directly.
 */
package de.drariren.csl.cms.sign;

import de.drariren.csl.cms.sign.impl.CMSAttributeTable;
import de.drariren.csl.cms.sign.props.CMSSignPropertiesConverterManager;
import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironment;
import de.drariren.csl.sign.impl.AbstractSigningContext;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignedProperties;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.UnsignedProperties;

import java.io.File;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.bouncycastle.cert.X509AttributeCertificateHolder;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cms.CMSSignedDataStreamGenerator;
import org.bouncycastle.tsp.TimeStampToken;

public class CMSSigningContext extends AbstractSigningContext {

    public CMSSignedDataStreamGenerator gen;

    public String type;

    public CMSAttributeTable signedAttrTable;

    public CMSAttributeTable unsignedAttrTable;

    public Map<?, ?> unsignedAttrParameters;

    public Map<?, ?> signedAttrParameters;

    public Collection<TimeStampToken> signatureTimeStampTokens = new ArrayList<TimeStampToken>();

    /**
     * Receives the ASN.1 structure of each OCSP response passed to addOCSP; the element type is
     * Object, so other entries can be mixed in.
     */
    public Collection<Object> otherInfo = new ArrayList<Object>();

    /**
     * Kept free of two entries with equal signature bytes by both addCertificate overloads.
     */
    public Collection<X509CertificateHolder> certs = new ArrayList<X509CertificateHolder>();

    /**
     * Kept free of two entries with equal DER encodings by both addCRL overloads.
     */
    public Collection<X509CRLHolder> crls = new ArrayList<X509CRLHolder>();

    public byte[] externalDigest;

    /**
     * Kept free of two entries with equal signature bytes by both addAttributeCertificate
     * overloads.
     */
    public Collection<X509AttributeCertificateHolder> attrCerts = new ArrayList<X509AttributeCertificateHolder>();

    public X509Certificate signerCert;

    public List<Certificate> signerCertChain;

    public CMSSignPropertiesConverterManager adesPropsConverter;

    public String algoIdSignature;

    public PrivateKeyResource privateKeyResource;

    public SignerInfo signerInfo;

    public String algoIdDigest;

    public SignOptions signOptions;

    public SignedProperties signedProperties;

    public UnsignedProperties unsignedProperties;

    public File tempFile = null;

    public boolean enveloped = false;

    public Document contentDocument = null;

    public DtbsDocumentsTransportEnvironment env = null;

    public CMSSigningContext(SignRequest request) throws CSLSignatureException {
        super(request);
    }

    /**
     * Compares the signature bits of the incoming certificate with each stored holder's signature
     * and returns on the first match. Only an unseen certificate is wrapped in a new holder and
     * appended.
     */
    public void addAttributeCertificate(AttributeCertificate attrCert) {
        byte[] sig = attrCert.getSignatureValue().getBytes();
        for (X509AttributeCertificateHolder c : this.attrCerts) {
            if (Arrays.equals(c.getSignature(), sig)) {
                return;
            }
        }
        X509AttributeCertificateHolder newAttrCert = new X509AttributeCertificateHolder(attrCert);
        this.attrCerts.add(newAttrCert);
    }

    /**
     * Accepts a mixed collection. AttributeCertificate and X509AttributeCertificateHolder elements
     * go to the matching overload, and any other element, including null, is skipped.
     */
    public void addAttributeCertificates(Collection<?> attributeCertificates) {
        if (attributeCertificates == null || attributeCertificates.isEmpty()) {
            return;
        }
        for (Object a : attributeCertificates) {
            if (a instanceof AttributeCertificate) {
                addAttributeCertificate((AttributeCertificate) a);
            }
            if (a instanceof X509AttributeCertificateHolder) {
                addAttributeCertificate((X509AttributeCertificateHolder) a);
            }
        }
    }

    /**
     * Stores the given holder instance itself when no stored entry has the same signature bytes.
     */
    private void addAttributeCertificate(X509AttributeCertificateHolder a) {
        byte[] sig = a.getSignature();
        for (X509AttributeCertificateHolder c : this.attrCerts) {
            if (Arrays.equals(c.getSignature(), sig)) {
                return;
            }
        }
        this.attrCerts.add(a);
    }

    /**
     * A stored certificate with the same signature bytes counts as a duplicate, even if other
     * fields differ.
     */
    public void addCertificate(X509Certificate x509certificate) {
        if (x509certificate == null) {
            return;
        }
        byte[] sig = x509certificate.getSignature();
        for (X509CertificateHolder c : this.certs) {
            if (Arrays.equals(c.getSignature(), sig)) {
                return;
            }
        }
        // Re-encodes the JCA certificate into a Bouncy Castle holder; if encoding or parsing
        // throws, nothing is added and no error reaches the caller.
        try {
            this.certs.add(new X509CertificateHolder(x509certificate.getEncoded()));
        } catch (Exception e) {
        }
    }

    /**
     * Same duplicate rule as the JCA overload, but the holder is stored as given.
     */
    public void addCertificate(X509CertificateHolder x509certificate) {
        if (x509certificate == null) {
            return;
        }
        byte[] sig = x509certificate.getSignature();
        for (X509CertificateHolder c : this.certs) {
            if (Arrays.equals(c.getSignature(), sig)) {
                return;
            }
        }
        this.certs.add(x509certificate);
    }

    /**
     * Each element is handled inside its own try block, so a failure on one element does not stop
     * the rest; elements of other types are skipped.
     */
    public void addCertificates(Collection<?> certificates) {
        if (certificates == null || certificates.isEmpty()) {
            return;
        }
        for (Object c : certificates) {
            try {
                if (c instanceof X509Certificate) {
                    addCertificate((X509Certificate) c);
                }
                if (c instanceof X509CertificateHolder) {
                    addCertificate((X509CertificateHolder) c);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * CRLs are compared by their whole encoding. For example, passing the same CRL twice makes the
     * second call find an equal encoding and return. The method also returns without adding if the
     * incoming CRL or any stored CRL cannot be encoded.
     */
    public void addCRL(X509CRL x509CRL) {
        if (x509CRL == null) {
            return;
        }
        byte[] enc = null;
        try {
            enc = x509CRL.getEncoded();
        } catch (Exception e) {
            return;
        }
        for (X509CRLHolder c : this.crls) {
            try {
                if (Arrays.equals(c.getEncoded(), enc)) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
        }
        try {
            this.crls.add(new X509CRLHolder(enc));
        } catch (Exception e) {
        }
    }

    /**
     * Same encoding comparison as the X509CRL overload, but the holder is stored as given.
     */
    public void addCRL(X509CRLHolder x509CRL) {
        if (x509CRL == null) {
            return;
        }
        byte[] enc = null;
        try {
            enc = x509CRL.getEncoded();
        } catch (Exception e) {
            return;
        }
        for (X509CRLHolder c : this.crls) {
            try {
                if (Arrays.equals(c.getEncoded(), enc)) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
        }
        this.crls.add(x509CRL);
    }

    public void addOtherRevocationInfoFormat(DERTaggedObject otherRevocationInfoFormat) {
        // TODO what to do with this info
    }

    /**
     * DERTaggedObject elements go to addOtherRevocationInfoFormat, X509CRL and X509CRLHolder
     * elements go to the matching addCRL, and anything else is ignored.
     */
    public void addCRLs(Collection<?> crls) {
        if (crls == null || crls.isEmpty()) {
            return;
        }
        for (Object c : crls) {
            if (c instanceof DERTaggedObject) {
                addOtherRevocationInfoFormat((DERTaggedObject) c);
            } else if (c instanceof X509CRL) {
                addCRL((X509CRL) c);
            } else if (c instanceof X509CRLHolder) {
                addCRL((X509CRLHolder) c);
            }
        }
    }

    /**
     * Only X509CRL entries of the array are taken; other CRL subtypes and null entries are
     * ignored.
     */
    public void addCRLs(CRL[] crls) {
        if (crls == null || crls.length == 0) {
            return;
        }
        for (CRL crl : crls) {
            if (crl instanceof X509CRL) {
                addCRL((X509CRL) crl);
            }
        }
    }

    /**
     * Adding the same response twice stores it twice, because otherInfo has no duplicate check.
     */
    public void addOCSP(OCSPResp ocsp) {
        if (ocsp == null) {
            return;
        }
        otherInfo.add(ocsp.toASN1Structure());
    }

    /**
     * Null entries in the array are skipped by the null check in addOCSP.
     */
    public void addOCSPs(OCSPResp[] ocsps) {
        if (ocsps == null || ocsps.length == 0) {
            return;
        }
        for (OCSPResp ocsp : ocsps) {
            addOCSP(ocsp);
        }
    }

}
