/*
 * Renders validation result objects as indented, multi-line text. printSignature is the hub: it
 * writes each check as "title : major/minor[codes]" and then descends into the signing
 * certificate, timestamp and attribute certificate results. Each nested result is rendered by its
 * own print method and pushed one tab deeper with indentLines. printTimestamp, printCertificate
 * and printRevocationValue each write their own checks first and then pass the same object to
 * printSignature, so certificate, revocation and timestamp results also print their signature
 * part. No state is shared: every call builds and returns its own StringBuilder.
 */
package de.drariren.csl.utils;

import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.AlgorithmValidityResult;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.DigestAlgorithmValidityInformation;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validate.svp.ServiceInfo;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TLInfo;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;

import java.util.List;

/**
 * Provides methods to print out the content of validation result objects in a human readable format.
 *
 */
public class ValidationResultPrinter
{

  /**
   * Prints out the SignatureValidationResult
   *
   * @return format SignatureValidationResult
   */
  public static String printSignature(SignatureValidationResult svr)
  {
    // A null result yields a marker string instead of an exception, so a nested caller prints the
    // marker in place of the block.
    if (svr == null)
    {
      return "SignatureValidationResult is NULL!";
    }
    StringBuilder sb = new StringBuilder();
    // The three-argument appendValidationResult writes nothing when the check is null, so absent
    // checks leave no line at all.
    appendValidationResult(sb, svr.getSignatureMathCheck(), "signatureMathCheck");

    appendValidationResult(sb, svr.getTimestampDelayCheck(), "timestampDelayCheck");
    appendValidationResult(sb, svr.getTimestampOrderingCheck(), "timestampOrderingCheck");
    appendValidationResult(sb, svr.getSigningCertificateUsageCheck(), "signingCertificateUsageCheck");
    appendValidationResult(sb, svr.getClaimedSigningTimeCheck(), "claimedSigningTimeCheck");
    // Algorithm validity is reported at three points in time; each writes one signature algorithm
    // line plus one tab-indented "digestAlgorithmValidity" line per digest entry.
    appendAlgorithmValidityAtX(sb, svr.getSignatureAlgorithmValidityAtBestPOE(), "signatureAlgorithmValidityAtBestPOE");
    appendAlgorithmValidityAtX(sb, svr.getSignatureAlgorithmValidityAtValidationDate(), "signatureAlgorithmValidityAtValidationDate");
    appendAlgorithmValidityAtX(sb, svr.getSignatureAlgorithmValidityAtClaimedSigningTime(), "signatureAlgorithmValidityAtClaimedSigningTime");

    PublicKeyCertificateValidationResult signingCertificateValidationResult = svr.getSigningCertificateValidationResult();
    if (signingCertificateValidationResult != null)
    {
      // Produces "Signing certificate (subject):" followed by the nested block; without a
      // certificate the header is just "Signing certificate :".
      sb.append("Signing certificate ");
      X509CertificateImpl cert = signingCertificateValidationResult.getCert();
      if (cert != null)
      {
        String string = cert.getSubjectX500Principal().toString();
        appendText(sb, "(", string, ")");
      }
      String signingCertificateResultAsString = printPublicKeyCertificate(signingCertificateValidationResult);
      // indentLines prefixes every line with a tab and already ends the text in "\n", so the extra
      // "\n" appended next leaves a blank line after the block.
      signingCertificateResultAsString = indentLines(signingCertificateResultAsString);
      appendText(sb, ":\n", signingCertificateResultAsString, "\n");
    }
    List<TimestampValidationResult> signatureTimestampResults = svr.getSignatureTimestampResults();
    // The header is written only for a non-empty list, and null entries are skipped without
    // leaving a gap.
    if (signatureTimestampResults != null && !signatureTimestampResults.isEmpty())
    {
      sb.append("signature timestamps: \n");
      for (TimestampValidationResult ts : signatureTimestampResults)
      {
        if (ts != null)
        {
          String string = printTimestamp(ts);
          string = indentLines(string);
          // The indented text already ends in "\n", so appendLine's newline separates consecutive
          // timestamp blocks with a blank line.
          appendLine(sb, string);
        }
      }
    }
    List<TimestampValidationResult> signedDataTimestampResults = svr.getSignedDataTimestampResults();
    if (signedDataTimestampResults != null && !signedDataTimestampResults.isEmpty())
    {
      sb.append("signed data timestamps: \n");
      for (TimestampValidationResult ts : signedDataTimestampResults)
      {
        if (ts != null)
        {
          String string = printTimestamp(ts);
          string = indentLines(string);
          appendLine(sb, string);
        }
      }
    }
    List<AttributeCertificateValidationResult> attributeCertificateValidationResults = svr.getAttributeCertificateValidationResults();
    if (attributeCertificateValidationResults != null && !attributeCertificateValidationResults.isEmpty())
    {
      sb.append("attribute certificates: \n");
      for (AttributeCertificateValidationResult acvr : attributeCertificateValidationResults)
      {
        if (acvr != null)
        {
          String string = printAttributeCertificate(acvr);
          string = indentLines(string);
          appendLine(sb, string);
        }
      }
    }
    return sb.toString();
  }

