package de.drariren.csl.tsl;

import de.drariren.csl.simple.xml.EnvelopedXMLSignatureValidationResult;
import de.drariren.csl.simple.xml.EnvelopedXMLSignatureValidator;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.impl.ResourceDocument;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.utils.TrustStoreResponse;
import de.drariren.csl.validate.svp.TLInfo;
import de.drariren.tslextension.GovTSLExtension;

import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;
import javax.xml.stream.XMLStreamException;

import org.etsi.uri._119612._02231.v2_.OtherTSLPointerType;
import org.etsi.uri._119612._02231.v2_.OtherTSLPointersType;
import org.etsi.uri._119612._02231.v2_.TrustStatusListType;

/**
 * Validates LOTL and the TL against the LOTL's certificate specified in the constructor. Additionally TL-Extensions
 * are validated against custom certificates.
 * The behavior when a signature validation fails can be influenced by the invalid...SignatureHandlingApproach settings.
 *
 */
public class SecureTLManager extends TLManager implements Cloneable
{
  /**
   * Key for LOTL pointers seen before any pointer that names a scheme territory. It is also the
   * fallback lookup for official TLs whose territory has no entry of its own.
   */
  private static final String UNKNOWN_SCHEME_TERRITORY = "UNKNOWN_SCHEME_TERRITORY";

  /**
   * Maps scheme territory to the certificates the LOTL lists for it. The first list for a
   * territory is stored as it is returned. Later pointers for the same territory are appended into
   * that list with addAll, so it must be modifiable.
   */
  private Map<String, List<X509Certificate>> certsInLotl;

  private List<X509Certificate> drarirenTLIssuers, customTLIssuers, officialTLExtensionIssuers, drarirenTLExtensionIssuers,
          customTLExtensionIssuers, lotlIssuers;

  /**
   * Every approach defaults to USE_TL_BUT_INVALIDATE_RESULTS, so a failed check flags the TL
   * rather than rejecting it.
   */
  private InvalidTLSignatureHandlingApproach invalidOfficialTLSignatureHandlingApproach = InvalidTLSignatureHandlingApproach.USE_TL_BUT_INVALIDATE_RESULTS,
          invalidLOTLSignatureHandlingApproach = InvalidTLSignatureHandlingApproach.USE_TL_BUT_INVALIDATE_RESULTS,
          invalidDrarirenTLSignatureHandlingApproach = InvalidTLSignatureHandlingApproach.USE_TL_BUT_INVALIDATE_RESULTS,
          invalidCustomTLSignatureHandlingApproach = InvalidTLSignatureHandlingApproach.USE_TL_BUT_INVALIDATE_RESULTS;

  /**
   * Stays false until a LOTL is loaded. A manager without a LOTL therefore flags every OFFICIAL TL
   * with lotl_invalid_signature.
   */
  private boolean validLotl = false;

  private TLInfo lotlInfo;

  /**
   * Constructor which loads the passed data. No LOTL issuers are set, so the signature of the LOTL is treated as
   * invalid.
   * 
   * @param lotl
   * @throws IOException
   * @throws JAXBException
   * @throws CertificateException
   * @throws NoSuchProviderException
   * @throws NotCoveredByLotlException
   * @throws XMLStreamException
   */
  public SecureTLManager(String lotl) throws IOException, JAXBException, CertificateException, NoSuchProviderException,
          NotCoveredByLotlException, XMLStreamException
  {
    // Init
    certsInLotl = new HashMap<>();
    // Load
    if (lotl != null)
    {
      // lotlIssuers is null here, so checkSignature returns false. loadLotl runs before any setter
      // can be called, so the default LOTL handling approach decides validLotl.
      loadLotl(new ResourceDocument(lotl), null);
    }
  }

