package de.drariren.csl.asic;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.cades.CAdESDocument;
import de.drariren.csl.cades.CAdESPlugin;
import de.drariren.csl.core.impl.BaseObjectToValidate;
import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.core.impl.BaseSignedContentPart;
import de.drariren.csl.ers.ERSDocument;
import de.drariren.csl.ers.ERSPlugin;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.impl.DocumentImpl;
import de.drariren.csl.uom.impl.FileDocumentAltNameImpl;
import de.drariren.csl.uom.impl.FileStreamProvider;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.utils.AbstractDocumentParser;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.er.ERS;
import de.drariren.csl.validation.er.ERS.DigestKey;
import de.drariren.csl.validation.tsp.TSPPlugin;
import de.drariren.csl.xades.XAdESDocument;
import de.drariren.csl.xades.XAdESPlugin;
import de.drariren.csl.xades.XAdESUtil;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.UnmarshalException;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathFactoryConfigurationException;

import lombok.extern.slf4j.Slf4j;

import org.etsi.uri._02918.v1_3_1.ASiCManifestType;
import org.etsi.uri._02918.v1_3_1.DataObjectReferenceType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3._2000._09.xmldsig.DigestMethodType;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@Slf4j
public class AsicParser extends AbstractDocumentParser<AsicSignedDocument>
{

  /**
   * The logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(AsicParser.class);

  private static final String MIMETYPE_NAME = "mimetype";

  private DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

  private DocumentBuilderFactory dbFactoryUnaware;

  private static JAXBContext jaxBContext;

  private Document manifestDoc;

  private final Pattern xadesMatcher;

  private final Pattern cadesMatcher;

  private final Pattern ersMatcher;

  private final Pattern xmlErsMatcher;

  private final Pattern tstMatcher;

  private final Pattern manifestMatcher;

  private final Pattern archiveManifestMatcher;

  private final Pattern ersManifestMatcher;

  static
  {
    try
    {
      // If this fails, jaxBContext stays null and every manifest parse fails when creating an
      // unmarshaller.
      jaxBContext = JAXBContext.newInstance(ASiCManifestType.class);
    }
    catch ( JAXBException e )
    {
      log.error("Can't get JAXBContext. ASiC-Containers won't be validated", e);
    }
  }

  private static final String XPATH_FORMAT = "/ASiCManifest/DataObjectReference[@URI=$uri]/DigestValue";

  private TempDataManager tempDataManager;

  private XAdESPlugin xadesPlugin;

  private CAdESPlugin cadesPlugin;

  private ERSPlugin ersPlugin;

  private TSPPlugin tspPlugin;

  private AlgorithmManager algorithmManager;

  private AsicContainerType asicType;

  /**
   * Creates a new AsicParser object
   */
  public AsicParser(XAdESPlugin xadesPlugin, CAdESPlugin cadesPlugin, ERSPlugin ersPlugin, TSPPlugin tspPlugin,
                    TempDataManager tempDataManager, AlgorithmManager algorithmManager, AsicContainerType asicType)
    throws JAXBException
  {
    // XXE protection is applied before any parser is created; both factories get it.
    SecurityUtils.protectFactoryAgainstXXE(dbFactory);
    dbFactory.setNamespaceAware(true);

    dbFactoryUnaware = DocumentBuilderFactory.newInstance();
    SecurityUtils.protectFactoryAgainstXXE(dbFactoryUnaware);
    dbFactoryUnaware.setNamespaceAware(false);

    xadesMatcher = Pattern.compile("^(META-INF/).*(signatures).*(.xml)$");
    cadesMatcher = Pattern.compile("^(META-INF/).*(signature).*(.p7s)$");
    ersMatcher = Pattern.compile("^(META-INF/).*(evidencerecord).*(.ers)$");
    xmlErsMatcher = Pattern.compile("^(META-INF/).*(evidencerecord).*(.xml)$");
    tstMatcher = Pattern.compile("^(META-INF/).*(timestamp).*(.tst)$");
    manifestMatcher = Pattern.compile("^(META-INF/)(ASiCManifest).*(.xml)$");
    archiveManifestMatcher = Pattern.compile("^(META-INF/)(ASiCArchiveManifest).*(.xml)$");
    ersManifestMatcher = Pattern.compile("^(META-INF/)(ASiCEvidenceRecordManifest).*(.xml)$");

    this.tempDataManager = tempDataManager;
    this.xadesPlugin = xadesPlugin;
    this.cadesPlugin = cadesPlugin;
    this.ersPlugin = ersPlugin;
    this.tspPlugin = tspPlugin;
    this.algorithmManager = algorithmManager;
    this.asicType = asicType;
  }

