/*
 * Decides whether the signing key is held on a QSCD (eIDAS) or an SSCD (pre-eIDAS) by combining
 * the certificate's own statements with the trusted list qualifiers, then turns that answer into a
 * signature quality result. process first calls determinePrivateKeyOnQSCDorSSCD, which picks a row
 * and a column of a fixed table and stores both indices in fields. process then reads those fields
 * to choose a failure message. Because the indices are instance state, each call overwrites those
 * left by the call before.
 */
package de.drariren.csl.validation.quality2.impl;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.Quality;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.validate.svp.SignatureQualityResult;
import de.drariren.csl.validation.quality2.QualityContext;
import de.drariren.csl.validation.quality2.SignatureQualityProcessor;

public class DefaultSignatureQualityProcessor
  implements SignatureQualityProcessor
{

  /**
   * Row 0 means the certificate claims on-QSCD and row 1 means it does not; column 0 means the
   * trusted list affirms, 1 means it gives no information and 2 means it denies. A trusted list
   * answer overrides the certificate, so [1][0] gives true and [0][2] gives false; without one the
   * certificate's claim decides.
   */
  private static final Boolean[][] QSCD_RESULT_MAPPING_TABLE = new Boolean[][]{
                                                                                { Boolean.TRUE, Boolean.TRUE, Boolean.FALSE },
                                                                                { Boolean.TRUE, Boolean.FALSE, Boolean.FALSE } };

  private int certQcRowIndex;

  private int qualifierColIndex;

  /**
   * @param context
   * @return true if the private key is stored on a QSCD or SSCD, false otherwise, null if KO because of inconsistent
   *         constellation
   */
  public Boolean determinePrivateKeyOnQSCDorSSCD(QualityContext context)
  {
    // Contradictory qualifiers under the rule set in force make the outcome undecidable, and it is
    // reported as null before the indices are touched.
    if (context.isBeforeEidas() && context.illegalSigGQualifierCombination()
        || !context.isBeforeEidas() && context.illegalEidasQualifierCombination())
    {
      return null;
    }

    // These defaults stand whenever no branch below matches; for example, under eIDAS with no QSCD
    // statement and neither qualifier kind present, the lookup is [1][1], which is false.
    certQcRowIndex = 1; // Certificate has no On-QSCD statement
    qualifierColIndex = 1; // no info from TL

    if (context.isBeforeEidas())
    {
      // Before eIDAS a QCP+ policy counts as an on-device claim, just like the statement.
      if (context.getQcStatements().contains("0.4.0.1862.1.4")
          || context.hasPolicyQcpPlus())
        certQcRowIndex = 0; // Certificate has On-QSCD statement

      // An as-in-cert or missing indication takes precedence over any with or no qualifier that is
      // also present, so the column stays 1.
      if (context.asInCertOrNoSigGIndication())
        qualifierColIndex = 1; // no info from TL
      else if (context.getQualifiers().contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithSSCD"))
        qualifierColIndex = 0; // Service complies with QcWithSSCD
      else if (context.getQualifiers().contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoSSCD"))
        qualifierColIndex = 2; // Service complies with QcNoSSCD
    }
    else
    {
      if (context.getQcStatements().contains("0.4.0.1862.1.4"))
        certQcRowIndex = 0; // Certificate has On-QSCD statement

      if (context.asInCertOrNoEidasIndication())
        qualifierColIndex = 1; // no info from TL
      else if (context.getQualifiers().contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithQSCD")
               || context.getQualifiers()
                         .contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDManagedOnBehalf"))
        qualifierColIndex = 0; // Service complies with QcWithQSCD or QcQSCDManagedOnBehalf
      else if (context.getQualifiers().contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD"))
        qualifierColIndex = 2; // Service complies with QcNoQSCD
    }
    return QSCD_RESULT_MAPPING_TABLE[certQcRowIndex][qualifierColIndex];
  }

  @Override
  public SignatureQualityResult process(QualityContext certificateQualityContext)
  {
    Boolean keyOnQSCDorSSCD = determinePrivateKeyOnQSCDorSSCD(certificateQualityContext);
    SignatureQualityResult result = new SignatureQualityResult();
    // A null answer maps to INDETERMINATE, true maps to QC with TOTAL_PASSED, and false maps to AC
    // with TOTAL_FAILED.
    if (keyOnQSCDorSSCD == null)
    {
      result.setQuality(Quality.INDETERMINATE);
      result.setMajor(MajorTotalResult.INDETERMINATE);
      result.getMessages().add(SVPFactory.createMessageCode("quality_contradicting_qscd_info_from_tl"));
    }
    else if (keyOnQSCDorSSCD)
    {
      result.setQuality(Quality.QC);
      result.setMajor(MajorTotalResult.TOTAL_PASSED);
      result.getMessages().add(SVPFactory.createMessageCode("quality_qc"));
    }
    else
    {
      result.setQuality(Quality.AC);
      result.setMajor(MajorTotalResult.TOTAL_FAILED);

      // Cell [1][1] is the only false result where the trusted list said nothing, and it gets no
      // message when there is no as-in-cert status and the list type is not OFFICIAL; the other
      // false cells both lie in column 2, a trusted list denial.
      if (certQcRowIndex == 1 && qualifierColIndex == 1)
      {
        if (certificateQualityContext.hasQcStatusAsInCert())
        {
          result.getMessages().add(SVPFactory.createMessageCode("quality_statusasincert_and_qcsscd_not_present"));
        }
        else if (TLType.OFFICIAL.equals(certificateQualityContext.getTrustedListType()))
        {
          result.getMessages().add(SVPFactory.createMessageCode("quality_no_qcsd_indication"));
        }
      }
      else
      {
        result.getMessages().add(SVPFactory.createMessageCode("quality_qcnoqscd_or_qcnosscd"));
      }
    }
    return result;
  }

  /**
   * Each call returns a new instance, so callers of this factory do not share index fields.
   */
  public static DefaultSignatureQualityProcessor newInstance()
  {
    return new DefaultSignatureQualityProcessor();
  }

}
