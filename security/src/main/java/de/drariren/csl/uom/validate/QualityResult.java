/*
 * Combines a signature quality result and a certificate quality result, and derives from them
 * whether the signature is a QES plus a list of URIs describing its quality. Both derived values
 * first test isNull, so a missing part short-circuits to a fixed answer.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.ResultAggregator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface QualityResult extends ResultAggregator {

  SignatureQualityResult getSignatureQualityResult();

  CertificateQualityResult getCertificateQualityResult();

  default boolean isNull() {
    return getCertificateQualityResult() == null || getSignatureQualityResult() == null;
  }

  default boolean isEmpty()
  {
    return isNull();
  }

  default boolean isQES() {
    if (isEmpty()) {
      return false;
    }
    // The overall result, aggregated with true, must be TOTAL_PASSED, and the certificate quality
    // must be exactly QC; an assumed QC does not count.
    return MajorTotalResult.TOTAL_PASSED.equals(getOverallResult(true).getMajor())
              && Quality.QC.equals(getCertificateQualityResult().getQuality());
  }

  default List<String> getSvrQualityURLs() {
    if (isNull())
    {
      // With either part missing, only the unknown signature-level URI is returned, in a list that
      // cannot be modified.
      return Collections.singletonList("https://www.vendor.example/val-uri/signature-level-types/unknown");
    }
    CertificateQualityResult certQualityResult = getCertificateQualityResult();
    SignatureQualityResult sigQualityResult = getSignatureQualityResult();
    // Each non-null value appends one URI in a fixed order: certificate type, quality, assumed
    // quality, TL type, then the signature major result. For example, quality QC with TL type
    // OFFICIAL and nothing else gives two entries, ending in quality/QC and
    // trusted-list-type/OFFICIAL.
    List<String> svrQualityURLs = new ArrayList<>();
    CertificateType certType = certQualityResult.getCertificateType();
    if (certType != null) {
      svrQualityURLs.add("https://www.vendor.example/val-uri/certificate-type/" + certType.name());
    }
    Quality quality = certQualityResult.getQuality();
    if (quality != null) {
      svrQualityURLs.add("https://www.vendor.example/val-uri/quality/" + quality.name());
    }
    quality = certQualityResult.getAssumedQuality();
    if (quality != null) {
      svrQualityURLs.add("https://www.vendor.example/val-uri/assumed-quality/" + quality.name());
    }
    TLType tlType = certQualityResult.getTLType();
    if  (tlType != null) {
      svrQualityURLs.add("https://www.vendor.example/val-uri/trusted-list-type/" + tlType.name());
    }
    MajorTotalResult qscdMajor = sigQualityResult.getMajor();
    if (qscdMajor != null) {
      // Concatenated directly, so this entry uses the result's toString form, while the others use
      // name().
      svrQualityURLs.add("https://www.vendor.example/val-uri/qscd/" + qscdMajor);
    }
    return  svrQualityURLs;
  }
}
