/*
 * Maps CMSContentType to and from the content-type signed attribute: encode parses the stored
 * string into an object identifier and wraps it in a single-valued attribute, and decode reads it
 * back.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * Signed property converter class for {@link CMSContentType}.
 */
public class CMSContentTypeConverter extends AbstractCMSSignPropertiesConverter<CMSContentType> {

  /**
   * Type attribute {@link ASN1ObjectIdentifier}.
   */
  private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.pkcs_9_at_contentType;

  /**
   * Ctor.
   */
  public CMSContentTypeConverter() {
    super(ATTR_TYPE, CMSContentType.class, true, ConstraintSignPolicy.EncodingConstraint.ETSI_TS_EN);
  }

  @Override
  public Attribute encode(final CMSContentType contentType, final CMSSigningContext cache) {
    // The signing context is not used; the stored string must be a dotted OID, since the helper
    // builds an ASN1ObjectIdentifier from it.
    return CMSAttributeHelper.createAttributeContentType(contentType.getContentType());
  }

  @Override
  public <T extends Attribute> CMSContentType decode(final T attribute) {

    final ASN1Encodable value = attribute.getAttrValues().getObjectAt(0);
    // Only the first value is read; a value that is not an object identifier yields null instead
    // of an exception.
    if (value instanceof ASN1ObjectIdentifier) {
      return new CMSContentType(((ASN1ObjectIdentifier)value).getId());
    } else {
      return null;
    }

  }

}
