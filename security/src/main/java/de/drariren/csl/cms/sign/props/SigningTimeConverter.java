/*
 * Converts between a SigningTime property and the CMS signing-time attribute. Encoding builds the
 * attribute from the property's date through CMSAttributeHelper. Decoding reads the first
 * attribute value as either GeneralizedTime or UTCTime and wraps it in a new SigningTime.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.SigningTime;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class corresponding to the {@link SigningTime} attribute {@link Attribute} in CMS
 */
public class SigningTimeConverter extends AbstractCMSSignPropertiesConverter<SigningTime> {

  private static final Logger LOG = LoggerFactory.getLogger(SigningTimeConverter.class);

  private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.pkcs_9_at_signingTime;

  public SigningTimeConverter() {
    super(ATTR_TYPE, SigningTime.class, true, ConstraintSignPolicy.EncodingConstraint.DEFAULT);
  }

  @Override
  public Attribute encode(SigningTime propObjectInput, CMSSigningContext cache) {
    // The current clock time is only logged next to the requested time for comparison; the
    // attribute always carries the input's time.
    final Date dateNow = new Date(System.currentTimeMillis());
    final Date dateSigningTime = propObjectInput.getSigningTime().getTime();

    LOG.debug("SigningTime used: {} (current: {})", dateSigningTime, dateNow);
    return CMSAttributeHelper.createAttributeSigningTime(dateSigningTime);
  }

  @Override
  public <T extends Attribute> SigningTime decode(T toConvert) {
    // Only the first value of the attribute set is read; any further values are ignored.
    ASN1Encodable attrValues = toConvert.getAttrValues().getObjectAt(0);
    // falls back to the current time if the value cannot be read
    GregorianCalendar signingTime = new GregorianCalendar();
    // A value of any other ASN.1 type leaves the calendar at the time of decoding.
    if ( attrValues instanceof ASN1GeneralizedTime) {
      try {
        signingTime.setTime(((ASN1GeneralizedTime)attrValues).getDate());
      }
      catch (ParseException ignored) {
      }
    }
    if ( attrValues instanceof ASN1UTCTime) {
      try {
        signingTime.setTime(((ASN1UTCTime)attrValues).getDate());
      }
      catch (ParseException ignored) {
      }
    }

    // The decoded property carries no encoding constraints.
    return new SigningTime(signingTime, new ConstraintSignPolicy.EncodingConstraint[0]);
  }

}
