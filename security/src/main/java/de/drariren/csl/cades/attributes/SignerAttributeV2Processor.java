/*
 * Maps the attribute with OID_SIGNER_ATTRIBUTE_V2 into a signed SignerRoleType. Its role details
 * list every value of the claimed and certified attributes, each tagged with the endorsement
 * "claimed" or "certified". process checks the OID and parses the first value through
 * asSignerAttributeV2. It then fills the role type with claimed entries before certified ones.
 * Other attributes go down the chain.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.CertifiedAttributesV2;
import de.dalrefen.ci.asn1.cms.ClaimedAttributes;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.dalrefen.ci.asn1.cms.SignerAttributeV2;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.RoleDetailsType;
import de.drariren.csl.validate.svp.SignerRoleType;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The processor for {@link SignerAttributeV2}
 */
public class SignerAttributeV2Processor implements AttributeProcessor
{

    /**
     * Compared directly as a string against the attribute's OID.
     */
    public static final String OID_SIGNER_ATTRIBUTE_V2 = "0.4.0.19122.1.1";

    private static final Logger LOG = LoggerFactory.getLogger(SignerAttributeV2Processor.class);

    private final ObjectFactory svpFactory;

    private AttributeProcessor next;

    public SignerAttributeV2Processor(ObjectFactory svpFactory)
    {
        this.svpFactory = svpFactory;
    }

    @Override
    public AttributeProcessor append(AttributeProcessor next)
    {
        this.next = next;
        return next;
    }

    @Override
    public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
    {
        JAXBElement<? extends AttributeBaseType> result = null;

        if (attribute instanceof SignedAttribute signedAttribute
            && signedAttribute.getOID().equals(OID_SIGNER_ATTRIBUTE_V2))
        {
            SignerAttributeV2 signerAttributeV2 = asSignerAttributeV2(signedAttribute);
            if (signerAttributeV2 == null)
            {
                // On a parse failure this link returns null at once, so later processors in the
                // chain are not asked about this attribute.
                return null;
            }

            SignerRoleType signerRoleType = svpFactory.createSignerRoleType();
            // The role type is then built up in place by the two helpers below.
            signerRoleType.setSigned(true);

            processClaimedAttributes(signerRoleType, signerAttributeV2.getClaimedAttributes());

            processCertifiedAttributes(signerRoleType, signerAttributeV2.getCertifiedAttributes());

            result = svpFactory.createSignatureAttributesTypeSignerRole(signerRoleType);
        }

        // delegate processing to next processor in queue
        if (result == null && next != null)
        {
            result = next.process(attribute);
        }

        return result;
    }

    private void processClaimedAttributes(SignerRoleType signerRoleType, List<ClaimedAttributes> claimedAttributes)
    {
        // The nested loops go through every attribute of every claimed-attributes entry. Empty
        // lists add nothing.
        for (ClaimedAttributes claimedAttribute : claimedAttributes)
        {
            for (Attribute attribute : claimedAttribute.getAttributes())
            {
                processAttribute(signerRoleType, attribute, "claimed");
            }
        }
    }

    private void processCertifiedAttributes(SignerRoleType signerRoleType,
            List<CertifiedAttributesV2> certifiedAttributes)
    {
        for (CertifiedAttributesV2 certifiedAttribute : certifiedAttributes)
        {
            // Each certified entry reaches its attributes through the attribute certificate and
            // its info structure.
            for (Attribute attribute : certifiedAttribute.getAttributeCertificate()
                    .getAttributeCertificateInfo()
                    .getAttributes())
            {
                processAttribute(signerRoleType, attribute, "certified");
            }
        }
    }

    private void processAttribute(SignerRoleType signerRoleType, Attribute attribute, String endorsement)
    {
        // One RoleDetailsType is added per value, each read as a string. An attribute with two
        // values therefore yields two role entries with the same endorsement.
        for (ANY value : attribute.getValues())
        {
            RoleDetailsType roleDetailsType = svpFactory.createRoleDetailsType();
            roleDetailsType.setEndorsement(endorsement);
            roleDetailsType.setRole(value.getValueAsString());
            signerRoleType.getRoleDetails().add(roleDetailsType);
        }
    }

    private SignerAttributeV2 asSignerAttributeV2(SignedAttribute signedAttribute)
    {
        try
        {
            // Only the first attribute value is decoded. Its bytes are wrapped in a BSource and
            // passed to Run.create before the SignerAttributeV2 constructor parses them.
            byte[] value = signedAttribute.getValues().get(0).asByteArray();
            return new SignerAttributeV2(Run.create(new BSource(value)));
        }
        catch (ParseException e)
        {
            // Only ParseException is caught. It is logged and turned into null, which process
            // checks.
            LOG.error("Could not parse signed attribute value", e);
            return null;
        }
    }
}
