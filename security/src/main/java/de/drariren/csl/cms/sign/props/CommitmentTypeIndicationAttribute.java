package de.drariren.csl.cms.sign.props;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * Attribute whose type is fixed to the commitment type OID.
 */
public class CommitmentTypeIndicationAttribute extends Attribute
{

    /**
     * Constructor, won't normally be used, use the getInstance method instead.
     */
    public CommitmentTypeIndicationAttribute(Attribute attribute)
    {
        // Throws ClassCastException if the attribute's primitive form is not a sequence.
        this(ASN1Sequence.class.cast(attribute.toASN1Primitive()));
    }

    /**
     * Constructor, won't normally be used, use the getInstance method instead.
     */
    public CommitmentTypeIndicationAttribute(ASN1Sequence seq)
    {
        // Element 0 must be the type OID and element 1 the value set; other element types fail the
        // cast.
        super(
              (ASN1ObjectIdentifier)seq.getObjectAt(0),
              (ASN1Set)seq.getObjectAt(1));

        // only the commitment type OID is accepted
        if (!PKCSObjectIdentifiers.id_aa_ets_commitmentType.getId()
                                                           .equals(super.getAttrType().getId()))
        {
            throw new IllegalArgumentException("CommitTypeIndication of Bouncy MUST use "
                                               + PKCSObjectIdentifiers.id_aa_ets_commitmentType.getId()
                                               + ", but uses "
                                               + super.getAttrType().getId());
        }
    }

    /**
     * The type is set here directly, so the OID check of the sequence constructor is not needed.
     */
    public CommitmentTypeIndicationAttribute(ASN1Set commitmentTypeQualifierSet)
    {
        super(PKCSObjectIdentifiers.id_aa_ets_commitmentType, commitmentTypeQualifierSet);
    }

    /**
     * return a CommitmentTypeIndicationAttribute object from the given object.
     * 
     * @param obj
     *            the object we want converted.
     * @exception IllegalArgumentException
     *                if the object cannot be converted.
     */
    public static CommitmentTypeIndicationAttribute getInstance(Object obj)
    {
        // null passes through as null, and an existing instance is returned unchanged.
        if (obj == null || obj instanceof CommitmentTypeIndicationAttribute)
        {
            return (CommitmentTypeIndicationAttribute)obj;
        }

        return new CommitmentTypeIndicationAttribute(Attribute.getInstance(obj));
    }

    public CommitmentTypeIndicationAttribute(ASN1ObjectIdentifier... commitTypeQualifierIdentifiers)
    {
        // Builds the value set from the given identifiers and fixes the type to the commitment
        // type OID.
        this(ASN1Helper.toSequenceSet(commitTypeQualifierIdentifiers));
    }

}
