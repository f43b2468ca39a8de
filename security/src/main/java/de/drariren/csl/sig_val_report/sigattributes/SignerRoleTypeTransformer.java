/*
 * Converts an internal signer role attribute into the signer role element of the external report,
 * as one link of a transformer chain. Only elements declared exactly as SignerRoleType are
 * handled. Each role detail becomes its own entry carrying role and endorsement type, and the
 * signed flag is copied. Any other element goes on to the next transformer set by append, or
 * yields null if none is set.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.RoleDetailsType;
import de.drariren.csl.validate.svp.SignerRoleType;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SAOneSignerRoleType;
import org.etsi.uri._19102.v1_2_2.SASignerRoleType;

public class SignerRoleTypeTransformer
  implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  /**
   * Successor in the chain; it stays null until append is called.
   */
  private SVPSigAttributeToSVRTransformer nextTransformer;

  public SignerRoleTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
  public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    this.nextTransformer = next;
    // Returning next lets callers append several links in a row.
    return next;
  }

  @Override
  public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                  SignatureValidationResult signatureValidationResult,
                                  ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    if (attrToTransform.getDeclaredType() == SignerRoleType.class)
    {
      SignerRoleType svpSignerRole = (SignerRoleType)attrToTransform.getValue();
      List<RoleDetailsType> svpRoleDetails = svpSignerRole.getRoleDetails();
      SASignerRoleType saSignerRole = svrFactory.createSASignerRoleType();
      saSignerRole.setSigned(svpSignerRole.isSigned());
      // Filled in place below. Entries keep the order of the internal role details, and an empty
      // source list gives an element with no role entries.
      List<SAOneSignerRoleType> svrRoleDetails = saSignerRole.getRoleDetails();
      for (RoleDetailsType svpRoleDetail : svpRoleDetails)
      {
        SAOneSignerRoleType svrRoleDetail = svrFactory.createSAOneSignerRoleType();
        // The internal endorsement value is copied unchanged into the endorsement type field.
        svrRoleDetail.setEndorsementType(svpRoleDetail.getEndorsement());
        svrRoleDetail.setRole(svpRoleDetail.getRole());
        svrRoleDetails.add(svrRoleDetail);
      }
      result = svrFactory.createSignatureAttributesTypeSignerRole(saSignerRole);
    }

    // Reached with a null result only for other attribute types, which are passed on with the same
    // arguments.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult,
        reportContext);
    }
    return result;
  }
}
