/*
 * Holds the mutable settings for one signing operation: policy, signature type, plugin ID,
 * accepted document format classes, signers with a default signer, default timestamp, trust anchor
 * and certificate validation service references, and an output stream with its meta information.
 * Reads go through the SignOptions getters; most setters are package-private and, in the code
 * shown, are called by SignOptionsBuilder. The non-copy constructors chain into the four-argument
 * one, which starts with an empty insertion-ordered signer set, while the copy constructor takes
 * its values from another SignOptions.
 */
package de.drariren.csl.uom.sign.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.res.CertificateValidationServiceResourceReferenceParameter;
import de.drariren.csl.uom.res.TimestampServiceResourceReferenceParameter;
import de.drariren.csl.uom.res.TrustedAnchorServiceResourceReferenceParameter;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.SignerInfo;

import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class SignOptionsImpl implements SignOptions {

  protected SignPolicy policy;

  protected Set<Class<? extends Document>> documentFormatClasses;

  protected Set<SignerInfo> signerInfos;

  protected SignerInfo defaultSignerInfo;

  protected TimestampServiceResourceReferenceParameter defaultTimestampService;

  protected TrustedAnchorServiceResourceReferenceParameter defaultTrustedAnchorService;

  protected CertificateValidationServiceResourceReferenceParameter defaultCertificateValidationService;

  protected SignatureType signatureType;

  protected String pluginId;

  private OutputStream outputStream;

  public void setOutputStream(OutputStream outputStream) {
    this.outputStream = outputStream;
  }

  /**
   * Copies each value by reference except the document format classes, which are replaced by a new
   * set without nulls, so the copy shares its signer set with the source. The source must have at
   * least one non-null document format class, or the copy fails. The output stream and its meta
   * information are not copied.
   */
  public SignOptionsImpl(SignOptions signOptions) throws IllegalArgumentException {
    if (signOptions == null) {
      throw new IllegalArgumentException("Copy-Constructor only usable for existing SignOptions");
    }
    policy = signOptions.getPolicy();
    signatureType = signOptions.getSignatureType();
    pluginId = signOptions.getPluginID();
    documentFormatClasses = checkSetNotNullOrEmptyOrContainsOnlyNull(signOptions.getInputDocumentFormatClasses(),
                                                                     "Document class");
    signerInfos = signOptions.getSignerInfos();
    defaultSignerInfo = signOptions.getDefaultSignerInfo();
    defaultTimestampService = signOptions.getDefaultTimestampService();
    defaultCertificateValidationService = signOptions.getDefaultCertificateValidationService();
    defaultTrustedAnchorService = signOptions.getDefaultTrustedAnchorService();

  }

  /**
   * Copies into a LinkedHashSet, which keeps the input's iteration order and leaves the input
   * unchanged, then drops null. For example, {null, A} yields {A}, {null} fails with the "that is
   * not null" message, and an empty or null set fails with the first message. The returned set is
   * mutable.
   */
  public static <E> Set<E> checkSetNotNullOrEmptyOrContainsOnlyNull(Set<E> uncheckedSet, String msg) throws IllegalArgumentException {
    if (uncheckedSet == null || uncheckedSet.isEmpty()) {
      throw new IllegalArgumentException("at least one " + msg + " must exist");
    }

    Set<E> checkedSet = new LinkedHashSet<>(uncheckedSet);
    checkedSet.remove(null);
    if (checkedSet.isEmpty()) {
      throw new IllegalArgumentException("at least one " + msg + " must exist, that is not null");
    }
    return checkedSet;

  }

  /**
   * The cast picks the Set constructor, since a bare null would be ambiguous between it and the
   * copy constructor. The result has no document classes, no policy, type or plugin ID, and an
   * empty signer set.
   */
  public SignOptionsImpl() {
    // default constructor
    this((Set<Class<? extends Document>>) null);
  }

  public SignOptionsImpl(Plugin.PluginID pluginId,
                         SignatureType signatureType,
                         Set<Class<? extends Document>> documentFormatClasses) {
    this(pluginId, null, signatureType, documentFormatClasses);
  }

  /**
   * Stores the document format classes as given, without the null and emptiness checks that the
   * setter applies. A null plugin ID stays null instead of calling getID.
   */
  public SignOptionsImpl(Plugin.PluginID pluginId,
                         SignPolicy signPolicy,
                         SignatureType signatureType,
                         Set<Class<? extends Document>> documentFormatClasses) {
    this.policy = signPolicy;
    this.signatureType = signatureType;
    this.documentFormatClasses = documentFormatClasses;
    this.pluginId = pluginId == null ? null : pluginId.getID();
    // Insertion-ordered and non-null, so addSignerInfo and removeSignerInfo work on it until
    // setSignerInfos replaces it.
    this.signerInfos = new LinkedHashSet<>();
    this.defaultSignerInfo = null;
    this.defaultTimestampService = null;
    this.defaultCertificateValidationService = null;
    this.defaultTrustedAnchorService = null;
  }

  public SignOptionsImpl(Set<Class<? extends Document>> documentFormatClasses) {
    this(null, null, documentFormatClasses);

  }

  @Override
  public SignPolicy getPolicy() {
    return this.policy;
  }

  @Override
  public SignatureType getSignatureType() {
    return signatureType;
  }

  @Override
  public Set<Class<? extends Document>> getInputDocumentFormatClasses() {
    return this.documentFormatClasses;
  }

  @Override
  public String getPluginID() {
    return this.pluginId;
  }

  @Override
  public Set<SignerInfo> getSignerInfos() {
    return this.signerInfos;
  }

  @Override
  public SignerInfo getDefaultSignerInfo() {
    return this.defaultSignerInfo;
  }

  /**
   * Keeps the given set itself, not a copy, so the caller's set and these options change together.
   */
  void setSignerInfos(Set<SignerInfo> signerInfos) {
    this.signerInfos = signerInfos;
  }

  /**
   * Null is skipped, and a signer already held, judged by equals, is not added again.
   */
  void addSignerInfo(SignerInfo signerInfo) {
    if (signerInfo == null) {
      return;
    }
    this.signerInfos.add(signerInfo);
  }

  /**
   * Removing a signer that is not held changes nothing.
   */
  void removeSignerInfo(SignerInfo signerInfo) {
    this.signerInfos.remove(signerInfo);
  }

  void setDefaultSignerInfo(SignerInfo defaultSignerInfo) {
    this.defaultSignerInfo = defaultSignerInfo;
  }

  void setSignatureType(SignatureType signatureType) {
    this.signatureType = signatureType;
  }

  void setPluginID(String id) {
    this.pluginId = id;
  }

  /**
   * Validated through the checker and wrapped as unmodifiable, so callers cannot change the stored
   * set through the getter afterwards.
   */
  void setInputdocumentFormatClasses(Set<Class<? extends Document>> inputDocumentClasses) {
    this.documentFormatClasses = Collections.unmodifiableSet(checkSetNotNullOrEmptyOrContainsOnlyNull(inputDocumentClasses,
                                                                                                      "Document format class"));
  }

  @Override
  public TimestampServiceResourceReferenceParameter getDefaultTimestampService() {
    return defaultTimestampService;
  }

  @Override
  public TrustedAnchorServiceResourceReferenceParameter getDefaultTrustedAnchorService() {
    return defaultTrustedAnchorService;
  }

  @Override
  public CertificateValidationServiceResourceReferenceParameter getDefaultCertificateValidationService() {
    return defaultCertificateValidationService;
  }

  void setDefaultTimestampService(TimestampServiceResourceReferenceParameter timestampService) {
    defaultTimestampService = timestampService;
  }

  void setDefaultTrustedAnchorService(TrustedAnchorServiceResourceReferenceParameter trustedAnchorService) {
    defaultTrustedAnchorService = trustedAnchorService;
  }

  void setDefaultCertificateValidationService(CertificateValidationServiceResourceReferenceParameter certificateValidationService) {
    defaultCertificateValidationService = certificateValidationService;
  }

  void setPolicy(SignPolicy policy) {
    this.policy = policy;
  }

  @Override
  public OutputStream getOutputStream() {
    return outputStream;
  }

  /**
   * Returned by getOutputStreamMetaInf alongside the output stream and set only through its public
   * setter.
   */
  private String outputStreamMetaInf;

  @Override
  public String getOutputStreamMetaInf() {
    return outputStreamMetaInf;
  }

  /**
   * @param outputStreamMetaInf the outputStreamMetaInf to set
   */
  public void setOutputStreamMetaInf(String outputStreamMetaInf) {
    this.outputStreamMetaInf = outputStreamMetaInf;
  }

}
