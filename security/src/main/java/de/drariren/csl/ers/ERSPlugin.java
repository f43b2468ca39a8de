/*
 * Plugs evidence-record (.ers) validation into the validation plugin framework. parseDocument
 * turns signed data into an ERSDocument through ERSParser, and the factory methods supply empty
 * result structures and the context. getSignatureDataExtractor provides the content-name copier,
 * and getAllKnownCustomPlugins provides the digest-algorithm criterion. configure must run before
 * parseDocument, because parsing reads the algorithm manager from the stored configuration.
 */
package de.drariren.csl.ers;

import de.drariren.csl.ers.criteria.DigestAlgoNameCompareCheck;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.utils.DateUtil;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validate.svp.ERSValidationResult;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.PluginPriority;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.er.ERS;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.util.ArrayList;
import java.util.List;

@PluginType(id = Plugin.PluginID.VALIDATE_ERS, type = ValidatePlugin.class)
@PluginPriority(priority = -6000)
public class ERSPlugin
  extends AbstractDocumentPlugin<ERSDocument, ERS, ObjectValidationResult, ERSValidationResult, SignatureValidationContext>
{

  /**
   * Files are matched by the ers extension only. getSupportedFileExtensions returns this shared
   * array itself.
   */
  private static final String[] SUPPORTED_FILE_EXTENSIONS = new String[]
  {
    "ers"
  };

  /**
   * The constructor.
   *
   */
  public ERSPlugin()
  {
    super(ERS.class, SignatureValidationContext.class);
  }

  public boolean supportsMimeType(String mimetype)
  {
    // todo check mimetypes
    return false;
  }

  public String[] getSupportedFileExtensions()
  {
    return SUPPORTED_FILE_EXTENSIONS;
  }

  public MagicBytes getMagicBytesOfDocumentFormat()
  {
    return null;
  }

  public String getID()
  {
    // This is the same VALIDATE_ERS id used by the PluginType annotation and by
    // createResultStructure.
    return Plugin.PluginID.VALIDATE_ERS.getID();
  }

  @Override
  public ERSDocument parseDocument(SignedData doc, TempDataManager tempDataManager)
    throws ValidatePluginException
  {
    try
    {
      // A fresh parser is created on each call, using the algorithm manager of the configuration
      // stored by configure.
      ERSParser ersParser = new ERSParser(configuration.getAlgorithmManager());
      return ersParser.loadDocument(doc);
    }
    catch (Exception e)
    {
      // Every exception from parsing, including parse and I/O errors, is wrapped with this plugin
      // as its source.
      throw new ValidatePluginException(this,
                                        "Can't parse er document",
                                        e);
    }
  }

  protected ObjectValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
  {
    ObjectValidationResult ovr = new ObjectValidationResult();
    // Tags the object result with the ERS plugin id; the object to validate is not inspected.
    ovr.setObjectTypeID(Plugin.PluginID.VALIDATE_ERS.getID());
    return ovr;
  }

  @Override
  protected ERSValidationResult createSignatureValidationResultStructure()
  {
    ERSValidationResult result = new ERSValidationResult();
    // The claimed signing time and both signature algorithm expiration dates all start at
    // DateUtil.DATE_FOR_FINAL_REVOCATION_VALUES.
    result.setClaimedSigningTime(DateUtil.DATE_FOR_FINAL_REVOCATION_VALUES);
    result.setSignatureAlgorithmExpirationDateVal(DateUtil.DATE_FOR_FINAL_REVOCATION_VALUES);
    result.setSignatureAlgorithmExpirationDateSign(DateUtil.DATE_FOR_FINAL_REVOCATION_VALUES);
    return result;
  }

  @Override
  public SignatureValidationContext createContext(ERS signature, ValidationPolicyType policy)
  {
    return new SignatureValidationContext(policy);
  }

  public DataExtractor<? super ERS, ? super ERSValidationResult> getSignatureDataExtractor()
  {
    // Returns a new extractor on each call, which copies the ERS content names into the result.
    return new ERSDataExtractor();
  }

  /**
   * {@inheritDoc}
   */
  public void configure(Configuration config)
  {
    this.configuration = config;
  }

  public static List<ValidationCriterion<? super ERS, ? super ERSValidationResult, ? super SignatureValidationContext>> getAllKnownCustomPlugins()
  {
    // A new list is built on each call holding the single DigestAlgoNameCompareCheck, so a caller
    // can change it without affecting later calls.
    List<ValidationCriterion<? super ERS, ? super ERSValidationResult, ? super SignatureValidationContext>> result = new ArrayList<>();

    result.add(new DigestAlgoNameCompareCheck());

    return result;
  }
}
