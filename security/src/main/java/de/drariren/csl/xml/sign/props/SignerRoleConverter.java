/*
 * Converts between the signer-role property model and the XAdES SignerRoleType. Decoding turns the
 * first content item of each claimed role into a ClaimedRole, keeping DOM nodes and strings apart,
 * and turns each encapsulated certified role into a CertifiedRole. Encoding does the reverse and
 * sets a list only when the matching input list is non-empty. Every decoded object carries the
 * ETSI TS encoding constraint.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.CertifiedRole;
import de.drariren.csl.uom.sign.props.ClaimedRole;
import de.drariren.csl.uom.sign.props.SignerRole;
import de.drariren.csl.xml.sign.XMLSigningContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.etsi.uri._01903.v1_3.AnyType;
import org.etsi.uri._01903.v1_3.CertifiedRolesListType;
import org.etsi.uri._01903.v1_3.ClaimedRolesListType;
import org.etsi.uri._01903.v1_3.EncapsulatedPKIDataType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.etsi.uri._01903.v1_3.SignerRoleType;
import org.w3c.dom.Node;

public class SignerRoleConverter extends AbstractXMLSignPropertiesConverter<SignerRole, SignerRoleType>
{

  /**
   * Claimed and certified roles reuse this constraint, so all three always agree.
   */
  private static final ConstraintSignPolicy.EncodingConstraint VERSION_SIGNER_ROLE = ConstraintSignPolicy.EncodingConstraint.ETSI_TS;

  private static final ConstraintSignPolicy.EncodingConstraint VERSION_CLAIMED_ROLE = VERSION_SIGNER_ROLE;

  private static final ConstraintSignPolicy.EncodingConstraint VERSION_CERTIFIED_ROLE = VERSION_SIGNER_ROLE;

  ObjectFactory xadesObjectFactory = new ObjectFactory();

  public SignerRoleConverter()
  {
    super(SignerRole.class, SignerRoleType.class, false, VERSION_SIGNER_ROLE);
  }

  @Override
  public <T extends SignerRoleType> SignerRole decode(T pSignerRoleType)
  {
    List<ClaimedRole> claimedRoles = new ArrayList<>();
    List<CertifiedRole> certifiedRoles = new ArrayList<>();

    // claimedRoles
    List<AnyType> claimed = pSignerRoleType.getClaimedRoles() == null ? null
      : pSignerRoleType.getClaimedRoles().getClaimedRole();
    if ( claimed != null && !claimed.isEmpty() )
    {
      for ( AnyType claimedRole : claimed )
      {
        // Only the first content item is read, and empty content gives null. Content that is
        // neither a Node nor a String, null included, drops the role. Example: one text role and
        // one empty role decode to a single ClaimedRole.
        Object cr = claimedRole.getContent().isEmpty() ? null : claimedRole.getContent().get(0);

        // content is either a DOM node or plain text
        if ( cr instanceof Node )
        {
          claimedRoles.add(new ClaimedRole((Node)cr, false,
                                           new ConstraintSignPolicy.EncodingConstraint[]{VERSION_CLAIMED_ROLE}));
        }
        else if ( cr instanceof String )
        {
          claimedRoles.add(new ClaimedRole((String)cr, false,
                                           new ConstraintSignPolicy.EncodingConstraint[]{VERSION_CLAIMED_ROLE}));
        }
      }
    }

    // certifiedRoles
    List<EncapsulatedPKIDataType> certified = pSignerRoleType.getCertifiedRoles() == null ? null
      : pSignerRoleType.getCertifiedRoles().getCertifiedRole();
    if ( certified != null && !certified.isEmpty() )
    {
      for ( EncapsulatedPKIDataType certifiedRole : certified )
      {
        // Id, encoding and raw value are copied unchanged from the XML element.
        certifiedRoles.add(new CertifiedRole(certifiedRole.getId(), certifiedRole.getEncoding(), certifiedRole.getValue(), false,
                                             new ConstraintSignPolicy.EncodingConstraint[]{VERSION_CERTIFIED_ROLE}));
      }
    }

    // Both lists are non-null here, though possibly empty, when they are handed to SignerRole.
    return new SignerRole(false, Collections.singletonList(VERSION_SIGNER_ROLE), claimedRoles, certifiedRoles);
  }

  @Override
  public SignerRoleType encode(SignerRole pSignerRole, XMLSigningContext pSigningContext)
  {
    SignerRoleType result = xadesObjectFactory.createSignerRoleType();
    // A null role yields an empty SignerRoleType with neither list set.
    if ( pSignerRole == null )
    {
      return result;
    }

    List<ClaimedRole> claimedRoles = pSignerRole.getClaimedRoles();
    if ( claimedRoles != null && !claimedRoles.isEmpty() )
    {
      ClaimedRolesListType claimedRolesListType = xadesObjectFactory.createClaimedRolesListType();
      for ( ClaimedRole cr : claimedRoles )
      {
        Object toEncode = null;
        // A role node takes precedence over the role text, and only one of the two goes into the
        // AnyType content.
        if ( cr.getRoleNode() != null )
        {
          toEncode = cr.getRoleNode();
        }
        else
        {
          toEncode = cr.getRole();
        }

        AnyType jaxbRole = xadesObjectFactory.createAnyType();
        jaxbRole.getContent().add(toEncode);
        claimedRolesListType.getClaimedRole().add(jaxbRole);
      }
      result.setClaimedRoles(claimedRolesListType);
    }

    List<CertifiedRole> certifiedRoles = pSignerRole.getCertifiedRoles();
    if ( certifiedRoles != null && !certifiedRoles.isEmpty() )
    {
      CertifiedRolesListType certifiedRolesListType = xadesObjectFactory.createCertifiedRolesListType();
      for ( CertifiedRole cr : certifiedRoles )
      {
        // The fields map one-to-one onto EncapsulatedPKIDataType, so decoding the result gives
        // back the same id, encoding and bytes.
        EncapsulatedPKIDataType jaxbRole = xadesObjectFactory.createEncapsulatedPKIDataType();
        jaxbRole.setId(cr.getId());
        jaxbRole.setEncoding(cr.getEncoding());
        jaxbRole.setValue(cr.getData());
        certifiedRolesListType.getCertifiedRole().add(jaxbRole);
      }
      result.setCertifiedRoles(certifiedRolesListType);
    }

    return result;
  }
}
