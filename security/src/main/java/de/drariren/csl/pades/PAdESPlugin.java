/*
 * Validation plugin for PDF signatures. parseDocument checks that the input starts with the PDF
 * magic bytes, then builds a PAdESDocument with a fresh PAdESParser. Parse failures become plugin
 * exceptions, except those whose message mentions decryption; these become a document holding one
 * failed placeholder signature. The remaining overrides supply the base container plugin with
 * result structures, a validation context, the PDF magic bytes and data extractors. A static
 * helper lists the PAdES-specific validation criteria.
 */
package de.drariren.csl.pades;

import de.drariren.csl.ades.AdESDataExtractor;
import de.drariren.csl.pades.criteria.ByteRangeChecks;
import de.drariren.csl.pades.criteria.CheckSecureChanges;
import de.drariren.csl.pades.criteria.CheckWholeDocumentSigned;
import de.drariren.csl.pades.criteria.EnvelopedContentNotAllowed;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validate.svp.PAdESDocumentValidationResult;
import de.drariren.csl.validate.svp.PAdESRevisionValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.AbstractContainerDocumentPlugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.CheckSigningCertificateReferences;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;

@PluginType(id = Plugin.PluginID.VALIDATE_PADES,
            type = ValidatePlugin.class)
public class PAdESPlugin extends AbstractContainerDocumentPlugin<PAdESDocument, PAdESSignature, PAdESDocumentValidationResult, PAdESRevisionValidationResult, SignatureValidationContext>
{

  /**
   * Static, so a single extractor is shared by all plugin instances; the getter guards it with the
   * class lock.
   */
  private static DataExtractor<? super PAdESDocument, ? super PAdESDocumentValidationResult> docDataExtractor;

  /**
   * Create the plugin
   */
  public PAdESPlugin()
  {
    super(PAdESSignature.class, SignatureValidationContext.class);
  }


  @Override
  public PAdESDocument parseDocument(SignedData sda, TempDataManager tempDataManager) throws ValidatePluginException
  {

    PAdESDocument result;

    try
    {
      // Only the first bytes are compared, so a file that merely starts like a PDF is still handed
      // to the parser.
      if (!startsWithMagicBytes(sda.getSignature()))
      {
        throw new ValidatePluginException(this, "Document cannot be parsed as an PDF message!");
      }

      // A new parser is created per document because the parser keeps per-document state in its
      // fields.
      PAdESParser padesParser = new PAdESParser(tempDataManager, configuration.getAlgorithmManager());
      result = padesParser.loadDocument(sda);
    }
    catch (ParseException e)
    {
      String message = e.getMessage();

      // Detection relies only on the message text: any ParseException whose message contains
      // "decrypt" is reported as an unsupported encrypted document.
      if (message != null && message.contains("decrypt"))
      {
        return createEncryptionNotSupportedResult(sda);
      }

      throw createPluginException(e);
    }
    catch (IOException e)
    {
      throw createPluginException(e);
    }

    return result;
  }

  private ValidatePluginException createPluginException(Exception e)
  {
    String message = e.getMessage();
    String errorMessage = "Can't parse document";
    // A null or empty message leaves just "Can't parse document"; otherwise it becomes e.g. "Can't
    // parse document: bad xref".
    if (message != null && !message.isEmpty())
    {
      errorMessage += ": " + message;
    }
    return new ValidatePluginException(this, errorMessage, e);
  }

  /**
   * In case the pdf document was encrypted an empty document will be created, that outputs a
   * appropriate error message.
   * 
   * @param doc the document to be validated
   * @return a PAdESDocument, containing an error message
   */
  private PAdESDocument createEncryptionNotSupportedResult(SignedData doc)
  {
    PAdESDocument result = new PAdESDocument();
    ValidationResult parserResult = SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE,
                                                      new String[]{"pades_encrypted_not_supported"});

