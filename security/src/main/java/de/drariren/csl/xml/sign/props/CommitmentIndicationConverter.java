/*
 * Encodes a unified CommitmentTypeIndication into a XAdES CommitmentTypeIndicationType, while
 * decode returns null for any input. The commitment type id becomes an object identifier. Each
 * String in the context's docReferencesSet becomes a fragment ObjectReference, and each qualifier
 * is wrapped in its own AnyType.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.CommitmentQualifier;
import de.drariren.csl.uom.sign.props.CommitmentTypeIndication;
import de.drariren.csl.xml.sign.XMLSigningContext;
import de.drariren.csl.xml.sign.util.XMLToolkit;

import java.io.IOException;
import java.util.List;

import org.etsi.uri._01903.v1_3.AnyType;
import org.etsi.uri._01903.v1_3.CommitmentTypeIndicationType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.w3c.dom.Node;

/**
 * Adapter for {@link CommitmentTypeIndication} to convert to JAXB {@link CommitmentTypeIndicationType}
 *
 */
public class CommitmentIndicationConverter
  extends AbstractXMLSignPropertiesConverter<CommitmentTypeIndication, CommitmentTypeIndicationType>
{

  private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_COMMITMENT = ConstraintSignPolicy.EncodingConstraint.DEFAULT;

  ObjectFactory xadesObjectFactory = new ObjectFactory();

  public CommitmentIndicationConverter()
  {
    super(CommitmentTypeIndication.class, CommitmentTypeIndicationType.class, true, VERSION_COMMITMENT);
  }

  @Override
  public <T extends CommitmentTypeIndicationType> CommitmentTypeIndication decode(T commitmentType)
  {
    if (commitmentType == null)
      return null;

    return null;
  }

  @Override
  public CommitmentTypeIndicationType encode(CommitmentTypeIndication commitmentTypeIndication,
                                             XMLSigningContext cache) throws IOException
  {
    if (commitmentTypeIndication == null)
      return null;

    CommitmentTypeIndicationType result = xadesObjectFactory.createCommitmentTypeIndicationType();
    // Any Throwable raised while building the identifier, including errors, is rethrown as an
    // IOException that keeps the cause.
    try
    {
      result.setCommitmentTypeId(XMLToolkit.createObjectIdentifier(commitmentTypeIndication.getTypeId(),
                                                                  "CommitmentTypeId"));
    }
    catch (Throwable e)
    {
      throw new IOException("failed to create ObjectIdentifierType: " + e.getMessage(), e);
    }

    // Entries that are not Strings are ignored; for example, the reference doc-1 is written as
    // #doc-1.
    for ( Object reference : cache.docReferencesSet )
    {
      if (reference instanceof String)
        result.getObjectReference().add("#" + reference);
    }

    List<CommitmentQualifier> qualifiers = commitmentTypeIndication.getQualifiers();
    // Null or empty qualifiers are rejected with an unchecked exception, after the identifier and
    // references have already been set.
    if (qualifiers == null || qualifiers.isEmpty())
      throw new IllegalArgumentException("qualfiers missing");

    result.setCommitmentTypeQualifiers(xadesObjectFactory.createCommitmentTypeQualifiersListType());
    for ( CommitmentQualifier qualifier : qualifiers )
    {
      AnyType anyType = xadesObjectFactory.createAnyType();
      Node anyNode = qualifier.getAnyNode();
      // The DOM node is preferred, and getAny is used only when no node is present.
      anyType.getContent().add(anyNode == null ? qualifier.getAny() : anyNode);
      result.getCommitmentTypeQualifiers().getCommitmentTypeQualifier().add(anyType);
    }

    return result;
  }

}
