package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * Represents the role of the signer.<br />
 * This role has not to be used for verification of the identity of the signer neither for the verification of the grant given to the signer
 * to do so.
 * For these purpouses use a public key certificate normally contained and usually verified separately by some part of the application.
 * <p>
 * SPEC: ETSI TS 101 903 V1.3.2, sec. 7.3.1
 * 
 *
 */
public class SignerRole extends AbstractSignedProperty
{

    /**
     * Returns a new list, so later changes to the caller's list do not reach this property. Null
     * gives an empty list.
     */
    private static <T> List<T> copyList(List<T> toCopy)
    {
        // mutable copy, an empty one for null
        List<T> l = toCopy == null ? new ArrayList<T>() : new ArrayList<T>(toCopy);
        // remove all null elements
        l.removeAll(Collections.singleton(null));

        return l;
    }

    private static final List<String> OIDs = Collections.singletonList(PKCSObjectIdentifiers.id_aa_ets_signerAttr.getId());

    /**
     * Both the SignerRole and SignerRoleV2 element names map to this class, while only one OID is
     * listed.
     */
    private static final List<QName> NODENAMES =
            Collections.unmodifiableList(Arrays.asList(new QName("http://uri.etsi.org/01903/v1.3.2#", "SignerRole"),
                                                       new QName("http://uri.etsi.org/01903/v1.3.2#", "SignerRoleV2")));

    private final List<CertifiedRole> certifiedRoles;
    private final List<ClaimedRole> claimedRoles;


    /**
     * Constructs a signer role with the certified roles.
     * 
     * @param useDefaultEncoding
     * @param certifiedRoles list of the certified roles (mandantory, at least one)
     */
    public SignerRole(boolean useDefaultEncoding, CertifiedRole... certifiedRoles)
    {
        // With no roles passed, the varargs array is empty, and the main constructor then throws
        // "no role defined".
        this(useDefaultEncoding, null, null, Arrays.asList(certifiedRoles));
    }

    /**
     * Convenience method to construct a signer role with a single certified role element and corresponding claimed roles.
     * 
     * @param useDefaultEncoding
     * @param certifiedRole the certified role
     * @param claimedRoles list of the claimed roles (optional, can be null)
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(boolean useDefaultEncoding, CertifiedRole certifiedRole, ClaimedRole... claimedRoles)
    {
        // A null certifiedRole becomes [null], which copyList reduces to []. With no claimed roles
        // the constructor then throws.
        this(useDefaultEncoding, null, Arrays.asList(claimedRoles), Collections.singletonList(certifiedRole));
    }

    /**
     * Convenience method to construct a signer role with a single claimed role element.
     * 
     * @param useDefaultEncoding
     * @param claimedRoles list of the claimed roles (optional, can be null)
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(boolean useDefaultEncoding, ClaimedRole... claimedRoles)
    {
        this(useDefaultEncoding, null, Arrays.asList(claimedRoles), null);
    }

    /**
     * Convenience method to construct a signer role with a single certified role element and corresponding claimed roles.
     * 
     * @param useDefaultEncoding
     * @param claimedRole the claimed role
     * @param certifiedRoles list of the certified roles (optional, can be null)
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(boolean useDefaultEncoding, ClaimedRole claimedRole, CertifiedRole... certifiedRoles)
    {
        this(useDefaultEncoding, null, Collections.singletonList(claimedRole), Arrays.asList(certifiedRoles));
    }

    /**
     * Constructs a signer role with the certified roles and the corresponding type mime converter.
     * 
     * @param useDefaultEncoding
     * @param encodings
     * @param certifiedRoles list of the certified roles (mandantory, at least one)
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(boolean useDefaultEncoding,
                      List<ConstraintSignPolicy.EncodingConstraint> encodings,
                      CertifiedRole... certifiedRoles)
    {
        this(useDefaultEncoding, encodings, null, Arrays.asList(certifiedRoles));
    }

    /**
     * Convenience method to construct a signer role with a single certified role element and corresponding claimed roles.
     * 
     * @param useDefaultEncoding
     * @param encodings
     * @param certifiedRole the certified role
     * @param claimedRoles list of the claimed roles (optional, can be null)
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(boolean useDefaultEncoding,
                      List<ConstraintSignPolicy.EncodingConstraint> encodings,
                      CertifiedRole certifiedRole,
                      ClaimedRole... claimedRoles)
    {
        this(useDefaultEncoding, encodings, Arrays.asList(claimedRoles), Collections.singletonList(certifiedRole));
    }

    /**
     * Convenience method to construct a signer role with a single claimed role element.
     * 
     * @param useDefaultEncoding
     * @param encodings
     * @param claimedRoles list of the claimed roles (optional, can be null)
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(boolean useDefaultEncoding,
                      List<ConstraintSignPolicy.EncodingConstraint> encodings,
                      ClaimedRole... claimedRoles)
    {
        this(useDefaultEncoding, encodings, Arrays.asList(claimedRoles), null);
    }

    /**
     * Convenience method to construct a signer role with a single certified role element and corresponding claimed roles.
     * 
     * @param useDefaultEncoding
     * @param encodings
     * @param claimedRole the claimed role
     * @param certifiedRoles list of the certified roles (optional, can be null)
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(boolean useDefaultEncoding,
                      List<ConstraintSignPolicy.EncodingConstraint> encodings,
                      ClaimedRole claimedRole,
                      CertifiedRole... certifiedRoles)
    {
        // A null certifiedRoles array becomes a null list, which copyList treats as no certified
        // roles.
        this(useDefaultEncoding,
             encodings,
             Collections.singletonList(claimedRole),
             certifiedRoles == null ? null : Arrays.asList(certifiedRoles));
    }

    /**
     * Constructs a signer role with the certified and claimed roles.
     * 
     * @param certifiedRoles list of the certified roles
     * @param claimedRoles list of the claimed roles
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(List<CertifiedRole> certifiedRoles, ClaimedRole... claimedRoles)
    {
        this(true, null, Arrays.asList(claimedRoles), certifiedRoles);
    }

    /**
     * Constructs a signer role with the claimed and certified roles.
     * 
     * @param claimedRoles list of the claimed roles
     * @param certifiedRoles list of the certified roles
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(List<ClaimedRole> claimedRoles, CertifiedRole... certifiedRoles)
    {
        this(true, null, claimedRoles, Arrays.asList(certifiedRoles));
    }

    /**
     * Constructs a signer role with the claimed and certified roles.
     * 
     * @param claimedRoles list of the claimed roles
     * @param certifiedRoles list of the certified roles
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(List<ClaimedRole> claimedRoles, List<CertifiedRole> certifiedRoles)
    {
        this(true, null, claimedRoles, certifiedRoles);
    }

    /**
     * Constructs a signer role with the claimed roles.
     * 
     * @param useDefaultEncoding
     * @param encodings
     * @param claimedRoles list of the claimed roles (mandantory, at least one)
     */
    public SignerRole(boolean useDefaultEncoding, List<ConstraintSignPolicy.EncodingConstraint> encodings, List<ClaimedRole> claimedRoles)
    {
        this(useDefaultEncoding, encodings, claimedRoles, null);
    }

