/*
 * Works out the signature-quality entries of an ETSI validation report as a visitor over
 * validation results. Signature results of every format take the quality from their signing
 * certificate's validation result. That result first supplies its list of report quality URIs and
 * then one level URI built from the certificate qualification and certificate type. A fixed
 * unknown-level URI is used when neither adds anything. Timestamp results instead get a single
 * timestamp-level URI taken from the timestamp quality.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.svp.AttributeCertificateValidationResultExt;
import de.drariren.csl.svp.PublicKeyCertificateValidationResultExt;
import de.drariren.csl.svp.RevocationValueValidationResultExt;
import de.drariren.csl.svp.SignatureValidationResultVisitor;
import de.drariren.csl.svp.TimestampValidationResultExt;
import de.drariren.csl.svp.cades.CAdESSignatureValidationResultExt;
import de.drariren.csl.svp.osci.OSCISignatureValidationResultExt;
import de.drariren.csl.svp.pades.PAdESRevisionValidationResultExt;
import de.drariren.csl.svp.xades.XAdESSignatureValidationResultExt;
import de.drariren.csl.uom.validate.CertificateQualification;
import de.drariren.csl.uom.validate.CertificateQualificationInformation;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.TimestampQuality;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;

import java.util.List;

import org.etsi.uri._19102.v1_2_2.SignatureQualityType;

public class SignatureQualityCreator implements SignatureValidationResultVisitor<SignatureQualityType>
{

  /**
   * The signing certificate result has the static type PublicKeyCertificateValidationResult, so
   * the call below goes to the private overload, not to the visitor method for the extended
   * certificate result.
   */
  @Override
  public SignatureQualityType visit(SignatureValidationResult signatureValidationResult)
  {
    PublicKeyCertificateValidationResult signingCertificateValidationResult = signatureValidationResult.getSigningCertificateValidationResult();
    return visit(signingCertificateValidationResult);
  }

  /**
   * The cast sends each signature format through the shared signature path, so all formats get
   * their quality from the signing certificate.
   */
  @Override
  public SignatureQualityType visit(CAdESSignatureValidationResultExt signatureValidationResult)
  {
    return visit((SignatureValidationResult)signatureValidationResult);
  }

  @Override
  public SignatureQualityType visit(OSCISignatureValidationResultExt osciSignatureValidationResult)
  {
    return visit((SignatureValidationResult)osciSignatureValidationResult);
  }

  @Override
  public SignatureQualityType visit(PAdESRevisionValidationResultExt pAdESRevisionValidationResult)
  {
    return visit((SignatureValidationResult)pAdESRevisionValidationResult);
  }

  @Override
  public SignatureQualityType visit(XAdESSignatureValidationResultExt xAdESSignatureValidationResult)
  {
    return visit((SignatureValidationResult)xAdESSignatureValidationResult);
  }

  @Override
  public SignatureQualityType visit(TimestampValidationResultExt timestampValidationResult)
  {
    // The quality enum name becomes the last path segment of the timestamp-level URI.
    TimestampQuality tstQuality = timestampValidationResult.getTimestampQuality();

    String qualityString = "https://www.signature-vendor.example/val-uri/timestamp-level-types";
    // A missing timestamp quality is reported as DTST rather than left out, so the result always
    // holds exactly one entry.
    if (tstQuality == null)
    {
      qualityString += "/" + TimestampQuality.DTST.name();
    }
    else
    {
      qualityString += "/" + tstQuality.name();
    }

    SignatureQualityType result = new SignatureQualityType();
    result.getSignatureQualityInformation().add(qualityString);

    return result;
  }

  @Override
  public SignatureQualityType visit(PublicKeyCertificateValidationResultExt publicKeyCertificateValidationResult)
  {
    return visit((PublicKeyCertificateValidationResult)publicKeyCertificateValidationResult);
  }


  /**
   * Builds the result for one certificate validation result; a null argument is accepted and leads
   * straight to the unknown-level entry.
   */
  private SignatureQualityType visit(PublicKeyCertificateValidationResult publicKeyCertificateValidationResult)
  {
    SignatureQualityType result = new SignatureQualityType();
    List<String> signatureQualityInformationResultList = result.getSignatureQualityInformation();

    addSignatureQualityInformation(publicKeyCertificateValidationResult, signatureQualityInformationResultList);

    // The fallback is added only when both sources added nothing, so a report never has an empty
    // quality list here.
    if (signatureQualityInformationResultList.isEmpty())
    {
      // TODO Is 'unknown' needed/allowed here?
      signatureQualityInformationResultList.add("https://www.signature-vendor.example/val-uri/signature-level-types/unknown");
    }
    return result;
  }

  /**
   * Adds the signature quality information values to the list depending on the given certificate validation result.
   * The quality information values are SVR specific quality levels and/or an API quality level
   * with an optional suffix for seal (_SEAL) or website authentication (_WSA).
   *
   * @param publicKeyCertificateValidationResult the public certificate validation result
   * @param signatureQualityInformationResultList list of quality to add the new quality value to
   */
  private void addSignatureQualityInformation(PublicKeyCertificateValidationResult publicKeyCertificateValidationResult,
                                              List<String> signatureQualityInformationResultList)
  {

    // The order fixes the list order: report quality URIs from the quality result come first, then
    // the single level URI from the qualification information.
    this.addSignatureQualityInformationNew(publicKeyCertificateValidationResult, signatureQualityInformationResultList);
    this.addSignatureQualityInformationOld(publicKeyCertificateValidationResult, signatureQualityInformationResultList);
  }

  /**
   * Old implementation of the ETSI SVR signature quality information.
   * Uses the quality information of the public certificate validation result.
   *
   * @param publicKeyCertificateValidationResult certificate validation result to use
   * @param signatureQualityInformationResultList list of quality values to add the values from the certificate
   */
  private void addSignatureQualityInformationOld(PublicKeyCertificateValidationResult publicKeyCertificateValidationResult,
                                                 List<String> signatureQualityInformationResultList)
  {
    CertificateQualification certificateQualification = null;

    // Both the certificate result and its qualification information must be present; otherwise
    // this method adds nothing.
    if (publicKeyCertificateValidationResult != null && publicKeyCertificateValidationResult.getQualityInformation() != null)
    {
      CertificateQualificationInformation qualityInformation = publicKeyCertificateValidationResult.getQualityInformation();
      certificateQualification = qualityInformation.getCertificateQualification();

      EUQualifiedCertificateType type = qualityInformation.getCertificateType();
      String postfix = "";

      // The level URI is added only when a certificate type is set; any type other than seal or
      // website authentication adds the qualification name with no suffix.
      if (type != null)
      {
        switch (type)
        {
          case CERTIFICATE_FOR_ELECTRONIC_SEALS:
            postfix = "_SEAL";
            break;

          case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
            postfix = "_WSA";
            break;

          default:
            break;
        }

        // The URI is the fixed signature-level base, then the qualification enum name, then the
        // suffix, for example a seal certificate yields the qualification name followed by _SEAL.
        String qualityString = "https://www.signature-vendor.example/val-uri/signature-level-types/" + certificateQualification.name() + postfix;
        signatureQualityInformationResultList.add(qualityString);
      }
    }
  }


  /**
   * New implementation for creating a signature quality information.
   * 
   * @param publicKeyCertificateValidationResult                 certificate validation result to use
   * @param signatureQualityInformationResultList list of quality values to add the values from the certificate
   */
  private void addSignatureQualityInformationNew(PublicKeyCertificateValidationResult publicKeyCertificateValidationResult,
                                                 List<String> signatureQualityInformationResultList)
  {

    if (publicKeyCertificateValidationResult != null && publicKeyCertificateValidationResult.getQualityResult() != null)
    {
      // Every URI from the quality result is copied in its given order; nothing is added when the
      // quality result is absent.
      signatureQualityInformationResultList.addAll(publicKeyCertificateValidationResult.getQualityResult().getSvrQualityURLs());
    }

  }

  @Override
  public SignatureQualityType visit(RevocationValueValidationResultExt revocationValueValidationResult)
  {
    return visit((SignatureValidationResult)revocationValueValidationResult);
  }

  @Override
  public SignatureQualityType visit(AttributeCertificateValidationResultExt attributeCertificateValidationResult)
  {
    return visit((SignatureValidationResult)attributeCertificateValidationResult);
  }

}