  @Override
  public AsicSignedDocument loadDocument(SignedData sda) throws Exception
  {
    Map<String, File> manifestFiles = new HashMap<>();
    Map<String, File> archiveManifestFiles = new HashMap<>();
    Map<String, File> ersManifestFiles = new HashMap<>();
    Map<String, File> xadesSignatures = new HashMap<>();
    Map<String, File> cadesSignatures = new HashMap<>();
    Map<String, File> tspSignatures = new HashMap<>();
    Map<String, File> ersSignatures = new HashMap<>();
    Map<String, File> xmlErsSignatures = new HashMap<>();
    Map<String, File> contentFiles = new HashMap<>();

    Map<String, File> allFiles = new HashMap<>();

    File tmpFile = null;

    de.drariren.csl.uom.Document signatureDocument = sda.getSignature();
    AsicSignedDocument asicDocument = new AsicSignedDocument();

    asicDocument.setName(signatureDocument.getName());

    boolean isZip = false;
    try (ZipInputStream zip = new ZipInputStream(signatureDocument.getInputStream()))
    {
      ZipEntry zipEntry = null;
      while ( (zipEntry = zip.getNextEntry()) != null )
      {
        // Set only once an entry is read. Data that is not a zip, or a zip with no entries, gives
        // no entries and is rejected below.
        isZip = true;
        if ( zipEntry.isDirectory() )
          continue;

        String name = zipEntry.getName();

        // The mimetype entry is ignored regardless of case and never becomes content.
        if ( name.equalsIgnoreCase(MIMETYPE_NAME) )
          continue;

        // handle "signature" types
        if ( manifestMatcher.matcher(name).matches() )
        {
          tmpFile = tempDataManager.createTempFile("manifest", ".xml");
          manifestFiles.put(name, tmpFile);

        }
        else if ( archiveManifestMatcher.matcher(name).matches() )
        {
          tmpFile = tempDataManager.createTempFile("archiveManifest", ".xml");
          archiveManifestFiles.put(name, tmpFile);

        }
        else if ( ersManifestMatcher.matcher(name).matches() )
        {
          tmpFile = tempDataManager.createTempFile("ersManifest", ".xml");
          ersManifestFiles.put(name, tmpFile);

        }
        else if ( xadesMatcher.matcher(name).matches() )
        {
          tmpFile = tempDataManager.createTempFile("xades", ".xml");
          xadesSignatures.put(name, tmpFile);

        }
        else if ( cadesMatcher.matcher(name).matches() )
        {
          tmpFile = tempDataManager.createTempFile("cades", ".cms");
          cadesSignatures.put(name, tmpFile);

        }
        else if ( tstMatcher.matcher(name).matches() )
        {
          tmpFile = tempDataManager.createTempFile("timestamp", ".tsp");
          tspSignatures.put(name, tmpFile);

        }
        else if ( ersMatcher.matcher(name).matches() )
        {
          tmpFile = tempDataManager.createTempFile("ers", ".ers");
          ersSignatures.put(name, tmpFile);

        }
        else if ( xmlErsMatcher.matcher(name).matches() )
        {
          tmpFile = tempDataManager.createTempFile("xmlers", ".xml");
          xmlErsSignatures.put(name, tmpFile);

        }
        else if ( !name.toUpperCase(Locale.ENGLISH).startsWith("META-INF/") )
        {
          tmpFile = tempDataManager.createTempFile("content", null);
          contentFiles.put(name, tmpFile);
        }

        if ( tmpFile != null )
        {
          // Files.copy reads the ZipInputStream only to the end of the current entry. Resetting
          // tmpFile afterwards means an entry that matched no branch, such as another META-INF
          // file, is skipped instead of being written over the previous entry's temp file.
          Files.copy(zip, tmpFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
          tmpFile = null;
        }
      }
    }

    if ( !isZip )
    {
      throw new CoreException("The data isn't a zip archive");
    }

    if ( archiveManifestFiles.size() > 0 )
    {
      asicDocument.addFormatCheckResult(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                          MinorResult.GENERIC,
                                                          new String[]
                                                          {"asic_archive_manifest_files_not_supported"}));
    }

    allFiles.putAll(manifestFiles);
    allFiles.putAll(archiveManifestFiles);
    allFiles.putAll(ersManifestFiles);
    allFiles.putAll(xadesSignatures);
    allFiles.putAll(cadesSignatures);
    allFiles.putAll(tspSignatures);
    allFiles.putAll(ersSignatures);
    allFiles.putAll(xmlErsSignatures);
    allFiles.putAll(contentFiles);

    AsicReferenceResolver resolver = new AsicReferenceResolver(allFiles);

    // ERS manifests are merged in only after allFiles is built, so parseManifest handles
    // ASiCManifest and ASiCEvidenceRecordManifest files the same way. Archive manifests are never
    // parsed; they are only flagged above and kept available to the resolver.
    manifestFiles.putAll(ersManifestFiles);
    // This must run before the parse*Signatures calls below. parseManifest removes every CAdES,
    // ERS and timestamp file it consumes from those maps, so the later calls parse only files not
    // referenced by a manifest, against all content files.
    List<ObjectToValidate<? extends Signature>> objectsToValidate = parseManifest(asicDocument,
                                                                                  manifestFiles,
                                                                                  cadesSignatures,
                                                                                  ersSignatures,
                                                                                  tspSignatures,
                                                                                  contentFiles,
                                                                                  resolver,
                                                                                  asicType);
    // Read before the list is extended, so this counts only manifests that parsed and whose
    // signature file was found.
    final int numManifests = objectsToValidate.size();

    List<XAdESDocument> xadesObjectsToValidate = parseXAdESSignatures(xadesSignatures, contentFiles, resolver);
    final int numXMLSignatureFiles = xadesObjectsToValidate.size();
    for ( XAdESDocument xadesObject : xadesObjectsToValidate )
    {
      objectsToValidate.add(xadesObject);
    }

    List<CAdESDocument> cadesObjectsToValidate = parseCAdESSignatures(cadesSignatures, contentFiles, resolver);
    final int numCAdESSignatureFiles = cadesObjectsToValidate.size();
    for ( CAdESDocument cadesObject : cadesObjectsToValidate )
    {
      objectsToValidate.add(cadesObject);
    }

    List<ERSDocument> ersObjectsToValidate = parseEvidenceRecords(ersSignatures, contentFiles, resolver, asicType);
    final int numERSSignatureFiles = ersObjectsToValidate.size();
    for ( ERSDocument ers : ersObjectsToValidate )
    {
      objectsToValidate.add(ers);
    }

    List<BaseObjectToValidate<Timestamp>> timestamps = parseTimestamps(tspSignatures, contentFiles, resolver);
    final int numTimestamps = timestamps.size();
    for ( BaseObjectToValidate<Timestamp> timestampObject : timestamps )
    {
      objectsToValidate.add(timestampObject);
    }

    // A container with only unparseable or archive manifests does not throw here, because those
    // already added format results.
    if ( objectsToValidate.isEmpty() && asicDocument.getFormatCheckResultList().isEmpty() )
      throw new CoreException("The container does not contain any known files");

    asicDocument.setAsicContainerType(asicType);
    asicDocument.setContainedObjectsToValidate(objectsToValidate);

    ASiCTypeConformityChecker conformityChecker = new ASiCTypeConformityChecker();
    // The counts reflect successfully parsed objects, not the number of matching entries in the
    // archive.
    asicDocument.addFormatCheckResult(conformityChecker.checkContainerTypeConformance(asicType,
                                                                                     numManifests,
                                                                                     numXMLSignatureFiles,
                                                                                     numCAdESSignatureFiles,
                                                                                     numERSSignatureFiles,
                                                                                     numTimestamps,
                                                                                     contentFiles.size()));
    return asicDocument;
  }

