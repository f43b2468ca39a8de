/*
 * Converts a SignerRole property to and from the CMS signer-attributes signed attribute. Encoding
 * writes either claimed roles, as one id_at_name attribute per role name, or a single certified
 * role, as an attribute certificate. Claimed roles take precedence whenever the list is non-empty.
 * Decoding reads every SignerAttribute value and keeps the entries that parse as attribute
 * certificates as certified roles.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.CertifiedRole;
import de.drariren.csl.uom.sign.props.ClaimedRole;
import de.drariren.csl.uom.sign.props.SignerRole;
import de.drariren.csl.uom.sign.props.XAdESEncoding;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.esf.SignerAttribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;

/**
 * Konverter fuer SignerRole
 */
public class SignerRoleConverter
  extends
  AbstractCMSSignPropertiesConverter<SignerRole>
{
  private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.id_aa_ets_signerAttr;

  private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_SIGNER_ROLE =
    ConstraintSignPolicy.EncodingConstraint.DEFAULT;

  /**
   * Konstruktor, default TRUE!
   */
  public SignerRoleConverter()
  {
    super(ATTR_TYPE, SignerRole.class, true, VERSION_SIGNER_ROLE);
  }

  @Override
  public <T extends Attribute> SignerRole decode(T attr) throws IOException
  {
    // A missing or empty attribute yields null rather than an empty SignerRole.
    if (attr == null || attr.getAttributeValues().length == 0)
    {
      return null;
    }
    List<CertifiedRole> certRoles = new ArrayList<>();
    List<ClaimedRole> claimedRoles = null;

    for (ASN1Encodable attributeValue : attr.getAttributeValues())
    {
      SignerAttribute sia = SignerAttribute.getInstance(attributeValue);
      for (Object value : sia.getValues())
      {

        try
        {
          // Each entry is re-encoded from the parsed AttributeCertificate, and its CertifiedRole
          // gets no id and the DER encoding URI.
          byte[] data = AttributeCertificate.getInstance(value).getEncoded();
          certRoles.add(new CertifiedRole(null, XAdESEncoding.DER.getEncodingURI(), data));
        }
        catch (Exception e)
        {
          // might be ok ...
          //TODO .. Add to claimedRoles ...
        }
      }
    }

    // claimedRoles is still null here, so a decoded SignerRole carries only certified roles. It is
    // built with the flag false and with the first default encoding constraint.
    return new SignerRole(false, Arrays.asList(new ConstraintSignPolicy.EncodingConstraint[] {VERSION_SIGNER_ROLE.get(0)}),
      claimedRoles, certRoles);
  }

  @Override
  public Attribute encode(SignerRole spi, CMSSigningContext cache) throws IOException
  {

    SignerAttribute sa = null;
    if (spi.getClaimedRoles() != null && !spi.getClaimedRoles().isEmpty())
    {
      // Only the first claimed role is encoded, and it must be a CMSClaimedRole to supply the role
      // names.
      ClaimedRole role = spi.getClaimedRoles().get(0);
      if (!(role instanceof CMSClaimedRole))
      {
        throw new IOException("encoding only supported for CMSClaimedRole");
      }
      CMSClaimedRole cmsClaimedRole = (CMSClaimedRole)role;
      List<String> roles = cmsClaimedRole.getRoleNames();
      List<org.bouncycastle.asn1.x509.Attribute> attrs = new ArrayList<>(roles.size());
      // Each role name becomes its own X.509 attribute of type id_at_name holding a UTF8String.
      // For example, two names give one SignerAttribute containing two attributes.
      for (String s : roles)
      {
        DERUTF8String sv = new DERUTF8String(s);
        org.bouncycastle.asn1.x509.Attribute attr =
          new org.bouncycastle.asn1.x509.Attribute(X509ObjectIdentifiers.id_at_name, new DERSet(sv));
        attrs.add(attr);
      }
      // This branch builds the CMS attribute directly instead of going through CMSAttributeHelper.
      return new Attribute(ATTR_TYPE,
        new DERSet(new SignerAttribute(attrs.toArray(new org.bouncycastle.asn1.x509.Attribute[attrs.size()]))));

    }
    else if (spi.getCertifiedRoles() != null)
    {
      // Only the first certified role is used, and an empty list throws an
      // IndexOutOfBoundsException. Its data must decode to an ASN.1 SEQUENCE, or the cast below
      // fails.
      ByteArrayInputStream bIn = new ByteArrayInputStream(spi.getCertifiedRoles().get(0).getData());

      ASN1Sequence seq = null;

      try (ASN1InputStream aIn = new ASN1InputStream(bIn))
      {
        seq = (ASN1Sequence)aIn.readObject();

      }
      sa = new SignerAttribute(AttributeCertificate.getInstance(seq));
    }

    // When claimed roles are empty and certified roles are null, sa is still null when it reaches
    // the helper.
    return CMSAttributeHelper.createAttributeSignerAttributes(sa);
  }
}
