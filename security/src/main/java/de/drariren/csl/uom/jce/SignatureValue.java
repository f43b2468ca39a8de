package de.drariren.csl.uom.jce;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Objects;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * ASN.1 structure holding a digest, the signature value, the signer's SubjectPublicKeyInfo
 * and an optional certificate digest.
 */
public class SignatureValue extends ASN1Object {

  /**
   * Element order in the encoded sequence. It matches toASN1Primitive and the sequence
   * constructor.
   */
  public static final int SEQUENCE_IDX_DIGEST = 0;
  public static final int SEQUENCE_IDX_SIGNATURE = 1;
  public static final int SEQUENCE_IDX_SUBJECT_PUBLIC_KEY_INFO = 2;
  public static final int SEQUENCE_IDX_CERTIFICATE= 3;
  
  private DigestInfo digest;
  private DigestInfo signature;
  private SubjectPublicKeyInfo subjectPublicKeyInfo;
  private DigestInfo certificate;

  public SignatureValue(DigestInfo digest, DigestInfo signature, SubjectPublicKeyInfo subjectPublicKeyInfo) {
    this(digest, signature, subjectPublicKeyInfo, null);
  }
  
  /**
   * Digest, signature and key info are required. The certificate digest is optional and is left
   * out of the encoding when null.
   */
  public SignatureValue(DigestInfo digest, DigestInfo signature, SubjectPublicKeyInfo subjectPublicKeyInfo, DigestInfo certificate) {
    this.digest = Objects.requireNonNull(digest);
    this.signature = Objects.requireNonNull(signature);
    this.subjectPublicKeyInfo = Objects.requireNonNull(subjectPublicKeyInfo);
    this.certificate = certificate;
    checkInit();
  }
  
  /**
   * check inner constraints
   */
  private void checkInit() {
    if (getPublicKey() == null) {
      throw new IllegalArgumentException("SubjectPublicKeyInfo cannot be converted to a PublicKey");
    }
  }
  