  /**
   * Writes nothing if the whole validity result is null; a null digest list still prints the
   * signature algorithm line.
   */
  public static void appendAlgorithmValidityAtX(StringBuilder sb,
                                                AlgorithmValidityResult signatureAlgorithmValidityAtX,
                                                String title)
  {
    if (signatureAlgorithmValidityAtX != null)
    {
      appendValidationResult(sb, signatureAlgorithmValidityAtX.getSignatureAlgorithmValidationResult(), title);
      List<DigestAlgorithmValidityInformation> digestAlgorithmValidationResults = signatureAlgorithmValidityAtX.getDigestAlgorithmValidationResults();
      if (digestAlgorithmValidationResults != null)
      {
        for (DigestAlgorithmValidityInformation davi : digestAlgorithmValidationResults)
        {
          // The tab indent places digest lines visually under the signature algorithm line written
          // just above.
          appendValidationResult(sb, davi.getValidationResult(), "digestAlgorithmValidity", "\t");
        }
      }
    }
  }

  public static void appendValidationResult(StringBuilder sb, ValidationResult vr, String title)
  {
    if (vr != null)
    {
      // Passing a null indent means the line starts directly with the title.
      appendValidationResult(sb, vr, title, null);
    }
  }

  /**
   * Output form is "indent title : result\n", for example "\tdigestAlgorithmValidity :
   * MAJOR/MINOR[c1,c2]".
   */
  public static void appendValidationResult(StringBuilder sb, ValidationResult vr, String title, String indent)
  {
    if (vr != null)
    {
      if (indent != null)
      {
        sb.append(indent);
      }
      sb.append(title);
      sb.append(" : ");
      appendValidationResult(sb, vr);
      sb.append("\n");
    }
  }

  /**
   * Caller must pass a non-null result; the two public overloads above check this before
   * delegating here.
   */
  public static void appendValidationResult(StringBuilder sb, ValidationResult vr)
  {
    // Major and minor are appended through their toString; the minor part is added only when
    // present.
    sb.append(vr.getMajor());
    MinorResult minor = vr.getMinor();
    if (minor != null)
    {
      sb.append("/");
      sb.append(minor);
    }
    List<ValidationMessageCode> messages = vr.getMessages();
    if (messages != null && !messages.isEmpty())
    {
      sb.append("[");
      appendMessages(sb, messages);
      sb.append("]");
    }
  }

  public static void appendMessages(StringBuilder sb, List<ValidationMessageCode> messages)
  {
    // The flag is threaded through appendListItem so that only the first code goes without a
    // leading comma.
    boolean first = true;
    for (ValidationMessageCode vmc : messages)
    {
      first = appendListItem(sb, first, vmc.getMessageCode());
    }
  }

  /**
   * Returns the updated flag for the next call: items a, b, c with an initial true produce
   * "a,b,c", and the flag is false after the first item.
   */
  public static boolean appendListItem(StringBuilder sb, boolean first, Object listItem)
  {
    if (first)
    {
      first = false;
    }
    else
    {
      sb.append(",");
    }
    sb.append(listItem);
    return first;
  }

  /**
   * Prints out the AttributeCertificateValidationResult
   *
   * @return format AttributeCertificateValidationResult
   */
  public static String printAttributeCertificate(AttributeCertificateValidationResult acvr)
  {
    if (acvr == null)
    {
      return "AttributeCertificateValidationResult is NULL!";
    }
    StringBuilder sb = new StringBuilder();
    appendValidationResult(sb, acvr.getBaseCertificateCheck(), "baseCertificateCheck");
    // The attribute certificate is then printed as an ordinary certificate result, which in turn
    // includes its signature part.
    sb.append(printCertificate(acvr));
    return sb.toString();
  }