  private List<ObjectToValidate<? extends Signature>> parseManifest(AsicSignedDocument asicDocument,
                                                                    Map<String, File> manifestFiles,
                                                                    Map<String, File> cadesSignatures,
                                                                    Map<String, File> ersSignatures,
                                                                    Map<String, File> tspSignatures,
                                                                    Map<String, File> contentFiles,
                                                                    AsicReferenceResolver resolver,
                                                                    AsicContainerType asicType)
    throws JAXBException,
    IOException,
    ValidatePluginException,
    SAXException,
    ParserConfigurationException,
    XPathExpressionException,
    XPathFactoryConfigurationException
  {
    List<ObjectToValidate<? extends Signature>> objectsToValidate = new ArrayList<>();

    for ( Entry<String, File> manifestEntry : manifestFiles.entrySet() )
    {
      ASiCManifestType manifest = getManifest(asicDocument, manifestEntry);
      if ( manifest == null )
      {
        // We could not unmarshal the manifest correctly, we continue with next manisfest and accept further
        // processing of other parts of the ASiC-E. In this case we have added and validation result to the
        // formatCheckResultList
        continue;
      }

      // Signature files are keyed by full entry name, so the SigReference URI must equal it
      // exactly (e.g. "META-INF/signature001.p7s"). CAdES is checked first, then ERS, then
      // timestamp.
      String uri = manifest.getSigReference().getURI();

      List<? extends Signature> parsedSignatures;

      File cadesSignature = cadesSignatures.get(uri);
      File ersFile = ersSignatures.get(uri);
      if ( cadesSignature != null )
      {
        SignedData signedData = createSignedData(cadesSignature,
                                                 Collections.singleton(manifestEntry.getValue()),
                                                 resolver);
        CAdESDocument parsedDocument = cadesPlugin.parseDocument(signedData, tempDataManager);
        parsedSignatures = parsedDocument.getSignatures();
        objectsToValidate.add(parsedDocument);
        parsedDocument.setName(uri);
        cadesSignatures.remove(uri);
      }
      else if ( ersFile != null )
      {
        // A TreeMap is used so the evidence record sees the content files plus this manifest file,
        // keyed by entry name.
        Map<String, File> tmp = new TreeMap<>();
        tmp.putAll(contentFiles);
        tmp.put(manifestEntry.getKey(), manifestEntry.getValue()); // Add Manifest to list of contentFiles
        // Only the evidence record referenced by this manifest is parsed, and the result is named
        // after this manifest's signature URI.
        List<ERSDocument> evidenceRecords = parseEvidenceRecords(Collections.singletonMap(uri, ersFile),
                                                                 tmp,
                                                                 resolver,
                                                                 asicType);
        parsedSignatures = Collections.emptyList();
        for ( ERSDocument er : evidenceRecords )
        {
          parsedSignatures = er.getSignatures();
          objectsToValidate.add(er);
          er.setName(uri);
          ersSignatures.remove(uri);
        }
      }
      else
      {
        File tspSignature = tspSignatures.get(uri);
        if ( tspSignature == null )
        {
          LOGGER.warn("A signature in ASiC-manifest could not be found");
          continue;
        }
        SignedData signedData = createSignedData(tspSignature,
                                                 Collections.singleton(manifestEntry.getValue()),
                                                 resolver);
        BaseObjectToValidate<Timestamp> parsedDocument = tspPlugin.parseDocument(signedData, tempDataManager);
        objectsToValidate.add(parsedDocument);
        parsedSignatures = parsedDocument.getSignatures();
        parsedDocument.setName(uri);
        tspSignatures.remove(uri);
      }

      if ( ersFile != null )
      {
        for ( Signature sig : parsedSignatures )
        {
          if ( sig instanceof ERS )
          {
            ERS ers = (ERS)sig;
            for ( DataObjectReferenceType reference : manifest.getDataObjectReference() )
            {
              String contentName = reference.getURI();
              String algoNameUrl = reference.getDigestMethod().getAlgorithm();
              String algoName = algorithmManager.getDigestAlgorithmByURL(algoNameUrl).getJCAName();

              // Read the digest value text directly from the manifest document
              XPath xPath = XPathFactory.newInstance().newXPath();
              // Binding the entry name as $uri lets any URI, including one with quotes, be matched
              // without building the expression by string concatenation.
              xPath.setXPathVariableResolver(v -> "uri".equals(v.getLocalPart()) ? contentName : null);
              // manifestDoc is the namespace-unaware copy set by the getManifest call for this
              // same manifest. That call must stay directly before this lookup, or the digests
              // would come from another manifest. Without namespace awareness, the unprefixed path
              // matches regardless of the manifest's namespace prefix.
              NodeList xPathResult = (NodeList)xPath.compile(XPATH_FORMAT)
                                                    .evaluate(manifestDoc, XPathConstants.NODESET);

              String digestValueText = xPathResult.item(0).getTextContent();
              ERS.DigestKey digestKey = ERS.DigestKey.builder()
                                                     .algoName(algoName)
                                                     .contentName(reference.getURI())
                                                     .build();
              // The digest is stored as the raw Base64 text from the manifest, keyed by JCA
              // algorithm name and content URI. createSignedContentParts later decodes it in place
              // of the value JAXB produced.
              ers.getManifestDigestsByAlgoJcaName().put(digestKey, digestValueText);
            }
          }
        }
      }

      List<SignedContentPart> contentParts = createSignedContentParts(parsedSignatures, contentFiles, manifest);
      addToSignature(parsedSignatures, contentParts);
    }
    return objectsToValidate;
  }

