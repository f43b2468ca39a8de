/*
 * Converts between a friendly-name property and its CMS attribute under the PKCS#9 friendlyName
 * OID, using the default encoding constraints in both directions. Encoding hands the name string
 * to CMSAttributeHelper, and decoding reads it back from the attribute's first value.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

public class CMSFriendlyNameConverter extends AbstractCMSSignPropertiesConverter<CMSFriendlyName>
{

    private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.pkcs_9_at_friendlyName;

    private static final List<ConstraintSignPolicy.EncodingConstraint> DEFAULT_VERSIONS = ConstraintSignPolicy.EncodingConstraint.DEFAULT;

    public CMSFriendlyNameConverter()
    {
        super(ATTR_TYPE, CMSFriendlyName.class, true, DEFAULT_VERSIONS);
    }

    @Override
    public Attribute encode(CMSFriendlyName friendlyName,
                            final CMSSigningContext cache)
    {
        return CMSAttributeHelper.createAttributeFriendlyName(friendlyName.getFriendlyName());
    }

    @SuppressWarnings("rawtypes")
    @Override
    public <T extends Attribute> CMSFriendlyName decode(T attribute)
    {
        // Only the first value of the attribute set is read. If that value is not an ASN.1 string
        // type, decoding returns null instead of failing.
        ASN1Encodable value = attribute.getAttrValues().getObjectAt(0);
        if (value instanceof ASN1String)
        {
            return new CMSFriendlyName(((ASN1String)value).getString(), true, DEFAULT_VERSIONS);
        }
        return null;
    }

}
