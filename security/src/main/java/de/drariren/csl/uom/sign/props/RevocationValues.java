/*
 * Carries the revocation data of a signature as an unsigned property, tied to the CMS
 * revocation-values OID and the XAdES 1.3.2 RevocationValues element. It is built either from two
 * flags that say whether OCSP responses and CRLs are used, leaving both lists null, or from the
 * actual lists, in which case each flag is derived from whether its list has entries. Two service
 * references can be attached afterwards through setters and are not final.
 */
package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.res.CertificateValidationServiceResourceReferenceParameter;
import de.drariren.csl.uom.res.TrustedAnchorServiceResourceReferenceParameter;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.security.cert.CRL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.ocsp.OCSPResp;

/**
 * {@link UnsignedProperty} of type {@code ETSI.REVOCATIONVALUES}
 *
 *
 */
public class RevocationValues extends AbstractUnsignedProperty
{
  public static final List<String> OIDS = Collections.singletonList(PKCSObjectIdentifiers.id_aa_ets_revocationValues
                                                                                        .getId());

  public static final List<QName>  NODENAMES = Collections.singletonList(new QName(PropertyConstants.XADES_NAMESPACE_1_3_2,
                                                                                   "RevocationValues"));


  private final boolean            crlsUsed;

  private final boolean            ocspResponsesUsed;

  /**
   * Null whenever a flag-only constructor was used; the matching flag may still be true in that
   * case.
   */
  private final List<OCSPResp>     ocspResps;


  private final List<CRL>          cRLs;


  /**
   * Mutable and null until setCertificateValidationService is called, since no constructor sets
   * it.
   */
  private CertificateValidationServiceResourceReferenceParameter certificateValidationService;


  private TrustedAnchorServiceResourceReferenceParameter         trustedAnchorService;

  /**
   * @see #RevocationValues(boolean, boolean, boolean, ConstraintSignPolicy.EncodingConstraint...)
   */
  public RevocationValues(boolean ocspResponsesUsed,
                          boolean crlsUsed)
  {
    // The cast to List picks the four-argument List overload. An untyped null would also fit the
    // varargs array parameter and make the call ambiguous.
    this(ocspResponsesUsed,
         crlsUsed,
         true,
         (List<ConstraintSignPolicy.EncodingConstraint>) null);
  }

  /**
   * @see #RevocationValues(boolean, boolean, boolean, ConstraintSignPolicy.EncodingConstraint...)
   */
  public RevocationValues(boolean ocspResponsesUsed,
                          boolean crlsUsed,
                          ConstraintSignPolicy.EncodingConstraint... encodings)
  {
    this(ocspResponsesUsed,
         crlsUsed,
         true,
         encodings);
  }

  public RevocationValues(boolean ocspResponsesUsed,
                          boolean crlsUsed,
                          boolean useDefaultEncoding,
                          ConstraintSignPolicy.EncodingConstraint... encodings)
  {
    // A null array stays null and an empty one becomes an empty list before both reach the
    // superclass.
    this(ocspResponsesUsed,
         crlsUsed,
         useDefaultEncoding,
         encodings == null ? null
                           : Arrays.asList(encodings));
  }

  public RevocationValues(boolean ocspResponsesUsed,
                          boolean crlsUsed,
                          boolean useDefaultEncoding,
                          List<ConstraintSignPolicy.EncodingConstraint> encodings)
  {
    super(useDefaultEncoding,
          encodings);
    this.ocspResponsesUsed = ocspResponsesUsed;
    this.crlsUsed = crlsUsed;
    // Flags are taken as given here and no data lists are kept.
    this.ocspResps = null;
    this.cRLs = null;
  }

  public RevocationValues(List<OCSPResp> ocspResponses,
                          List<CRL> cRLs,
                          boolean useDefaultEncoding,
                          List<ConstraintSignPolicy.EncodingConstraint> encodings)
  {
    super(useDefaultEncoding,
          encodings);
    // Example: an empty OCSP list and a one-element CRL list give ocspResponsesUsed false and
    // crlsUsed true; a null list also counts as unused.
    this.ocspResponsesUsed = ocspResponses != null && !ocspResponses.isEmpty();
    this.crlsUsed = cRLs != null && !cRLs.isEmpty();
    // The caller's lists are stored by reference, not copied, so later changes to them show
    // through the getters.
    this.ocspResps = ocspResponses;
    this.cRLs = cRLs;
  }

  public boolean areCRLsUsed()
  {
    return (this.crlsUsed);
  }

  /**
   * @return the ocspResponsesUsed
   */
  public boolean areOCSPResponsesUsed()
  {
    return (this.ocspResponsesUsed);
  }

  /**
   * @return the oCSPResps
   */
  public List<OCSPResp> getOCSPResponses()
  {
    // Returns the stored list itself, which may be null or empty depending on which constructor
    // built this object.
    return (this.ocspResps);
  }

  /**
   * @return the crls
   */
  public List<CRL> getCRLs()
  {
    return (this.cRLs);
  }

  /**
   * @return the certificateValidationService
   */
  public CertificateValidationServiceResourceReferenceParameter getCertificateValidationService()
  {
    return (this.certificateValidationService);
  }

  public void setCertificateValidationService(CertificateValidationServiceResourceReferenceParameter certificateValidationService)
  {
    this.certificateValidationService = certificateValidationService;
  }

  public TrustedAnchorServiceResourceReferenceParameter getTrustedAnchorService()
  {
    return (this.trustedAnchorService);
  }

  public void setTrustedAnchorService(TrustedAnchorServiceResourceReferenceParameter trustedAnchorService)
  {
    this.trustedAnchorService = trustedAnchorService;
  }

  @Override
  public final List<String> getOIDs()
  {
    return OIDS;
  }

  @Override
  public final List<QName> getNodeNames()
  {
    return NODENAMES;
  }
}