  /**
   * Prints out the TimestampValidationResult
   *
   * @return format TimestampValidationResult
   */
  public static String printTimestamp(TimestampValidationResult tsvr)
  {
    if (tsvr == null)
    {
      return "TimestampValidationResult is NULL!";
    }
    StringBuilder sb = new StringBuilder();

    appendValidationResult(sb, tsvr.getImprintCheck(), "imprintCheck");
    appendValidationResult(sb, tsvr.getMessageImprintAlgorithmCheck(), "messageImprintAlgorithmCheck");
    appendValidationResult(sb, tsvr.getExtendedKeyUsageCheck(), "extendedKeyUsageCheck");
    // The timestamp is itself a signed object, so its signature checks, certificates and nested
    // timestamps follow its own three checks.
    sb.append(printSignature(tsvr));
    return sb.toString();
  }

  /**
   * Prints out the CertificateValidationResult
   *
   * @return format CertificateValidationResult
   */
  public static String printCertificate(CertificateValidationResult cvr)
  {
    if (cvr == null)
    {
      return "CertificateValidationResult is NULL!";
    }
    StringBuilder sb = new StringBuilder();
    // String concatenation renders a null source as the text "null" rather than skipping the line.
    appendLine(sb, "informationSource : " + cvr.getInformationSource());
    appendValidationResult(sb, cvr.getCertChainCheck(), "certChainCheck");
    appendValidationResult(sb, cvr.getValidityCheck(), "validityCheck");
    appendValidationResult(sb, cvr.getCvsResponseSignatureValidationResult(), "cvsResponseSignatureValidationResult");
    appendValidationResult(sb, cvr.getCvsForwardedResponseSignatureValidationResult(), "cvsForwardedResponseSignatureValidationResult");
    appendValidationResult(sb, cvr.getRevocationStatusCheck(), "revocationStatusCheck");
    appendValidationResult(sb, cvr.getRevocationTrustCheckResult(), "revocationTrustCheck");
    appendValidationResult(sb, cvr.getTrustCenterReliability(), "trustCenterReliability");
    RevocationValueValidationResult revocationValueValidationResult = cvr.getRevocationValueValidationResult();
    if (revocationValueValidationResult != null)
    {
      // The revocation value is printed recursively and indented one level under a "Revocation
      // value:" header.
      String signingCertificateResultAsString = printRevocationValue(revocationValueValidationResult);
      signingCertificateResultAsString = indentLines(signingCertificateResultAsString);
      sb.append("Revocation value: \n");
      sb.append(signingCertificateResultAsString);
      sb.append("\n");
    }
    // The signature part of the certificate comes last, after all certificate-level checks.
    final String string = printSignature(cvr);
    sb.append(string);
    return sb.toString();
  }

  /**
   * Prints out the RevocationValueValidationResult
   *
   * @return format RevocationValueValidationResult
   */
  public static String printRevocationValue(RevocationValueValidationResult rvvr)
  {
    if (rvvr == null)
    {
      return "RevocationValueValidationResult is NULL!";
    }
    StringBuilder sb = new StringBuilder();
    // These four lines are always written; null values appear as "null" through string
    // concatenation.
    appendLine(sb, "informationSource : " + rvvr.getInformationSource());
    appendLine(sb, "url : " + rvvr.getUrl());
    appendLine(sb, "thisUpdate : " + rvvr.getThisUpdate());
    appendLine(sb, "nextUpdate : " + rvvr.getNextUpdate());
    appendValidationResult(sb, rvvr.getFreshnessCheckResult(), "freshnessCheckResult");
    appendValidationResult(sb, rvvr.getCertHashCheckResult(), "certHashCheckResult");
    appendValidationResult(sb, rvvr.getUpdateValueCheckResult(), "updateValueCheckResult");
    appendValidationResult(sb, rvvr.getCRLIssuerCheckResult(), "crlIssuerCheckResult");
    // Revocation values carry their own signature, which is rendered through printSignature like
    // any other signed object.
    sb.append(printSignature(rvvr));
    return sb.toString();
  }

