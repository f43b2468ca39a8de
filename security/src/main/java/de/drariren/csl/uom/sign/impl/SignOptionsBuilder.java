/*
 * Fills a SignOptionsImpl step by step through its package-private setters, each returning the
 * builder so calls can be chained, while the getters read straight from the same object. build
 * checks that the plugin ID and policy are set and then returns that very instance, not a copy, so
 * later calls on the builder still change options already handed out.
 */
package de.drariren.csl.uom.sign.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.res.CertificateValidationServiceResourceReferenceParameter;
import de.drariren.csl.uom.res.TimestampServiceResourceReferenceParameter;
import de.drariren.csl.uom.res.TrustedAnchorServiceResourceReferenceParameter;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.SignerInfo;

import java.util.Set;

/**
 * Builder for SignOptions
 */
public class SignOptionsBuilder {

  public SignPolicy getPolicy() {
    return signOptions.getPolicy();
  }

  public SignatureType getSignatureType() {
    return signOptions.getSignatureType();
  }

  public Set<Class<? extends Document>> getInputDocumentFormatClasses() {
    return signOptions.getInputDocumentFormatClasses();
  }

  public String getPluginID() {
    return signOptions.getPluginID();
  }

  public Set<SignerInfo> getSignerInfos() {
    return signOptions.getSignerInfos();
  }

  public SignerInfo getDefaulterSignerInfo() {
    return signOptions.getDefaultSignerInfo();
  }

  public TimestampServiceResourceReferenceParameter getDefaultTimestampService() {
    return signOptions.getDefaultTimestampService();
  }

  public TrustedAnchorServiceResourceReferenceParameter getDefaultTrustedAnchorService() {
    return signOptions.getDefaultTrustedAnchorService();
  }

  public CertificateValidationServiceResourceReferenceParameter getDefaultCertificateValidationService() {
    return signOptions.getDefaultCertificateValidationService();
  }

  /**
   * Stores the given set itself, so later addSignerInfo and removeSignerInfo calls change that
   * set.
   */
  public SignOptionsBuilder setSignerInfos(Set<SignerInfo> signerInfos) {
    signOptions.setSignerInfos(signerInfos);
    return this;
  }

  /**
   * A null signer is ignored, and a signer equal to one already in the set is not added twice.
   */
  public SignOptionsBuilder addSignerInfo(SignerInfo signerInfo) {
    signOptions.addSignerInfo(signerInfo);
    return this;
  }

  public SignOptionsBuilder removeSignerInfo(SignerInfo signerInfo) {
    signOptions.removeSignerInfo(signerInfo);
    return this;
  }

  public SignOptionsBuilder setDefaultSignerInfo(SignerInfo defaultSignerInfo) {
    signOptions.setDefaultSignerInfo(defaultSignerInfo);
    return this;
  }

  public SignOptionsBuilder setSignatureType(SignatureType signatureType) {
    signOptions.setSignatureType(signatureType);
    return this;
  }

  public SignOptionsBuilder setPluginID(String id) {
    signOptions.setPluginID(id);
    return this;
  }

  public SignOptionsBuilder setDefaultTimestampService(TimestampServiceResourceReferenceParameter timestampService) {
    signOptions.setDefaultTimestampService(timestampService);
    return this;
  }

  public SignOptionsBuilder setDefaultTrustedAnchorService(TrustedAnchorServiceResourceReferenceParameter trustedAnchorService) {
    signOptions.setDefaultTrustedAnchorService(trustedAnchorService);
    return this;
  }

  public SignOptionsBuilder
         setDefaultCertificateValidationService(CertificateValidationServiceResourceReferenceParameter certificateValidationService) {
    signOptions.setDefaultCertificateValidationService(certificateValidationService);
    return this;
  }

  /**
   * Throws IllegalArgumentException for a null or empty set or one holding only null; otherwise
   * keeps an unmodifiable copy with the nulls removed.
   */
  public SignOptionsBuilder setInputDocumentFormatClasses(Set<Class<? extends Document>> inputDocumentClasses) {
    signOptions.setInputdocumentFormatClasses(inputDocumentClasses);
    return this;
  }

  public SignOptionsBuilder setPolicy(SignPolicy policy) {
    signOptions.setPolicy(policy);
    return this;
  }

  /**
   * Wraps the given options themselves rather than a copy, so the setters change the caller's
   * object. A null argument fails isInstance and is rejected like any other SignOptions
   * implementation.
   */
  public SignOptionsBuilder(SignOptions signOptions) {
    if (SignOptionsImpl.class.isInstance(signOptions)) {
      this.signOptions = SignOptionsImpl.class.cast(signOptions);
    }
    else {
      throw new IllegalArgumentException("only SignOptionsImpl currently supported");
    }
  }

  /**
   * Starts from empty options: no document format classes, an empty signer set and all other
   * values null.
   */
  public SignOptionsBuilder() {
    signOptions = new SignOptionsImpl();
  }

  private SignOptionsImpl signOptions;

  /**
   * Only the plugin ID and the policy are required; signature type, document classes and signer
   * infos are not checked here.
   */
  public SignOptions build() {

    if (signOptions.getPluginID() == null) {
      throw new IllegalArgumentException("plugin type can not be null or empty");
    }
    if (signOptions.getPolicy() == null) {
      throw new IllegalArgumentException("policy required");
    }
    return signOptions;

  }

}
