package de.drariren.csl.raw.sign;

import de.drariren.csl.sign.doc.impl.DigestDocumentImpl;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.core.SignatureRequest;
import de.drariren.csl.uom.core.impl.DataToBeSignedImpl;
import de.drariren.csl.uom.res.PrivateKeyResourceReferenceParameter;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.impl.SignOptionsBuilder;
import de.drariren.csl.uom.sign.impl.SignerInfoBuilder;

import java.security.PrivateKey;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Simple builder to build an instance of RAW sign request: 
 * set data to sign, configure algorithms and set key reference.
 * 
 * The sign request is intended:
 * 
 * - containing digest of data or unhashed data to be signed
 * 
 * - containing exactly one signer info
 * 
 * Use this builder for single signer (when there is only one signer info inside) 
 * only for a simple sign process which generated a signature only and not a container,
 * like hash and sign, or sign only. It uses detached signature type.
 * 
 * This builder must be used to create request for output of
 * {@link RAWSignPlugin}.
 */
public class RAWSignRequestBuilder {

  /**
   * URI of digest algorithm
   */
  String digestAlgorithmURI;

  /**
   * URI of signature algorithm
   */
  String signatureAlgorithmURI;

  /**
   * The key reference which is used for signing
   */
  PrivateKeyResourceReferenceParameter privateKey;

  /**
   * The data (from the caller of raw signature) to sign 
   * as unhashed document
   */
  Document document;

  /**
   * The data (from the caller of raw signature) to sign 
   * as hashed document
   */
  byte[] digestValue;

  /**
   * Default constructor 
   */
  public RAWSignRequestBuilder() {
    super();
  }

  /**
   * Builds an instance of sign request for initialized builder.
   */
  public SignRequest build() throws IllegalStateException {
    // The document is created first, so a missing digest or document is reported before a missing
    // key or signature algorithm.
    Document doc = createDocument();
    return new SignatureRequest(createSignOptionsBuilder()

    .addSignerInfo(createSignerInfoBuilder().build())

    .build(),

    DataToBeSignedImpl.getSingletonList(doc));
  }

  private String checkAlgorithmNotNull(String algorithm, String algorithmType) throws IllegalArgumentException {
    // Empty strings are rejected as well as null.
    if (algorithm == null || algorithm.length() == 0) {
      throw new IllegalArgumentException(algorithmType + " algorithm is required, null or empty String are invalid");
    }
    return algorithm;
  }

  private Document createDocument() throws IllegalStateException {
    // The digest algorithm URI is required even when an unhashed document is given.
    if (digestAlgorithmURI == null) {
      throw new IllegalStateException("required URI of digest algorithm for signing not configured yet");
    }

    if (document == null && digestValue == null) {
      throw new IllegalStateException("required digest value or document not configured yet");
    }

    if (document == null) {
      // With only a digest value set, it is wrapped in a DigestDocumentImpl under a random UUID
      // id. This makes the plugin pick the hashedWith algorithm.
      return new DigestDocumentImpl(UUID.randomUUID().toString(), digestAlgorithmURI, digestValue);
    }
    
    return document;
  }

  private SignerInfoBuilder createSignerInfoBuilder() throws IllegalStateException {

    if (privateKey == null) {
      throw new IllegalStateException("required private key for signing not configured yet");
    }

    if (signatureAlgorithmURI == null) {
      throw new IllegalStateException("required URI of signature algorithm for signing not configured yet");
    }

    // check algorithm
    if (privateKey instanceof PrivateKey) {

      String keyAlgorithm = ((PrivateKey)privateKey).getAlgorithm();
      if (!signatureAlgorithmURI.toUpperCase(Locale.getDefault())
        .contains(keyAlgorithm.toUpperCase(Locale.getDefault())))
      {
        throw new IllegalStateException(
            "misconfiguration: algorithm of key for signing does match to signature algorithm - reconfigure: '"
                + keyAlgorithm + "' must be part of '" + signatureAlgorithmURI
                + "'");
      }

    }

    if (digestAlgorithmURI == null) {
      throw new IllegalStateException("required URI of digest algorithm for signing not configured yet");
    }

    return new SignerInfoBuilder()

        .setSignatureAlgorithmURI(signatureAlgorithmURI)

        .setDigestAlgorithmURI(digestAlgorithmURI)

        .setKey(privateKey);

  }

