package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.res.TrustedAnchorServiceResourceReferenceParameter;
import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;

import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 *
 * An {@link UnsignedProperty} indicating the containing certificates of a signature.
 *
 */
public class CertificateValues extends AbstractUnsignedProperty {

  /**
   * Both lists are unmodifiable and shared by every instance. The element name is in the XAdES
   * 1.3.2 namespace.
   */
  protected static final List<String> OIDS = Collections
                                                       .singletonList(PKCSObjectIdentifiers.id_aa_ets_certValues.getId());

  protected static final List<QName> NODENAMES = Collections
                                                            .singletonList(new QName("http://uri.etsi.org/01903/v1.3.2#",
                                                                                     "CertificateValues"));

  private final List<Certificate> certificates;

  /**
   * This is the only mutable field; it stays null until the setter is called.
   */
  private TrustedAnchorServiceResourceReferenceParameter trustedAnchorService;

  /**
   * Create an instance of certificate values attribute
   */
  public CertificateValues() {
    // An empty constraint array together with true selects the default encoding.
    this(true, new EncodingConstraint[0]);
  }

  /**
   * Create an instance of certificate values attribute
   *
   * @param encodings encoding constraints
   */
  public CertificateValues(EncodingConstraint... encodings) {
    this(true, encodings);
  }

  /**
   * Create an instance of certificate values attribute
   *
   * @param useDefaultEncoding indicated to use the default encoding
   * @param encodings encoding constraints
   */
  public CertificateValues(boolean useDefaultEncoding, EncodingConstraint... encodings) {
    // A null varargs array is passed on as a null list rather than an empty one.
    this(useDefaultEncoding, encodings == null ? null : Arrays.asList(encodings));
  }


  /**
   * Create an instance of certificate values attribute
   *
   * @param useDefaultEncoding indicates whether to use the default encoding if no constraints are given or when not
   * fulfilling them
   * @param encodings list encoding constraints
   */
  public CertificateValues(boolean useDefaultEncoding, List<EncodingConstraint> encodings) {
    // Without certificates, getCertificates returns null.
    this(null, useDefaultEncoding, encodings);
  }

  /**
   * Create a new instance of certificate values of the signature
   *
   * @param certificates the certificates to appear in the value property
   * @param encodings encoding constraints
   */
  public CertificateValues(List<Certificate> certificates, List<EncodingConstraint> encodings) {
    this(certificates, true, encodings);
  }

  /**
   * Create a new instance of certificate values of the signature
   *
   * @param certificates the certificates to appear in the value property
   * @param useDefaultEncoding indicates whether to use the default encoding if no constraints are given or when not
   * fulfilling them
   * @param encodings encoding constraints
   */
  public CertificateValues(List<Certificate> certificates, boolean useDefaultEncoding,
                           List<EncodingConstraint> encodings) {
    super(useDefaultEncoding, encodings);
    // The list is stored as given, with no null check or copy.
    this.certificates = certificates;
  }

  public List<Certificate> getCertificates() {
    return certificates;
  }

  public TrustedAnchorServiceResourceReferenceParameter getTrustedAnchorService() {
    return trustedAnchorService;
  }

  public void setTrustedAnchorService(TrustedAnchorServiceResourceReferenceParameter trustedAnchorService) {
    this.trustedAnchorService = trustedAnchorService;
  }

  @Override
  public final List<String> getOIDs() {
    return OIDS;
  }

  @Override
  public final List<QName> getNodeNames() {
    return NODENAMES;
  }

}
