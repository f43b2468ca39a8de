/*
 * Assembles the ETSI signature validation report for one signature validation result, using the
 * base class's building steps and factories. createReport fills the identifier, status, constraint
 * report, time info, signer's document, attributes, signer information, quality and process in a
 * fixed order, then lets ReportUtil add validation object IDs. The signer's document holds the
 * digest algorithm and digest value of the signed data. For JAdES these come from the result's own
 * message digest with a fixed SHA3-512 URI. For other AdES results they come from the signature
 * algorithm and the messageDigest signature attribute.
 */
package de.drariren.csl.sig_val_report;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.svp.AdESSignatureValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.utils.SignatureAttributesUtils;
import de.drariren.csl.validate.svp.JAdESSignatureValidationResult;
import de.drariren.csl.validate.svp.MessageDigestType;
import de.drariren.csl.validate.svp.SignatureAttributesType;

import java.util.Date;
import java.util.function.Consumer;

import org.etsi.uri._01903.v1_3.DigestAlgAndValueType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SignatureValidationReportType;
import org.etsi.uri._19102.v1_2_2.SignersDocumentType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectType;
import org.etsi.uri._19102.v1_2_2.ValidationReportDataType;
import org.w3._2000._09.xmldsig.DigestMethodType;

public class SignatureValidationReportCreator extends BaseSignatureValidationReportCreator<SignatureValidationResult>
{


  /**
   * This URI is used as digest algorithm attribute in the SVR (ETSI 119102-2) signersDocumentType element
   * if the JAdES message digest for a given SVR is calculated.
   */
  private static final String JADES_MESSAGE_DIGEST_ALGO = "http://www.w3.org/2007/05/xmldsig-more#sha3-512";

  /**
   * Passed to createValidationStatus, so the status of a main report can be built differently from
   * that of a nested report.
   */
  private final boolean isMainReport;

  /**
   * Creates the digest algorithm and value container of the ETSI 01903 schema used inside the
   * signer's document.
   */
  private final ObjectFactory etsi_01903_v13_ObjectFactory = new ObjectFactory();

  /**
   * Creates the XML Signature DigestMethod element that carries the algorithm URI.
   */
  private final org.w3._2000._09.xmldsig.ObjectFactory xmlDsigObjectFactory = new org.w3._2000._09.xmldsig.ObjectFactory();


  public SignatureValidationReportCreator(SignatureValidationResult signatureValidationResult, Date validationDate,
                                          Consumer<ValidationObjectType> validationObjectConsumer, ValidatePolicy policy, boolean isMainReport,
                                          ReportCreationContext reportContext)
  {
    super(signatureValidationResult, validationDate, validationObjectConsumer, policy, reportContext);
    this.isMainReport = isMainReport;
  }


  /**
   * Each part is built by its own method and may come back null; the fields are set one at a time
   * on a fresh report element.
   */
  public SignatureValidationReportType createReport()
  {
    SignatureValidationReportType result = etsiSvrObjectFactory.createSignatureValidationReportType();

    result.setSignatureIdentifier(createSignatureIdentifier());

    result.setSignatureValidationStatus(createValidationStatus(isMainReport));

    result.setValidationConstraintsEvaluationReport(createValidationConstraintsEvaluationReport());

    result.setValidationTimeInfo(createValidationTimeInfo());

    result.setSignersDocument(createSignersDocument());

    result.setSignatureAttributes(createSignatureAttributes());

    result.setSignerInformation(createSignerInformation());

    result.setSignatureQuality(createSignatureQuality());

    result.setSignatureValidationProcess(createSignatureValidationProcess());

    // Runs last so that it sees every element set above.
    ReportUtil.extendWithValidationObjectId(result);

    return result;
  }


  @Override
  protected ValidationReportDataType createValidationReportData()
  {
    // The report data set here holds the certificate chain, the trust anchor and the crypto
    // information.
    ValidationReportDataType result = etsiSvrObjectFactory.createValidationReportDataType();

    result.setCertificateChain(createCertificateChain());

    result.setTrustAnchor(createTrustAnchor());

    result.setCryptoInformation(createCryptoInformation());

    return result;
  }