    PAdESSignature pAdESSignature = new PAdESSignature();
    pAdESSignature.setParseError(parserResult);
    result.setSignatures(Collections.singletonList(pAdESSignature));
    // Contained objects and revisions are set to empty lists, so the result carries only the
    // placeholder signature's parse error.
    result.setContainedObjectsToValidate(Collections.<PAdESContainer>emptyList());
    result.setRevisions(Collections.emptyList());
    result.setName(doc.getSignature().getName());
    return result;
  }

  @Override
  protected PAdESDocumentValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
  {
    PAdESDocumentValidationResult res = new PAdESDocumentValidationResult();
    res.setObjectTypeID(Plugin.PluginID.VALIDATE_PADES.getID());
    // Marks whether the result describes a single revision or the whole document.
    res.setRevisionResult(objectToValidate instanceof PAdESRevision);
    return res;
  }

  @Override
  protected PAdESRevisionValidationResult createSignatureValidationResultStructure()
  {
    return new PAdESRevisionValidationResult();
  }

  @Override
  public SignatureValidationContext createContext(PAdESSignature signature, ValidationPolicyType policy)
  {
    return new SignatureValidationContext(policy);
  }

  @Override
  public MagicBytes getMagicBytesOfDocumentFormat()
  {
    return MagicBytes.MAGIC_BYTES_PDF;
  }

  /**
   * @return the PDF magic bytes
   */
  public static byte[] getPDFMagicBytes()
  {
    return MagicBytes.MAGIC_BYTES_PDF.getBytes();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static List<ValidationCriterion<? super PAdESSignature, ? super PAdESRevisionValidationResult, ? super SignatureValidationContext>> getAllKnownCustomPlugins()
  {
    List<ValidationCriterion<? super PAdESSignature, ? super PAdESRevisionValidationResult, ? super SignatureValidationContext>> result = new ArrayList<ValidationCriterion<? super PAdESSignature, ? super PAdESRevisionValidationResult, ? super SignatureValidationContext>>();
    ((List) result).add(new ByteRangeChecks());
    ((List) result).add(new EnvelopedContentNotAllowed());
    ((List) result).add(new CheckWholeDocumentSigned());
    ((List) result).add(new CheckSecureChanges());
    result.add(new CheckSigningCertificateReferences());

    return result;
  }

  /**
   * The document data extractor is created once and cached statically.
   * 
   * @return the document data extractor
   */
  @Override
  public synchronized DataExtractor<? super PAdESDocument, ? super PAdESDocumentValidationResult> getDocumentDataExtractor()
  {
    // The method lock is per instance, but the cached extractor is static, so the class lock is
    // needed to create it only once.
    synchronized (PAdESPlugin.class)
    {
      if (docDataExtractor == null)
      {
        docDataExtractor = new PAdESDocumentDataExtractor();
      }
      return docDataExtractor;
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public DataExtractor<? super PAdESSignature, ? super PAdESRevisionValidationResult> getSignatureDataExtractor()
  {
    // Unlike the document extractor, a new signature extractor is created on every call.
    return (DataExtractor) new AdESDataExtractor();
  }

  private boolean startsWithMagicBytes(Document doc) throws IOException
  {
    int bytesToRead = getMagicBytesOfDocumentFormat().getBytes().length;
    if (doc == null)
    {
      // This is an IOException, so parseDocument wraps it through createPluginException.
      throw new IOException("SignedData does not contain a signature document!");
    }
    try (InputStream is = doc.getInputStream())
    {
      if (is == null)
      {
        throw new IOException("Cannot get input data for signature document '" + doc.getName() + "' with id '"
                              + doc.getId() + "'!");
      }
      byte[] data = new byte[bytesToRead];
      // IOUtils.read reads until the buffer is full or the stream ends. With a shorter stream the
      // rest of the buffer stays zero, and the whole buffer is still compared.
      IOUtils.read(is, data, 0, bytesToRead);
      return Arrays.equals(data, getMagicBytesOfDocumentFormat().getBytes());
    }
  }
}
