package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.UnsignedProperty;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.tsp.TimeStampToken;

/**
 * xades:SignatureTimeStamp
 * <p>
 * Signer to set an xades:SignatureTimeStamp.
 * <p>
 * ETSI TS 101 903 v.1.3.2 chap. 7.4.1
 * 
 * 
 */
public class SignatureTimestamp extends Timestamp implements UnsignedProperty, XMLDataObjectPropertiesMarker
{

    /**
     * Protected so subclasses can read the mapping. getOIDs and getNodeNames are final, so they
     * cannot return anything else.
     */
    protected static final List<String> OIDS =
            Collections.singletonList(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken.getId());
    protected static final List<QName> NODENAMES = Collections.singletonList(new QName("http://uri.etsi.org/01903/v1.3.2#",
            "SignatureTimeStamp"));

    /**
     * Initializes a time stamp property that creates the time stamp on signature generation.
     * 
     * @param digestAlgorithmURI
     */
    public SignatureTimestamp(String digestAlgorithmURI)
    {
        // The cast picks the List overload. A bare null would be ambiguous between the List and
        // varargs constructors.
        this(digestAlgorithmURI, null, true, (List<ConstraintSignPolicy.EncodingConstraint>) null);
    }

    /**
     * Initializes a time stamp property that creates the time stamp on signature generation.
     * 
     * @param digestAlgorithmURI
     * @param encodings
     */
    public SignatureTimestamp(String digestAlgorithmURI, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        // Goes through the boolean/varargs constructor, so a null array becomes a null list and
        // the token is created at signature time.
        this(digestAlgorithmURI, true, encodings);
    }

    /**
     * Initializes a time stamp property that is based on the given tokens.
     * 
     * @param digestAlgorithmURI
     * @param tokens the tokens (may include only one token)
     * @param useDefaultEncoding
     * @param encodings
     */
    public SignatureTimestamp(String digestAlgorithmURI,
                              List<TimeStampToken> tokens,
                              boolean useDefaultEncoding,
                              List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        // Defaults for every shorter constructor: validation data off, OCSP on, CRLs off. Callers
        // who need other flags must use the full constructor.
        this(digestAlgorithmURI, tokens, false, true, false, useDefaultEncoding, encodings);
    }

    /**
     * Initializes a time stamp property that creates the time stamp on signature generation.
     * 
     * @param digestAlgorithmURI
     * @param useDefaultEncoding
     * @param encodings
     */
    public SignatureTimestamp(String digestAlgorithmURI, boolean useDefaultEncoding, ConstraintSignPolicy.EncodingConstraint... encodings)
    {
        // Null tokens mean the time stamp is requested during signature generation instead of
        // being taken from existing tokens.
        this(digestAlgorithmURI, null, useDefaultEncoding, encodings == null ? null : Arrays.asList(encodings));
    }

    /**
     * Initializes a time stamp property that creates the time stamp on signature generation.
     * 
     * @param digestAlgorithmURI
     * @param encodings
     */
    public SignatureTimestamp(String digestAlgorithmURI, List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        this(digestAlgorithmURI, null, true, encodings);
    }

    /**
     * Initializes a time stamp property that creates the time stamp on signature generation.
     * 
     * @param digestAlgorithmURI
     * @param useDefaultEncoding
     * @param encodings
     */
    public SignatureTimestamp(String digestAlgorithmURI,
                              boolean useDefaultEncoding,
                              List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        // Same defaults as the token constructor (false, true, false), with no tokens.
        this(digestAlgorithmURI, null, useDefaultEncoding, encodings);
    }

    /**
     * Initializes a time stamp property that creates the time stamp on signature generation.
     * 
     * @param digestAlgorithmURI
     * @param tokens the tokens (may include only one token)
     * @param validationDataUsed if complete-certificate-refs and complete-revocation-ref shall be used
     * @param ocspResponsesUsed if OCSP values shall be added to the complete revocation references
     * @param crlsUsed if CRL values shall be added to the complete revocation references if no OCSP values are available
     * @param useDefaultEncoding
     * @param encodings
     */
    public SignatureTimestamp(String digestAlgorithmURI,
                              List<TimeStampToken> tokens,
                              boolean validationDataUsed,
                              boolean ocspResponsesUsed,
                              boolean crlsUsed,
                              boolean useDefaultEncoding,
                              List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        super(digestAlgorithmURI,
              tokens,
              validationDataUsed,
              ocspResponsesUsed,
              crlsUsed,
              useDefaultEncoding,
              encodings);
    }

    /**
     * Initializes a time stamp property that creates the time stamp on signature generation.
     * 
     * @param digestAlgorithmURI
     * @param validationDataUsed if complete-certificate-refs and complete-revocation-ref shall be used
     * @param ocspResponsesUsed if OCSP values shall be added to the complete revocation references
     * @param crlsUsed if CRL values shall be added to the complete revocation references if no OCSP values are available
     * @param useDefaultEncoding
     * @param encodings
     */
    public SignatureTimestamp(String digestAlgorithmURI,
                              boolean validationDataUsed,
                              boolean ocspResponsesUsed,
                              boolean crlsUsed,
                              boolean useDefaultEncoding,
                              List<ConstraintSignPolicy.EncodingConstraint> encodings)
    {
        // Same as the full constructor with tokens fixed to null.
        super(digestAlgorithmURI,
              null,
              validationDataUsed,
              ocspResponsesUsed,
              crlsUsed,
              useDefaultEncoding,
              encodings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<String> getOIDs()
    {
        // Final, so a subclass cannot change which OID or node name this property is matched by.
        return OIDS;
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