  /**
   * Constructor which loads the passed data and validates the signature of the LOTL against certificates specified by
   * the parameter.
   * 
   * @param lotl
   * @param lotlIssuers
   * @throws IOException
   * @throws JAXBException
   * @throws CertificateException
   * @throws NoSuchProviderException
   * @throws NotCoveredByLotlException
   * @throws XMLStreamException
   */
  public SecureTLManager(String lotl, List<X509Certificate> lotlIssuers) throws IOException, JAXBException,
          CertificateException, NoSuchProviderException, NotCoveredByLotlException, XMLStreamException
  {
    // Init
    this.lotlIssuers = lotlIssuers;
    // lotlIssuers must be assigned before loadLotl, because validateLOTL reads the field.
    certsInLotl = new HashMap<>();
    // Load
    if (lotl != null)
    {
      loadLotl(new ResourceDocument(lotl), null);
    }
  }

  /**
   * Constructor which loads the passed data. No LOTL issuers are set, so the signature of the LOTL is treated as
   * invalid.
   * 
   * @param lotl
   * @throws IOException
   * @throws JAXBException
   * @throws CertificateException
   * @throws NoSuchProviderException
   * @throws NotCoveredByLotlException
   * @throws XMLStreamException
   */
  public SecureTLManager(File lotl) throws IOException, JAXBException, CertificateException, NoSuchProviderException,
          NotCoveredByLotlException, XMLStreamException
  {
    // Init
    certsInLotl = new HashMap<>();
    // Load
    if (lotl != null)
    {
      // The file name becomes the document name.
      loadLotl(new FileDocumentImpl(lotl, lotl.getName()), null);
    }
  }

  /**
   * Constructor which loads the passed data and validates the signature of the LOTL against certificates specified by
   * the parameter.
   * 
   * @param lotl
   * @param lotlIssuers
   * @throws IOException
   * @throws JAXBException
   * @throws CertificateException
   * @throws NoSuchProviderException
   * @throws NotCoveredByLotlException
   * @throws XMLStreamException
   */
  public SecureTLManager(File lotl, List<X509Certificate> lotlIssuers) throws IOException, JAXBException,
          CertificateException, NoSuchProviderException, NotCoveredByLotlException, XMLStreamException
  {
    // Init
    this.lotlIssuers = lotlIssuers;
    certsInLotl = new HashMap<>();
    // Load
    if (lotl != null)
    {
      loadLotl(new FileDocumentImpl(lotl, lotl.getName()), null);
    }
  }

  /**
   * Constructor which loads the passed data. No LOTL issuers are set, so the signature of the LOTL is treated as
   * invalid.
   * 
   * @param lotl
   * @throws CertificateException
   * @throws NoSuchProviderException
   * @throws IOException
   * @throws JAXBException
   * @throws NotCoveredByLotlException
   * @throws XMLStreamException
   */
  public SecureTLManager(Document lotl) throws IOException, CertificateException, NoSuchProviderException, JAXBException,
          NotCoveredByLotlException, XMLStreamException
  {
    // Init
    certsInLotl = new HashMap<>();
    // Load
    if (lotl != null)
    {
      loadLotl(lotl, null);
    }
  }

  /**
   * Constructor which loads the passed data and validates the signature of the LOTL against certificates specified by
   * the parameter.
   * 
   * @param lotl
   * @param lotlURL
   * @param lotlIssuers
   * @throws IOException
   * @throws CertificateException
   * @throws NoSuchProviderException
   * @throws JAXBException
   * @throws NotCoveredByLotlException
   * @throws XMLStreamException
   */
  public SecureTLManager(Document lotl, String lotlURL, List<X509Certificate> lotlIssuers) throws IOException, CertificateException,
          NoSuchProviderException, JAXBException, NotCoveredByLotlException, XMLStreamException
  {
    // Init
    this.lotlIssuers = lotlIssuers;
    certsInLotl = new HashMap<>();
    // Load
    if (lotl != null)
    {
      // Only this constructor passes a URL through to lotlInfo; the others pass null.
      loadLotl(lotl, lotlURL);
    }
  }

