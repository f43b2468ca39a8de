package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.util.List;

import org.w3c.dom.Node;

/**
 * Represents the policy qualifier for the signature policy.
 * 
 * 
 */
public class SignaturePolicyQualifier extends AnySignedProperty<String>
{


    /**
     * Constructs a signature policy qualifier with the given qualifier.
     * 
     * @param qualifier
     * @param useDefaultEncoding
     * @param encodings
     */
    public SignaturePolicyQualifier(String qualifier, boolean useDefaultEncoding, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        // Every constructor only hands its arguments to AnySignedProperty; this class adds no
        // state or checks of its own.
        super(qualifier, useDefaultEncoding, encodings);
    }

    /**
     * Constructs a signature policy qualifier with the given qualifier.
     * 
     * @param qualifier
     * @param useDefaultEncoding
     * @param encodings
     */
    public SignaturePolicyQualifier(String qualifier, boolean useDefaultEncoding, List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        super(qualifier, useDefaultEncoding, encodings);
    }

    /**
     * Constructs a signature policy qualifier with the given qualifier.
     * 
     * @param qualifier
     * @param encodings
     */
    public SignaturePolicyQualifier(String qualifier, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        // Unlike the sibling property classes, this does not pass true for useDefaultEncoding. The
        // default comes from the shorter superclass constructor.
        super(qualifier, encodings);
    }

    /**
     * Constructs a signature policy qualifier with the given qualifier.
     * 
     * @param qualifier
     * @param encodings
     */
    public SignaturePolicyQualifier(String qualifier, List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        super(qualifier, encodings);
    }

    /**
     * Constructs a signature policy qualifier with the given qualifier.
     * 
     * @param qualifier
     */
    public SignaturePolicyQualifier(String qualifier)
    {
        // Without encodings, all settings except the qualifier come from the one-argument
        // superclass constructor.
        super(qualifier);
    }

    /**
     * Constructs a signature policy qualifier with the given qualifier.
     * 
     * @param qualifier
     * @param useDefaultEncoding
     * @param encodings
     */
    public SignaturePolicyQualifier(Node qualifier, boolean useDefaultEncoding, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        // The Node form is passed on as a Node. How it relates to the String value is up to
        // AnySignedProperty.
        super(qualifier, useDefaultEncoding, encodings);
    }

    /**
     * Constructs a signature policy qualifier with the given qualifier.
     * 
     * @param qualifier
     * @param useDefaultEncoding
     * @param encodings
     */
    public SignaturePolicyQualifier(Node qualifier, boolean useDefaultEncoding, List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        super(qualifier, useDefaultEncoding, encodings);
    }

    /**
     * Constructs a signature policy qualifier with the given qualifier.
     * 
     * @param qualifier
     * @param encodings
     */
    public SignaturePolicyQualifier(Node qualifier, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        super(qualifier, encodings);
    }

    /**
     * Constructs a signature policy qualifier with the given qualifier.
     * 
     * @param qualifier
     * @param encodings
     */
    public SignaturePolicyQualifier(Node qualifier, List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        super(qualifier, encodings);
    }

    /**
     * Constructs a signature policy qualifier with the given qualifier.
     * 
     * @param qualifier
     */
    public SignaturePolicyQualifier(Node qualifier)
    {
        super(qualifier);
    }

}