  public SignatureValue(ASN1Sequence seq) {
    try {
      ASN1Sequence lseq = Objects.requireNonNull(seq);
      // Accepts at most four elements: three required ones plus the optional certificate digest.
      if (seq.size() > 4) {
        throw new IllegalArgumentException("too many sequence elements, maximum: 3, found: " + seq.size());
      }
      // With fewer than three elements, getObjectAt throws ArrayIndexOutOfBoundsException. It is
      // rethrown below as IllegalArgumentException.
      digest = DigestInfo.getInstance(lseq.getObjectAt(SEQUENCE_IDX_DIGEST)); // digest
      // The signature is held as a DigestInfo. Its algorithm id is the signature algorithm and its
      // octets are the signature value.
      signature = DigestInfo.getInstance(lseq.getObjectAt(SEQUENCE_IDX_SIGNATURE)); // signature
      subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(lseq.getObjectAt(SEQUENCE_IDX_SUBJECT_PUBLIC_KEY_INFO));
      if (lseq.size() >= 4) {
        certificate = DigestInfo.getInstance(lseq.getObjectAt(SEQUENCE_IDX_CERTIFICATE));
      }
      checkInit();
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public byte[] getSignatureValue() {
    return signature.getDigest();
  }
  
  /**
   * verify the signature based on the internal public key and the default signature object
   * @return see verify(Signature, DigestInfoHandler)
   * @throws SignatureException
   * @throws InvalidKeyException
   * @throws NoSuchAlgorithmException
   * @throws NoSuchProviderException
   * @throws InvalidAlgorithmParameterException
   * @throws CoreException 
   */
  public boolean verify() throws SignatureException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException, CoreException {
    // Verifies the plain digest octets against the stored signature with a RAW instance built from
    // the stored OIDs.
    return verify(getDefaultSignature(), DIGEST_INFO_HANDLER_DIGEST_ONLY);
  }
  
  /**
   * Wrapper for Signature.verify(byte[] signatureBytes),
   * feeding the (handled) digest into the given signature object.
   * 
   * @param signature initialized signature object
   * @param digestInfoHandler transforms the digest, null for the plain digest bytes
   * @return the verification result, false if the signature value could not be converted
   * @throws SignatureException 
   */
  public boolean verify(final Signature signature, DigestInfoHandler digestInfoHandler) throws SignatureException {
    // do not pass the content (only digest/signature)
    signature.update(digestInfoHandler == null ? digest.getDigest() : digestInfoHandler.handle(digest));
    
    // signatureBytes can be raw (do nothing) or converted to ASN1 format if required by the used algorithm
    byte[] signatureBytes = this.signature.getDigest();
    try {
      // NONEwithECDSA takes a DER sequence. A raw r||s value is converted unless it already looks
      // like an ASN.1 sequence.
      if ("NONEwithECDSA".equals(signature.getAlgorithm())
          && !ECDSAHelper.isASN1SequenceECDSACandidate(signatureBytes)) {
        signatureBytes = ECDSAHelper.convertXMLDSIGtoASN1(signatureBytes);
      }
    } catch (IOException e) {
      // A value that cannot be converted counts as a failed verification, not an exception.
      return false;
    }
    
    return signature.verify(signatureBytes);
  }
  
  /**
   * get the default RAW Signature object of the "CPP" provider, initialized for verification
   * @return the signature object
   * @throws NoSuchAlgorithmException 
   * @throws NoSuchProviderException 
   * @throws InvalidAlgorithmParameterException 
   * @throws InvalidKeyException 
   * @throws CoreException 
   */
  public Signature getDefaultSignature() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, InvalidAlgorithmParameterException, CoreException {
    // Needs a provider named "CPP" that registers "RAW". Otherwise getInstance throws.
    Signature signatureInstance = Signature.getInstance("RAW", "CPP");
    // Both URIs are looked up from the OIDs in the stored DigestInfos. The spec constructor throws
    // if the signature URI cannot be mapped.
    final String signatureAlgorithmURI = XMLOIDJCEAlgorithmMapper.getMapper().getURI(signature.getAlgorithmId());
    final String digestAlgorithmURI = XMLOIDJCEAlgorithmMapper.getMapper().getURI(digest.getAlgorithmId());
    // digestToBeSigned is true because only the digest, not the content, is fed to update. The
    // parameter is set before initVerify.
    signatureInstance.setParameter(new RAWAlgorithmParameterSpec(signatureAlgorithmURI, digestAlgorithmURI, true));
    signatureInstance.initVerify(getPublicKey());
    return signatureInstance;
  }
  
  /**
   * get PublicKey (out of internal SubjectPublicKeyInfo)
   * @return the PublicKey / null if conversion failed
   */
  public PublicKey getPublicKey() {
    return getPublicKey(subjectPublicKeyInfo);
  }
  
  /**
   * DigestInfoHandler transforms a DigestInfo object to the binary representation to be verified.
   */
  public static interface DigestInfoHandler {
    public byte[] handle(DigestInfo digestInfo);
  }
  
  /**
   * DigestInfoHandler which transforms the given DigestInfo into the whole ASN1 representation of it.
   * Or null in case of {@link IOException}.
   */
  public static final DigestInfoHandler DIGEST_INFO_HANDLER_FULL = (digestInfo) -> {
    try {
      return digestInfo.getEncoded();
    } catch (IOException e) {
      return null;
    }
  };
  /**
   * Feeds only the digest octets, without the algorithm identifier.
   */
  public static final DigestInfoHandler DIGEST_INFO_HANDLER_DIGEST_ONLY = (digestInfo) -> {
    return digestInfo.getDigest();
  };
  
  /**
   * get the PublicKey out of the given SubjectPublicKeyInfo
   * @param subjectPublicKeyInfo
   * @return the PublicKey, null if the input is null or an exception was caught
   */
  public static PublicKey getPublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) {
    if (subjectPublicKeyInfo == null) {
      return null;
    }
    try {
      return BouncyCastleProvider.getPublicKey(subjectPublicKeyInfo);
    } catch (IOException e) {
      return null;
    }
  }
  
  @Override
  public ASN1Primitive toASN1Primitive() {
    // The order is fixed and must match the SEQUENCE_IDX constants. The certificate goes last and
    // only when present.
    ASN1EncodableVector v = new ASN1EncodableVector();
    v.add(digest);
    v.add(signature);
    v.add(subjectPublicKeyInfo);
    if (certificate != null) {
      v.add(certificate);
    }
    return new DERSequence(v);
  }
  
  /**
   * Null returns null. Accepts an instance, a sequence, a sequence parser, DER bytes, or an
   * encodable whose primitive is a sequence.
   */
  public static SignatureValue getInstance(Object obj) {
    if (obj == null || obj instanceof SignatureValue) {
      return (SignatureValue) obj;
    } else if (obj instanceof ASN1Sequence) {
      return new SignatureValue((ASN1Sequence) obj);
    } else if (obj instanceof ASN1SequenceParser) {
      return new SignatureValue(ASN1Sequence.getInstance(((ASN1SequenceParser) obj).toASN1Primitive()));
    } else if (obj instanceof byte[]) {
      try {
        return new SignatureValue(ASN1Sequence.getInstance(ASN1Sequence.fromByteArray((byte[]) obj)));
      } catch (IOException | ArrayIndexOutOfBoundsException e) {
        // IllegalArgumentException if the object cannot be converted
        throw new IllegalArgumentException("failed to construct SignatureValue from byte[]: " + e.getMessage());
      }
    } else if (obj instanceof ASN1Encodable) {
      ASN1Primitive primitive = ((ASN1Encodable) obj).toASN1Primitive();
      if (primitive instanceof ASN1Sequence) {
        return new SignatureValue((ASN1Sequence) primitive);
      }
    }
    // Reached for any other type, including an ASN1Encodable whose primitive is not a sequence.
    throw new IllegalArgumentException("unknown object in getInstance: " + obj.getClass().getName());
  }

  public DigestInfo getCertificate() {
    return certificate;
  }

  /**
   * set certificate to populate top level ASN1 entity (see toASN1Primitive())
   * @param certificate
   */
  public void setCertificate(DigestInfo certificate) {
    this.certificate = certificate;
  }

  public DigestInfo getDigest() {
    return digest;
  }

  public void setDigest(DigestInfo digest) {
    this.digest = Objects.requireNonNull(digest, "digest required");
  }

  public DigestInfo getSignature() {
    return signature;
  }

  public void setSignature(DigestInfo signature) {
    this.signature = Objects.requireNonNull(signature, "signature required");
  }

  public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
    return subjectPublicKeyInfo;
  }