  /**
   * <p>
   * Constructor. Creates an empty {@link SecureTLManager}. Please ensure that getters and setters are used to make the
   * Manager appropriate to use.
   * </p>
   */
  public SecureTLManager()
  {
    // No LOTL is loaded, so certsInLotl stays empty, lotlInfo is null and validLotl is false.
    // OFFICIAL TLs then fall back to the UNKNOWN_SCHEME_TERRITORY entry, which does not exist.
    certsInLotl = new HashMap<>();
  }

  /**
   * Constructor which copies the other {@link SecureTLManager}.
   * 
   * @param toCopy
   */
  public SecureTLManager(SecureTLManager toCopy)
  {
    // The LOTL data, the issuer lists, the handling approaches, validLotl and lotlInfo are carried
    // over.
    super(toCopy);
    // The map is new, but its lists are shared with toCopy. Appending to a list in either manager
    // shows up in both.
    certsInLotl = new HashMap<>(toCopy.certsInLotl);
    lotlIssuers = toCopy.lotlIssuers;
    drarirenTLIssuers = toCopy.drarirenTLIssuers;
    customTLIssuers = toCopy.customTLIssuers;
    officialTLExtensionIssuers = toCopy.officialTLExtensionIssuers;
    drarirenTLExtensionIssuers = toCopy.drarirenTLExtensionIssuers;
    customTLExtensionIssuers = toCopy.customTLExtensionIssuers;
    invalidOfficialTLSignatureHandlingApproach = toCopy.invalidOfficialTLSignatureHandlingApproach;
    invalidLOTLSignatureHandlingApproach = toCopy.invalidLOTLSignatureHandlingApproach;
    invalidDrarirenTLSignatureHandlingApproach = toCopy.invalidDrarirenTLSignatureHandlingApproach;
    invalidCustomTLSignatureHandlingApproach = toCopy.invalidCustomTLSignatureHandlingApproach;
    validLotl = toCopy.validLotl;
    lotlInfo = toCopy.lotlInfo;
  }

  /**
   * Validates the signature of the LOTL and reads the certificates of the referenced TLs.
   *
   * @param lotl
   * @param lotlURL
   * @throws IOException
   * @throws CertificateException
   * @throws NoSuchProviderException
   * @throws JAXBException
   * @throws NotCoveredByLotlException
   * @throws XMLStreamException
   */
  private void loadLotl(Document lotl, String lotlURL) throws IOException, CertificateException, NoSuchProviderException,
          JAXBException, NotCoveredByLotlException, XMLStreamException
  {
    // Validate Signature
    boolean validLOTL = validateLOTL(lotl);
    // USE_TL_BUT_INVALIDATE_RESULTS makes process return true, so validLotl becomes false. Any
    // other non-throwing value returns false, so the LOTL counts as valid. THROW_EXCEPTION escapes
    // from the constructor.
    if (!validLOTL)
    {
      validLotl = !process(invalidLOTLSignatureHandlingApproach);
    }
    else
    {
      validLotl = true;
    }
    // Parsing
    try (InputStream stream = lotl.getInputStream())
    {
      // The document is read a second time, after the signature check consumed its first stream.
      // getInputStream must therefore return a fresh stream on each call.
      parseLotl(stream, lotlURL);
    }
  }

  /**
   * Validates whether the provided LOTL is created by ones of the defined lotlIssuers
   * 
   * @param lotl
   * @return true, if the signature is valid
   * @throws IOException
   */
  private boolean validateLOTL(Document lotl) throws IOException
  {
    // Closed here so that parsing can open its own stream.
    try (InputStream is = lotl.getInputStream())
    {
      return checkSignature(is, lotlIssuers);
    }
  }

