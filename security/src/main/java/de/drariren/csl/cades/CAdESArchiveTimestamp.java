/*
 * Represents one CAdES archive timestamp attribute and decides whether other objects are covered
 * by it through ATS hash indexes. isProtectedBy hashes this attribute and looks the digest up in
 * the unsigned-attributes index of a later archive timestamp of the same class. The certificate,
 * CRL and OCSP checks work the other way round: they encode the attached value, hash it with the
 * algorithm of each of this timestamp's own indexes and search the matching list. getCustomPlugins
 * adds the ATS hash index check to timestamp validation, and the signature field is only set and
 * read from outside.
 */
package de.drariren.csl.cades;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.cades.ats.CheckAtsHashIndex;
import de.drariren.csl.uom.core.AlgorithmServiceFacade;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.utils.DigestUtil;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.tsp.ArchiveTimestamp;
import de.drariren.csl.validation.tsp.TimestampedObject;

import java.io.IOException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.util.Arrays;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * ArchiveTimeStamp ::= SEQUENCE {
 *      digestAlgorithm [0] DigestAlgorithmIdentifier OPTIONAL,
 *      attributes [1] Attributes OPTIONAL,
 *      reducedHashtree [2] SEQUENCE OF PartialHashtree OPTIONAL,
 *      timeStamp ContentInfo 
 * }  (-- Contains a TimeStampToken --)
 * 
 * ATSHashIndex v3 ::= SEQUENCE { ... EXTENSIBLE
 * hashAlgorithm AlgorithmIdentifier,
 * certificatesHashIndex SEQUENCE OF Certificate OPTIONAL,
 * crlsHashIndex SEQUENCE OF CRLValue OPTIONAL,
 * unsignedAttributesHashIndex SEQUENCE OF Attribute OPTIONAL}
 * 
 * </pre>
 */
public class CAdESArchiveTimestamp extends TimestampedObject implements ArchiveTimestamp
{

    private static final Logger LOGGER = LoggerFactory.getLogger(CAdESArchiveTimestamp.class);

    /**
     * the attribute holding this archive timestamp
     */
    private SignedAttribute attribute;

    /**
     * the attributeValue object found in this ArchiveTimestampAttribute, see {@link ArchiveTimestamp}
     */
    private ANY attributeValue;

    private CMSSignature signature;

    /**
     * The attribute and its chosen value are kept apart because the version 3 hash is taken over
     * the attribute OID plus this value, not over the whole attribute.
     */
    public CAdESArchiveTimestamp(SignedAttribute attribute, ANY attributeValue)
    {
        this.attribute = attribute;
        this.attributeValue = attributeValue;
    }

    /**
     * The test uses this.getClass(), so next must be an instance of this object's runtime class
     * (subclasses count); anything else is reported as not protecting.
     */
    @SuppressWarnings("unchecked")
    public boolean isProtectedBy(ArchiveTimestamp next)
    {
        // first, check if next is a CadesATS
        if (!(this.getClass().isInstance(next)))
            return false;

        // check that there is a hashed value in the "next" (protecting) ATS
        CAdESArchiveTimestamp other = this.getClass().cast(next);
        List<AtsHashIndex> atsHashIndizes = other.getAtsHashIndizes();

        // A protecting timestamp without any index cannot cover this one; when there are several,
        // only the first index is consulted.
        if (atsHashIndizes.isEmpty())
            return false;
        // process version 1, 2, 3
        AtsHashIndex atsHashIndex = atsHashIndizes.get(0);

        OBJECTIDENTIFIER hashAlgOID = atsHashIndex.getHashAlgorithm().getOID();
        // A new facade is created on every call to turn the index's hash OID into a digest
        // algorithm.
        DigestAlgorithm digestAlgorithm = new AlgorithmServiceFacade().getDigestAlgorithmByOID(hashAlgOID.getOID());
        List<OCTETSTRING> unsignedAttributesHashIndex = atsHashIndex.getUnsignedAttributesHashIndex();
        int version = atsHashIndex.getVersion();
        byte[] digest = null;
        switch (version)
        {
            // Version 3 feeds the encoded attribute OID and then the encoded value into one
            // digest; versions 1 and 2 hash the complete encoded attribute; any other version
            // means not protected.
            case 3:
                digest = DigestUtil.createHashQuietly(digestAlgorithm, new byte[][] {attribute.getObjectID().getEncoded(),
                                                                                     attributeValue.getEncoded()});
                break;
            case 2:
            case 1:
                digest = DigestUtil.createHash(attribute.getEncoded(), digestAlgorithm);
                break;
            default:
                return false;
        }
        // Protected only if the computed digest equals one entry of the other timestamp's
        // unsigned-attributes list.
        return isByteArrayInOctetList(digest, unsignedAttributesHashIndex);
    }

