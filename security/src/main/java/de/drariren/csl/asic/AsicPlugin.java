/*
 * Plugs ASiC container validation into the framework. getObjectValidator reads the container type
 * from the first ZIP entry, parses the container with AsicParser and the XAdES, CAdES, ERS and TSP
 * plugins, and wraps the result in an AsicContainerValidator. That validator calls back into
 * getDocumentValidatorForContainedDocument to pick a validator for each contained object. The four
 * sub-plugins come either from the constructor or from initialize. With the no-argument
 * constructor they stay null until initialize receives a provider. The data extractor is a single
 * static instance created on first use.
 */
package de.drariren.csl.asic;

import de.drariren.csl.cades.CAdESDocument;
import de.drariren.csl.cades.CAdESPlugin;
import de.drariren.csl.core.impl.BaseObjectToValidate;
import de.drariren.csl.ers.ERSDocument;
import de.drariren.csl.ers.ERSPlugin;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validate.svp.AsicDocumentValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.AbstractContainerDocumentPlugin;
import de.drariren.csl.validation.IncludedFileValidator;
import de.drariren.csl.validation.ObjectValidator;
import de.drariren.csl.validation.PluginPriority;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.tsp.TSPPlugin;
import de.drariren.csl.xades.XAdESDocument;
import de.drariren.csl.xades.XAdESPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