    /**
     * Constructs a signer role with the claimed roles.
     * 
     * @param useDefaultEncoding
     * @param encodings
     * @param claimedRoles list of the claimed roles (mandantory, at least one) if certifiedRoles is <code>null</code>
     * @param certifiedRoles list of the certified roles (optional, can be <code>null</code>)
     * @throws IllegalArgumentException if claimed and certified roles are <code>null</code>.
     */
    public SignerRole(boolean useDefaultEncoding,
                      List<ConstraintSignPolicy.EncodingConstraint> encodings,
                      List<ClaimedRole> claimedRoles,
                      List<CertifiedRole> certifiedRoles)
    {
        // The superclass is set up before the role check, so its constructor runs even when this
        // one throws.
        super(useDefaultEncoding, encodings);
        // Wrapped unmodifiable copies, so the getters can return the fields directly without the
        // roles changing afterwards.
        this.claimedRoles = Collections.unmodifiableList(copyList(claimedRoles));
        this.certifiedRoles = Collections.unmodifiableList(copyList(certifiedRoles));

        // At least one role must remain after null removal. For example, claimed [null] with
        // certified null gives two empty lists and throws.
        if (this.claimedRoles.isEmpty() && this.certifiedRoles.isEmpty())
        {
            throw new IllegalArgumentException("no role defined");
        }
    }


    /**
     * Convenience method to construct a signer role with a single certified role element.
     * 
     * @param certifiedRoles list of the certified roles (optional, can be null)
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(CertifiedRole... certifiedRoles)
    {
        this(true, null, null, Arrays.asList(certifiedRoles));
    }

    /**
     * Convenience method to construct a signer role with a single certified role element and corresponding claimed roles.
     * 
     * @param certifiedRole the certified role
     * @param claimedRoles list of the claimed roles (optional, can be null)
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(CertifiedRole certifiedRole, ClaimedRole... claimedRoles) throws IllegalArgumentException
    {
        this(true, null, Arrays.asList(claimedRoles), Collections.singletonList(certifiedRole));
    }

    /**
     * Convenience method to construct a signer role with a single claimed role element.
     * 
     * @param claimedRoles list of the claimed roles (optional, can be null)
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(ClaimedRole... claimedRoles) throws IllegalArgumentException
    {
        this(true, null, Arrays.asList(claimedRoles), null);
    }

    /**
     * Convenience method to construct a signer role with a single certified role element and corresponding claimed roles.
     * 
     * @param claimedRole the claimed role
     * @param certifiedRoles list of the certified roles (optional, can be null)
     * @throws IllegalArgumentException if no role is defined
     */
    public SignerRole(ClaimedRole claimedRole, CertifiedRole... certifiedRoles) throws IllegalArgumentException
    {
        this(true, null, Collections.singletonList(claimedRole), Arrays.asList(certifiedRoles));
    }


    /**
     * Returns the certified roles of the signer (if one).
     * 
     * @return list of certified roles, not null (but can be empty)
     */
    public List<CertifiedRole> getCertifiedRoles()
    {
        // The list is unmodifiable, so add or remove on it throws UnsupportedOperationException.
        // It is empty when only claimed roles were given.
        return certifiedRoles;
    }

    /**
     * Returns the claimed roles of the signer (if one).
     * 
     * @return list of claimed roles, not null (but can be empty)
     */
    public List<ClaimedRole> getClaimedRoles()
    {
        return claimedRoles;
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