  /**
   * Parses the provided LOTL
   * 
   * @param lotl
   * @param lotlURL
   * @throws JAXBException
   * @throws CertificateException
   * @throws NoSuchProviderException
   * @throws XMLStreamException
   */
  private void parseLotl(InputStream lotl, String lotlURL) throws JAXBException, CertificateException, NoSuchProviderException,
          XMLStreamException
  {
    TrustStatusListType parsedLotl = parseTSL(lotl);
    // An unparsable LOTL leaves certsInLotl empty and lotlInfo null. validLotl has already been
    // set.
    if (parsedLotl == null)
    {
      return;
    }
    lotlInfo = TLUtil.createTLIdentifier(parsedLotl, lotlURL);
    // Read Certs
    OtherTSLPointersType pointersToOtherTL = parsedLotl.getSchemeInformation().getPointersToOtherTSL();
    List<OtherTSLPointerType> otherTLPointer = pointersToOtherTL.getOtherTSLPointer();
    // country is not reset per pointer. A pointer without a territory inherits the territory of
    // the previous pointer that had one, or UNKNOWN_SCHEME_TERRITORY before the first such
    // pointer.
    String country = UNKNOWN_SCHEME_TERRITORY;
    for (OtherTSLPointerType tlPointer : otherTLPointer)
    {
      String schemeTerritory = TLUtil.getSchemeTerritory(tlPointer);
      if (schemeTerritory != null)
      {
        country = schemeTerritory;
      }
      List<X509Certificate> certs = TLUtil.getCertificates(tlPointer);
      // A pointer without certificates adds nothing but can still change country for later
      // pointers.
      if (certs != null)
      {
        List<X509Certificate> list = certsInLotl.get(country);
        if (list == null)
        {
          certsInLotl.put(country, certs);
        }
        else
        {
          list.addAll(certs);
        }
      }
    }
  }

  /**
   * Adds a new {@link ManagedTL} to the list of {@link ManagedTL}s. The signatures of the TL and the TL-Extension are
   * validated before; on failure the configured handling approach decides whether an exception is thrown. Based on the
   * signature validation the {@link ManagedTL} will be annotated with the reliabilityConcern.<br>
   * 
   * @param file
   * @param url
   * @param tlType
   * @param tlExtension
   * @param tlExtensionURL
   * @throws NoSuchAlgorithmException
   * @throws NoSuchProviderException
   * @throws IOException
   * @throws JAXBException
   * @throws DuplicateCertificateException
   * @throws TLExtensionException
   * @throws NotCoveredByLotlException
   * @throws XMLStreamException
   */
  @Override
  public ManagedTL addTSL(Document file, String url, TLType tlType, Document tlExtension, String tlExtensionURL) throws NoSuchAlgorithmException,
          NoSuchProviderException, IOException, JAXBException, DuplicateCertificateException, TLExtensionException,
          NotCoveredByLotlException, XMLStreamException
  {
    // Parse TL
    TrustStatusListType parsedTL = null;
    try (InputStream is = file.getInputStream())
    {
      parsedTL = parseTSL(is);
    }
    // Parse TL-Extension
    GovTSLExtension parsedTLExtension = null;
    if (tlExtension != null)
    {
      try (InputStream is = tlExtension.getInputStream())
      {
        parsedTLExtension = parseTSLExtension(is);
      }
    }
    // Prepare Validation
    List<X509Certificate> tlIssuers = null, tlExtensionIssuers = null;
    InvalidTLSignatureHandlingApproach errorHandlingType = null;
    switch (tlType)
    {
      case OFFICIAL:
        String schemeTerritory = parsedTL == null ? null : parsedTL.getSchemeInformation().getSchemeTerritory();
        // Set matching cert for signature validation
        tlIssuers = certsInLotl.get(schemeTerritory);
        // A territory the LOTL did not list falls back to the certificates collected under
        // UNKNOWN_SCHEME_TERRITORY.
        if (tlIssuers == null)
        {
          tlIssuers = certsInLotl.get(UNKNOWN_SCHEME_TERRITORY);
        }
        // Set error handling
        errorHandlingType = invalidOfficialTLSignatureHandlingApproach;
        tlExtensionIssuers = officialTLExtensionIssuers;
        break;
      case DRARIREN:
        tlIssuers = drarirenTLIssuers;
        errorHandlingType = invalidDrarirenTLSignatureHandlingApproach;
        tlExtensionIssuers = drarirenTLExtensionIssuers;
        break;
      case CUSTOM:
        tlIssuers = customTLIssuers;
        errorHandlingType = invalidCustomTLSignatureHandlingApproach;
        tlExtensionIssuers = customTLExtensionIssuers;
        break;
      default:
        break;
    }
    // Validate
    boolean invalidateReasonTL = validateSignedFile(file, tlIssuers, errorHandlingType);
    boolean invalidateReasonTLExtension = false;
    if (parsedTLExtension != null)
    {
      // The extension is judged with the same handling approach as its TL. Only the issuer list
      // differs.
      invalidateReasonTLExtension = validateSignedFile(tlExtension, tlExtensionIssuers, errorHandlingType);
    }
    // Add
    ManagedTL managedTL = addTSL(parsedTL, url, tlType, parsedTLExtension, tlExtensionURL);
    if (invalidateReasonTL)
    {
      managedTL.addReliabilityConcern("tl_invalid_signature");
    }
    if (invalidateReasonTLExtension)
    {
      managedTL.addReliabilityConcern("tl_extension_invalid_signature");
    }
    // OFFICIAL TLs inherit the LOTL's verdict, because their issuers came from that LOTL.
    if (tlType == TLType.OFFICIAL && !validLotl)
    {
      managedTL.addReliabilityConcern("lotl_invalid_signature");
    }
    return managedTL;
  }

