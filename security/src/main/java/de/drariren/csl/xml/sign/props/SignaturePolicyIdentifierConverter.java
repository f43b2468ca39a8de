/*
 * Builds the XAdES SignaturePolicyIdentifier JAXB element from the SignaturePolicyIdentifier
 * model. The element holds the policy OID, an optional transform, the policy hash and optional
 * qualifiers. Only encode produces output, and any failure while building is rethrown as an
 * IOException.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.SigPolicyHash;
import de.drariren.csl.uom.sign.props.SignaturePolicyId;
import de.drariren.csl.uom.sign.props.SignaturePolicyIdentifier;
import de.drariren.csl.uom.sign.props.SignaturePolicyQualifier;
import de.drariren.csl.xml.sign.XMLSigningContext;
import de.drariren.csl.xml.sign.util.XMLToolkit;

import java.io.IOException;
import java.util.List;

import org.etsi.uri._01903.v1_3.AnyType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.etsi.uri._01903.v1_3.SigPolicyQualifiersListType;
import org.etsi.uri._01903.v1_3.SignaturePolicyIdType;
import org.etsi.uri._01903.v1_3.SignaturePolicyIdentifierType;
import org.w3._2000._09.xmldsig.TransformType;
import org.w3._2000._09.xmldsig.TransformsType;
import org.w3c.dom.Node;

/**
 * Converter for SignaturePolicyIdentifier.
 */
public class SignaturePolicyIdentifierConverter
  extends
    AbstractXMLSignPropertiesConverter<SignaturePolicyIdentifier, SignaturePolicyIdentifierType>
{

  private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_COMMITMENT = ConstraintSignPolicy.EncodingConstraint.DEFAULT;

  private ObjectFactory xadesObjectFactory = new ObjectFactory();

  private org.w3._2000._09.xmldsig.ObjectFactory dsigObjectFactory = new org.w3._2000._09.xmldsig.ObjectFactory();


  public SignaturePolicyIdentifierConverter()
  {
    super(SignaturePolicyIdentifier.class, SignaturePolicyIdentifierType.class, true, VERSION_COMMITMENT);
  }


  @Override
  public <T extends SignaturePolicyIdentifierType> SignaturePolicyIdentifier decode(T signaturePolicyIdentifierType)
  {
    if (signaturePolicyIdentifierType == null)
    {
      return null;
    }
    // TODO decoding of SignaturePolicyIdentifier
    return null;
  }


  @Override
  public SignaturePolicyIdentifierType encode(SignaturePolicyIdentifier signaturePolicyIdentifier,
                                              XMLSigningContext context) throws
                                                                         IOException
  {
    if (signaturePolicyIdentifier == null)
    {
      // A null model yields null, so no element is produced.
      return null;
    }

    // Everything below runs inside one try that catches Throwable. A missing id or policy hash, or
    // a failure inside XMLToolkit, therefore surfaces as an IOException that keeps the original
    // cause.
    SignaturePolicyIdentifierType result = xadesObjectFactory.createSignaturePolicyIdentifierType();

    try
    {
      SignaturePolicyId id = signaturePolicyIdentifier.getId();
      List<SignaturePolicyQualifier> qualifiers = id.getQualifiers();
      SignaturePolicyIdType signaturePolicyId = xadesObjectFactory.createSignaturePolicyIdType();
      signaturePolicyId.setSigPolicyId(XMLToolkit.createObjectIdentifier(id.getPolicyId(), "SigPolicyId"));

      result.setSignaturePolicyId(signaturePolicyId);
      // A Transforms element with one Transform is always built, but it is attached only when the
      // model has a transform URI. A null URI leaves Transforms out of the output.
      TransformsType transforms = dsigObjectFactory.createTransformsType();
      TransformType transform = dsigObjectFactory.createTransformType();
      transform.setAlgorithm(id.getTransformURI());
      transforms.getTransform().add(transform);
      if (id.getTransformURI() != null)
        signaturePolicyId.setTransforms(transforms);
      SigPolicyHash sigPolicyHash = id.getSigPolicyHash();
      // The hash is written as a DigestAlgAndValue pair: the digest algorithm URI plus the digest
      // value stored in the model.
      signaturePolicyId.setSigPolicyHash(XMLToolkit.createDigestAlgAndValueType(sigPolicyHash.getDigestAlgorithmURI(),
                                                                                sigPolicyHash.getDigestValue()));
      // SigPolicyQualifiers is emitted only for a non-empty list; a null or empty list omits the
      // element.
      if (qualifiers != null && !qualifiers.isEmpty())
      {
        signaturePolicyId.setSigPolicyQualifiers(xadesObjectFactory.createSigPolicyQualifiersListType());
        SigPolicyQualifiersListType sigPolicyQualifiers = signaturePolicyId.getSigPolicyQualifiers();
        for (SignaturePolicyQualifier qualifier: qualifiers)
        {
          AnyType anyType = xadesObjectFactory.createAnyType();
          Node anyNode = qualifier.getAnyNode();
          // A qualifier carrying a DOM node is embedded as it is; otherwise its getAny value is
          // wrapped in an SPURI element. For example, two qualifiers, one with a node and one
          // without, yield two SigPolicyQualifier entries, the second holding an SPURI.
          if (anyNode == null)
            anyType.getContent().add(xadesObjectFactory.createSPURI(qualifier.getAny()));
          else
            anyType.getContent().add(anyNode);
          sigPolicyQualifiers.getSigPolicyQualifier().add(anyType);
        }
      }

    }
    catch (Throwable e)
    {
      throw new IOException("failed to create SignaturePolicyIdentifierType: " + e.getMessage(), e);
    }
    return result;
  }

}
