/*
 * Validates one signed object by trying the configured validate plugins in a computed order until
 * one returns an object validator, then runs that validator on a DocumentValidationContext. The
 * request entry point fixes a validation time, fills in client data and wraps the result, while
 * the SignedData entry points return the bare object result. Each plugin receives this processor
 * as its IncludedFileValidator, so nested files come back through validate(SignedData,
 * DocumentValidationContext), where the recursion level is checked against the configuration. When
 * no plugin accepts the object, an UNKNOWN object result is returned instead of an exception.
 */
package de.drariren.csl.validation;

import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.request.clientinfo.ClientInfo;
import de.drariren.csl.result.DocumentValidationResultList;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.ProcessorParameters;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.ValidateOptions;
import de.drariren.csl.uom.validate.ValidateRequest;
import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validation.context.DocumentValidationContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The validation processor: finds the plugin of the configuration that can parse a signed object
 * (trying first those whose format's magic bytes match, then those for its content type or file
 * extension, then the others, each in the priority order of the plugins), lets the plugin's
 * validator validate it and wraps the result in a
 * {@link DocumentValidationResultList}. Included files are validated through this processor again.
 */
public class ValidationRequestProcessor implements IncludedFileValidator
{

  private static final Logger LOGGER = LoggerFactory.getLogger(ValidationRequestProcessor.class);

  /** Number of leading bytes read to recognise a format */
  private static final int MAGIC_BYTES_LENGTH = 16;

  /**
   * Stays null until the constructor with arguments or setParams sets it, and while it is null
   * validate(SignedData, DocumentValidationContext) throws.
   */
  private Configuration config;

  /**
   * Handed to every plugin when it builds its validator; setParams replaces it only with a
   * non-null value, so one set in the constructor survives parameters that carry none.
   */
  private TempDataManager tempDataManager;

  private InstanceProvider instanceProvider;

  /**
   * For creation through an instance provider; the configuration comes with
   * {@link #setParams(ProcessorParameters)}.
   */
  public ValidationRequestProcessor()
  {
  }

  public ValidationRequestProcessor(Configuration config, TempDataManager tempDataManager)
  {
    this.config = config;
    this.tempDataManager = tempDataManager;
  }

  @Override
  public void setParams(ProcessorParameters pParams) throws Exception
  {
    // Parameters of another type are rejected, while null leaves the current configuration and
    // temp data manager unchanged.
    if (pParams instanceof ValidationProcessorParams)
    {
      ValidationProcessorParams params = (ValidationProcessorParams)pParams;
      // The configuration is taken over as it is, even when the parameters hold null.
      this.config = params.getConfig();
      if (params.getTempDataManager() != null)
      {
        this.tempDataManager = params.getTempDataManager();
      }
    }
    else if (pParams != null)
    {
      throw new IllegalArgumentException("Unsupported parameters: " + pParams.getClass().getName());
    }
  }

  @Override
  public void setInstanceProvider(InstanceProvider pInstanceProvider)
  {
    this.instanceProvider = pInstanceProvider;
  }

  @Override
  public ValidateResponse validate(ValidateRequest vrREQ) throws CoreException
  {
    // Checked first, so a missing request or missing signed data fails before any options are
    // converted.
    if (vrREQ == null || vrREQ.getSignedData() == null)
    {
      throw new CoreException("The validation request contains no signed data");
    }
    ValidationOptions options = toValidationOptions(vrREQ.getOptions());
    // The time is fixed once and written back into the options, so the validator and the response
    // use the same instant even when the caller gave none.
    Date validationTime = options.getValidationDate() != null ? options.getValidationDate() : new Date();
    options.setValidationDate(validationTime);

    DocumentValidationContext context = new DocumentValidationContext();
    context.setOptions(options);
    ObjectValidationResult result = validate(vrREQ.getSignedData(), context);

    DocumentValidationResultList response = new DocumentValidationResultList();
    response.setDocumentValidationResult(result);
    response.setValidationTime(validationTime);
    // A client name or version in the options wins over the configured client info; with neither,
    // the response field stays null.
    ClientInfo clientInfo = config.getClientInfo();
    response.setClientName(options.getClientName() != null ? options.getClientName()
      : clientInfo == null ? null : clientInfo.getClientName());
    response.setClientVersion(options.getClientVersion() != null ? options.getClientVersion()
      : clientInfo == null ? null : clientInfo.getClientVersion());
    return response;
  }

  @Override
  public ObjectValidationResult validate(SignedData sd, ValidateOptions options) throws CoreException
  {
    DocumentValidationContext context = new DocumentValidationContext();
    context.setOptions(toValidationOptions(options));
    return validate(sd, context);
  }