  private ASiCManifestType getManifest(AsicSignedDocument asicDocument, Entry<String, File> manifestEntry)
    throws JAXBException, IOException, SAXException, ParserConfigurationException
  {
    // namespace-unaware copy of the manifest, used for the XPath digest lookups
    try (InputStream is = new FileInputStream(manifestEntry.getValue()))
    {
      // Parsed even if unmarshalling fails below, so manifestDoc always reflects the most recently
      // read manifest.
      manifestDoc = dbFactoryUnaware.newDocumentBuilder().parse(is);
    }

    UnmarshalException unmarshalFailure = null;
    try (InputStream is = new FileInputStream(manifestEntry.getValue()))
    {
      Document tmpDoc = dbFactory.newDocumentBuilder().parse(is);
      Unmarshaller unmarshaller = jaxBContext.createUnmarshaller();
      Object unmarshalled = unmarshaller.unmarshal(tmpDoc);
      return XAdESUtil.getInstanceOf(unmarshalled, ASiCManifestType.class, "ASiCManifest");
    }
    catch ( UnmarshalException unmarshalException )
    {
      unmarshalFailure = unmarshalException;
      // We could not unmarshal the manifest correctly, we continue with next manisfest and accept further
      // validation of other parts of the ASiC-E. In this case we add a corresponding format validation result.
      addParseManifestFormatFailure(asicDocument, manifestEntry, unmarshalFailure);
    }

    return null;
  }