  private SignOptionsBuilder createSignOptionsBuilder() throws IllegalStateException
  {

    // The plugin compares the policy by identity, so the shared POLICY instance must be set here.
    return new SignOptionsBuilder()

        // set RAW plugin
        .setPluginID(Plugin.PluginID.SIGN_RAW.toString())

        // currently only detached supported
        .setSignatureType(SignatureType.DETACHED)

        // only supported policy
        .setPolicy(RAWSignPlugin.POLICY)

        // input document classes
        .setInputDocumentFormatClasses(Collections.singleton(Document.class));
  }

  /**
   * Sets digest algorithm URI required for building sign request.
   * 
   * @param digestAlgorithmURI to be set
   * @return this builder instance
   * @see #build()
   */
  public RAWSignRequestBuilder setDigestAlgorithmURI(String digestAlgorithmURI) throws IllegalArgumentException {
    this.digestAlgorithmURI = checkAlgorithmNotNull(digestAlgorithmURI, "digest");

    return this;
  }

  /**
   * Sets digest value of data required for building sign request.
   * 
   * @param digestValue to be set
   * @return this builder instance
   * @see #build()
   */
  public RAWSignRequestBuilder setDigestValue(byte[] digestValue) throws IllegalArgumentException, IllegalStateException {

    // A digest value and a document exclude each other; whichever is set first blocks the other.
    if (document != null) {
      throw new IllegalStateException("document is set, digest value can not be set in this state");
    }

    // setDigestAlgorithmURI must be called before setDigestValue.
    if (digestAlgorithmURI == null) {
      throw new IllegalStateException("URI of digest algorithm must be set before setting digest value to check length");
    }

    if (digestValue == null || digestValue.length == 0) {
      throw new IllegalArgumentException("digest value required, null or empty array are invalid");
    }

    // The array is copied so that later changes to the caller's array do not alter the request.
    this.digestValue = new byte[digestValue.length];
    System.arraycopy(digestValue, 0, this.digestValue, 0, digestValue.length);
    return this;
  }

  /**
   * Sets unhashed data required for building sign request.
   * 
   * @param document to be set
   * @return this builder instance
   */
  public RAWSignRequestBuilder setDocument(Document document) throws IllegalStateException, IllegalArgumentException {

    // This is the counterpart of the check in setDigestValue: once a digest value is set, a
    // document is refused.
    if (digestValue != null) {
      throw new IllegalStateException("digest value is set, document value can not be set in this state");
    }

    if (document == null) {
      throw new IllegalArgumentException("document is required, null is invalid");
    }

    this.document = document;
    return this;
  }

  /**
   * Sets reference to key of sign request.
   * 
   * @param key to be set
   * @return this builder instance
   */
  public RAWSignRequestBuilder setPrivateKey(PrivateKeyResourceReferenceParameter key)
      throws IllegalArgumentException {
    // accepted are any key objects (reference or resource),
    // the signature algorithm is checked later at build()
    if (key == null) {
      throw new IllegalArgumentException("signing key is required as reference or resource");
    }

    this.privateKey = key;
    return this;
  }

  /**
   * Sets signature algorithm required for building sign request.
   * 
   * @return this builder instance
   * @param algorithm to be set
   * @see #build()
   */
  public RAWSignRequestBuilder setSignatureAlgorithmURI(String algorithm) throws IllegalArgumentException {
    this.signatureAlgorithmURI = checkAlgorithmNotNull(algorithm, "signature");
    return this;
  }

}