  /**
   * Validates whether the provided file is signed by any of the given certificates
   * 
   * @param file
   * @param allowedCertificates
   * @param errorHandlingType
   * @return true, if the signature is invalid but the signed TL will be used
   * @throws IOException
   * @throws NotCoveredByLotlException
   */
  private boolean validateSignedFile(Document file, List<X509Certificate> allowedCertificates, InvalidTLSignatureHandlingApproach errorHandlingType) throws IOException,
          NotCoveredByLotlException
  {
    // A missing issuer list is treated like a failed signature. An empty list still goes to the
    // validator.
    if (allowedCertificates == null)
    {
      return process(errorHandlingType);
    }
    else
    {
      try (InputStream is = file.getInputStream())
      {
        if (checkSignature(is, allowedCertificates))
        {
          return false;
        }
        else
        {
          return process(errorHandlingType);
        }
      }
    }
  }

  /**
   * Returns true when the TL should be used but flagged, and false when it should be used as if
   * valid. THROW_EXCEPTION throws NotCoveredByLotlException for every TL type, not only OFFICIAL.
   */
  private boolean process(InvalidTLSignatureHandlingApproach errorHandlingType) throws NotCoveredByLotlException
  {
    switch (errorHandlingType)
    {
      case THROW_EXCEPTION:
        throw new NotCoveredByLotlException();
      case USE_TL_BUT_INVALIDATE_RESULTS:
        return true;
      default:
        return false;
    }
  }

  /**
   * Checks whether the signature of the TL is valid
   * 
   * @param stream
   * @param allowedCertificates
   * @return the result of the signature validation
   */
  private boolean checkSignature(InputStream stream, List<X509Certificate> allowedCertificates)
  {
    if (allowedCertificates == null)
    {
      return false;
    }
    EnvelopedXMLSignatureValidator validator = new EnvelopedXMLSignatureValidator(allowedCertificates);
    EnvelopedXMLSignatureValidationResult validateResult = validator.validate(stream);
    // Requiring the whole document to be signed rejects files where the signature covers only part
    // of the content.
    return validateResult.isSignatureValid() && validateResult.isWholeDocumentSigned();
  }

  /**
   * @return the handling approach for invalid signatures on official TLs
   */
  public InvalidTLSignatureHandlingApproach getInvalidOfficialTSLSignatureHandlingApproach()
  {
    return invalidOfficialTLSignatureHandlingApproach;
  }