    /**
     * Linear scan with byte-wise equality; an empty list yields false.
     */
    private boolean isByteArrayInOctetList(byte[] toFind, List<OCTETSTRING> octetList)
    {
        for (OCTETSTRING os : octetList)
        {
            byte[] octets = os.getOctets();
            if (Arrays.areEqual(toFind, octets))
                return true;
        }
        return false;
    }

    public boolean isSignatureTimestampProtected(Timestamp signatureTimestamp, Signature signature)
    {
        return true;
    }

    /**
     * A raw list is used so CheckAtsHashIndex can be added without matching the declared wildcard
     * types; a new list is built on each call.
     */
    @SuppressWarnings({"java:S3740", "rawtypes", "unchecked"})
    public List<ValidationCriterion<? super Timestamp, ? super TimestampValidationResult, ? super SignatureValidationContext>> getCustomPlugins()
    {
        List res = new ArrayList<>();
        res.add(new CheckAtsHashIndex());
        return res;
    }

    public CMSSignature getSignature()
    {
        return signature;
    }

    public void setSignature(CMSSignature signature)
    {
        this.signature = signature;
    }

    @Override
    public boolean isOCSPValueProtected(SignatureValidationDataAttachment<OCSPResp> attachedOCSP)
    {
        byte[] encoded = null;
        try
        {
            encoded = attachedOCSP.getValue().getEncoded();
        }
        catch (IOException e)
        {
            LOGGER.info("Can't get encoded bytes from OCSP", e);
            return false;
        }
        // The encoded OCSP response is searched in the CRL hash list of the indexes, the same list
        // isCRLProtected uses.
        return isInHashIndex(encoded, AtsHashIndex::getCrlsHashIndex);
    }

    /**
     * Reads this timestamp's own indexes, unlike isProtectedBy, which reads the other timestamp's.
     * Indexes whose selected list is null or empty are skipped, and each remaining index hashes
     * the input with its own algorithm. Example: with a SHA-256 index and a SHA-512 index, the
     * bytes are hashed with SHA-256 first and with SHA-512 only if no match was found. A null
     * index list, or no match at all, gives false.
     */
    private boolean isInHashIndex(byte[] encoded, Function<AtsHashIndex, List<OCTETSTRING>> selector)
    {
        List<AtsHashIndex> atsHashIndizes = getAtsHashIndizes();
        if (atsHashIndizes == null)
            return false;
        for (AtsHashIndex origIdx : atsHashIndizes)
        {
            List<OCTETSTRING> crlsHashIndex = selector.apply(origIdx);
            if (crlsHashIndex != null && !crlsHashIndex.isEmpty())
            {
                AlgorithmIdentifier hashAlgorithm = origIdx.getHashAlgorithm();
                byte[] hash = DigestUtil.createHash(encoded, hashAlgorithm);
                if (areBytesInOctetStringList(hash, crlsHashIndex))
                    return true;
            }
        }
        return false;
    }

    private boolean areBytesInOctetStringList(byte[] bytes, List<OCTETSTRING> list)
    {
        for (OCTETSTRING os : list)
        {
            byte[] octets = os.getOctets();
            if (Arrays.areEqual(bytes, octets))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCRLProtected(SignatureValidationDataAttachment<CRL> attachedCRL)
    {
        byte[] encoded = null;
        try
        {
            // The attached CRL is cast to X509CRL to get its DER encoding, so another CRL type
            // would fail with a ClassCastException here.
            encoded = ((X509CRL)attachedCRL.getValue()).getEncoded();
        }
        catch (CRLException e)
        {
            LOGGER.info("Can't get encoded bytes from CRL", e);
            return false;
        }
        return isInHashIndex(encoded, AtsHashIndex::getCrlsHashIndex);
    }

    @Override
    public boolean isCertProtected(SignatureValidationDataAttachment<X509Certificate> attachedCert)
    {
        byte[] encoded = null;
        try
        {
            encoded = attachedCert.getValue().getEncoded();
        }
        catch (CertificateEncodingException e)
        {
            LOGGER.info("Can't get encoded bytes from Cert", e);
            return false;
        }
        // Certificates are looked up in the certificates list of the indexes rather than in the
        // CRL list.
        return isInHashIndex(encoded, AtsHashIndex::getCertificatesHashIndex);
    }


}
