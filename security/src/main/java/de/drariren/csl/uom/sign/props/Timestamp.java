/*
 * Describes a timestamp signing property. It holds the timestamp tokens, a digest algorithm URI
 * that is checked against the XML-to-JCE algorithm mapper, and flags for embedding validation
 * data. Every constructor ends in the seven-argument one, which passes the document transform flag
 * and encoding constraints to the superclass, validates the digest algorithm, then stores the
 * values. The CRL and OCSP flags can only be true when validation data is used. The timestamp,
 * certificate validation and trusted anchor service references stay null until their setters are
 * called, and they are the only fields that can change after construction.
 */
package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.res.CertificateValidationServiceResourceReferenceParameter;
import de.drariren.csl.uom.res.TimestampServiceResourceReferenceParameter;
import de.drariren.csl.uom.res.TrustedAnchorServiceResourceReferenceParameter;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.util.Arrays;
import java.util.List;

import org.bouncycastle.tsp.TimeStampToken;

public abstract class Timestamp extends AbstractSignProperty {

  /**
   * Default for OCSP responses; the convenience constructor pairs it with DEFAULT_VALIDATION_DATA,
   * which is false, so it is masked to false there.
   */
  public static final boolean DEFAULT_OCRP_RESPONSES_USED = true;

  public static final boolean DEFAULT_CRLS_USED = false;

  public static final boolean DEFAULT_VALIDATION_DATA = false;

  /**
   * Rejects a null or empty URI first, then one the mapper cannot translate, which it signals by
   * returning null; returning normally means the algorithm maps to a JCE name.
   */
  private static void checkConstructorDigestAlgorithmArgument(String digestAlgo) {
    if (null != digestAlgo && !digestAlgo.isEmpty()) {
      // check with mapper
      String jceDigestAlgo = XMLOIDJCEAlgorithmMapper.getMapper().mapXMLAlgorithmJCE(digestAlgo);
      if (null != jceDigestAlgo) {
        return;
      } else {
        throw new IllegalArgumentException("digest algorithm not mappable to a JCE algorithm: " + digestAlgo);
      }
    } else {
      throw new IllegalArgumentException("digest algorithm required");
    }
  }

  private final List<TimeStampToken> timestamps;

  private final boolean crlsUsed;
  private final boolean validationDataUsed;

  private final boolean ocspResponsesUsed;

  private final String digestAlgorithmURI;

  private TrustedAnchorServiceResourceReferenceParameter trustedAnchorService;

  private CertificateValidationServiceResourceReferenceParameter certificateValidationServiceResourceReference;

  private TimestampServiceResourceReferenceParameter timestampService;

  public Timestamp(String digestAlgo) {
    // The null second argument selects the constructor that takes a token list, so the result has
    // no tokens, the default transform and no encoding constraints.
    this(digestAlgo, null, true, (List) null);
  }

  public Timestamp(String digestAlgo, boolean includeDefaultDocumentTransform, ConstraintSignPolicy.EncodingConstraint... validEncodingConstraints) {
    // A null varargs array becomes a null list rather than an empty one; otherwise Arrays.asList
    // wraps the given array.
    this(digestAlgo, null, includeDefaultDocumentTransform, validEncodingConstraints == null ? null : Arrays.asList(validEncodingConstraints));
  }

  public Timestamp(String digestAlgo, boolean includeDefaultDocumentTransform, List<ConstraintSignPolicy.EncodingConstraint> validEncodingConstraints) {
    this(digestAlgo, null, includeDefaultDocumentTransform, validEncodingConstraints);
  }

  public Timestamp(String digestAlgo, ConstraintSignPolicy.EncodingConstraint... validEncodingConstraint) {
    this(digestAlgo, true, validEncodingConstraint);
  }

  public Timestamp(String digestAlgo, List<ConstraintSignPolicy.EncodingConstraint> validEncodingConstraints) {
    this(digestAlgo, null, true, validEncodingConstraints);
  }

  public Timestamp(String digestAlgo, List<TimeStampToken> timestamps, boolean validationDataUsed, boolean ocspResponsesUsed, boolean crlsUsed, boolean includeDefaultDocumentTransform, List<ConstraintSignPolicy.EncodingConstraint> validEncodingConstraints) {
    super(includeDefaultDocumentTransform, validEncodingConstraints);
    // constructor check: digest algorithm must be present and must be supported
    checkConstructorDigestAlgorithmArgument(digestAlgo);
    this.digestAlgorithmURI = digestAlgo;
    // timestamps
    this.timestamps = timestamps;
    this.validationDataUsed = validationDataUsed;
    // Validation data gates both revocation flags: with validationDataUsed false, the passed
    // crlsUsed and ocspResponsesUsed are ignored, e.g. (false, true, true) stores false for both.
    this.crlsUsed = validationDataUsed && crlsUsed;
    this.ocspResponsesUsed = validationDataUsed && ocspResponsesUsed;
  }

  public Timestamp(String digestAlgo, List<TimeStampToken> timestamps, boolean includeDefaultDocumentTransform, List<ConstraintSignPolicy.EncodingConstraint> validEncodingConstraints) {
    // With the defaults, validation data is false, so the OCSP default of true gives true && false
    // = false and both revocation flags end up false.
    this(digestAlgo, timestamps, DEFAULT_VALIDATION_DATA, DEFAULT_OCRP_RESPONSES_USED, DEFAULT_CRLS_USED, includeDefaultDocumentTransform, validEncodingConstraints);
  }

  public final boolean areCRLsUsed() {
    return this.crlsUsed;
  }

  public final boolean areOCSPResponsesUsed() {
    return this.ocspResponsesUsed;
  }

  public final String getDigestAlgorithmURI() {
    return this.digestAlgorithmURI;
  }

  public final List<TimeStampToken> getTimestamps() {
    // Returns the list reference given to the constructor, which is null when a constructor
    // without tokens was used.
    return this.timestamps;
  }

  public final boolean isValidationDataUsed() {
    return this.validationDataUsed;
  }

  public CertificateValidationServiceResourceReferenceParameter getCertificateValidationService() {
    return this.certificateValidationServiceResourceReference;
  }

  public void setCertificateValidationService(CertificateValidationServiceResourceReferenceParameter crlsService) {
    this.certificateValidationServiceResourceReference = crlsService;
  }

  public TimestampServiceResourceReferenceParameter getTimestampService() {
    return this.timestampService;
  }

  public void setTimestampService(TimestampServiceResourceReferenceParameter timestampService) {
    this.timestampService = timestampService;
  }

  public TrustedAnchorServiceResourceReferenceParameter getTrustedAnchorService() {
    return this.trustedAnchorService;
  }

  public void setTrustedAnchorService(TrustedAnchorServiceResourceReferenceParameter trustedAnchorService) {
    this.trustedAnchorService = trustedAnchorService;
  }
  
}