  /**
   * @param invalidOfficialTSLSignatureHandlingApproach the handling approach for invalid signatures on official TLs
   */
  public void setInvalidOfficialTSLSignatureHandlingApproach(InvalidTLSignatureHandlingApproach invalidOfficialTSLSignatureHandlingApproach)
  {
    this.invalidOfficialTLSignatureHandlingApproach = invalidOfficialTSLSignatureHandlingApproach;
  }

  /**
   * Returns the issuers which are used for validating signatures on TLs of type {@link TLType}.DRARIREN
   * 
   * @return the issuers
   */
  public List<X509Certificate> getDrarirenTSLIssuers()
  {
    return drarirenTLIssuers;
  }

  /**
   * Sets the issuers which are used for validating signatures on TLs of type {@link TLType}.DRARIREN
   * 
   * @param drarirenTSLIssuers the issuers
   */
  public void setDrarirenTSLIssuers(List<X509Certificate> drarirenTSLIssuers)
  {
    this.drarirenTLIssuers = drarirenTSLIssuers;
  }

  /**
   * Returns the issuers which are used for validating signatures on TLs of type {@link TLType}.CUSTOM
   * 
   * @return the issuers
   */
  public List<X509Certificate> getCustomTSLIssuers()
  {
    return customTLIssuers;
  }

  /**
   * Sets the issuers which are used for validating signatures on TLs of type {@link TLType}.CUSTOM
   * 
   * @param customTSLIssuers the issuers
   */
  public void setCustomTSLIssuers(List<X509Certificate> customTSLIssuers)
  {
    this.customTLIssuers = customTSLIssuers;
  }

  /**
   * Returns the issuers which are used for validating signatures on TLExtensions of type {@link TLType}.OFFICIAL
   * 
   * @return the issuers
   */
  public List<X509Certificate> getOfficialTSLExtensionIssuers()
  {
    return officialTLExtensionIssuers;
  }

  /**
   * Sets the issuers which are used for validating signatures on TLExtensions of type {@link TLType}.OFFICIAL
   * 
   * @param officialTLExtensionIssuers the issuers
   */
  public void setOfficialTSLExtensionIssuers(List<X509Certificate> officialTLExtensionIssuers)
  {
    this.officialTLExtensionIssuers = officialTLExtensionIssuers;
  }

  /**
   * Returns the issuers which are used for validating signatures on TLExtensions of type {@link TLType}.DRARIREN
   * 
   * @return the issuers
   */
  public List<X509Certificate> getDrarirenTSLExtensionIssuers()
  {
    return drarirenTLExtensionIssuers;
  }

  /**
   * Sets the issuers which are used for validating signatures on TLExtensions of type {@link TLType}.DRARIREN
   * 
   * @param drarirenTLExtensionIssuers the issuers
   */
  public void setDrarirenTSLExtensionIssuers(List<X509Certificate> drarirenTLExtensionIssuers)
  {
    this.drarirenTLExtensionIssuers = drarirenTLExtensionIssuers;
  }

  /**
   * Returns the issuers which are used for validating signatures on TLExtensions of type {@link TLType}.CUSTOM
   * 
   * @return the issuers
   */
  public List<X509Certificate> getCustomTSLExtensionIssuers()
  {
    return customTLExtensionIssuers;
  }

  /**
   * Sets the issuers which are used for validating signatures on TLExtensions of type {@link TLType}.CUSTOM
   * 
   * @param customTLExtensionIssuers the issuers
   */
  public void setCustomTSLExtensionIssuers(List<X509Certificate> customTLExtensionIssuers)
  {
    this.customTLExtensionIssuers = customTLExtensionIssuers;
  }

  /**
   * @return the handling approach for invalid signatures on Drariren TLs
   */
  public InvalidTLSignatureHandlingApproach getInvalidDrarirenTLSignatureHandlingApproach()
  {
    return invalidDrarirenTLSignatureHandlingApproach;
  }

