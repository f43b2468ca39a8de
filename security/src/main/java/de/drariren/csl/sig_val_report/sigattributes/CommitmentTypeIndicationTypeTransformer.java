/*
 * Converts a commitment type indication into the report element and picks the identifier form from
 * the kind of validation result. CAdES and PAdES results get a URN built from a fixed OID per
 * commitment value, and XAdES results get a fixed URI. Any other result type leaves the attribute
 * unconverted, so it goes to the next transformer. Both paths end in
 * createCommitmentTypeIndicationElem, which wraps the identifier in a report object flagged as
 * signed.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.sig_val_report.ReportUtil;
import de.drariren.csl.svp.cades.CAdESSignatureValidationResultExt;
import de.drariren.csl.svp.pades.PAdESRevisionValidationResultExt;
import de.drariren.csl.svp.xades.XAdESSignatureValidationResultExt;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CommitmentTypeIndicationType;

import jakarta.xml.bind.JAXBElement;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SACommitmentTypeIndicationType;

/**
 * <p>
 *   Transforms all signature attributes of type CommitmentTypeIndicationType into the SVR report type.
 * </p>
 */
public class CommitmentTypeIndicationTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  private final ObjectFactory svrFactory;

  /**
   * Stays null until append is called; without it, an unhandled attribute yields null.
   */
  private SVPSigAttributeToSVRTransformer nextTransformer;

  /**
   * Creates a new transformer for {@link CommitmentTypeIndicationType}.
   *
   * @param svrFactory the object factory for creating the JAXB elements of the report
   */

  public CommitmentTypeIndicationTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
  public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    nextTransformer = next;
    // Returning the successor lets append calls be chained.
    return next;
  }

  @Override
  public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                  SignatureValidationResult signatureValidationResult,
                                  ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    // An exact class comparison; subclasses of CommitmentTypeIndicationType are not matched.
    if (attrToTransform.getDeclaredType() == CommitmentTypeIndicationType.class)
    {
      CommitmentTypeIndicationType commitmentTypeIndication = ((CommitmentTypeIndicationType)attrToTransform.getValue());

      // The PAdES check is against a revision result type; both it and the CAdES type take the
      // OID-based identifier.
      if (signatureValidationResult instanceof CAdESSignatureValidationResultExt ||
          signatureValidationResult instanceof PAdESRevisionValidationResultExt)
      {
        result = createSACommitmentTypeWithOid(commitmentTypeIndication);
      }
      else if (signatureValidationResult instanceof XAdESSignatureValidationResultExt)
      {
        // XAdES results take the URI form of the identifier.
        result = createSACommitmentTypeWithUri(commitmentTypeIndication);
      }
    }

    // A result type that matches none of the three instanceof checks leaves result null and ends
    // up here.
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }

  private JAXBElement<SACommitmentTypeIndicationType> createSACommitmentTypeWithUri(CommitmentTypeIndicationType commitmentTypeIndication)
  {
    // Starts as an empty string, not null, so a commitment value outside the listed cases produces
    // an element with an empty identifier.
    String commitmentUri = "";
    switch (commitmentTypeIndication.getCommitment())
    {
      case PROOF_OF_APPROVAL:
        commitmentUri += "http://uri.etsi.org/01903/v1.2.2#ProofOfApproval";
        break;
      case PROOF_OF_CREATION:
        commitmentUri += "http://uri.etsi.org/01903/v1.2.2#ProofOfCreation";
        break;
      case PROOF_OF_DELIVERY:
        commitmentUri += "http://uri.etsi.org/01903/v1.2.2#ProofOfDelivery";
        break;
      case PROOF_OF_ORIGIN:
        commitmentUri += "http://uri.etsi.org/01903/v1.2.2#ProofOfOrigin";
        break;
      case PROOF_OF_RECEIPT:
        commitmentUri += "http://uri.etsi.org/01903/v1.2.2#ProofOfReceipt";
        break;
      case PROOF_OF_SENDER:
        commitmentUri += "http://uri.etsi.org/01903/v1.2.2#ProofOfSender";
        break;
      default:
        break;
    }
    return createCommitmentTypeIndicationElem(commitmentUri);
  }

  private JAXBElement<SACommitmentTypeIndicationType> createSACommitmentTypeWithOid(CommitmentTypeIndicationType commitmentTypeIndication)
  {
    // Starts as null, unlike the URI variant, so a commitment value outside the listed cases
    // passes null as the identifier.
    String commitmentUrn = null;
    switch (commitmentTypeIndication.getCommitment())
    {
      case PROOF_OF_APPROVAL:
        // Each commitment value maps to its own fixed OID, which ReportUtil.createUrnFromOid turns
        // into the URN written to the report.
        commitmentUrn = ReportUtil.createUrnFromOid("1.2.840.113549.1.9.16.6.5");
        break;
      case PROOF_OF_CREATION:
        commitmentUrn = ReportUtil.createUrnFromOid("1.2.840.113549.1.9.16.6.6");
        break;
      case PROOF_OF_DELIVERY:
        commitmentUrn = ReportUtil.createUrnFromOid("1.2.840.113549.1.9.16.6.3");
        break;
      case PROOF_OF_ORIGIN:
        commitmentUrn = ReportUtil.createUrnFromOid("1.2.840.113549.1.9.16.6.1");
        break;
      case PROOF_OF_RECEIPT:
        commitmentUrn = ReportUtil.createUrnFromOid("1.2.840.113549.1.9.16.6.2");
        break;
      case PROOF_OF_SENDER:
        commitmentUrn = ReportUtil.createUrnFromOid("1.2.840.113549.1.9.16.6.4");
        break;
      default:
        break;
    }
    return createCommitmentTypeIndicationElem(commitmentUrn);
  }

  /**
   * Shared by both identifier variants; it wraps whatever string it gets, empty or null included,
   * into the commitment type indication element.
   */
  private JAXBElement<SACommitmentTypeIndicationType> createCommitmentTypeIndicationElem(String commitmentTypeIndication)
  {
    SACommitmentTypeIndicationType saCommitmentTypeIndication = svrFactory.createSACommitmentTypeIndicationType();
    // Signed is set to true whatever the input carries; the input attribute's signed flag is never
    // read in this class.
    saCommitmentTypeIndication.setSigned(Boolean.TRUE);
    saCommitmentTypeIndication.setCommitmentTypeIdentifier(commitmentTypeIndication);
    return svrFactory.createSignatureAttributesTypeCommitmentTypeIndication(saCommitmentTypeIndication);
  }

}
