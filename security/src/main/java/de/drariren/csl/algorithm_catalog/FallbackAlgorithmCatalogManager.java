package de.drariren.csl.algorithm_catalog;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.impl.ResourceDocument;
import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;

import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends AlgorithmCatalogs so that a lookup by an unknown catalog name can fall back to one
 * default catalog. Until a default is set, every lookup behaves exactly like the superclass.
 */
public class FallbackAlgorithmCatalogManager extends AlgorithmCatalogs
{

    private static final Logger LOGGER = LoggerFactory.getLogger(FallbackAlgorithmCatalogManager.class);


    /**
     * Stays null until a setDefaultCatalog call succeeds. A later call replaces it.
     */
    private AlgorithmCatalog defaultCatalog;


    /**
     * Sets a default algorithm catalog to query if an unsupported catalog is requested
     * 
     * @param file A document containing an XML AlgorithmCatalog file
     * @throws AlgorithmCatalogException
     * @throws IOException
     * @throws JAXBException
     * @return The loaded catalog
     */
    public AlgorithmCatalog setDefaultCatalog(Document file) throws JAXBException, IOException, AlgorithmCatalogException
    {
        LOGGER.info("Setting default algorithm catalog");
        try
        {
            // The field is assigned only after parsing completes. If loading throws, the
            // previously set default stays in place.
            defaultCatalog = parseCatalog(file);
        }
        catch (XMLStreamException ex)
        {
            // Callers get an AlgorithmCatalogException for XML stream errors instead of the
            // checked XMLStreamException.
            throw new AlgorithmCatalogException();
        }
        return defaultCatalog;
    }


    /**
     * Set the location of the default algorithm catalog XML
     * 
     * @param location The classpath location of the catalog
     * @return The loaded catalog
     * @throws AlgorithmCatalogException
     * @throws IOException
     * @throws JAXBException
     */
    public AlgorithmCatalog setDefaultCatalog(String location) throws JAXBException, IOException, AlgorithmCatalogException
    {
        // Delegates to the Document overload, so parsing and error mapping are the same for every
        // source.
        return setDefaultCatalog(new ResourceDocument(location));
    }


    /**
     * Sets the filename of the default algorithm catalog
     * 
     * @param file The file
     * @return The loaded catalog
     * @throws AlgorithmCatalogException
     * @throws IOException
     * @throws JAXBException
     */
    public AlgorithmCatalog setDefaultCatalog(File file) throws JAXBException, IOException, AlgorithmCatalogException
    {
        return setDefaultCatalog(new FileDocumentImpl(file, null));
    }


    /**
     * Builds a new catalog on every call. Try-with-resources closes the stream even when load
     * throws.
     */
    private AlgorithmCatalog parseCatalog(Document file) throws JAXBException, IOException, XMLStreamException
    {
        AlgorithmCatalog catalog = new AlgorithmCatalog();
        try (InputStream is = file.getInputStream())
        {
            catalog.load(is);
        }
        return catalog;
    }


    /**
     * Returns algorithm validities for a given algorithm, parameters and usage. Prefers values from the given
     * algorithm catalog but uses default catalog values if the given catalog is not supported.
     * 
     * @param algorithm A signature algorithm
     * @param params Signature parameters
     * @param usage The usage for the signature (signature creation, signature verification, ...)
     * @throws UnsupportedCatalogNameException If no default algorithm catalog has been assigned
     * @return An @see AlgorithmCatalogResponse
     */
    @Override
    protected AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                            String algorithm,
                                                            List<SignatureAlgorithmParameter> params,
                                                            Usage usage) throws UnsupportedCatalogNameException
    {
        // The named catalog always wins. The default is consulted only when the superclass rejects
        // the name, and every other exception propagates unchanged.
        try
        {
            return super.getAlgorithmValidity(catalogName, algorithm, params, usage);
        }
        catch (UnsupportedCatalogNameException ex)
        {
            if (this.defaultCatalog == null)
            {
                // Without a default there is nothing to fall back to, so the original exception is
                // rethrown.
                throw ex;
            }
            return this.defaultCatalog.getExpirationInfo(algorithm, params, usage);
        }
    }


    @Override
    public AlgorithmCatalogResponse getAlgorithmValidity(String catalogName,
                                                         SignatureAlgorithm algorithm,
                                                         List<SignatureAlgorithmParameter> params,
                                                         Usage usage) throws UnsupportedCatalogNameException
    {
        try
        {
            return super.getAlgorithmValidity(catalogName, algorithm, params, usage);
        }
        catch (UnsupportedCatalogNameException unsupportedCatalogNameException)
        {
            // The default catalog's validities are keyed by algorithm name. An algorithm missing
            // there, or a missing default, goes to getAlgorithmValiditySuite instead.
            if (this.defaultCatalog == null || this.defaultCatalog.getAlgorithmValidities().get(algorithm.getName()) == null)
            {
                return getAlgorithmValiditySuite(catalogName, algorithm, params, usage);
            }
            else
            {
                // This dispatches to the String overload above. It asks the superclass again by
                // name, then answers from the default catalog.
                return getAlgorithmValidity(catalogName, algorithm.getName(), params, usage);
            }
        }
    }


    @Override
    public AlgorithmCatalog getAlgorithmCatalog(String name) throws UnsupportedCatalogNameException
    {
        // Any unknown name returns the default catalog, so the result alone does not show whether
        // the requested name was supported.
        try
        {
            return super.getAlgorithmCatalog(name);
        }
        catch (UnsupportedCatalogNameException ex)
        {
            if (this.defaultCatalog != null)
            {
                return defaultCatalog;
            }
            throw ex;
        }
    }

}