  @Override
  public ObjectValidationResult validate(SignedData signedData, DocumentValidationContext documentValidationContext)
    throws CoreException
  {
    if (config == null)
    {
      throw new CoreException("The validation processor is not configured");
    }
    // Only a level above the maximum fails: with a maximum of 2, levels 0, 1 and 2 are validated
    // and level 3 throws.
    if (documentValidationContext.getIncludedFileRecursionLevel() > config.getMaxIncludedFileRecursions())
    {
      throw new CoreException("Too many nested included files");
    }
    Document signature = signedData.getSignature();
    // The head is read once before the loop and used only for magic byte matching; a read failure
    // becomes a CoreException before any plugin is tried.
    byte[] head = readHead(signature);
    ValidatePluginException lastError = null;
    for (ValidatePlugin plugin : candidates(signature, head))
    {
      try
      {
        // A null validator means the plugin declines without an error, so the next candidate is
        // tried and lastError keeps its previous value.
        ObjectValidator validator = plugin.getObjectValidator(signedData, tempDataManager, this);
        if (validator != null)
        {
          LOGGER.debug("Validating {} with plugin {}", signature.getName(), plugin.getID());
          // The first plugin that returns a validator decides the result and ends the loop.
          return validator.validate(documentValidationContext);
        }
      }
      catch (ValidatePluginException e)
      {
        LOGGER.debug("Plugin {} can't parse {}: {}", plugin.getID(), signature.getName(), e.getMessage());
        // Only the most recent refusal is kept for the info log; earlier ones appear at debug
        // level only.
        lastError = e;
      }
    }
    if (lastError != null)
    {
      LOGGER.info("No plugin could parse {}", signature.getName(), lastError);
    }
    // Reached when no candidate returned a validator, including when the plugin list is empty; the
    // object name ties the result to the document.
    ObjectValidationResult unknown = SVPFactory.createObjectValidationResult("UNKNOWN");
    unknown.setObjectName(signature.getName());
    return unknown;
  }

  /**
   * The plugins to try, each group in the priority order of the plugins: first those whose
   * format's magic bytes start the document, then those that accept its content type or file
   * extension, then all others (magic bytes are a hint only: e.g. DER and BER encoded CMS start
   * differently). A plugin that can't parse the document refuses it.
   */
  private List<ValidatePlugin> candidates(Document signature, byte[] head)
  {
    List<ValidatePlugin> byMagic = new ArrayList<>();
    List<ValidatePlugin> byType = new ArrayList<>();
    List<ValidatePlugin> rest = new ArrayList<>();
    String contentType = signature.getContentType();
    String extension = extensionOf(signature.getName());
    // Each plugin lands in exactly one group, the first it qualifies for, so a plugin matching
    // both magic bytes and type appears once, in byMagic.
    for (ValidatePlugin plugin : config.getPrioritisedPluginList())
    {
      MagicBytes magic = plugin.getMagicBytesOfDocumentFormat();
      if (magic != null && magic.containedIn(head))
      {
        byMagic.add(plugin);
      }
      else if ((contentType != null && plugin.supportsMimeType(contentType)) || supportsExtension(plugin, extension))
      {
        byType.add(plugin);
      }
      else
      {
        rest.add(plugin);
      }
    }
    // Appending keeps the priority order inside each group: with plugins [A, B, C] where only C
    // matches magic bytes and A matches the type, the result is [C, A, B].
    byMagic.addAll(byType);
    byMagic.addAll(rest);
    return byMagic;
  }

  private static boolean supportsExtension(ValidatePlugin plugin, String extension)
  {
    String[] extensions = plugin.getSupportedFileExtensions();
    if (extension == null || extensions == null)
    {
      return false;
    }
    for (String e : extensions)
    {
      // The comparison ignores case, and extensionOf has already lowercased the document's side.
      if (extension.equalsIgnoreCase(e))
      {
        return true;
      }
    }
    return false;
  }

  private static String extensionOf(String name)
  {
    if (name == null || name.lastIndexOf('.') < 0)
    {
      return null;
    }
    // Only the text after the last dot counts: "report.P7S" gives "p7s" and "archive.tar.gz" gives
    // "gz"; a name without a dot gives null.
    return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
  }

  private static byte[] readHead(Document document) throws CoreException
  {
    try (InputStream in = document.getInputStream())
    {
      // readNBytes reads until 16 bytes or end of stream, so a shorter document yields a shorter
      // array; try-with-resources accepts a null stream and closes a real one after the head is
      // read.
      return in == null ? new byte[0] : in.readNBytes(MAGIC_BYTES_LENGTH);
    }
    catch (IOException e)
    {
      throw new CoreException("Can't read " + document.getName(), e);
    }
  }

  private static ValidationOptions toValidationOptions(ValidateOptions options)
  {
    if (options instanceof ValidationOptions)
    {
      // The caller's object is returned without a copy, so setting the validation date in
      // validate(ValidateRequest) writes into the caller's options.
      return (ValidationOptions)options;
    }
    // Options of any other type keep only their validation date; all other settings stay at the
    // ValidationOptions defaults.
    ValidationOptions result = new ValidationOptions();
    if (options != null)
    {
      result.setValidationDate(options.getValidationDate());
    }
    return result;
  }
}