  /**
   * Prints out the PublicKeyCertificateValidationResult
   *
   * @return format PublicKeyCertificateValidationResult
   */
  public static String printPublicKeyCertificate(PublicKeyCertificateValidationResult pkcvr)
  {
    if (pkcvr == null)
    {
      return "PublicKeyCertificateValidationResult is NULL!";
    }
    StringBuilder sb = new StringBuilder();
    boolean trustedAnchor = pkcvr.isTrustedAnchor();
    appendLine(sb, "isTrustedAnchor : " + trustedAnchor);
    // Service and trust list details are printed only for trust anchors; for other certificates
    // these lines are omitted entirely.
    if (trustedAnchor)
    {
      appendServiceInfo(sb, pkcvr);
      appendTlInfo(sb, "tlInfo", pkcvr.getTSLInfo());
      appendTlInfo(sb, "tlExtInfo", pkcvr.getTslExtensionInfo());
    }
    appendValidationResult(sb, pkcvr.getCertChainReferencesConformance(), "certChainReferencesConformance");
    appendValidationResult(sb, pkcvr.getExtensionCheck(), "extensionCheck");
    // This title keeps its spaces, unlike the camel-case titles used elsewhere.
    appendValidationResult(sb, pkcvr.getTlValidityCheck(), "tl validity check");
    // printCertificate adds the chain, validity, revocation and signature details after the
    // public-key-specific lines.
    String string = printCertificate(pkcvr);
    sb.append(string);
    return sb.toString();
  }

  public static void appendServiceInfo(StringBuilder sb, PublicKeyCertificateValidationResult pkcvr)
  {
    if (pkcvr != null)
    {
      sb.append("serviceInfo : ");
      ServiceInfo serviceInfo = pkcvr.getServiceInfo();
      if (serviceInfo == null)
      {
        // "[]" marks absent service information so the title line is still closed with a newline.
        sb.append("[]\n");
      }
      else
      {
        // The leading "\n" moves the three tab-indented fields onto their own lines below the
        // "serviceInfo :" title.
        appendText(sb, "\n\tserviceIdentifier : ", serviceInfo.getServiceTypeIdentifier().getValue(), "\n");
        appendText(sb, "\tserviceStatus : ", serviceInfo.getServiceStatus().getValue(), "\n");
        appendText(sb, "\tvalidFrom : ", serviceInfo.getValidFrom().toString(), "\n");
      }
    }
  }

  public static void appendTlInfo(StringBuilder sb, String title, TLInfo tlInfo)
  {
    // The title is written even when no info exists, so the reader always sees the tlInfo and
    // tlExtInfo lines.
    sb.append(title);
    sb.append(" : ");
    if (tlInfo == null)
    {
      sb.append("[]\n");
    }
    else
    {
      // String.valueOf renders the id and schema version as text, writing "null" for a null
      // object.
      appendText(sb, "\n\tid : ", String.valueOf(tlInfo.getId()), "\n");
      appendText(sb, "\tschemaVersion : ", String.valueOf(tlInfo.getSchemaVersion()), "\n");
      appendText(sb, "\tcountryCode : ", tlInfo.getCountryCode(), "\n");
      // Issue date and next update are joined into one "issue - next" range line.
      appendText(sb, "\trange : ", tlInfo.getIssueDate() + " - " + tlInfo.getNextUpdate(), "\n");
      appendText(sb, "\turl : ", tlInfo.getUrl(), "\n");
    }

  }

  public static String indentLines(String stringToIndent)
  {
    if (stringToIndent == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    // split drops trailing empty strings, so "a\nb\n" becomes "\ta\n\tb\n" with no tab-only last
    // line; an interior empty line still becomes "\t".
    String[] split = stringToIndent.split("\n");
    for (String s : split)
    {
      appendText(sb, "\t", s, "\n");
    }
    return sb.toString();
  }

  /**
   * Appends the value followed by a newline, without indentation.
   */
  public static void appendLine(StringBuilder sb, String value)
  {
    appendText(sb, "", value, "\n");
  }

  /**
   * StringBuilder.append writes "null" for a null value, so callers may pass nullable text.
   */
  public static void appendText(StringBuilder sb, String before, String value, String after)
  {
    sb.append(before);
    sb.append(value);
    sb.append(after);
  }

}
