/*
 * Turns a SignaturePolicyIdentifier property into the CMS signature-policy-identifier signed
 * attribute. The policy's digest algorithm URI is mapped to an OID and paired with the stored
 * digest value and the policy OID. The resulting Bouncy Castle SignaturePolicyId is handed to
 * CMSAttributeHelper, which builds the attribute under the id_aa_ets_sigPolicyId type this
 * converter registers with its base class.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.SigPolicyHash;
import de.drariren.csl.uom.sign.props.SignaturePolicyId;
import de.drariren.csl.uom.sign.props.SignaturePolicyIdentifier;

import java.io.IOException;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.esf.OtherHashAlgAndValue;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * Konverter fuer SignaturePolicyIdentifier
 */
public class SignaturePolicyIdentifierConverter
  extends
  AbstractCMSSignPropertiesConverter<SignaturePolicyIdentifier>
{
  private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.id_aa_ets_sigPolicyId;

  private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_SIGNER_ROLE =
    ConstraintSignPolicy.EncodingConstraint.DEFAULT;

  /**
   * Konstruktor, default TRUE!
   */
  public SignaturePolicyIdentifierConverter()
  {
    super(ATTR_TYPE, SignaturePolicyIdentifier.class, true, VERSION_SIGNER_ROLE);
  }

  @Override
  public <T extends Attribute> SignaturePolicyIdentifier decode(T attr) throws IOException
  {
    return null;
  }

  @Override
  public Attribute encode(SignaturePolicyIdentifier spi, CMSSigningContext cache) throws IOException
  {
    // A property without an id or without a policy hash makes these calls fail with a
    // NullPointerException.
    SignaturePolicyId si = spi.getId();
    SigPolicyHash sph = si.getSigPolicyHash();

    // The mapper turns the XML digest algorithm URI into a dotted OID string, and the
    // AlgorithmIdentifier is built from that OID alone, without parameters.
    AlgorithmIdentifier aid = new AlgorithmIdentifier(new ASN1ObjectIdentifier(XMLOIDJCEAlgorithmMapper.getMapper()
      .mapXMLAlgorithmOID(sph.getDigestAlgorithmURI())));
    OtherHashAlgAndValue hashAlgValue = new OtherHashAlgAndValue(aid, new DEROctetString(sph.getDigestValue()));

    // The policy OID comes from the string returned by getAny(), so that string must be in dotted
    // OID form or the ASN1ObjectIdentifier constructor rejects it.
    org.bouncycastle.asn1.esf.SignaturePolicyId id =
      new org.bouncycastle.asn1.esf.SignaturePolicyId(new ASN1ObjectIdentifier(si.getPolicyId().getAny()),
                                                      hashAlgValue);

    return CMSAttributeHelper.createAttributeSignaturePolicyIdentifier(id);
  }
}