@PluginType(id = Plugin.PluginID.VALIDATE_ASIC, type = ValidatePlugin.class)
@PluginPriority(priority = 10000)
public class AsicPlugin
  extends AbstractContainerDocumentPlugin<AsicSignedDocument, Signature, AsicDocumentValidationResult, SignatureValidationResult, SignatureValidationContext>
{

  /**
   * Compared with bytes 30 to 37 of the first ZIP local file header, where the entry's file name
   * begins.
   */
  private static final byte[] MIMETYPE_FILENAME_BYTES = "mimetype".getBytes();

  /**
   * Compression method field at offsets 8 and 9 of the local file header. A value of 0 means the
   * entry is stored uncompressed, so its text can be read directly.
   */
  private static final byte[] MIMETYPE_FILE_COMPRESSION_BYTES = new byte[]{0, 0};

  /**
   * File name length field at offsets 26 and 27, little-endian, so {8, 0} is 8, the length of
   * "mimetype".
   */
  private static final byte[] MIMETYPE_FILENAME_LENGHT_BYTES = new byte[]{8, 0};

  private static final String[] SUPPORTED_FILE_EXTENSIONS = new String[]{"asics", "scs", "asice", "sce", ".zip"};

  /**
   * Consulted by supportsMimeType. The two entries cover extended and simplified containers.
   */
  private static final List<String> SUPPORTED_MIMETYPES_LIST = Arrays.asList(new String[]{"application/vnd.etsi.asic-e+zip", /*
                                                                                                                                                              * ASiC-extended
                                                                                                                                                              */
  "application/vnd.etsi.asic-s+zip" /* ASiC-simplified */});

  private CAdESPlugin cadesPlugin;

  private XAdESPlugin xadesPlugin;

  private ERSPlugin ersPlugin;

  private TSPPlugin tspPlugin;

  /**
   * Static, so it is shared by all plugin instances. It is created lazily under the class lock in
   * getDocumentDataExtractor.
   */
  private static DataExtractor<? super AsicSignedDocument, ? super AsicDocumentValidationResult> docDataExtractor = null;

  public AsicPlugin()
  {
    super(Signature.class, SignatureValidationContext.class);
  }

  public AsicPlugin(XAdESPlugin xadesPlugin, CAdESPlugin cadesPlugin, ERSPlugin ersPlugin, TSPPlugin tspPlugin)
  {
    super(Signature.class, SignatureValidationContext.class);
    this.xadesPlugin = xadesPlugin;
    this.cadesPlugin = cadesPlugin;
    this.ersPlugin = ersPlugin;
    this.tspPlugin = tspPlugin;
  }

  @Override
  public ObjectValidator getObjectValidator(SignedData doc, TempDataManager tempDataManager,
                                            IncludedFileValidator requestProcessor)
    throws ValidatePluginException
  {
    // Null when the first entry is not a valid, uncompressed mimetype file with a known type.
    AsicContainerType asicType = getAsicContainerTypeFromZipFile(doc.getSignature());
    // With no mimetype and a name ending in .zip, returning null declines the document as an
    // ordinary ZIP. Without a name, or with another extension, parsing still goes ahead with a
    // null type.
    if (asicType == null && doc.getSignature().getName() != null
        && doc.getSignature().getName().toLowerCase(Locale.ENGLISH).endsWith(".zip"))
    {
      // -> NO ASiC document, it's only a ZIP file
      return null;
    }
    try
    {
      // configuration is inherited from the base plugin. The type may be null here.
      AsicParser parser = new AsicParser(xadesPlugin, cadesPlugin, ersPlugin, tspPlugin, tempDataManager,
                                         configuration.getAlgorithmManager(), asicType);
      AsicSignedDocument asicContainer = parser.loadDocument(doc);
      return new AsicContainerValidator(this, asicContainer, configuration, requestProcessor);
    }
    catch(Exception e)
    {
      // Any failure during parsing or validator creation surfaces as a ValidatePluginException.
      throw new ValidatePluginException(this, "Can't parse document", e);
    }
  }

  /**
   * ASiC containers have no magic bytes of their own; they are ZIP files whose mimetype file is expected to be stored
   * first and uncompressed.
   */
  @Override
  public MagicBytes getMagicBytesOfDocumentFormat()
  {
    return MagicBytes.MAGIC_BYTES_ZIP;
  }

  /**
   * Read the mimetype file at the beginning of the zip container and get ASiC container type.
   *
   * @param document zip file to read the mimetype file from
   * @return asic type or null if none is defined or valid
   */
  private AsicContainerType getAsicContainerTypeFromZipFile(Document document)
  {
    if (document == null)
    {
      return null;
    }
    // 30 bytes local file header + 8 bytes file name "mimetype" + 31 bytes mimetype content
    int bytesToRead = 69;
    try (
      InputStream is = document.getInputStream();)
    {
      // The 69 bytes are 30 header bytes, then 8 name bytes at offsets 30 to 37, then 31 content
      // bytes at offsets 38 to 68. 31 is the length of each supported mimetype string.
      byte[] data = new byte[bytesToRead];
      // IOUtils.read keeps reading until the buffer is full or the stream ends. A stream shorter
      // than 69 bytes therefore fails the first test and yields null. The header checks also
      // require an empty extra field, because the content is expected right at offset 38.
      if (IOUtils.read(is, data, 0, bytesToRead) >= bytesToRead
          && Arrays.equals(MIMETYPE_FILE_COMPRESSION_BYTES, Arrays.copyOfRange(data, 8, 10))
          && Arrays.equals(MIMETYPE_FILENAME_LENGHT_BYTES, Arrays.copyOfRange(data, 26, 28))
          && Arrays.equals(MIMETYPE_FILENAME_BYTES, Arrays.copyOfRange(data, 30, 38)))
      {
        try
        {
          // Content that matches no known type raises IllegalArgumentException, which is mapped to
          // null below.
          return AsicContainerType.fromMimetypeBytes(Arrays.copyOfRange(data, 38, 69));
        }
        catch(IllegalArgumentException ia_ex)
        {
          return null;
        }
      }
    }
    catch(IOException ex)
    {
      // An unreadable stream is treated the same as a missing mimetype.
      return null;
    }
    return null;
  }

  /**
   * Returns the appropriate object validator for the type of the given contained element. Elements which are neither
   * XAdES, CAdES nor ERS documents are handed to the TSP plugin.
   *
   * @param content type of {@link ObjectToValidate} containing the object to validate
   * @param requestProcessor {@link IncludedFileValidator} instance for referenced object validation
   * @return the appropriate document validator for the contained element
   */
  public ObjectValidator getDocumentValidatorForContainedDocument(ObjectToValidate<?> content,
                                                                  IncludedFileValidator requestProcessor)
  {
    // The type checks run in a fixed order. Anything that is not XAdES, CAdES or ERS is cast to
    // BaseObjectToValidate for the TSP plugin.
    if (content instanceof XAdESDocument)
    {
      return xadesPlugin.getDocumentValidator((XAdESDocument)content, requestProcessor);
    }
    else if (content instanceof CAdESDocument)
    {
      return cadesPlugin.getDocumentValidator((CAdESDocument)content,
                                              requestProcessor);
    }
    else if (content instanceof ERSDocument)
    {
      return ersPlugin.getDocumentValidator((ERSDocument)content,
                                            requestProcessor);
    }
    else
    {
      return tspPlugin.getDocumentValidator((BaseObjectToValidate)content, requestProcessor);
    }
  }

  @Override
  public AsicSignedDocument parseDocument(SignedData doc, TempDataManager tempDataManager)
    throws ValidatePluginException
  {
    // Parsing is done in getObjectValidator.
    return null;
  }

  @Override
  public synchronized DataExtractor<? super AsicSignedDocument, ? super AsicDocumentValidationResult> getDocumentDataExtractor()
  {
    // The method lock covers only this instance. The field is static, so the class lock is what
    // keeps two plugin instances from racing on it.
    synchronized (AsicPlugin.class)
    {
      if (docDataExtractor == null)
      {
        docDataExtractor = new AsicDataExtractor();
      }
      return docDataExtractor;
    }
  }

  /**
   * Creates a new result object with default values set
   */
  @Override
  protected AsicDocumentValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
  {
    final AsicDocumentValidationResult res = new AsicDocumentValidationResult();
    // Tags the result with the ASiC plugin ID so consumers can tell which plugin produced it.
    res.setObjectTypeID(Plugin.PluginID.VALIDATE_ASIC.getID());
    return res;
  }

  @Override
  protected SignatureValidationResult createSignatureValidationResultStructure()
  {
    return null;
  }

  @Override
  public SignatureValidationContext createContext(Signature signature, ValidationPolicyType policy)
  {
    return null;
  }

  @Override
  public String[] getSupportedFileExtensions()
  {
    return SUPPORTED_FILE_EXTENSIONS;
  }

  @Override
  public synchronized void initialize(final InstanceProvider instanceProvider)
    throws Exception
  {
    super.initialize(instanceProvider);

    // A null provider keeps the plugins passed to the constructor.
    if (instanceProvider != null)
    {
      xadesPlugin = instanceProvider.getPlugin(Plugin.PluginID.VALIDATE_XADES, XAdESPlugin.class);
      cadesPlugin = instanceProvider.getPlugin(Plugin.PluginID.VALIDATE_CADES, CAdESPlugin.class);
      ersPlugin = instanceProvider.getPlugin(Plugin.PluginID.VALIDATE_ERS, ERSPlugin.class);
      tspPlugin = instanceProvider.getPlugin(Plugin.PluginID.VALIDATE_TSP, TSPPlugin.class);
    }
  }

  @Override
  public boolean supportsMimeType(String mimetype)
  {
    // A null mimetype is never supported.
    if (mimetype != null)
    {
      return SUPPORTED_MIMETYPES_LIST.contains(mimetype);
    }
    return false;
  }


}
