/*
 * Checks whether each digest listed in an ats-hash-index matches an object the signature actually
 * carries. validate resolves the index's hash algorithm once through the AlgorithmManager and
 * hands it to three checks: certificates from the CertificateSet, CRLs plus OCSP and basic OCSP
 * responses from the RevocationInfoChoices, and unsigned attributes from the SignerInfo. Each
 * check digests the available objects into lookup maps keyed by ByteArrayKey, then looks every
 * index entry up in them. The signer info, certificate set and revocation data are fixed per
 * instance, so one validator can be reused for several indexes of the same signature.
 */
package de.drariren.csl.cades.ats;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.dalrefen.ci.asn1.cms.CertificateSet;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.dalrefen.ci.asn1.cms.UnsignedAttributes;
import de.dalrefen.ci.asn1.crl.CertificateList;
import de.dalrefen.ci.asn1.crl.OtherRevocationInfoFormat;
import de.dalrefen.ci.asn1.crl.RevocationInfoChoices;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.drariren.csl.uom.core.AlgorithmServiceFacade;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.utils.ByteArrayKey;
import de.drariren.csl.utils.DigestUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AtsHashIndexValidator
{

    private static final Logger LOGGER = LoggerFactory.getLogger(AtsHashIndexValidator.class);

    /**
     * Built once in the static block below; if encoding or parsing fails, only a warning is logged
     * and the field stays null.
     */
    private static OBJECTIDENTIFIER BASIC_OCSP_RESP_OID;
    private static OBJECTIDENTIFIER OCSP_RESP_OID;

    private SignerInfo signerInfo;
    private CertificateSet certificates;
    private RevocationInfoChoices crLs;

    private AlgorithmManager algorithmManager;

    static
    {
        try
        {
            // Each OID is DER-encoded with Bouncy Castle and re-parsed into the library's
            // OBJECTIDENTIFIER, which is the key type getOtherRevocationInfoFormats takes in
            // validateCRLs.
            BASIC_OCSP_RESP_OID = new OBJECTIDENTIFIER(
                    Run.create(new BSource(
                            new ASN1ObjectIdentifier("1.3.6.1.5.5.7.48.1.1").getEncoded())));
            OCSP_RESP_OID = new OBJECTIDENTIFIER(
                    Run.create(new BSource(
                            new ASN1ObjectIdentifier("1.3.6.1.5.5.7.16.2").getEncoded())));
        }
        catch (ParseException | IOException e)
        {
            LOGGER.warn("Can't create oids. This may cause further problems", e);
        }
    }

    public AtsHashIndexValidator(SignerInfo signerInfo, CertificateSet certificates,
            RevocationInfoChoices crLs)
    {
        this.signerInfo = signerInfo;
        this.certificates = certificates;
        this.crLs = crLs;
        // Without an injected manager, digest algorithms are resolved through a new
        // AlgorithmServiceFacade.
        this.algorithmManager = new AlgorithmServiceFacade();
    }

    public AtsHashIndexValidator(SignerInfo signerInfo, CertificateSet certificates,
            RevocationInfoChoices crLs, AlgorithmManager algorithmManager)
    {
        this.signerInfo = signerInfo;
        this.certificates = certificates;
        this.crLs = crLs;
        this.algorithmManager = algorithmManager;
    }

    /**
     * Validates a single hashIndex structure. When more than one is present, the function
     * must be called for each structure. A hashIndex contains hashes of certificates,
     * CRLs and unsigned attributes.
     */
    public AtsHashIndexValidationResult validate(AtsHashIndex hashIndex)
    {

        // The index names one hash algorithm, looked up by its OID, and that single algorithm
        // digests every certificate, CRL, response and attribute below, so index entries made with
        // another algorithm never match.
        AlgorithmIdentifier hashAlgorithm = hashIndex.getHashAlgorithm();
        DigestAlgorithm digestAlgorithm = algorithmManager
                .getDigestAlgorithmByOID(hashAlgorithm.getOID().getOID());

        List<OCTETSTRING> certificatesHashIndex = hashIndex.getCertificatesHashIndex();
        boolean allCertsAvailable = validateCertificates(certificatesHashIndex, digestAlgorithm);

        boolean allCrlsAvailable = validateCRLs(hashIndex.getCrlsHashIndex(), digestAlgorithm);

        // Starts false, so versions other than 1, 2 and 3 report unsigned properties as not
        // covered; versions 1 and 2 share whole-attribute hashing, while version 3 hashes each
        // value separately.
        boolean allUnsignedPropertiesAvailable = false;
        int version = hashIndex.getVersion();
        switch (version)
        {
            case 1:
            case 2:
                allUnsignedPropertiesAvailable = validateUnsignedPropertiesV1(
                        hashIndex.getUnsignedAttributesHashIndex(),
                        digestAlgorithm);
                break;
            case 3:
                allUnsignedPropertiesAvailable = validateUnsignedPropertiesV3(
                        hashIndex.getUnsignedAttributesHashIndex(),
                        digestAlgorithm);
                break;
        }

        return new AtsHashIndexValidationResult(allCertsAvailable, allCrlsAvailable,
                allUnsignedPropertiesAvailable);
    }

    private boolean validateUnsignedPropertiesV3(
            List<OCTETSTRING> unsignedAttributesHashIndex, DigestAlgorithm digestAlgorithm)
    {
        return validateUnsignedProperties(unsignedAttributesHashIndex, digestAlgorithm,
                this::createUnsignedAttributeHashMapV3);
    }

    private boolean validateUnsignedProperties(List<OCTETSTRING> unsignedAttributesHashIndex,
            DigestAlgorithm digestAlgorithm,
            BiFunction<UnsignedAttributes, DigestAlgorithm, Map<ByteArrayKey, byte[]>> mapCreator)
    {
        // An absent or empty index list asks for nothing, so it counts as covered without reading
        // the signer info.
        if (unsignedAttributesHashIndex == null || unsignedAttributesHashIndex.isEmpty())
        {
            return true;
        }

        UnsignedAttributes unsignedAttributes = signerInfo.getUnsignedAttributes();

        // mapCreator decides what gets digested; the V1 and V3 builders produce the same
        // digest-to-encoding map shape, so the lookup loop below is shared.
        Map<ByteArrayKey, byte[]> availableCertificates = mapCreator.apply(unsignedAttributes,
                digestAlgorithm);

        boolean valid = true;
        // Every entry is looked up even after a miss, and a single miss makes the result false;
        // for example, index entries A and B with only A's digest present give false.
        for (OCTETSTRING os : unsignedAttributesHashIndex)
        {
            byte[] cert = availableCertificates.get(new ByteArrayKey(os.getOctets()));
            if (cert == null)
            {
                valid = false;
            }
        }
        return valid;
    }

    private Map<ByteArrayKey, byte[]> createUnsignedAttributeHashMapV1(
            UnsignedAttributes unsignedAttributes, DigestAlgorithm digestAlgorithm)
    {
        Map<ByteArrayKey, byte[]> availableCertificates = new HashMap<>();

        Map<OBJECTIDENTIFIER, List<SignedAttribute>> attributes = unsignedAttributes.getAttributes();
        for (Map.Entry<OBJECTIDENTIFIER, List<SignedAttribute>> entry : attributes.entrySet())
        {
            List<SignedAttribute> attributeList = entry.getValue();
            for (SignedAttribute sa : attributeList)
            {
                // The attribute's full encoding is digested as one unit, so one index entry stands
                // for the whole attribute; identical encodings collapse into one map entry.
                byte[] encoded = sa.getEncoded();
                availableCertificates.put(new ByteArrayKey(DigestUtil.createHash(encoded, digestAlgorithm)), encoded);
            }
        }

        return availableCertificates;
    }

    private Map<ByteArrayKey, byte[]> createUnsignedAttributeHashMapV3(
            UnsignedAttributes unsignedAttributes, DigestAlgorithm digestAlgorithm)
    {
        Map<ByteArrayKey, byte[]> availableCertificates = new HashMap<>();
        Map<OBJECTIDENTIFIER, List<SignedAttribute>> attributes = unsignedAttributes.getAttributes();
        for (Map.Entry<OBJECTIDENTIFIER, List<SignedAttribute>> entry : attributes.entrySet())
        {
            List<SignedAttribute> attributeList = entry.getValue();
            // The encoded attribute-type OID is reused for every value of this type, so each value
            // gets its own entry, keyed by a digest over that OID encoding and the value's
            // encoding.
            byte[] key = entry.getKey().getEncoded();
            for (SignedAttribute sa : attributeList)
            {
                List<ANY> values = sa.getValues();
                for (ANY any : values)
                {
                    byte[] encoded = any.getEncoded();
                    // Unlike the V1 builder, this passes the OID and the value to
                    // createHashQuietly as separate inputs; a type with three values yields three
                    // map entries.
                    availableCertificates.put(new ByteArrayKey(DigestUtil.createHashQuietly(digestAlgorithm, key, encoded)), encoded);
                }
            }
        }
        return availableCertificates;
    }

    private boolean validateUnsignedPropertiesV1(List<OCTETSTRING> unsignedAttributesHashIndex,
            DigestAlgorithm digestAlgorithm)
    {
        return validateUnsignedProperties(unsignedAttributesHashIndex, digestAlgorithm,
                this::createUnsignedAttributeHashMapV1);
    }

    private boolean validateCertificates(List<OCTETSTRING> certificatesHashIndex,
            DigestAlgorithm digestAlgorithm)
    {
        // Checked before the certificate set is read, so an empty index passes even when no
        // certificates are present.
        if (certificatesHashIndex == null || certificatesHashIndex.isEmpty())
        {
            return true;
        }

        // TODO how to handle the case when certificateChoices contains a choice?
        List<FlatCertificate> certificateChoices = certificates.getCertificateChoices();
        // When two certificates yield the same digest, as identical encodings always do, the
        // first one is kept.
        Map<ByteArrayKey, byte[]> availableCertificates = certificateChoices.stream()
                .map(FlatCertificate::getEncoded)
                .collect(Collectors.toMap(x -> new ByteArrayKey(DigestUtil.createHash(x, digestAlgorithm)),
                        Function.identity(), (a, b) -> a));

        boolean valid = true;
        // As with unsigned attributes, every entry is checked, and any miss makes the result
        // false.
        for (OCTETSTRING os : certificatesHashIndex)
        {
            byte[] cert = availableCertificates.get(new ByteArrayKey(os.getOctets()));
            if (cert == null)
            {
                valid = false;
            }
        }
        return valid;
    }

    private boolean validateCRLs(List<OCTETSTRING> crlHashIndex, DigestAlgorithm digestAlgorithm)
    {
        // An empty index passes first, even when the signed data carries no revocation data; a
        // non-empty index with no revocation data cannot be covered and fails.
        if (crlHashIndex == null || crlHashIndex.isEmpty())
        {
            return true;
        }

        if (crLs == null)
        {
            return false;
        }

        // 1. get CRLs
        List<CertificateList> certificatesLists = crLs.getCertificatesLists();
        // Plain CRLs are digested from their own encoding, so their index entries must hash the
        // CertificateList alone.
        Map<ByteArrayKey, byte[]> availableCrls = certificatesLists.stream()
                .map(CertificateList::getEncoded)
                .collect(Collectors.toMap(x -> new ByteArrayKey(DigestUtil.createHash(x, digestAlgorithm)),
                        Function.identity()));

        // 2. get OCSPResponses
        // (there can be an ocsp or a basicOCSP response wrapped in an OtherRevocationInfoFormat)
        List<OtherRevocationInfoFormat> otherRevocationInfoFormats = crLs
                .getOtherRevocationInfoFormats(OCSP_RESP_OID);
        // Each index entry hashes the whole RevocationInfoChoice, from its [1] tag with the format
        // OID to the end of the response.
        Map<ByteArrayKey, byte[]> availableOCSPResponses = otherRevocationInfoFormats.stream()
                .map(x -> x.getEncoded())
                .collect(Collectors.toMap(x -> new ByteArrayKey(DigestUtil.createHash(x, digestAlgorithm)),
                        Function.identity()));

        // 3. get BasicOCSPResponses
        otherRevocationInfoFormats = crLs.getOtherRevocationInfoFormats(BASIC_OCSP_RESP_OID);

        // Basic OCSP responses are keyed the same way as the wrapped OCSP responses above, from
        // the full OtherRevocationInfoFormat encoding.
        Map<ByteArrayKey, byte[]> availableBasicOCSPResponses = otherRevocationInfoFormats.stream()
                .map(x -> x.getEncoded())
                .collect(Collectors.toMap(x -> new ByteArrayKey(DigestUtil.createHash(x, digestAlgorithm)),
                        Function.identity()));

        // Unlike the certificate loop, this returns at the first uncovered entry; for example,
        // entries [CRL digest, unknown digest] stop at the second entry and return false.
        for (OCTETSTRING os : crlHashIndex)
        {
            if (!isAvailable(os, availableCrls, availableOCSPResponses, availableBasicOCSPResponses))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks the digest up in the CRL, OCSP and basic OCSP maps in turn and returns true on the
     * first hit; since any one match suffices, the order only saves lookups.
     */
    private boolean isAvailable(OCTETSTRING os, Map<ByteArrayKey, byte[]> availableCrls,
            Map<ByteArrayKey, byte[]> availableOCSPResponses,
            Map<ByteArrayKey, byte[]> availableBasicOCSPResponses)
    {
        byte[] octets = os.getOctets();

        byte[] val = availableCrls.get(new ByteArrayKey(octets));
        if (val != null)
        {
            return true;
        }

        val = availableOCSPResponses.get(new ByteArrayKey(octets));
        if (val != null)
        {
            return true;
        }

        val = availableBasicOCSPResponses.get(new ByteArrayKey(octets));
        if (val != null)
        {
            return true;
        }

        return false;
    }


}