  private void addParseManifestFormatFailure(AsicSignedDocument asicDocument,
                                             Entry<String, File> manifestEntry,
                                             UnmarshalException unmarshalFailure)
  {
    ValidationMessageCode vmCode = SVPFactory.createMessageCode("asic_cannot_parse_asic_manifest",
                                                                manifestEntry.getKey());

    asicDocument.addFormatCheckResult(SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                        MinorResult.FORMAT_FAILURE,
                                                        vmCode));

    LOGGER.warn("The ASiCManifest '{}' couldn't be parsed successfully!",
                manifestEntry.getKey(),
                unmarshalFailure);
  }

  private List<SignedContentPart> createSignedContentParts(List<? extends Signature> parsedSignatures,
                                                           Map<String, File> contentFiles,
                                                           ASiCManifestType manifest)
  {
    // Only the first ERS signature's digest map is used; it stays null when no signature is an
    // ERS, and then the JAXB-decoded digest is kept.
    Map<DigestKey, String> manifestDigestsByAlgoJcaName = null;
    for ( Signature sig : parsedSignatures )
    {
      if ( sig instanceof ERS )
      {
        ERS ers = (ERS)sig;
        manifestDigestsByAlgoJcaName = ers.getManifestDigestsByAlgoJcaName();
        break;
      }
    }
    List<SignedContentPart> contentParts = new ArrayList<>();
    for ( DataObjectReferenceType reference : manifest.getDataObjectReference() )
    {
      final String uri = reference.getURI();
      File referencedContent = contentFiles.get(uri);
      // References to entries that are not content files, such as other manifests or META-INF
      // files, are skipped.
      if ( referencedContent == null )
      {
        LOGGER.warn("A referenced content file in ASiC-manifest could not be found");
        continue;
      }

      DigestMethodType digestMethod = reference.getDigestMethod();
      String algorithm = digestMethod.getAlgorithm();
      DigestAlgorithm digestAlgorithm = algorithmManager.getDigestAlgorithmByURL(algorithm);

      byte[] digestValue = reference.getDigestValue();
      digestValue = getManuallyReadDigestValue(manifestDigestsByAlgoJcaName, reference, uri, digestValue);

      BaseSignedContentPart cp = new BaseSignedContentPart(new FileStreamProvider(referencedContent),
                                                           digestValue,
                                                           digestAlgorithm);
      cp.setContentName(uri);
      contentParts.add(cp);
    }

    return contentParts;
  }

  private byte[] getManuallyReadDigestValue(Map<DigestKey, String> manifestDigestsByAlgoJcaName,
                                            DataObjectReferenceType reference,
                                            final String uri,
                                            byte[] digestValue)
  {
    if ( manifestDigestsByAlgoJcaName != null
         && !Boolean.getBoolean("de.drariren.csl.asic.ers.manifest.guess_misformatted_hash") )
    {
      // Only the content name is matched, not the algorithm, and the first match wins. With the
      // system property unset or not "true", Boolean.getBoolean returns false and the manually
      // read value replaces the JAXB value. Setting it to "true" keeps the JAXB value.
      Optional<String> digestValueOptional = manifestDigestsByAlgoJcaName.entrySet()
                                                                         .stream()
                                                                         .filter(e -> e.getKey()
                                                                                       .getContentName()
                                                                                       .equals(reference.getURI()))
                                                                         .map(Entry::getValue)
                                                                         .findFirst();
      if ( !digestValueOptional.isPresent() )
      {
        log.debug("Could not get digest value for {} from {}", uri, manifestDigestsByAlgoJcaName);
        // An empty digest means the later hash comparison for this content cannot succeed.
        return new byte[0];
      }
      digestValue = getBytesForDigest(uri, digestValueOptional.get());
    }
    return digestValue;
  }

  private byte[] getBytesForDigest(String contentName, String input)
  {
    try
    {
      // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet.
      // Text that still cannot be decoded yields an empty array rather than an exception.
      return Base64.getMimeDecoder().decode(input);
    }
    catch ( Exception e )
    {
      log.error("Could not get hash bytes from hash string in manifest for {}, math check for manifest hashes will fail.",
                contentName,
                e);
      return new byte[0];
    }

  }

  /**
   * Each signature gets its own copy of the contentParts list, with that signature's existing parts
   * appended to it. Every signature must be a BaseSignature or the cast throws.
   */
  private void addToSignature(List<? extends Signature> parsedSignatures, List<SignedContentPart> contentParts)
  {
    for ( Signature parsedSignature : parsedSignatures )
    {
      BaseSignature sig = (BaseSignature)parsedSignature;
      List<SignedContentPart> sigContentParts = new ArrayList<>(contentParts);
      List<? extends SignedContentPart> signedContentParts = parsedSignature.getSignedContentParts();
      if ( signedContentParts != null )
      {
        sigContentParts.addAll(signedContentParts);
      }
      sig.setSignedContentParts(sigContentParts);
    }
  }

  private List<BaseObjectToValidate<Timestamp>> parseTimestamps(Map<String, File> timestamps,
                                                                Map<String, File> contentFiles,
                                                                AsicReferenceResolver resolver)
  {
    List<BaseObjectToValidate<Timestamp>> result = new ArrayList<>();

    for ( Entry<String, File> entry : timestamps.entrySet() )
    {
      SignedData signedData = createSignedData(entry.getValue(), contentFiles.values(), resolver);

      try
      {
        BaseObjectToValidate<Timestamp> parsedDocument = tspPlugin.parseDocument(signedData, tempDataManager);
        parsedDocument.setName(entry.getKey());
        result.add(parsedDocument);
      }
      catch ( ValidatePluginException e )
      {
        LOGGER.error("Can't parse timestamp.", e);
      }
    }
    return result;
  }

  private List<CAdESDocument> parseCAdESSignatures(Map<String, File> cadesSignatures,
                                                   Map<String, File> contentFiles,
                                                   AsicReferenceResolver resolver)
    throws ValidatePluginException
  {
    List<CAdESDocument> result = new ArrayList<>();

    for ( Entry<String, File> entry : cadesSignatures.entrySet() )
    {
      SignedData signedData = createSignedData(entry.getValue(), contentFiles.values(), resolver);

      // Unlike the XAdES, timestamp and ERS variants, a ValidatePluginException here is not caught
      // and aborts loadDocument.
      CAdESDocument parsedDocument = cadesPlugin.parseDocument(signedData, tempDataManager);
      parsedDocument.setName(entry.getKey());
      result.add(parsedDocument);
    }
    return result;
  }

  private List<XAdESDocument> parseXAdESSignatures(Map<String, File> xadesSignatures,
                                                   Map<String, File> contentFiles,
                                                   AsicReferenceResolver resolver)
  {
    List<XAdESDocument> result = new ArrayList<>();

    for ( Entry<String, File> entry : xadesSignatures.entrySet() )
    {
      SignedData signedData = createSignedData(entry.getValue(), contentFiles.values(), resolver);

      try
      {
        XAdESDocument parsedDocument = xadesPlugin.parseDocument(signedData, tempDataManager);
        parsedDocument.setName(entry.getKey());
        result.add(parsedDocument);
      }
      catch ( ValidatePluginException e )
      {
        LOGGER.error("Can not parse XAdES signature");
      }
    }

    return result;
  }

  private List<ERSDocument> parseEvidenceRecords(Map<String, File> evidenceRecords,
                                                 Map<String, File> contentFiles,
                                                 AsicReferenceResolver resolver,
                                                 AsicContainerType asicType)
  {
    List<ERSDocument> result = new ArrayList<>();

    for ( Entry<String, File> entry : evidenceRecords.entrySet() )
    {
      SignedData signedData = createSignedData(entry.getValue(), contentFiles.values(), resolver);

      try
      {
        ERSDocument parsedDocument = ersPlugin.parseDocument(signedData, tempDataManager);
        parsedDocument.setName(entry.getKey());

        // Only in ASiC-E containers are the parsed signatures flagged; the cast assumes every
        // signature of an ERS document is an ERS.
        if ( AsicContainerType.ASIC_E.equals(asicType) )
        {
          parsedDocument.getSignatures().stream().forEach(s -> ((ERS)s).setContainedInAsicE(true));
        }

        result.add(parsedDocument);
      }
      catch ( ValidatePluginException e )
      {
        LOGGER.error("Can not parse evidence record");
      }
    }

    return result;
  }

  /**
   * creates SignedData for a signature-file and a list of content files.
   *
   * @param file the signature file
   * @param contentFiles the content files
   * @return {@link SimpleSignedData}
   */
  private SignedData createSignedData(File file,
                                      Collection<File> contentFiles,
                                      AsicReferenceResolver resolver)
  {
    DataHandler dataHandler = new DataHandler(new FileDataSource(file));
    // The id "1" and type "text/xml" are fixed for every signature kind, including CMS and
    // timestamp files.
    DocumentImpl documentImpl = new DocumentImpl("1", file.getName(), dataHandler, "text/xml", resolver);
    List<de.drariren.csl.uom.Document> contentDocuments = new ArrayList<>();
    for ( File content : contentFiles )
    {
      // Content temp files have generated names, so each is given its zip entry name via the
      // resolver for reference matching.
      contentDocuments.add(new FileDocumentAltNameImpl(content,
                                                       "content",
                                                       resolver.reverseResolveURI(content)));
    }

    return new SimpleSignedData(contentDocuments, documentImpl);
  }
}
