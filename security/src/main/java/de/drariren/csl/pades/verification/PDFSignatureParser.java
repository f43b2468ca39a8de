package de.drariren.csl.pades.verification;

import de.drariren.csl.ades.AdESSignature;
import de.drariren.csl.pades.PAdESSignature;
import de.drariren.csl.pades.PDFSignatureType;
import de.drariren.csl.pades.revision.RevisionResult;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.SignatureAttributesType;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;

import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.List;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for parsers of one PDF SubFilter. canHandle selects the parser, and parseSignature turns
 * any failure into a parse-error result.
 */
public abstract class PDFSignatureParser
{
  protected static final Logger LOGGER = LoggerFactory.getLogger(PDFSignatureParser.class);

  private static final ObjectFactory svpFactory = new ObjectFactory();

  /**
   * Dictionary key for the certificate entry in a signature field
   */
  protected static final String DICTIONARY_KEY_CERT_ENTRY = "Cert";

  protected CertificateFactory certificateFactory;

  private PDFSignatureType signatureType;

  public PDFSignatureParser(PDFSignatureType signatureType) throws CertificateException,
    NoSuchProviderException
  {
    this.signatureType = signatureType;
    // Fails construction if no X.509 certificate factory can be obtained.
    this.certificateFactory = CryptoProviderUtil.getCertificateFactoryInstance("X.509");
  }

  /**
   * Checks whether the parser is intended to handle the given signature
   * 
   * @param signature signature to check
   * @return true if it should be handled by this parser
   */
  public boolean canHandle(PDSignature signature)
  {
    // Exact, case-sensitive match of the dictionary's SubFilter against the type name. A signature
    // without SubFilter is never handled.
    return signatureType.getName().equals(signature.getSubFilter());
  }

  /**
   * Parses a PDSignature.
   * 
   * @param revisionResult {@link RevisionResult} of the revision containing this signature
   * @param signedDocument document that has been signed
   * @param tempDataManager manager for temporary data
   * @param algorithmManager manager for the algorithms
   * @return Wrapper object for the results of the signature parsing.
   */
  public PAdESSignature parseSignature(RevisionResult revisionResult,
                                       Document signedDocument,
                                       TempDataManager tempDataManager,
                                       AlgorithmManager algorithmManager) throws Exception
  {
    // Any Exception, including one from collect, is caught. The caller then gets a fresh
    // PAdESSignature carrying only the error, and partial results are dropped.
    try
    {
      PAdESSignature padesSig = parseSignatureInternal(revisionResult, signedDocument, tempDataManager,
                                                       algorithmManager);
      SignatureAttributesType signatureAttributes = getSignatureAttributes(padesSig);
      // Runs after parseSignatureInternal so dictionary entries only fill attributes the CMS did
      // not provide.
      CosSignatureAttributeCollector.collect(revisionResult.getPdSignature(), signatureAttributes);
      return padesSig;
    }
    catch (Exception e)
    {
      ValidationResult parserResult = SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                        MinorResult.FORMAT_FAILURE,
                                                        new String[]{"pades_unparseable_signature"});
      PAdESSignature pAdESSignature = new PAdESSignature();
      pAdESSignature.setParseError(parserResult);
      return pAdESSignature;
    }
  }

  protected abstract PAdESSignature parseSignatureInternal(RevisionResult revisionResult,
                                                           Document signedDocument,
                                                           TempDataManager tempDataManager,
                                                           AlgorithmManager algorithmManager) throws Exception;

  /**
   * @param adesSig the AdES signature in question
   * @return the <code>SignatureAttributes</code> element
   */
  public static SignatureAttributesType getSignatureAttributes(AdESSignature adesSig)
  {
    SignatureAttributesType signatureAttributes;
    if (adesSig.getSignatureAttributes() == null)
    {
      // Created lazily and stored on the signature, so later calls return the same instance and
      // attributes from different steps accumulate.
      signatureAttributes = svpFactory.createSignatureAttributesType();
      adesSig.setSignatureAttributes(signatureAttributes);
    }
    else
    {
      signatureAttributes = adesSig.getSignatureAttributes();
    }
    return signatureAttributes;
  }

  /**
   * Registers parsing errors and sets the major result to INDETERMINATE
   */
  protected void handleParsingError(ValidationResult vr, String... messageCodes)
  {
    // Overwrites any previous major result.
    vr.setMajor(MajorTotalResult.INDETERMINATE);
    handleParsingMessage(vr, messageCodes);
  }

  /**
   * Adds the given message codes to the messages of the validation result
   */
  protected void handleParsingMessage(ValidationResult vr, String... messageCodes)
  {
    List<ValidationMessageCode> messages = vr.getMessages();
    for ( String messageCode : messageCodes )
    {
      messages.add(SVPFactory.createMessageCode(messageCode));
    }
  }
}