  private SignersDocumentType createSignersDocument()
  {
    // Only AdES signature validation results get a signers document.
    if (!(this.signatureValidationResult instanceof AdESSignatureValidationResult))
    {
      return null;
    }

    // Both values stay null until one of the branches below fills them.
    String digestAlogrithmURI = null;
    byte[] digestValue = null;

    // The JAdES check runs inside the AdES branch, so it only applies to results that are also
    // AdES results.
    boolean isJAdESSignatureResult = this.signatureValidationResult instanceof JAdESSignatureValidationResult;
    if (isJAdESSignatureResult)
    {
      // Message digest value of the JAdES signature
      digestValue = ((JAdESSignatureValidationResult)this.signatureValidationResult).getMessageDigestValue();

      // For JAdES, the message digest algorithm URI is fixed to SHA3-512.
      digestAlogrithmURI = JADES_MESSAGE_DIGEST_ALGO;
    }
    else
    {
      // Other AdES: the digest algorithm comes from the signature algorithm, the digest value
      // from the messageDigest signature attribute.

      SignatureAlgorithm signatureAlgorithm = this.signatureValidationResult.getSignatureAlgorithm();
      // For non-JAdES results, a missing signature algorithm or a missing digest algorithm within
      // it means no signer's document, since the algorithm URI cannot be set.
      if (signatureAlgorithm == null)
      {
        return null;
      }
      DigestAlgorithm digestAlgorithm = signatureAlgorithm.getDigestAlgorithm();
      if (digestAlgorithm == null)
      {
        return null;
      }
      digestAlogrithmURI = digestAlgorithm.getURI();

      // The digest value must come from a messageDigest attribute; without one the whole signer's
      // document is left out instead of holding an algorithm without a value.
      MessageDigestType messageDigest = getMessageDigestFromSignatureAttributes((AdESSignatureValidationResult)this.signatureValidationResult);
      if (messageDigest == null)
      {
        return null;
      }

      digestValue = messageDigest.getDigestValue();
    }

    // Reached only with an algorithm URI set; for JAdES the digest value is passed on as returned
    // by the result.
    return createSignersDocumentType(digestAlogrithmURI, digestValue);
  }


  /**
   * Finds the message digest among the signature attributes of the AdES signature validation result.
   */
  private MessageDigestType getMessageDigestFromSignatureAttributes(AdESSignatureValidationResult adesSignatureValidationResult)
  {
    // No signature attributes means no message digest can be found, so null is returned.
    SignatureAttributesType signatureAttributes = adesSignatureValidationResult.getSignatureAttributes();
    if (signatureAttributes == null)
    {
      return null;
    }
    // Looks for an attribute named messageDigest whose value has type MessageDigestType in the
    // mixed attribute list.
    return SignatureAttributesUtils.findByNameAndType("messageDigest",
                                                                         MessageDigestType.class,
                                                                         signatureAttributes.getSigningTimeOrSigningCertificateOrDataObjectFormat());
  }


  /**
   * Puts the digest method and value into one container and wraps it in the report's signer's
   * document element; both inputs are set as given.
   */
  private SignersDocumentType createSignersDocumentType(String digestAlgorithmUri, byte[] digestValue)
  {
    // Get an empty digest algorithm and value type (the container)
    DigestAlgAndValueType digestAlgAndValueType = this.etsi_01903_v13_ObjectFactory.createDigestAlgAndValueType();

    // Create the XML digest method type
    DigestMethodType digestMethodType = this.xmlDsigObjectFactory.createDigestMethodType();

    // Set the message digest algorithm URI
    digestMethodType.setAlgorithm(digestAlgorithmUri);

    // Set the digest method
    digestAlgAndValueType.setDigestMethod(digestMethodType);

    // Set the message digest value (the actual message digest)
    digestAlgAndValueType.setDigestValue(digestValue);

    // The ETSI 119102 factory from the base class creates the outer element, which holds only the
    // digest container.
    SignersDocumentType signersDocumentType = etsiSvrObjectFactory.createSignersDocumentType();
    signersDocumentType.setDigestAlgAndValue(digestAlgAndValueType);
    return signersDocumentType;
  }

}
