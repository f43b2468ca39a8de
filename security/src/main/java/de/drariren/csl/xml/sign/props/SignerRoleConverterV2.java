/*
 * Converts the XAdES SignerRoleV2 element, held as a JAXB SignerRoleV2Type, to and from the
 * internal SignerRole model with its claimed and certified roles. decode walks the claimed role
 * list and the certified role list and wraps each usable entry in a ClaimedRole or a
 * CertifiedRole. encode builds the JAXB lists back from those objects through the shared
 * ObjectFactory. Claimed roles are tagged with the ETSI TS constraint, while certified roles and
 * the signer role itself are tagged with the ETSI EN constraint.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.CertifiedRole;
import de.drariren.csl.uom.sign.props.ClaimedRole;
import de.drariren.csl.uom.sign.props.SignerRole;
import de.drariren.csl.uom.sign.props.XAdESEncoding;
import de.drariren.csl.xml.sign.XMLSigningContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.etsi.uri._01903.v1_3.AnyType;
import org.etsi.uri._01903.v1_3.CertifiedRoleTypeV2;
import org.etsi.uri._01903.v1_3.CertifiedRolesListTypeV2;
import org.etsi.uri._01903.v1_3.ClaimedRolesListType;
import org.etsi.uri._01903.v1_3.EncapsulatedPKIDataType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.etsi.uri._01903.v1_3.SignerRoleV2Type;
import org.w3c.dom.Node;

/**
 * SignerRoleConverterV2 is responsible for converting the signer role sign properties to DOM nodes for the XML
 * signing process.
 */
public class SignerRoleConverterV2 extends AbstractXMLSignPropertiesConverter<SignerRole, SignerRoleV2Type>
{


  /**
   * ETSI EN constraint attached to every decoded SignerRole and passed to the base class
   * constructor.
   */
  private static final ConstraintSignPolicy.EncodingConstraint VERSION_SIGNER_ROLE = ConstraintSignPolicy.EncodingConstraint.ETSI_EN;

  /**
   * Claimed roles are tagged ETSI TS rather than EN, so each decoded ClaimedRole carries a
   * different constraint from its enclosing SignerRole.
   */
  private static final ConstraintSignPolicy.EncodingConstraint VERSION_CLAIMED_ROLE = ConstraintSignPolicy.EncodingConstraint.ETSI_TS;

  private static final ConstraintSignPolicy.EncodingConstraint VERSION_CERTIFIED_ROLE = VERSION_SIGNER_ROLE;

  /**
   * XAdES JAXB factory
   */
  ObjectFactory xadesObjectFactory = new ObjectFactory();


  /**
   * Default constructor
   */
  public SignerRoleConverterV2()
  {
    // The third argument is true here, as in SigningCertificateConverterV2, and false in
    // SigningCertificateConverter.
    super(SignerRole.class, SignerRoleV2Type.class, true, VERSION_SIGNER_ROLE);
  }

