package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.sign.props.AbstractSignPropertiesConverter;
import de.drariren.csl.sign.props.ConverterEncodingDivider;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignProperty;

import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.Attribute;

/**
 * Base class for converters between sign properties and CMS attributes.
 * It uses {@link CMSSigningContext} as context.
 *
 */
public abstract class AbstractCMSSignPropertiesConverter<D extends SignProperty>
  extends AbstractSignPropertiesConverter<D, Attribute, CMSSigningContext>
  implements ConverterEncodingDivider
{

  /** The asn1 attribute type for this converter */
  protected final ASN1ObjectIdentifier attributeType;

  /**
   * Creates a new abstract converter as default encoding without encoding
   * constraints.
   * 
   * @param pID
   *          The asn1 attribute type for this converter.
   * @param pClass
   *          The sign property class handled by this converter.
   */
  public AbstractCMSSignPropertiesConverter(ASN1ObjectIdentifier pID,
                                            Class<D> pClass)
  {
    // This constructor always makes the converter the default encoding with an empty constraint
    // array, meaning no encoding constraints.
    this(pID, pClass, true, new ConstraintSignPolicy.EncodingConstraint[0]);
  }

  /**
   * Creates a new abstract converter.
   * 
   * @param pID
   *          The asn1 attribute type for this converter.
   * @param pClass
   *          The sign property class handled by this converter.
   * @param pDefaultEncoding
   *          true if this converter shall be used as default encoding
   * @param pConverterConstraints
   *          The constraints this converter supports and which way they are
   *          supported.
   */
  public AbstractCMSSignPropertiesConverter(ASN1ObjectIdentifier pID,
                                            Class<D> pClass,
                                            boolean pDefaultEncoding,
                                            ConstraintSignPolicy.EncodingConstraint... pConverterConstraints)
  {
    // The target type is always Attribute and the context always CMSSigningContext. Subclasses
    // choose only the property type, the attribute OID and the constraints.
    super(pClass, Attribute.class, CMSSigningContext.class, pDefaultEncoding,
      pConverterConstraints);
    // The attribute type is not checked here. A null value makes getDivider throw
    // NullPointerException.
    attributeType = pID;
  }

  /**
   * Creates a new abstract converter.
   * 
   * @param pID
   *          The asn1 attribute type for this converter.
   * @param pClass
   *          The sign property class handled by this converter.
   * @param pDefaultEncoding
   *          true if this converter shall be used as default encoding
   * @param pConverterConstraints
   *          The constraints this converter supports and which way they are
   *          supported.
   */

  public AbstractCMSSignPropertiesConverter(ASN1ObjectIdentifier pID,
                                            Class<D> pClass,
                                            boolean pDefaultEncoding,
                                            List<ConstraintSignPolicy.EncodingConstraint> pConverterConstraints)
  {
    // This is the same as the varargs constructor but takes the constraints as a list.
    super(pClass, Attribute.class, CMSSigningContext.class, pDefaultEncoding,
      pConverterConstraints);
    attributeType = pID;
  }

  /**
   * Creates a new abstract converter as default encoding.
   * 
   * @param pID
   *          The asn1 attribute type for this converter.
   * @param pClass
   *          The sign property class handled by this converter.
   * @param pEncodingConstraint
   *          The constraint this converter supports and which way they are
   *          supported.
   */
  public AbstractCMSSignPropertiesConverter(ASN1ObjectIdentifier pID,
                                            Class<D> pClass,
                                            ConstraintSignPolicy.EncodingConstraint pEncodingConstraint)
  {
    // A single constraint argument is wrapped into a one-element array by varargs, so passing null
    // gives an array holding null rather than an empty array.
    this(pID, pClass, true, pEncodingConstraint);
  }

  /**
   * @return the attributeType
   */
  public ASN1ObjectIdentifier getAttributeType()
  {
    return attributeType;
  }

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public String getDivider()
  {
    // The divider is the dotted-decimal OID of the attribute type, so converters built with the
    // same OID return equal dividers.
    return attributeType.getId();
  }

}
