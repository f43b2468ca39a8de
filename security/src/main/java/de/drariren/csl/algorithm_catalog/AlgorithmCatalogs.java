/*
 * Keeps named algorithm catalogs and answers validity queries against one of them. The addCatalog
 * overloads turn a file, resource name, document or stream into an input stream, load a new
 * AlgorithmCatalog from it, and register it under the given key or the source's name. Each query
 * resolves the catalog by name, maps the algorithm identifier to a catalog algorithm name and
 * delegates to AlgorithmCatalog.getExpirationInfo. Combined signature algorithms without their own
 * entry are judged from their padding, digest and base parts, and the isValid methods turn a
 * response into a yes/no answer for a date.
 */
package de.drariren.csl.algorithm_catalog;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.drariren.csl.algorithm_catalog.impl.PublicKeySupport;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.impl.ResourceDocument;
import de.drariren.csl.uom.validate.AlgorithmCatalogMetaInformation;
import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;

import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlgorithmCatalogs implements AlgorithmCatalogManager
{

  // Exception messages
  static final String ERROR_MSG_INVALID_CATALOG_NAME = "Invalid catalog name: %s";

  private static final Logger LOGGER = LoggerFactory.getLogger(AlgorithmCatalogs.class);

  /**
   * Catalogs by key; a later addCatalog call with the same key replaces the earlier catalog.
   */
  private Map<String, AlgorithmCatalog> catalogs = new HashMap<>();

  /**
   * The catalog is registered only after load succeeds, so a failed parse leaves the map
   * unchanged. XML stream errors are wrapped in AlgorithmCatalogException, while JAXB and IO
   * errors pass through. This method does not close the stream; the Document overloads close their
   * own.
   */
  public AlgorithmCatalog addCatalog(String key, InputStream is) throws JAXBException,
                                                                 IOException,
                                                                 AlgorithmCatalogException
  {
    LOGGER.debug("Parsing algorithm catalog");
    AlgorithmCatalog catalog = new AlgorithmCatalog();
    try
    {
      catalog.load(is);
    }
    catch (XMLStreamException e)
    {
      throw new AlgorithmCatalogException(e);
    }
    logAddAlgorithmCatalog(catalog);
    catalogs.put(key, catalog);
    return catalog;
  }

  /**
   * Try-with-resources closes the document's stream once loading ends, whether or not it
   * succeeded.
   */
  public AlgorithmCatalog addCatalog(String key, Document file) throws JAXBException,
                                                                IOException,
                                                                AlgorithmCatalogException
  {
    try (InputStream is = file.getInputStream())
    {
      return addCatalog(key, is);
    }
  }

  /**
   * Uses the document's name as the key.
   */
  public AlgorithmCatalog addCatalog(Document file) throws JAXBException,
                                                    IOException,
                                                    AlgorithmCatalogException
  {
    try (InputStream is = file.getInputStream())
    {
      return addCatalog(file.getName(), is);
    }
  }

  /**
   * A null file fails with an IOException that has no message, before any stream is opened.
   */
  public AlgorithmCatalog addCatalog(String key, File file) throws JAXBException,
                                                            IOException,
                                                            AlgorithmCatalogException
  {
    if (file == null)
    {
      throw new IOException();
    }
    return addCatalog(key, new FileDocumentImpl(file, null));
  }

  /**
   * Keys the catalog by the file's name, without its directory path.
   */
  public AlgorithmCatalog addCatalog(File file) throws JAXBException,
                                                IOException,
                                                AlgorithmCatalogException
  {
    return addCatalog(file.getName(), file);
  }

  /**
   * Wraps the string in a ResourceDocument and reads it through the Document overload.
   */
  public AlgorithmCatalog addCatalog(String key, String file) throws JAXBException,
                                                              IOException,
                                                              AlgorithmCatalogException
  {
    return addCatalog(key, new ResourceDocument(file));
  }

  /**
   * Uses the resource string itself as the key.
   */
  public AlgorithmCatalog addCatalog(String file) throws JAXBException,
                                                  IOException,
                                                  AlgorithmCatalogException
  {
    return addCatalog(file, new ResourceDocument(file));
  }

  /**
   * Returns the live map, not a copy.
   */
  @Override
  public Map<String, AlgorithmCatalog> getCatalogs()
  {
    return catalogs;
  }

  /**
   * Shared lookup behind the public overloads. A null or unregistered name raises
   * UnsupportedCatalogNameException with the name in the message; otherwise the named catalog
   * answers for the algorithm name.
   */
  protected AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                          String algorithm,
                                                          List<SignatureAlgorithmParameter> params,
                                                          Usage usage)
    throws UnsupportedCatalogNameException
  {
    LOGGER.debug("Getting expiration date for algorithm {}", algorithm);
    if (catalogName != null && catalogs.containsKey(catalogName))
    {
      AlgorithmCatalog ac = catalogs.get(catalogName);
      return ac.getExpirationInfo(algorithm, params, usage);
    }
    throw new UnsupportedCatalogNameException(String.format(ERROR_MSG_INVALID_CATALOG_NAME,
                                                            catalogName));
  }

  @Override
  public AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                       SignatureAlgorithmBase algorithm,
                                                       List<SignatureAlgorithmParameter> params,
                                                       Usage usage)
    throws UnsupportedCatalogNameException
  {
    return getAlgorithmValidity(catalogName, algorithm.name(), params, usage);
  }

  /**
   * convenience method for getting validity of algorithms which do
   * not need any parameters besides the {@link PublicKey}
   */
  public AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                       SignatureAlgorithmBase algorithm,
                                                       PublicKey key,
                                                       Usage usage)
    throws UnsupportedCatalogNameException
  {
    List<SignatureAlgorithmParameter> params = PublicKeySupport.Factory.extractParameters(key);
    return getAlgorithmValidity(catalogName, algorithm.name(), params, usage);
  }

  @Override
  public AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                       PaddingAlgorithm algorithm,
                                                       List<SignatureAlgorithmParameter> params,
                                                       Usage usage)
    throws UnsupportedCatalogNameException
  {
    return getAlgorithmValidity(catalogName, algorithm.getName(), params, usage);
  }

  /**
   * convenience method for getting validity of algorithms which do
   * not need any parameters besides the {@link PublicKey}
   */
  public AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                       PaddingAlgorithm algorithm,
                                                       PublicKey key,
                                                       Usage usage)
    throws UnsupportedCatalogNameException
  {
    List<SignatureAlgorithmParameter> params = PublicKeySupport.Factory.extractParameters(key);
    return getAlgorithmValidity(catalogName, algorithm.getName(), params, usage);
  }

  /**
   * convenience method for getting validity of algorithms which do
   * not need any parameters
   */
  public AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                       PaddingAlgorithm algorithm,
                                                       Usage usage)
    throws UnsupportedCatalogNameException
  {
    return getAlgorithmValidity(catalogName, algorithm.getName(), null, usage);
  }

  @Override
  public AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                       DigestAlgorithm algorithm,
                                                       Usage usage)
    throws UnsupportedCatalogNameException
  {
    return getAlgorithmValidity(catalogName, algorithm.getName(), null, usage);
  }

  /**
   * A catalog entry under the combined algorithm's own name is used directly. Only when no such
   * entry exists is the result assembled from its parts by getAlgorithmValiditySuite.
   */
  @Override
  public AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                       SignatureAlgorithm algorithm,
                                                       List<SignatureAlgorithmParameter> params,
                                                       Usage usage)
    throws UnsupportedCatalogNameException
  {
    LOGGER.debug("Getting expiration date for algorithm {}", algorithm);
    if (catalogName != null && catalogs.containsKey(catalogName))
    {
      AlgorithmCatalog ac = catalogs.get(catalogName);
      List<SortableEvaluationType> evaluations = ac.getAlgorithmValidities().get(algorithm.getName());
      if (evaluations != null)
      {
        return getAlgorithmValidity(catalogName, algorithm.getName(), params, usage);
      }
      else
      {
        return getAlgorithmValiditySuite(catalogName, algorithm, params, usage);
      }
    }
    throw new UnsupportedCatalogNameException(String.format(ERROR_MSG_INVALID_CATALOG_NAME,
                                                            catalogName));
  }

  /**
   * Queries the padding (when the algorithm has one), then the digest, then the base algorithm,
   * and returns the first response that is not found (null date, flag false), so one missing part
   * makes the whole algorithm unknown. When every part is found, the earliest expiration date
   * wins. A part without expiration only wins when no part has a date.
   */
  protected AlgorithmCatalogResponse getAlgorithmValiditySuite(String catalogName,
                                                               SignatureAlgorithm algorithm,
                                                               List<SignatureAlgorithmParameter> params,
                                                               Usage usage)
    throws UnsupportedCatalogNameException
  {
    PaddingAlgorithm paddingAlgorithm = algorithm.getPaddingAlgorithm();
    AlgorithmCatalogResponse padding = paddingAlgorithm == null ? null
      : getAlgorithmValidity(catalogName, paddingAlgorithm, params, usage);
    if (padding != null && padding.getExpirationDate() == null && !padding.isWithoutExpirationDate())
    {
      return padding;
    }

    DigestAlgorithm digestAlgorithm = algorithm.getDigestAlgorithm();
    AlgorithmCatalogResponse digest = getAlgorithmValidity(catalogName, digestAlgorithm, usage);
    if (digest.getExpirationDate() == null && !digest.isWithoutExpirationDate())
    {
      return digest;
    }

    SignatureAlgorithmBase baseAlgorithm = algorithm.getBaseAlgorithm();
    AlgorithmCatalogResponse base = getAlgorithmValidity(catalogName,
                                                         baseAlgorithm,
                                                         params,
                                                         usage);

    if (base.getExpirationDate() == null && !base.isWithoutExpirationDate())
    {
      return base;
    }

    // Example: padding expires at T2, digest at the earlier T1, and base has no expiration. Digest
    // replaces padding because T1 is before T2, and base does not replace it because base has no
    // date, so T1 is returned. If padding and digest both lack an expiration and base expires at
    // T3, each step replaces the undated result and T3 is returned.
    AlgorithmCatalogResponse result = padding;
    if (result == null
        || (result.getExpirationDate() == null && !result.isWithoutExpirationDate())
        || result.isWithoutExpirationDate()
        || (digest.getExpirationDate() != null
            && digest.getExpirationDate().before(result.getExpirationDate())))
    {
      result = digest;
    }
    // Applies the same rule to the base part: it replaces a result that has no date or a later
    // one.
    if ((result.getExpirationDate() == null && !result.isWithoutExpirationDate())
        || result.isWithoutExpirationDate()
        || (base.getExpirationDate() != null
            && base.getExpirationDate().before(result.getExpirationDate())))
    {
      result = base;
    }

    return result;
  }

  /**
   * Valid when the catalog marks the algorithm as never expiring, or when date is not after the
   * expiration date, so the expiration instant itself still counts as valid. An algorithm with no
   * matching entry is invalid.
   */
  public boolean isValid(String catalogName,
                         SignatureAlgorithm algorithm,
                         List<SignatureAlgorithmParameter> params,
                         Usage usage,
                         Date date) throws UnsupportedCatalogNameException
  {
    final AlgorithmCatalogResponse algoCatResp = getAlgorithmValidity(catalogName,
                                                                      algorithm,
                                                                      params,
                                                                      usage);
    if (algoCatResp.isWithoutExpirationDate())
    {
      return true;
    }
    Date expirationDate = algoCatResp.getExpirationDate();
    return expirationDate != null && !date.after(expirationDate);
  }

  /**
   * Applies the same rule to a digest algorithm, which is looked up without parameters.
   */
  public boolean isValid(String catalogName, DigestAlgorithm algorithm, Usage usage, Date date)
    throws UnsupportedCatalogNameException
  {
    final AlgorithmCatalogResponse algoCatResp = getAlgorithmValidity(catalogName,
                                                                      algorithm,
                                                                      usage);
    if (algoCatResp.isWithoutExpirationDate())
    {
      return true;
    }
    Date expirationDate = algoCatResp.getExpirationDate();
    return expirationDate != null && !date.after(expirationDate);
  }

  /**
   * convenience method for getting checking validity of algorithm
   */
  public boolean isValid(String catalogName,
                         SignatureAlgorithm algorithm,
                         PublicKey key,
                         Usage usage,
                         Date date) throws UnsupportedCatalogNameException
  {
    // The parameters come from the key and are then checked as in the list-based isValid.
    List<SignatureAlgorithmParameter> params = PublicKeySupport.Factory.extractParameters(key);
    AlgorithmCatalogResponse algoCatResp = getAlgorithmValidity(catalogName,
                                                                algorithm,
                                                                params,
                                                                usage);
    if (algoCatResp.isWithoutExpirationDate())
    {
      return true;
    }
    Date expirationDate = algoCatResp.getExpirationDate();
    return expirationDate != null && !date.after(expirationDate);
  }

  /**
   * These two methods look up the catalog without the name check done in getAlgorithmCatalog, so
   * the name must already be registered.
   */
  Date getPolicyIssueDate(String catalogName)
  {
    return catalogs.get(catalogName).getPolicyIssueDate(catalogName);
  }

  /**
   * Returns the catalog's live validity map.
   */
  public Map<String, List<SortableEvaluationType>> getAlgorithmValidities(String catalogName)
  {
    return catalogs.get(catalogName).getAlgorithmValidities();
  }

  @Override
  public AlgorithmCatalog getAlgorithmCatalog(String catalogName)
    throws UnsupportedCatalogNameException
  {
    if (catalogName != null && catalogs.containsKey(catalogName))
    {
      return catalogs.get(catalogName);
    }
    throw new UnsupportedCatalogNameException(String.format(ERROR_MSG_INVALID_CATALOG_NAME,
                                                            catalogName));
  }

  /**
   * Skips reading the meta data entirely when info logging is off. A missing name, version or
   * publisher is logged with a placeholder text.
   */
  private void logAddAlgorithmCatalog(AlgorithmCatalog catalog)
  {
    if (!LOGGER.isInfoEnabled())
    {
      return;
    }

    String name = null;
    String version = null;
    String publisher = null;

    AlgorithmCatalogMetaInformation catalogMetaData = catalog.getCatalogMetaData();
    if (catalogMetaData != null)
    {
      name = catalogMetaData.getName();
      version = catalogMetaData.getVersion();
      publisher = catalogMetaData.getPublisher();
    }

    if (name == null)
      name = "unnamed";
    if (version == null)
      version = "unversioned";
    if (publisher == null)
      publisher = "unknown publisher";

    LOGGER.info("Adding algorithm catalog with name '{}' in version '{}' published by '{}'",
                name,
                version,
                publisher);
  }
}
