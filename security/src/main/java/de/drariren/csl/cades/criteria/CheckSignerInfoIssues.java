/*
 * Maps the signer-info issues recorded on a CMS signature to message codes and stores one combined
 * ValidationResult on the signature's result. The issue list must not be null, or the loop throws.
 * No issues gives an OK result. Any message gives FORMAT_FAILURE, with major TOTAL_FAILED if a
 * missing algorithm OID or parse error appeared and INDETERMINATE otherwise.
 */
package de.drariren.csl.cades.criteria;

import de.drariren.csl.cades.CMSSignature;
import de.drariren.csl.cades.SignerInfoIssue;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.CAdESSignatureValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.RecursiveValidationCriterion;

import java.util.ArrayList;
import java.util.List;

public class CheckSignerInfoIssues extends
    RecursiveValidationCriterion<CMSSignature, CAdESSignatureValidationResult, Timestamp, TimestampValidationResult, SignatureValidationContext>
{

  @Override
  public void verify(CMSSignature signature, CAdESSignatureValidationResult result, SignatureValidationContext context)
  {
    // Set by either fatal issue and never reset, so one fatal issue outweighs any number of
    // others.
    boolean isTotalFailed = false;
    List<ValidationMessageCode> messageCodeList = new ArrayList<>();
    List<SignerInfoIssue> issueList = signature.getSignerInfoIssueList();
    // Each occurrence adds its code, so a repeated issue yields repeated messages, in list order.
    for (var issue : issueList)
    {
      switch (issue)
      {
        case MISSING_SIGNATURE_ALGORITHM_OID:
          isTotalFailed = true;
          messageCodeList.add(SVPFactory.createMessageCode("cades_signer_info_missing_algorithm_oid"));
          break;
        case UNKNOWN_SIGNATURE_ALGORITHM:
          // The specific code is used only when both algorithm name and OID are known; if either
          // is null the general code is chosen.
          if (signature.getSignatureAlgorithmName() != null && signature.getSignatureAlgorithmOID() != null)
          {
            messageCodeList.add(SVPFactory.createMessageCode("cades_signer_info_unknown_algorithm"));
          }
          else
          {
            messageCodeList.add(SVPFactory.createMessageCode("cades_signer_info_unknown_algorithm_general"));
          }
          break;
        case PARSE_ERROR:
          isTotalFailed = true;
          messageCodeList.add(SVPFactory.createMessageCode("cades_signer_info_parse_error"));
          break;
        case MISSING_CONTENT:
          messageCodeList.add(SVPFactory.createMessageCode("cades_signer_info_missing_content"));
          break;
        case NO_MATCHING_SIGNING_CERTIFICATE:
          messageCodeList.add(SVPFactory.createMessageCode("cades_signer_info_no_matching_signing_certificate"));
          break;
        case CANNOT_RECREATE_SIGNING_CERTIFICATE:
          messageCodeList.add(SVPFactory.createMessageCode("cades_signer_info_cannot_recreate_signing_certificate"));
          break;
        // Issues without a case add no message and leave the outcome unchanged.
        default:
      }
    }
    ValidationResult signerInfoValidationResult;
    if (!messageCodeList.isEmpty())
    {
      // Example: [UNKNOWN_SIGNATURE_ALGORITHM, MISSING_CONTENT] gives INDETERMINATE with two
      // messages, while adding PARSE_ERROR turns it into TOTAL_FAILED with three.
      signerInfoValidationResult = SVPFactory.create(
          isTotalFailed ? MajorTotalResult.TOTAL_FAILED : MajorTotalResult.INDETERMINATE, MinorResult.FORMAT_FAILURE);
      signerInfoValidationResult.getMessages().addAll(messageCodeList);
    }
    else
    {
      signerInfoValidationResult = SVPFactory.createResultOk();
    }
    result.setSignerInfoValidationResult(signerInfoValidationResult);
  }

}
