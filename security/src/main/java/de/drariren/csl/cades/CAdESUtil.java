/*
 * Converts an ASN.1 OtherCertID into the framework's CertificateReference, carrying the issuer
 * name, the serial number and the certificate hash together with its digest algorithm.
 */
package de.drariren.csl.cades;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.cms.OtherCertID;
import de.dalrefen.ci.asn1.cms.OtherHashAlgAndValue;
import de.dalrefen.ci.asn1.esf.OtherHash;
import de.dalrefen.ci.asn1.tsp.Hash;
import de.dalrefen.ci.asn1.x509.IssuerSerial;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.CertificateReference;
import de.drariren.csl.validation.CertificateReferenceImpl;

import java.math.BigInteger;

public class CAdESUtil
{

    /**
     * Missing parts stay null. Without an IssuerSerial, the name and serial are null; without an
     * OtherHash, the algorithm and hash bytes are null.
     */
    public static CertificateReference createCertificateReference(OtherCertID certRef,
            AlgorithmManager algorithmManager)
    {
        IssuerSerial issuer = certRef.getIssuerSerial();
        String issuerName = null;
        BigInteger issuerSerial = null;
        if (issuer != null)
        {
            issuerName = issuer.getName().getName();
            issuerSerial = issuer.getSerialnumber().getValue();
        }
        OtherHash hash = certRef.getOtherCertHash();
        DigestAlgorithm digestAlgorithm = null;
        byte[] data = null;
        if (hash != null)
        {
            Hash sha1Hash = hash.getSha1Hash();
            OtherHashAlgAndValue otherHash = hash.getOtherHash();
            // The SHA-1 form is used whenever it is present. Its algorithm is looked up by JCA
            // name, OID and XML-DSig URI, so the manager can match any one of the three.
            if (sha1Hash != null)
            {
                data = sha1Hash.getOctets();
                digestAlgorithm = algorithmManager.getDigestAlgorithmByJcaOidOrUrl("SHA-1",
                                                                                   "1.3.14.3.2.26",
                                                                                   "http://www.w3.org/2000/09/xmldsig#sha1");
            }
            else if (otherHash != null)
            {
                data = otherHash.getHashValue().getOctets();
                // For any other hash, the algorithm is looked up by its own JCA name and OID, with
                // no URI.
                AlgorithmIdentifier algorithm = otherHash.getHashAlgorithm();
                digestAlgorithm = algorithmManager.getDigestAlgorithmByJcaOidOrUrl(algorithm.getJCAName(),
                                                                                   algorithm.getOID().getOID(),
                                                                                   null);
            }
        }
        return new CertificateReferenceImpl(digestAlgorithm, data, issuerName, issuerSerial, null);
    }

}
