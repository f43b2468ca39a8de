/*
 * Creates and reads the CMS signature-timestamp unsigned attribute. On encoding it picks a
 * timestamp service and hashes the signature value that the signing context holds under
 * "encryptedDigest". It then obtains a TimeStampToken over that hash, records the token in the
 * context and wraps the token's encoding in the attribute. Encode therefore needs that value
 * stored first, and a missing value ends in the "calculating digest failed" IOException. On
 * decoding, each attribute value is parsed back into a TimeStampToken.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.res.TimestampServiceResource;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.props.SignatureTimestamp;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampToken;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Konverter fuer
 * Signatur-Zeitstempel
 */
public class SignatureTimestampCreator
  extends
  AbstractCMSSignPropertiesConverter<SignatureTimestamp>
{
  private static final Logger LOG = LoggerFactory.getLogger(SignatureTimestampCreator.class);

  private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.id_aa_signatureTimeStampToken;

  private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_SIGNATURE_TIMESTAMP =
    ConstraintSignPolicy.EncodingConstraint.DEFAULT;

  /**
   * Konstruktor, default TRUE!
   */
  public SignatureTimestampCreator()
  {
    super(ATTR_TYPE, SignatureTimestamp.class, true, VERSION_SIGNATURE_TIMESTAMP);
  }

  @Override
  public <T extends Attribute> SignatureTimestamp decode(T attr) throws IOException
  {
    List<TimeStampToken> tst = new ArrayList<>();
    // Every value of the attribute is parsed as a ContentInfo, and a TSPException from a token
    // that cannot be read is rethrown as an IOException.
    for (ASN1Encodable value : attr.getAttrValues().toArray())
    {
      try
      {
        tst.add(new TimeStampToken(ContentInfo.getInstance(value)));
      }
      catch (TSPException ex)
      {
        throw new IOException("reading timestamp token failed: " + ex.getMessage(), ex);
      }
    }
    // The algorithm URI for the whole property is taken from the message imprint of the first
    // token alone. An attribute with no values makes tst.get(0) throw an
    // IndexOutOfBoundsException.
    return new SignatureTimestamp(XMLOIDJCEAlgorithmMapper.getMapper()
                                    .mapOIDAlgorithmXML(tst.get(0).getTimeStampInfo().getMessageImprintAlgOID()
                                      .getId()),
                                  tst, true, VERSION_SIGNATURE_TIMESTAMP);
  }

  /**
  * Erzeugt aus dem SignatureTimestamp-Objekt das Signatur-Zeitstempel-Attribut
  *
  * @param spe   das SignatureTimestamp-Objekt
  * @param cache der Signature-Cache
  * @return der Signatur-Zeitstempel als Attribute
  * @throws IOException falls Elemente aus dem Cache nicht gelesen werden konnten
  */
  @Override
  public Attribute encode(SignatureTimestamp spe, CMSSigningContext cache) throws IOException
  {
    LOG.debug("signature timestamp creation start: {}", new Date(System.currentTimeMillis()));
    TimestampServiceResource tspResource = null;
    // check if timestamp resource is null then try find out in SignOptions
    if (spe.getTimestampService() != null)
    {
      tspResource = ((TimestampServiceResource)spe.getTimestampService());
    }
    else
    {
      if (cache.getSignRequest()
        .getOptions().getDefaultTimestampService() == null)
      {
        throw new java.io.IOException("failed to create Timestamp, TSP resource not available or missing");
      }
      else
      {
        tspResource =
          ((TimestampServiceResource)cache.getSignRequest()
            .getOptions().getDefaultTimestampService());
      }
    }

    byte[] digValue = null;
    // The raw signature value is read from the parameters the signing context collects for
    // unsigned attributes, so the timestamp covers this value and not the signed content.
    byte[] signatureValue = (byte[])cache.unsignedAttrParameters.get("encryptedDigest");

    {
      byte[] top = null;
      try
      {
        // The property's XML digest URI is mapped to a JCE algorithm name. The same URI is passed
        // to the service below, so the declared imprint algorithm matches the hash computed here.
        // Any failure, including a missing signature value, becomes an IOException.
        MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(XMLOIDJCEAlgorithmMapper.getMapper()
          .mapXMLAlgorithmJCE(spe.getDigestAlgorithmURI()));

        top = md.digest(signatureValue);
      }
      catch (Exception ex)
      {
        throw new IOException("calculating digest failed: " + ex.getMessage(), ex);
      }
      digValue = top;
    }
    TimeStampToken ts = tspResource.getTimeStamp(spe.getDigestAlgorithmURI(), digValue);
    // Besides being returned inside the attribute, the token is appended to the context's
    // signatureTimeStampTokens list.
    cache.signatureTimeStampTokens.add(ts);

    LOG.debug("signature timestamp creation end: {}", new Date(System.currentTimeMillis()));

    return CMSAttributeHelper.createSignatureTimestampAttribute(ts.getEncoded());
  }
}