  /**
   * @param invalidDrarirenTLSignatureHandlingApproach the handling approach for invalid signatures on Drariren TLs
   */
  public void setInvalidDrarirenTSLSignatureHandlingApproach(InvalidTLSignatureHandlingApproach invalidDrarirenTLSignatureHandlingApproach)
  {
    this.invalidDrarirenTLSignatureHandlingApproach = invalidDrarirenTLSignatureHandlingApproach;
  }

  /**
   * @return the handling approach for invalid signatures on custom TLs
   */
  public InvalidTLSignatureHandlingApproach getInvalidCustomTSLSignatureHandlingApproach()
  {
    return invalidCustomTLSignatureHandlingApproach;
  }

  /**
   * @param invalidCustomTLSignatureHandlingApproach the handling approach for invalid signatures on custom TLs
   */
  public void setInvalidCustomTSLSignatureHandlingApproach(InvalidTLSignatureHandlingApproach invalidCustomTLSignatureHandlingApproach)
  {
    this.invalidCustomTLSignatureHandlingApproach = invalidCustomTLSignatureHandlingApproach;
  }

  /**
   * @return the handling approach for an invalid LOTL signature
   */
  public InvalidTLSignatureHandlingApproach getInvalidLOTLSignatureHandlingApproach()
  {
    return invalidLOTLSignatureHandlingApproach;
  }

  /**
   * @param invalidLOTLSignatureHandlingApproach the handling approach for an invalid LOTL signature
   */
  public void setInvalidLOTLSignatureHandlingApproach(InvalidTLSignatureHandlingApproach invalidLOTLSignatureHandlingApproach)
  {
    this.invalidLOTLSignatureHandlingApproach = invalidLOTLSignatureHandlingApproach;
  }

  /**
   * The lookups below pass the superclass result through extend, which attaches lotlInfo to
   * results from OFFICIAL TLs.
   */
  @Override
  public TLCertStoreResponse getSigningCertificates(X509CertificateBaseFacade<?> cert, Date date)
  {
    TLCertStoreResponse resp = super.getSigningCertificates(cert, date);
    extend(resp);
    return resp;
  }

  @Override
  public TLCertStoreResponse getSigningCertificates(X509CRL crl)
  {
    TLCertStoreResponse resp = super.getSigningCertificates(crl);
    extend(resp);
    return resp;
  }

  @Override
  public TLCertStoreResponse getCertificates(X500Principal subject)
  {
    TLCertStoreResponse resp = super.getCertificates(subject);
    extend(resp);
    return resp;
  }

  @Override
  public TrustStoreResponse getCertificateInformation(X509CertificateBaseFacade<?> certificate, Date serviceStatusDate)
  {
    TrustStoreResponse resp = super.getCertificateInformation(certificate, serviceStatusDate);
    extend(resp);
    return resp;
  }

  private void extend(TrustStoreResponse resp)
  {
    if (resp != null)
    {
      ExtendedTLInformation tlInformation = resp.getTslInformation();
      if (tlInformation != null)
      {
        extend(tlInformation);
      }
    }
  }

  private void extend(TLCertStoreResponse resp)
  {
    if (resp != null)
    {
      ExtendedTLInformation tlInformation = resp.getTlInformation();
      if (tlInformation != null)
      {
        extend(tlInformation);
      }
    }
  }

  /**
   * Only OFFICIAL TLs come from the LOTL, so other types are left without LOTL information.
   */
  private void extend(ExtendedTLInformation tlInformation)
  {
    if (tlInformation.getTslType() != TLType.OFFICIAL)
    {
      return;
    }
    // Overwrites any earlier value with this manager's lotlInfo, which is null when no LOTL was
    // parsed.
    tlInformation.setLotlInfo(lotlInfo);
  }

  /**
   * @return the lotlInfo
   */
  public TLInfo getLotlInfo()
  {
    return lotlInfo;
  }

  /**
   * @return the validLotl
   */
  public boolean isValidLotl()
  {
    return validLotl;
  }

}
