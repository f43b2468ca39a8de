/*
 * Determines the certificate quality and the signature quality of an end-entity certificate, using
 * its chain and a reference date. process looks up service and trusted list information from the
 * chain and builds one QualityContext from it. It then runs the certificate processor, the
 * signature processor and finally the concern processor, in that order, and all of them read that
 * same context. The combined QualityResult is stored on the given certificate signature and also
 * returned. All three processors must be set, through the builder, the constructor or the setters,
 * before process is called.
 */
package de.drariren.csl.validation.quality2.impl;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.validate.svp.CertificateQualityConstraints;
import de.drariren.csl.validate.svp.CertificateQualityResult;
import de.drariren.csl.validate.svp.QualityResult;
import de.drariren.csl.validate.svp.SignatureQualityResult;
import de.drariren.csl.validation.quality.cert.model.constant.Constants;
import de.drariren.csl.validation.quality2.CertificateQualityProcessor;
import de.drariren.csl.validation.quality2.ConcernProcessor;
import de.drariren.csl.validation.quality2.QualityContext;
import de.drariren.csl.validation.quality2.QualityProcessor;
import de.drariren.csl.validation.quality2.SignatureQualityProcessor;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Date;
import java.util.Deque;
import java.util.Iterator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class DefaultQualityProcessor
  implements QualityProcessor<QualityResult>
{

  /**
   * Produces the certificate part of the result, whose major value later decides whether the
   * signature keeps its QC message.
   */
  private CertificateQualityProcessor certificateQualityProcessor;

  private SignatureQualityProcessor signatureQualityProcessor;

  /**
   * Adds warnings to the certificate result only after both quality results exist.
   */
  private ConcernProcessor concernProcessor;

  @Override
  public QualityResult process(BaseCertificateSignature<?> cert, Deque<X509Data> chain, Date referenceDate)
  {
    log.debug("Validate quality");

    X509CertificateBaseFacade<?> ee = cert.getCert();
    // Service information and trusted list information are looked up once and reused both for the
    // context and for the concern check at the end.
    ServiceInformation serviceInfo = findServiceInfo(chain);
    // Selects pre-eIDAS or eIDAS rules in the processors; referenceDate must not be null, and a
    // date equal to the start constant counts as eIDAS because before is strict.
    boolean beforeEidas = referenceDate.before(Constants.EIDAS_START);
    ExtendedTLInformation tlInfo = getTlInfo(cert, chain);
    QualityContext context = QualityContext.init(new QualifierCriteriaFilter(ee),
                                                 ee.getQCStatements(),
                                                 ee.getCertificatePolicies(),
                                                 serviceInfo,
                                                 tlInfo,
                                                 beforeEidas);
    QualityResult qualityResult = new QualityResult();
    // Certificate quality must be set first, because the check below reads its major result.
    certificateQuality(context, qualityResult);
    signatureQuality(context, qualityResult);

    // Unless the certificate fully passed, the signature result loses its quality_qc message, so a
    // signature is not reported as QC on top of a failed or indeterminate certificate; the
    // signature's quality and major values stay unchanged.
    if (!MajorTotalResult.TOTAL_PASSED.equals(qualityResult.getCertificateQualityResult().getMajor()))
    {
      qualityResult.getSignatureQualityResult().getMessages().remove(SVPFactory.createMessageCode("quality_qc"));
    }

    concernProcessor.checkWarnings(qualityResult.getCertificateQualityResult(), cert, serviceInfo, tlInfo);

    cert.setQualityResult(qualityResult);

    return qualityResult;
  }

  private void certificateQuality(QualityContext context, QualityResult qualityResult)
  {
    log.trace("Validate certificate quality");
    CertificateQualityResult certificateQualityResult = certificateQualityProcessor.process(context);

    CertificateQualityConstraints constraints = new CertificateQualityConstraints();
    // The constraints record which inputs the decision rested on: the context's QC statements,
    // qualifiers, additional service information and policies are appended to the constraint
    // lists.
    constraints.getQCStatements().addAll(context.getQcStatements());
    constraints.getQualifiers().addAll(context.getQualifiers());
    constraints.getAdditionalServiceInformations().addAll(context.getAdditionalServiceInformations());
    constraints.getCertificatePolicies().addAll(context.getPolicies());
    constraints.setServiceTypeIdentifier(context.getServiceTypeIdentifier());
    certificateQualityResult.setConstraints(constraints);

    qualityResult.setCertificateQualityResult(certificateQualityResult);
  }

  private void signatureQuality(QualityContext context, QualityResult qualityResult)
  {
    log.trace("Validate signature quality");
    SignatureQualityResult signatureQualityResult = signatureQualityProcessor.process(context);
    qualityResult.setSignatureQualityResult(signatureQualityResult);
  }

  /**
   * Returns the service information of the element nearest the end of the deque that has one, or
   * null when no element carries any, including for an empty chain.
   */
  private ServiceInformation findServiceInfo(Deque<X509Data> chain)
  {
    // walk the chain from its last element backwards
    Iterator<X509Data> x509DataIterator = chain.descendingIterator();
    while (x509DataIterator.hasNext())
    {
      X509Data x509Data = x509DataIterator.next();
      if (x509Data.getServiceInformation() != null)
      {
        return x509Data.getServiceInformation();
      }
    }
    return null;
  }

  /**
   * Prefers trusted list information held on the signature itself; otherwise walks the chain from
   * its end and stops at the first element with information, and returns null if none has any.
   */
  private ExtendedTLInformation getTlInfo(BaseCertificateSignature<?> cert, Deque<X509Data> chain)
  {
    ExtendedTLInformation tlInfo = null;
    if ((tlInfo = cert.getTslInformation()) != null)
    {
      return tlInfo;
    }
    Iterator<X509Data> descendingIterator = chain.descendingIterator();
    while (descendingIterator.hasNext())
    {
      X509Data x509Data = descendingIterator.next();
      if ((tlInfo = x509Data.getTslInformation()) != null)
      {
        break;
      }
    }
    return tlInfo;
  }

}