  @Override
  public <T extends SignerRoleV2Type> SignerRole decode(T signerRole)
  {
    List<ClaimedRole> claimedRoles = new ArrayList<>();
    List<CertifiedRole> certifiedRoles = new ArrayList<>();

    // A missing ClaimedRoles element and an empty list both leave claimedRoles empty. signerRole
    // itself must not be null, since it is dereferenced here without a check.
    List<AnyType> encodedClaimedRoles = signerRole.getClaimedRoles() == null ? null
      : signerRole.getClaimedRoles().getClaimedRole();
    if (encodedClaimedRoles != null && !encodedClaimedRoles.isEmpty())
    {
      for (var encodedClaimedRole : encodedClaimedRoles)
      {
        // Only the first content item of each ClaimedRole is read. A role element with no content
        // gives null, which neither branch below accepts.
        Object content = encodedClaimedRole.getContent().isEmpty() ? null : encodedClaimedRole.getContent().get(0);
        // A DOM Node keeps structured role content and a String carries plain text; content of any
        // other type adds nothing. For example, three entries holding text, an element and nothing
        // yield two ClaimedRole objects.
        if (content instanceof Node)
        {
          claimedRoles.add(new ClaimedRole((Node)content, false,
                                           new ConstraintSignPolicy.EncodingConstraint[]{VERSION_CLAIMED_ROLE}));
        }
        else if (content instanceof String)
        {
          claimedRoles.add(new ClaimedRole((String)content, false,
                                           new ConstraintSignPolicy.EncodingConstraint[]{VERSION_CLAIMED_ROLE}));
        }
      }
    }

    List<CertifiedRoleTypeV2> encodedCertifiedRoles = signerRole.getCertifiedRolesV2() == null ? null
      : signerRole.getCertifiedRolesV2().getCertifiedRole();
    if (encodedCertifiedRoles != null && !encodedCertifiedRoles.isEmpty())
    {
      for (var encodedCertifiedRole : encodedCertifiedRoles)
      {

        // Only entries holding an X509AttributeCertificate become CertifiedRole objects; an entry
        // without one contributes nothing to certifiedRoles.
        EncapsulatedPKIDataType pkiData = encodedCertifiedRole.getX509AttributeCertificate();
        if (pkiData == null)
        {
          encodedCertifiedRole.getOtherAttributeCertificate();
        }
        else
        {
          // The id is not read back and is set to null, and the encoding is fixed to the BER URI
          // whatever the element carried. A decode after an encode therefore does not restore the
          // original id or encoding.
          certifiedRoles.add(new CertifiedRole(null,
                                               XAdESEncoding.BER.getEncodingURI(),
                                               pkiData.getValue(),
                                               false,
                                               new ConstraintSignPolicy.EncodingConstraint[]{VERSION_CERTIFIED_ROLE}));
        }
      }
    }
    // Always returns a SignerRole, with empty lists when the element held no usable roles.
    return new SignerRole(false, Collections.singletonList(VERSION_SIGNER_ROLE), claimedRoles, certifiedRoles);
  }

  @Override
  public SignerRoleV2Type encode(SignerRole signerRole, XMLSigningContext cache)
  {
    SignerRoleV2Type signerRoleType = xadesObjectFactory.createSignerRoleV2Type();

    if (signerRole == null)
    {
      // A null input yields an element with neither role list set, rather than null.
      return signerRoleType; // return empty SignerRoleType
    }

    List<ClaimedRole> claimedRoles = signerRole.getClaimedRoles();
    if (claimedRoles != null && !claimedRoles.isEmpty())
    {
      ClaimedRolesListType claimedRolesList = xadesObjectFactory.createClaimedRolesListType();
      for (ClaimedRole claimedRole : claimedRoles)
      {
        Object content = null;
        // The role node wins over the role string when both are set.
        if (claimedRole.getRoleNode() != null)
        {
          content = claimedRole.getRoleNode();
        }
        else
        {
          content = claimedRole.getRole();
        }
        AnyType anyType = xadesObjectFactory.createAnyType();
        anyType.getContent().add(content);
        claimedRolesList.getClaimedRole().add(anyType);
      }
      // The list is attached only when at least one claimed role exists, so no empty ClaimedRoles
      // element is produced; the same holds for certified roles below.
      signerRoleType.setClaimedRoles(claimedRolesList);
    }

    List<CertifiedRole> certifiedRoles = signerRole.getCertifiedRoles();
    if (certifiedRoles != null && !certifiedRoles.isEmpty())
    {
      CertifiedRolesListTypeV2 certifiedRolesList = xadesObjectFactory.createCertifiedRolesListTypeV2();
      for (CertifiedRole certifiedRole : certifiedRoles)
      {
        EncapsulatedPKIDataType pkiData = xadesObjectFactory.createEncapsulatedPKIDataType();
        // Id, encoding and raw certificate bytes are copied as given, with no defaulting.
        pkiData.setId(certifiedRole.getId());
        pkiData.setEncoding(certifiedRole.getEncoding());
        pkiData.setValue(certifiedRole.getData());
        xadesObjectFactory.createX509AttributeCertificate(pkiData);
        CertifiedRoleTypeV2 certifiedRoleV2 = xadesObjectFactory.createCertifiedRoleTypeV2();
        certifiedRoleV2.setX509AttributeCertificate(pkiData);
        certifiedRolesList.getCertifiedRole().add(certifiedRoleV2);
      }
      signerRoleType.setCertifiedRolesV2(certifiedRolesList);
    }
    return signerRoleType;
  }

}
