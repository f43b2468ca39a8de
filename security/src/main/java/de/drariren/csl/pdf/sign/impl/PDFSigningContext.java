package de.drariren.csl.pdf.sign.impl;

import de.drariren.csl.pdf.sign.PAdESPartType;
import de.drariren.csl.pdf.sign.PDFSignOptions;
import de.drariren.csl.pdf.sign.PDFSignatureForm;
import de.drariren.csl.pdf.sign.PDFVisualSignatureDetails;
import de.drariren.csl.pdf.sign.doc.PDFDocument;
import de.drariren.csl.pdf.sign.impl.pdfbox.utils.PDFSignatureField;
import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.impl.AbstractSigningContext;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignedProperties;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.UnsignedProperties;
import de.drariren.csl.uom.sign.props.SigningTime;
import de.drariren.csl.uom.util.Environment;

import java.io.File;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Set;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * The Class PDFSigningContext.
 * 
 * @param <P>
 *          the generic type of the parsed PDF object
 * @param <S>
 *          the generic type of the parsed Signature object
 * @param <SF>
 *          the generic type of the signature field object
 * @param <SO>
 *          the generic type of the signature options class
 */
public class PDFSigningContext<P, S, SF, SO>

    extends

      AbstractSigningContext {

  public String algoIdSignature;

  public PDFSignOptions pdfSignOptions;

  public PDFDocument<P> pdf;

  /**
   * The parsed PDF object.
   */
  public P pd;

  public SigningTime signingTime;

  public String subjectCommonName;

  /**
   * Separate from the field name in pdfSignOptions; this class does not keep the two in sync.
   */
  public String signatureFieldName;

  public PDFSignatureForm signatureForm;

  public OutputStream outputStream;

  public Set<SF> signatureFields;

  public SF signatureFieldToBeSigned;

  public Set<PDFSignatureField> visualSignatureFields;

  /**
   * The parsed signature.
   */
  public S signature;

  public SignerInfo signerInfo;

  /**
   * The private key instance of the used certificate.
   */
  public PrivateKeyResource privateKeyResource;

  public List<Certificate> certChain;

  /**
   * The signer certificate.
   */
  public X509Certificate signerCert;

  public ASN1ObjectIdentifier contentType;

  public UnsignedProperties unsignedProperties;

  public SignedProperties signedProperties;

  public SO signatureOptions;

  public PAdESPartType pAdESPartType;

  /**
   * Distinct from visualSignatureDetails below although both have the same type. Assigning one
   * does not set the other.
   */
  public PDFVisualSignatureDetails visibleSignatureDetails;

  public File visibleSignature;

  public String visibleSignatureAlternateText;

  public File outputFile;

  public PDFVisualSignatureDetails visualSignatureDetails;

  public Set<PDSignature> existingSignatures;

  /**
   * False until set explicitly.
   */
  public boolean newSignatureField = false;

  /**
   * Null until assigned; readers must handle the unset case.
   */
  public List<? extends Document> contents = null;

  public Environment env = null;

  public SignatureInterface signer;

  /**
   * Only the superclass sees the request, and it may throw CSLSignatureException. Every field
   * declared here keeps its default.
   */
  public PDFSigningContext(SignRequest signRequest) throws CSLSignatureException {
    super(signRequest);
  }

}