  /**
   * set subjectPublicKeyInfo to populate top level ASN1 entity (see toASN1Primitive())
   * @param subjectPublicKeyInfo
   */
  public void setSubjectPublicKeyInfo(SubjectPublicKeyInfo subjectPublicKeyInfo) {
    // Conversion is checked before the assignment. A null argument fails in requireNonNull and
    // leaves the field unchanged.
    if (subjectPublicKeyInfo != null && getPublicKey(subjectPublicKeyInfo) == null) {
      throw new IllegalArgumentException("SubjectPublicKeyInfo cannot be converted to a PublicKey");
    }
    this.subjectPublicKeyInfo = Objects.requireNonNull(subjectPublicKeyInfo, "SubjectPublicKeyInfo required");
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // ASN1Object.hashCode comes from the ASN.1 primitive, so equal encodings start from the same
    // value.
    int result = super.hashCode();
    result = prime * result + digest.hashCode();
    result = prime * result + signature.hashCode();
    result = prime * result + subjectPublicKeyInfo.hashCode();
    result = prime * result + ((certificate == null) ? 0 : certificate.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // ASN1Object.equals compares ASN.1 primitives. The class check below then rejects, for
    // example, a plain DERSequence with the same content.
    if (!super.equals(obj)) {
      return false;
    }
    return 
      getClass() == obj.getClass();
  }
  
}
