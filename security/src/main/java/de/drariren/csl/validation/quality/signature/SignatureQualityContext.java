package de.drariren.csl.validation.quality.signature;

import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.validation.quality.QualityResult;
import de.drariren.csl.validation.quality.cert.CertificateQualityContext;
import de.drariren.csl.validation.quality.qscd.QSCDDeterminator;
import de.drariren.csl.validation.quality.qscd.QSCDResult;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class SignatureQualityContext
{

  /**
   * General result
   */
  private QualityResult qualityResult;

  /**
   * Context for cert-quality check
   */
  private CertificateQualityContext certificateQualityContext;

  /**
   * The result of qscd-checks
   */
  private QSCDResult qscdResult;

  /**
   * Initializes the context with the given parameters.
   *
   * @param qualityResult The quality result.
   * @param certQualityContext The certificate quality context.
   * @param qscdResult The QSCD result.
   *
   * @return The initialized SignatureQualityContext.
   */
  public static SignatureQualityContext init(QualityResult qualityResult, CertificateQualityContext certQualityContext,
                                            QSCDResult qscdResult)
  {
    // Values are stored as given without checks, so any of them may be null.
    return SignatureQualityContext.builder()
                                  .qualityResult(qualityResult)
                                  .certificateQualityContext(certQualityContext)
                                  .qscdResult(qscdResult)
                                  .build();
  }

  /**
   * Initializes a SignatureQualityContext with the given parameters.
   *
   * @param qualityResult the quality result
   * @param certQualityContext the certificate quality context
   * @param cert the X509 certificate
   *
   * @return a new SignatureQualityContext instance
   */
  public static SignatureQualityContext init(QualityResult qualityResult,
                                            CertificateQualityContext certQualityContext,
                                            X509CertificateBaseFacade<?> cert)
  {
    // The cert's QCP-SSCD policy flag and the certificate context feed the determinator here, so a
    // null cert fails with a NullPointerException before any context exists.
    QSCDDeterminator qscdDeterminator = QSCDDeterminator.init(cert.hasQCPSSCDPolicy(), certQualityContext);
    // The QSCD result is computed once, here; later setter changes to the certificate context do
    // not update it.
    return SignatureQualityContext.builder()
                                  .qualityResult(qualityResult)
                                  .certificateQualityContext(certQualityContext)
                                  .qscdResult(qscdDeterminator.determinePrivateKeyOnQSCDorSSCD())
                                  .build();
  }

  /**
   * @return The {@link SignatureQualityContextBuilder}
   */
  public static SignatureQualityContextBuilder builder()
  {
    // Because this method is declared, Lombok does not generate its own builder() but still
    // generates the builder class returned here.
    return new SignatureQualityContextBuilder();
  }
}
