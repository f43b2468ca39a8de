package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * The signature policy identifier.
 * 
 * 
 */
public class SignaturePolicyIdentifier extends AbstractSignedProperty
{

    /**
     * Immutable shared list, so callers of getOIDs cannot change the OID mapping for other
     * instances.
     */
    private static final List<String> OIDs = Collections.singletonList(PKCSObjectIdentifiers.id_aa_ets_sigPolicyId.getId());
    private static final List<QName> NODENAMES = Collections.singletonList(new QName("http://uri.etsi.org/01903/v1.3.2#",
            "SignaturePolicyIdentifier"));

    private final SignaturePolicyId id;



    /**
     * Constructs signature policy identifier.
     * 
     * @param id
     * @param encodings
     */
    public SignaturePolicyIdentifier(SignaturePolicyId id, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        this(id, true, encodings);
    }

    /**
     * Constructs signature policy identifier.
     * 
     * @param id
     * @param useDefaultEncoding
     * @param encodings
     */
    public SignaturePolicyIdentifier(SignaturePolicyId id,
                                     boolean useDefaultEncoding,
                                     ConstraintSignPolicy.EncodingConstraint... encodings)

    {

        // A null varargs array is passed on as a null list rather than given to Arrays.asList,
        // which would reject it.
        this(id, useDefaultEncoding, encodings == null ? null : Arrays.asList(encodings));

    }

    /**
     * Constructs signature policy identifier.
     * 
     * @param id
     * @param encodings
     */
    public SignaturePolicyIdentifier(SignaturePolicyId id, List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        this(id, true, encodings);
    }

    /**
     * Constructs signature policy identifier.
     * 
     * @param id
     * @param useDefaultEncoding
     * @param encodings
     */
    public SignaturePolicyIdentifier(SignaturePolicyId id,
                                     boolean useDefaultEncoding,
                                     List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        // The id is stored as given and is not checked for null here, so getId can return null.
        super(useDefaultEncoding, encodings);
        this.id = id;
    }



    /**
     * Gets signature policy id.
     * 
     * @return signature policy id
     */
    public SignaturePolicyId getId()
    {
        return id;
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public final List<String> getOIDs()
    {
        return OIDs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<QName> getNodeNames()
    {
        return NODENAMES;
    }

}
