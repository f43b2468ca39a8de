package de.drariren.csl.tsl;

import de.drariren.csl.certStore.CertStore;
import de.drariren.csl.result.LDAPEntry;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.LogHelper;
import de.drariren.csl.uom.Principal;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.impl.ResourceDocument;
import de.drariren.csl.uom.impl.URLResourceDocument;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.utils.DefaultLocale;
import de.drariren.csl.utils.TrustStore;
import de.drariren.csl.utils.TrustStoreResponse;
import de.drariren.tslextension.GovTSLExtension;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.security.auth.x500.X500Principal;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.etsi.uri._119612._02231.v2_.ObjectFactory;
import org.etsi.uri._119612._02231.v2_.TSLSchemeInformationType;
import org.etsi.uri._119612._02231.v2_.TrustStatusListType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TLManager implements CertStore, TrustStore
{

    /** Logger for the manager */
    protected final Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * The unmarshaller for parsing the ETSI-Trusted Service Status List
     */
    protected Unmarshaller tslUnmarshaller;

    /**
     * The unmarshaller for parsing the ETSI-Trusted Service Status List extensions
     */
    protected Unmarshaller tslExtensionUnmarshaller;

    /**
     * Approach how to handle a TL in case the referenced TL-Extension does not contain a matching TL-hash.
     */
    protected InvalidTLHashHandlingApproach tlExtensionMismatchHandlingApproach = InvalidTLHashHandlingApproach.USE_EXTENSION_BUT_INVALIDATE_RESULTS;

    /**
     * Creates a TLManager with the default country code mappings
     */
    public TLManager()
    {
        this.trustedLists = new HashMap<>();
        this.countryCodeMappings = new HashMap<>();

        // add default mappings (only need to handle the odd ones)
        this.countryCodeMappings.put(transformCountryCode("GB"),
                                     "UK");
        this.countryCodeMappings.put(transformCountryCode("GR"),
                                     "EL");

    }

    /**
     * Copy constructor
     * @param toCopy the copied instance
     */
    public TLManager(TLManager toCopy)
    {
        // Fresh entries per country mean that setting or removing a list in the copy does not
        // touch the original's entries. The unmarshallers are not taken over and are created again
        // on first use. The mismatch handling approach is carried over.
        this.trustedLists = new HashMap<>();
        this.tlExtensionMismatchHandlingApproach = toCopy.tlExtensionMismatchHandlingApproach;
        this.countryCodeMappings = new HashMap<>(toCopy.countryCodeMappings);
        for ( Entry<String, TLManagerEntry> entry : toCopy.trustedLists.entrySet() )
        {
            String country = entry.getKey();
            TLManagerEntry value = entry.getValue();
            TLManagerEntry copiedEntry = new TLManagerEntry(country,
                                                            value.getOfficalTSL(),
                                                            value.getDrarirenTSL(),
                                                            value.getCustomTSL());
            this.trustedLists.put(country,
                                  copiedEntry);
        }

    }

    /**
     * Mapping between the country code extracted from the TSL and managed country codes
     * <br>Code is converted to uppercase to allow simple comparison
     */
    protected Map<String, String> countryCodeMappings;

    /**
     * List of trusted lists.
     * <br>Code is converted to uppercase to allow simple comparison
     */
    protected Map<String, TLManagerEntry> trustedLists;

    /**
     * Adds a file as trusted list
     * @param file the file to add as trusted list
     * @return the ManagedTS
     * @throws IOException signals an I/O error
     * @throws JAXBException signals a XML parsing error
     * @throws DuplicateCertificateException duplicate certificates where found
     * @throws NoSuchAlgorithmException hash algorithm not available
     * @throws NoSuchProviderException ecc provider not available
     * @throws NotCoveredByLotlException TL not covered by LoTL
     * @throws TLExtensionException if a problems occurred with the TL extension.
     * @throws XMLStreamException if a problems occurred with XMLStreamReader.
     */
    public ManagedTL addTSL(String file,
                            String url,
                            TLType tslType,
                            String tslExtension,
                            String tslExtensionURL)
        throws IOException,
        JAXBException,
        DuplicateCertificateException,
        NoSuchAlgorithmException,
        NoSuchProviderException,
        NotCoveredByLotlException,
        TLExtensionException,
        XMLStreamException
    {
        ResourceDocument tslDoc = new ResourceDocument(file);
        ResourceDocument tslExtensionDoc = null;
        // The extension is optional, and null means the list is added without one.
        if (tslExtension != null)
        {
            tslExtensionDoc = new ResourceDocument(tslExtension);
        }
        return addTSL(tslDoc,
                      url,
                      tslType,
                      tslExtensionDoc,
                      tslExtensionURL);
    }

    /**
     * Adds a file as trusted list
     * @param fileURL the file to add as trusted list
     * @return the ManagedTS
     * @throws IOException signals an I/O error
     * @throws JAXBException signals a XML parsing error
     * @throws DuplicateCertificateException duplicate certificates where found
     * @throws NoSuchAlgorithmException hash algorithm not available
     * @throws NoSuchProviderException ecc provider not available
     * @throws NotCoveredByLotlException TL not covered by LoTL
     * @throws TLExtensionException if a problems occurred with the TL extension.
     * @throws XMLStreamException if a problems occurred with XMLStreamReader.
     */
    public ManagedTL addTSL(URL fileURL,
                            String url,
                            TLType tslType,
                            URL tslExtension,
                            String tslExtensionURL)
        throws NoSuchAlgorithmException,
        NoSuchProviderException,
        JAXBException,
        DuplicateCertificateException,
        IOException,
        NotCoveredByLotlException,
        TLExtensionException,
        XMLStreamException
    {
        URLResourceDocument tslDoc = new URLResourceDocument(fileURL);
        URLResourceDocument tslExtensionDoc = null;
        // The extension is optional, and null means the list is added without one.
        if (tslExtension != null)
        {
            tslExtensionDoc = new URLResourceDocument(tslExtension);
        }
        return addTSL(tslDoc,
                      url,
                      tslType,
                      tslExtensionDoc,
                      tslExtensionURL);
    }

    /**
     * Adds a file as trusted list
     * @param file the file to add as trusted list
     * @return the ManagedTS
     * @throws IOException signals an I/O error
     * @throws JAXBException signals a XML parsing error
     * @throws DuplicateCertificateException duplicate certificates where found
     * @throws NoSuchAlgorithmException hash algorithm not available
     * @throws NoSuchProviderException ecc provider not available
     * @throws NotCoveredByLotlException TL not covered by LoTL
     * @throws TLExtensionException if a problems occurred with the TL extension.
     * @throws XMLStreamException if a problems occurred with XMLStreamReader.
     */
    public ManagedTL addTSL(File file,
                            String url,
                            TLType tslType,
                            File tslExtension,
                            String tslExtensionURL)
        throws IOException,
        JAXBException,
        DuplicateCertificateException,
        NoSuchAlgorithmException,
        NoSuchProviderException,
        NotCoveredByLotlException,
        TLExtensionException,
        XMLStreamException
    {
        // The file name becomes the document name, and file must not be null.
        FileDocumentImpl fileDoc = new FileDocumentImpl(file,
                                                        file.getName());
        FileDocumentImpl tslExtensionDoc = null;
        // The extension is optional, and null means the list is added without one.
        if (tslExtension != null)
        {
            tslExtensionDoc = new FileDocumentImpl(tslExtension,
                                                   tslExtension.getName());
        }
        return addTSL(fileDoc,
                      url,
                      tslType,
                      tslExtensionDoc,
                      tslExtensionURL);
    }

    /**
     * Adds a document as managed trusted list
     * @param tslDoc the document to add as trusted list
     * @throws JAXBException signals a XML parsing error
     * @throws DuplicateCertificateException duplicate certificates where found
     * @throws NoSuchAlgorithmException hash algorithm not available
     * @throws NoSuchProviderException ecc provider not available
     * @throws IOException signals an I/O error
     * @throws NotCoveredByLotlException TL not covered by LoTL
     * @throws TLExtensionException if a problems occurred with the TL extension.
     * @throws XMLStreamException if a problems occurred with XMLStreamReader.
     */
    public ManagedTL addTSL(Document tslDoc,
                            String url,
                            TLType tslType,
                            Document tslExtensionDoc,
                            String tslExtensionURL)
        throws JAXBException,
        DuplicateCertificateException,
        NoSuchAlgorithmException,
        NoSuchProviderException,
        IOException,
        NotCoveredByLotlException,
        TLExtensionException,
        XMLStreamException
    {
        log.info("Parsing TSL");
        TrustStatusListType tsl = null;

        // Both streams are closed even when parsing fails. The list is parsed first, so a broken
        // list never opens the extension.
        try (InputStream is = tslDoc.getInputStream())
        {
            tsl = parseTSL(is);
        }

        GovTSLExtension tslExtension = null;
        if (tslExtensionDoc != null)
        {
            try (InputStream is = tslExtensionDoc.getInputStream())
            {
                tslExtension = parseTSLExtension(is);
            }
        }

        return addTSL(tsl,
                      url,
                      tslType,
                      tslExtension,
                      tslExtensionURL);
    }

    /**
     * Returns null when no unmarshaller exists or the root element is of another type. The list is
     * then added as if no extension had been given.
     */
    protected GovTSLExtension parseTSLExtension(InputStream stream)
        throws JAXBException,
        XMLStreamException
    {
        Unmarshaller tslExtensionUnmarshaller = this.getTSLExtensionUnmarshaller();
        if (tslExtensionUnmarshaller == null)
        {
            log.error("Can't add tsl since no unmarshaller for tsl extension is available");
            return null;
        }

        XMLInputFactory xif = XMLInputFactory.newFactory();
        //XXE stuff
        SecurityUtils.protectFactoryAgainstXXE(xif);

        XMLStreamReader xsr = xif.createXMLStreamReader(stream);

        Object unmarshalledObject = tslExtensionUnmarshaller.unmarshal(xsr);

        // any kind of parsing error should be catched by  the tslUnmarshaller.unmarshal

        if (unmarshalledObject != null)
        {
            // A root element declared only through an ObjectFactory comes back wrapped in a
            // JAXBElement, so it is unwrapped before the type check.
            if (unmarshalledObject instanceof JAXBElement<?>)
            {
                JAXBElement<?> elem = (JAXBElement<?>) unmarshalledObject;
                unmarshalledObject = elem.getValue();
            }

            if (unmarshalledObject instanceof GovTSLExtension)
            {
                return (GovTSLExtension) unmarshalledObject;
            }
            else
            {
                log.warn("Unsupported type:" + unmarshalledObject.getClass().getName());
            }
        }
        return null;
    }

    protected TrustStatusListType parseTSL(InputStream stream)
        throws JAXBException,
        XMLStreamException
    {
        Unmarshaller tslUnmarshaller = this.getTSLUnmarshaller();
        if (tslUnmarshaller == null)
        {
            log.error("Can't add tsl since no unmarshaller is available");
            return null;
        }

        XMLInputFactory xif = XMLInputFactory.newFactory();
        // External entities and DTDs are switched off, so the parsed list cannot pull in content
        // from outside the stream.
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES,
                        false);
        xif.setProperty(XMLInputFactory.SUPPORT_DTD,
                        false);

        XMLStreamReader xsr = xif.createXMLStreamReader(stream);

        Object unmarshalledObject = tslUnmarshaller.unmarshal(xsr);

        // any kind of parsing error should be catched by  the tslUnmarshaller.unmarshal

        if (unmarshalledObject != null)
        {
            // A root element declared only through an ObjectFactory comes back wrapped in a
            // JAXBElement, so it is unwrapped before the type check.
            if (unmarshalledObject instanceof JAXBElement<?>)
            {
                JAXBElement<?> elem = (JAXBElement<?>) unmarshalledObject;
                unmarshalledObject = elem.getValue();
            }

            if (unmarshalledObject instanceof TrustStatusListType)
            {
                return (TrustStatusListType) unmarshalledObject;
            }
            else
            {
                log.warn("Unsupported type:" + unmarshalledObject.getClass().getName());
            }
        }
        return null;
    }

    /**
     * Adds a TrustStatusListType as managed trusted list
     * @param tsl the tsl to add as trusted list
     * @throws DuplicateCertificateException duplicate certificates where found
     * @throws NoSuchAlgorithmException hash algorithm not available
     * @throws NoSuchProviderException ecc provider not available
     * @throws TLExtensionException if a problems occurred with the TL extension.
     */
    protected ManagedTL addTSL(TrustStatusListType tsl,
                               String url,
                               TLType tslType,
                               GovTSLExtension tslExtension,
                               String tslExtensionURL)
        throws DuplicateCertificateException,
        NoSuchAlgorithmException,
        NoSuchProviderException,
        TLExtensionException
    {
        // parseTSL returns null when no unmarshaller exists or the root element is of another
        // type. Such input ends here as an IllegalArgumentException, not as a parse error.
        if (tsl == null)
        {
            throw new IllegalArgumentException("The trusted list to add is null");
        }

        TSLSchemeInformationType schemeInformation = tsl.getSchemeInformation();
        if (schemeInformation == null)
        {
            throw new IllegalArgumentException("The provided trusted list doesn't contain scheme information");
        }

        String schemeTerritory = schemeInformation.getSchemeTerritory();
        if (schemeTerritory == null)
        {
            throw new IllegalArgumentException("The provided trusted list doesn't contain any scheme territory information. "
                                               + "This information is required to be a managed tsl.");
        }

        // Names are used only for logging. For territory "DE" and sequence number 42 the list name
        // is the type's string form followed by "_TL_DE_42".
        String tlNameWithoutSequenceNumber = tslType + "_TL_" + schemeTerritory;
        String tlName = tlNameWithoutSequenceNumber + "_" + schemeInformation.getTSLSequenceNumber();

        boolean invalidateReasonHashInTLExtension = false;
        if (tslExtension != null)
        {
            // For example, with extension sequence number 7 this becomes the type's string form
            // followed by "_TL_DE_EXTENSION_7".
            String tlExtensionName = tlNameWithoutSequenceNumber + "_EXTENSION_" + tslExtension.getSequenceNumber();

            if (!isExtensionMatchingToTL(tsl,
                                         tslExtension))
            {
                // The match test compares only the scheme territories, so any mismatch lands here.
                // IGNORE_EXTENSION drops both the extension and its URL. THROW_EXCEPTION rejects
                // the whole add before anything is stored. USE_EXTENSION_BUT_INVALIDATE_RESULTS
                // keeps the extension but flags the list further down.
                switch (tlExtensionMismatchHandlingApproach)
                {
                    case IGNORE_EXTENSION:
                        log.info("Trusted list extension file {} does not match to trusted list from file {}. " + "The extension won't be used",
                                 tslExtensionURL,
                                 url);
                        tslExtension = null;
                        tslExtensionURL = null;
                        break;
                    case THROW_EXCEPTION:
                        throw new TLExtensionException("The trusted list extension references another trusted list than the provided one.");
                    case USE_EXTENSION_BUT_INVALIDATE_RESULTS:
                        invalidateReasonHashInTLExtension = true;
                        break;
                }
            }

            // After IGNORE_EXTENSION the URL has been cleared, so this pair message is skipped. An
            // extension passed without a URL is not logged at all.
            if (tslExtensionURL != null)
            {
                log.info("Adding {} and {} to manager",
                         tlName,
                         tlExtensionName);
            }
        }
        else
        {
            log.info("Adding {} to manager",
                     tlName);
        }

        ManagedTL managedTSL = new ManagedTL(tsl,
                                             url,
                                             tslType,
                                             tslExtension,
                                             tslExtensionURL);

        // The list is stored either way. The mismatch only shows up as this reliability concern on
        // the managed list, so callers must check its concerns to notice it.
        if (invalidateReasonHashInTLExtension)
        {
            managedTSL.addReliabilityConcern("tl_extension_invalid_ref");
        }

        // The territory is stored in uppercase, so "de" and "DE" lists share one entry, and
        // lookups upper-case their key the same way.
        add(managedTSL,
            transformCountryCode(schemeTerritory),
            tslType);

        return managedTSL;
    }

    protected boolean isExtensionMatchingToTL(TrustStatusListType tsl, GovTSLExtension tslExtension)
    {
        TSLSchemeInformationType schemeInformation = tsl.getSchemeInformation();
        if (schemeInformation == null)
        {
            return false;
        }

        String schemeTerritory = schemeInformation.getSchemeTerritory();
        String extensionSchemeTerritory = tslExtension.getSchemeTerritory();

        // The comparison is exact and case-sensitive. "de" and "DE" do not match, even though both
        // end up under the same uppercase key.
        return isEqual(schemeTerritory,
                       extensionSchemeTerritory);
    }

    private boolean isEqual(String s1, String s2)
    {
        if (s1 == null || s2 == null)
        {
            // Two nulls also count as unequal, so an extension without a territory never matches.
            return false; // prevent NPE
        }

        return s1.equals(s2);
    }

    private void add(ManagedTL managedTSL, String schemeTerritory, TLType tslType) throws DuplicateCertificateException
    {
        TLManagerEntry list = this.trustedLists.get(schemeTerritory);

        if (list == null)
        {
            list = new TLManagerEntry(schemeTerritory);
            this.trustedLists.put(schemeTerritory,
                                  list);
        }
        else
        { // there already is a list. make sure there are no reoccuring certificates
            this.checkForDuplicateEntries(list,
                                          managedTSL,
                                          tslType);
        }

        // A list of the same type already stored for this country is overwritten. Each country
        // holds at most one official, one Drariren and one custom list.
        switch (tslType)
        {
            case OFFICIAL:
                list.setOfficalTSL(managedTSL);
                break;
            case DRARIREN:
                list.setDrarirenTSL(managedTSL);
                break;
            case CUSTOM:
                list.setCustomTSL(managedTSL);
        }
    }

    /**
     * Compares the new list only against the lists of the other two types. The list of the same
     * type is about to be replaced, so it is not checked. A duplicate is only logged and the add
     * still goes through, even though the signature declares the exception.
     */
    private void checkForDuplicateEntries(TLManagerEntry list, ManagedTL managedTSL, TLType tslType) throws DuplicateCertificateException
    {
        if (list == null)
        {
            return;
        }

        // Set just before each check, so when a check throws, it names the list type that held the
        // duplicate.
        TLType otherType = null;
        try
        {
            if (list.getOfficalTSL() != null && tslType != TLType.OFFICIAL)
            {
                otherType = TLType.OFFICIAL;
                managedTSL.checkDistinctEntries(list.getOfficalTSL());
            }
            if (list.getDrarirenTSL() != null && tslType != TLType.DRARIREN)
            {
                otherType = TLType.DRARIREN;
                managedTSL.checkDistinctEntries(list.getDrarirenTSL());
            }
            if (list.getCustomTSL() != null && tslType != TLType.CUSTOM)
            {
                otherType = TLType.CUSTOM;
                managedTSL.checkDistinctEntries(list.getCustomTSL());
            }
        }
        catch (DuplicateCertificateException e)
        {
            // the exception doesnt instantly invalidate the TL, this should be done by the upper layers
            log.warn("TL of type {} contains same certificate (subject='{}' as already existing tl of type {}",
                     new Object[]{tslType, e.getCert().getSubjectX500Principal().toString(), otherType});
        }

    }

    /**
     * Getter for TrustStatusListType's unmarshaller
     * @return the unmarshaller
     */
    private Unmarshaller getTSLUnmarshaller()
    {
        // The unmarshaller is created once and then reused. If creation fails, null is returned
        // and the field stays null, so the next call tries again.
        if (this.tslUnmarshaller != null)
        {
            return this.tslUnmarshaller;
        }

        try
        {
            // Every package whose elements can appear inside a list is registered here, so those
            // elements unmarshal into their generated types.
            JAXBContext context = JAXBContext.newInstance(new Class[]{ObjectFactory.class,
                                                                      org.etsi.uri._119612._02231.v2.additionaltypes_.ObjectFactory.class,
                                                                      org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.ObjectFactory.class,
                                                                      org.w3._2000._09.xmldsig.ObjectFactory.class});

            this.tslUnmarshaller = context.createUnmarshaller();

            return this.tslUnmarshaller;
        }
        catch (JAXBException e)
        {
            LogHelper.fatal("Can't create TSL-Unmarshaller",
                            e,
                            log);
        }

        return null;
    }

    /**
     * Getter for TSLExtension's unmarshaller
     * @returns the unmarshaller
     */
    private Unmarshaller getTSLExtensionUnmarshaller()
    {
        // Same lazy caching as for the list unmarshaller. The context is built from the
        // extension's package name and class loader.
        if (this.tslExtensionUnmarshaller != null)
        {
            return this.tslExtensionUnmarshaller;
        }

        try
        {
            JAXBContext context = JAXBContext.newInstance(GovTSLExtension.class.getPackage().getName(),
                                                          GovTSLExtension.class.getClassLoader());

            this.tslExtensionUnmarshaller = context.createUnmarshaller();

            return this.tslExtensionUnmarshaller;

        }
        catch (JAXBException e)
        {
            LogHelper.fatal("Can't create TSL-Unmarshaller",
                            e,
                            log);
        }
        return null;
    }

    private String transformCountryCode(String cc)
    {
        return cc.toUpperCase();
    }

    /**
     * Queries the trusted lists for the signing certificate of the cert's issuer
     */
    @Override
    public TLCertStoreResponse getSigningCertificates(X509CertificateBaseFacade<?> cert, Date date)
    {
        X500Principal issuerX500Principal = cert.getIssuerX500Principal();
        X500Principal subjectX500Principal = cert.getSubjectX500Principal();

        // Looks up by the issuer's country first, because the signing certificate belongs to the
        // issuer. The subject is only the fallback.
        TLManagerEntry managedTrustedLists = this.getManagedTrustedLists(issuerX500Principal,
                                                                         subjectX500Principal);

        if (managedTrustedLists == null)
        {
            logMissingCert(subjectX500Principal,
                           issuerX500Principal);

            return null;
        }

        // The first response with matches wins. If no list matches, the first non-null response is
        // returned so the caller still gets its details. The result is null only if every list
        // answered null.
        TLCertStoreResponse bestResponse = null;
        for ( ManagedTL managedTrustedList : managedTrustedLists )
        {
            TLCertStoreResponse signingCertificatesResponse = managedTrustedList.getSigningCertificates(cert,
                                                                                                        date);

            if (signingCertificatesResponse != null)
            {
                List<ServiceInformation> matchingCertificates = signingCertificatesResponse.getMatchingCertificates();

                if (matchingCertificates != null && !matchingCertificates.isEmpty())
                {
                    return signingCertificatesResponse;
                }

                // when no certificate is found, store the first response for later
                if (bestResponse == null)
                {
                    bestResponse = signingCertificatesResponse;
                }
            }
        }

        return bestResponse;
    }

    /**
     * Queries the trusted lists for a signing certificate
     */
    @Override
    public TLCertStoreResponse getSigningCertificates(X509CRL crl)
    {
        // A CRL has only an issuer, so there is no second principal to fall back on.
        TLManagerEntry managedTrustedLists = this.getManagedTrustedLists(crl.getIssuerX500Principal(),
                                                                         null);

        if (managedTrustedLists == null)
        {
            log.warn("Can't find a trusted list for crl");
            return null;
        }

        // The first response with matches wins. If no list matches, the first non-null response is
        // returned so the caller still gets its details. The result is null only if every list
        // answered null.
        TLCertStoreResponse bestResponse = null;
        for ( ManagedTL managedTrustedList : managedTrustedLists )
        {
            TLCertStoreResponse signingCertificates = managedTrustedList.getSigningCertificates(crl);

            if (signingCertificates != null)
            {
                List<ServiceInformation> matchingCertificates = signingCertificates.getMatchingCertificates();

                if (matchingCertificates != null && !matchingCertificates.isEmpty())
                {
                    return signingCertificates;
                }

                //when no certificate is found, store the first response for later
                if (bestResponse == null)
                {
                    bestResponse = signingCertificates;
                }
            }
        }

        return bestResponse;
    }

    /**
     * Retrieves the service information for the certIssuer
     */
    public ServiceInformation getIssuerServiceInformation(X509CertificateBaseFacade<?> cert)
    {
        X500Principal issuerX500Principal = cert.getIssuerX500Principal();
        X500Principal subjectX500Principal = cert.getSubjectX500Principal();

        TLManagerEntry managedTrustedLists = this.getManagedTrustedLists(issuerX500Principal,
                                                                         subjectX500Principal);

        if (managedTrustedLists == null)
        {
            logMissingCert(subjectX500Principal,
                           issuerX500Principal);

            return null;
        }

        // The first list that knows the issuer decides, and later lists are not asked.
        for ( ManagedTL managedTrustedList : managedTrustedLists )
        {
            ServiceInformation serviceInformation = managedTrustedList.getIssuerServiceInformation(cert);

            if (serviceInformation != null)
            {
                return serviceInformation;
            }
        }

        return null;
    }

    /**
     * Determines the country from the given principals (falling back to the default locale) and returns the managed
     * trusted lists of that country.
     */
    public TLManagerEntry getManagedTrustedLists(X500Principal defaultPrincipal, X500Principal fallbackPrincipal)
    {
        String country;
        Principal ldapName = new LDAPEntry(defaultPrincipal);
        country = ldapName.getCountry();

        // Falls back to the second principal, then to the default locale's country. So a principal
        // without a country attribute is still resolved to some country's lists, and that may not
        // be the one it belongs to.
        if (country == null)
        {
            if (fallbackPrincipal != null)
            {
                ldapName = new LDAPEntry(fallbackPrincipal);
                country = ldapName.getCountry();
            }

            if (country == null)
            {
                log.info("Can't determine the country, using default locale!");
                country = DefaultLocale.getDefaultCountry();
            }
        }

        return getManagedTrustedLists(country);
    }

    /**
     * get TL manager entry for an unstructed string
     * @param country the string
     * @return the manager entry
     */
    private TLManagerEntry getManagedTrustedLists(String country)
    {
        country = transformCountryCode(country);
        TLManagerEntry entry = trustedLists.get(country);

        // The mapping is consulted only when the direct key misses. For example, a principal with
        // C=GB finds nothing under "GB", is mapped to "UK" and then finds a list whose scheme
        // territory was "UK".
        if (entry == null)
        {
            String mappedCode = this.countryCodeMappings.get(country);
            if (mappedCode != null)
            {// Try explicitly mapped countryCode
                mappedCode = transformCountryCode(mappedCode);
                entry = trustedLists.get(mappedCode);
            }
        }

        return entry;
    }

    /**
     * Getter for the number of managed countries
     * @return the number of managed countries
     */
    public int getNumberOfManagedCountries()
    {
        // Counts countries with an entry, including those whose lists have all been removed.
        return trustedLists.size();
    }

    /**
     * "Raw" getter for number of managed tsls
     * @return a int[3] array where the first value will represent the number of official tls, the second value
     *         represents the number of custom tls and the third value represents the number of drariren tls.
     */
    public int[] getNumberOfManagedTSLs()
    {
        // The order is official, custom, Drariren, which differs from the order used everywhere
        // else in this class.
        int[] ctr = new int[]{0, 0, 0};

        for ( Entry<String, TLManagerEntry> entry : trustedLists.entrySet() )
        {
            TLManagerEntry value = entry.getValue();
            if (value != null)
            {
                ctr[0] += value.getOfficalTSL() != null ? 1 : 0;
                ctr[1] += value.getCustomTSL() != null ? 1 : 0;
                ctr[2] += value.getDrarirenTSL() != null ? 1 : 0;
            }
        }

        return ctr;
    }

    /**
     * Getter for the managed tsl for the given country
     * @param countryCode the country code
     * @param tslType the tsl type
     * @return the managed tsl or <code>null</code> if none is available
     */
    public ManagedTL getTSL(String countryCode, TLType tslType)
    {
        TLManagerEntry managedTrustedLists = this.getManagedTrustedLists(countryCode);

        if (managedTrustedLists != null && tslType != null)
        {
            switch (tslType)
            {
                case OFFICIAL:
                    return managedTrustedLists.getOfficalTSL();
                case DRARIREN:
                    return managedTrustedLists.getDrarirenTSL();
                case CUSTOM:
                    return managedTrustedLists.getCustomTSL();
            }
        }

        return null;
    }

    public void removeTSLs(TLType type)
    {
        // Only the list slot is cleared. The country key stays, so getNumberOfManagedCountries
        // still counts it and lookups find an entry with no list of that type.
        for ( Entry<String, TLManagerEntry> entry : trustedLists.entrySet() )
        {
            TLManagerEntry tslEntry = entry.getValue();
            switch (type)
            {
                case OFFICIAL:
                    tslEntry.setOfficalTSL(null);
                    break;
                case DRARIREN:
                    tslEntry.setDrarirenTSL(null);
                    break;
                case CUSTOM:
                    tslEntry.setCustomTSL(null);
                    break;
            }
        }
    }

    /**
     * returns all LDAP_represented Entrys of given subject in this CertStore
     * @param subject search entries with this principal for a corresponding TrustAnchor
     */
    @Override
    public TLCertStoreResponse getCertificates(X500Principal subject)
    {
        TLManagerEntry managedTrustedLists = this.getManagedTrustedLists(subject,
                                                                         null);

        if (managedTrustedLists == null)
        {
            logMissingCert(subject);
            return null;
        }

        // Unlike the signing lookups, a response without matches is discarded, so the result is
        // null unless some list actually holds the subject.
        for ( ManagedTL managedTrustedList : managedTrustedLists )
        {
            TLCertStoreResponse signingCertificates = managedTrustedList.getCertificates(subject);
            if (signingCertificates != null)
            {
                if (!signingCertificates.getMatchingCertificates().isEmpty())
                {
                    return signingCertificates;
                }

            }
        }

        return null;
    }

    @Override
    public TrustStoreResponse getCertificateInformation(X509CertificateBaseFacade<?> certificate,
                                                        Date serviceStatusDate)
    {
        X500Principal subjectX500Principal = certificate.getSubjectX500Principal();
        X500Principal issuerX500Principal = certificate.getIssuerX500Principal();

        // Looks up by the certificate's own subject country first, because here it is the
        // certificate itself that must be listed. The issuer is only the fallback.
        TLManagerEntry managedTrustedLists = this.getManagedTrustedLists(subjectX500Principal,
                                                                         issuerX500Principal);

        if (managedTrustedLists == null)
        {
            logMissingCert(subjectX500Principal,
                           issuerX500Principal);

            return null;
        }

        for ( ManagedTL managedTrustedList : managedTrustedLists )
        {
            TrustStoreResponse certificateInformation = managedTrustedList.getCertificateInformation(certificate,
                                                                                                    serviceStatusDate);

            if (certificateInformation != null)
            {
                return certificateInformation;
            }
        }

        return null;
    }

    private void logMissingCert(X500Principal subject)
    {
        logMissingCert(subject,
                       null);
    }

    /**
     * Picks the message by which principals are present, so a missing issuer or subject is visible
     * in the log.
     */
    private void logMissingCert(X500Principal subject, X500Principal issuer)
    {
        if (subject != null && issuer != null)
        {
            log.warn("Can't find a trusted list for certificate '{}', with issuer '{}'",
                     subject,
                     issuer);
        }
        else if (subject != null)
        {
            log.warn("Can't find a trusted list for certificate '{}'. No issuer principal available.",
                     subject);
        }
        else
        {
            log.warn("Can't find a trusted list for certificate. Neither subject nor issuer principal available.");
        }
    }

    /**
     * Getter for current approach how to handle a TL in case the referenced TL-Extension does not contain a matching TL-hash.
     */
    public InvalidTLHashHandlingApproach getTlExtensionMismatchHandlingApproach()
    {
        return tlExtensionMismatchHandlingApproach;
    }

    /**
     * Setter for the approach how to handle a TL in case the referenced TL-Extension does not contain a matching TL-hash.
     * @param tlExtensionMismatchHandlingApproach
     */
    public void setTlExtensionMismatchHandlingApproach(InvalidTLHashHandlingApproach tlExtensionMismatchHandlingApproach)
    {
        this.tlExtensionMismatchHandlingApproach = tlExtensionMismatchHandlingApproach;
    }

    /**
     * Get the internally used, {@link ManagedTL}s
     * @return List which contains the {@link ManagedTL}s.
     */
    public List<ManagedTL> getManagedTLs()
    {
        // Per country, the lists are added in the order official, Drariren, custom.
        List<ManagedTL> result = new ArrayList<>();
        for ( Entry<String, TLManagerEntry> entry : trustedLists.entrySet() )
        {
            TLManagerEntry tlEntry = entry.getValue();
            ManagedTL tl = tlEntry.getOfficalTSL();
            if (tl != null)
            {
                result.add(tl);
            }
            tl = tlEntry.getDrarirenTSL();
            if (tl != null)
            {
                result.add(tl);
            }
            tl = tlEntry.getCustomTSL();
            if (tl != null)
            {
                result.add(tl);
            }
        }
        return result;
    }

}
