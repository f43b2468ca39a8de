/*
 * Converts a commitment-type indication between its model object and the CMS attribute with the
 * ETS commitmentType OID, where each attribute value is one qualifier OID. encode turns each
 * qualifier string into an OID and hands the array to CMSAttributeHelper. decode reverses this,
 * one value at a time.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.CommitmentQualifier;
import de.drariren.csl.uom.sign.props.CommitmentTypeIndication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

public class CommitmentTypeConverter extends AbstractCMSSignPropertiesConverter<CommitmentTypeIndication>
{

    private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.id_aa_ets_commitmentType;

    private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_COMMITMENT_TYPE_INDICATION =
            ConstraintSignPolicy.EncodingConstraint.DEFAULT;

    public CommitmentTypeConverter()
    {
        super(ATTR_TYPE, CommitmentTypeIndication.class, true, VERSION_COMMITMENT_TYPE_INDICATION);
    }

    @Override
    public <T extends Attribute> CommitmentTypeIndication decode(T attribute) throws IOException
    {
        // A missing attribute, or one with no values, decodes to null rather than to an empty
        // indication.
        if (attribute == null || attribute.getAttributeValues().length == 0)
        {
            return null;
        }
        List<CommitmentQualifier> qualifiers = new ArrayList<>();
        // Wrapping re-reads the attribute's type and value set, and throws
        // IllegalArgumentException if the type is not the commitmentType OID.
        CommitmentTypeIndicationAttribute ctia = new CommitmentTypeIndicationAttribute(attribute);
        for (ASN1Encodable value : ctia.getAttributeValues())
        {
            qualifiers.add(new CommitmentQualifier(ASN1ObjectIdentifier.getInstance(value).getId()));
        }

        // The decoded object has null as its first argument, false as its flag, and only the first
        // of the default encoding constraints.
        return new CommitmentTypeIndication(null,
                                            qualifiers,
                                            false,
                                            new ConstraintSignPolicy.EncodingConstraint[]{VERSION_COMMITMENT_TYPE_INDICATION.get(0)});
    }

    @Override
    public Attribute encode(CommitmentTypeIndication commitmentTypeIndication,
                            final CMSSigningContext cache) throws IOException
    {

        List<ASN1ObjectIdentifier> qualifiers = new ArrayList<>();
        for (CommitmentQualifier qualifier : commitmentTypeIndication.getQualifiers())
        {
            // Each qualifier string must be a dotted OID such as 1.2.3. The ASN1ObjectIdentifier
            // constructor rejects a malformed string with IllegalArgumentException.
            qualifiers.add(new ASN1ObjectIdentifier(qualifier.getAny()));
        }
        return CMSAttributeHelper.createAttributeCommitmentTypeIndication(qualifiers.toArray(new ASN1ObjectIdentifier[qualifiers.size()]));
    }

}
