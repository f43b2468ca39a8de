/*
 * Gathers the settings for a validation processor and, in build(), turns them into a
 * ValidateProcessor through ValidationProcessorSetup. Settings the setup holds itself, such as
 * relay URL, relay client, HTTP client, policy manager, client info and signing certificates, go
 * straight to it. Trusted-list and algorithm-catalog entries are only recorded, and build()
 * downloads them from a file manager service. The file manager client is made once on first use
 * and then reused: an OIDC client when a keycloak client or JSON config was given, a plain REST
 * client otherwise. Each download asks for the category's default id, then its metadata, then the
 * file by name, and any failure becomes a ValidateProcessorBuilderException.
 */
package de.drariren.csl.setup.validation;

import de.drariren.csc.keycloak.client.AccessTokenClient;
import de.drariren.csl.cvs.client.DynamicCVSClient;
import de.drariren.csl.filemanager.CategoryNotFoundException;
import de.drariren.csl.filemanager.FileHandler;
import de.drariren.csl.filemanager.FilemanagerException;
import de.drariren.csl.filemanager.client.FileManagerClient;
import de.drariren.csl.filemanager.client.FileManagerClientImplREST;
import de.drariren.csl.filemanager.client.FileManagerClientOIDCBuilder;
import de.drariren.csl.filemanager.client.FilemanagerClientOIDC;
import de.drariren.csl.filemanager.fileinfo.FileInfo;
import de.drariren.csl.request.clientinfo.ClientInfo;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.validate.AlgorithmCatalog;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.ValidateProcessor;
import de.drariren.csl.validation.policy.PolicyProviderManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Slf4j
public class ValidateProcessorBuilder {

  private static final Logger LOGGER = LoggerFactory.getLogger(ValidateProcessorBuilder.class);

  public static final String OFFICIAL_TL_DE = "OFFICIAL_TL_DE";

  public static final String OFFICIAL_TL_DE_EXTENSION = "OFFICIAL_TL_DE_EXTENSION";

  public static final String DRARIREN_TL_DE = "DRARIREN_TL_DE";

  public static final String DRARIREN_TL_DE_EXTENSION = "DRARIREN_TL_DE_EXTENSION";

  public static final String ALGORITHM_CATALOG_SOGIS_ETSI = "ALGORITHM_CATALOG_SOGIS_ETSI";

  public static final String ALGORITHM_CATALOG_SOGIS_PLUS = "ALGORITHM_CATALOG_SOGIS_PLUS";

  public static final String REST_RESOURCES = "/rest/resources/";

  /**
   * Holds all settings passed on so far. The private Lombok getter keeps it inside this class, and
   * getValidationProcessorSetup() is the only public way to reach it.
   */
  @Getter(AccessLevel.PRIVATE)
  private ValidationProcessorSetup setup;

  /**
   * Base address of the file manager. getFileManagerRestUrl() appends REST to it for the client,
   * and REST_RESOURCES plus the category name to it for the URL stored with each downloaded
   * document.
   */
  public static final String DEFAULT_FILEMANAGERMASTER = "https://files.sample-provider.example/Filemanager";

  public static final String REST = "/rest";

  /**
   * Still used for document URLs when a client is injected through fileManagerClient(). The
   * injected client itself ignores this value.
   */
  private String fileManagerMasterUrl = DEFAULT_FILEMANAGERMASTER;

  /**
   * Null until build() or the first download calls getOrCreateFileManagerClient(). A client set
   * through fileManagerClient() is used unchanged, so the URL and keycloak settings then have no
   * effect on it.
   */
  private FileManagerClient fileManagerClient;

  /**
   * Entries are only recorded here and are downloaded in build(). addTrustedList rejects an entry
   * that equals one already in the list.
   */
  private List<TrustedListEntry> trustedListEntryList;

  /**
   * Holds at most one entry per AlgorithmCatalog value, because addAlgoCatalog checks the catalog
   * and ignores the file name.
   */
  private List<AlgoCatEntry> algoCatEntryList;

  /**
   * If this or jsonConfigFile is non-null, getOrCreateFileManagerClient builds the OIDC client
   * instead of the REST one.
   */
  private AccessTokenClient keycloakClient;

  private String jsonConfigFile;

  /**
   * Turns the stream returned by the file manager into bytes. The constructor defaults it to
   * getContentAsByteArray, and fileHandler() can replace it.
   */
  private FileHandler<byte[]> fileHandler;

  /**
   * True after construction. build() adds all of DEFAULT_PLUGIN_LIST only while it is still true,
   * and each addValidationPlugin call overwrites it with its isDefaultSet argument.
   */
  @Getter(AccessLevel.PRIVATE)
  @Setter(AccessLevel.PRIVATE)
  private boolean useDefaultValidationPlugins;

  /**
   * Holds 17 ids. VALIDATE_DEMAIL_MIME and VALIDATE_DEMAIL both lead to addDeMailPlugin, so adding
   * the whole list calls that method twice.
   */
  public static final List<Plugin.PluginID> DEFAULT_PLUGIN_LIST = Collections.unmodifiableList(
    Arrays.asList(Plugin.PluginID.VALIDATE_XADES,
           Plugin.PluginID.VALIDATE_JADES,
           Plugin.PluginID.VALIDATE_SMIME,
           Plugin.PluginID.VALIDATE_XAIP,
           Plugin.PluginID.VALIDATE_CADES,
           Plugin.PluginID.VALIDATE_PADES,
           Plugin.PluginID.VALIDATE_TSP,
           Plugin.PluginID.VALIDATE_OSCI,
           Plugin.PluginID.VALIDATE_ZIP,
           Plugin.PluginID.VALIDATE_X509,
           Plugin.PluginID.VALIDATE_ASIC,
           Plugin.PluginID.VALIDATE_CRL,
           Plugin.PluginID.VALIDATE_DEMAIL_MIME,
           Plugin.PluginID.VALIDATE_DEMAIL,
           Plugin.PluginID.VALIDATE_OCSP,
           Plugin.PluginID.VALIDATE_ATTRIBUTECERT,
           Plugin.PluginID.VALIDATE_ERS));

  /**
   * Private, so instances come only from the static factories. fileHandler is always null at this
   * point, which makes initFileHandler install the default handler.
   */
  private ValidateProcessorBuilder() {
    trustedListEntryList = new ArrayList<>();
    algoCatEntryList = new ArrayList<>();
    setup = new ValidationProcessorSetup();
    this.useDefaultValidationPlugins = true;
    initFileHandler();
  }

  @NonNull
  public static ValidateProcessorBuilder newBlancInstance() {
    // Sets no relay URL, registers no catalogs and turns the default plugins off. The caller must
    // add everything the processor needs.
    return new ValidateProcessorBuilder().withDefaultPlugins(false);
  }

  @NonNull
  public static ValidateProcessorBuilder newInstance(@NonNull String cvsUrl) {
    // Registers both SOGIS catalogs and leaves the default plugins on. Calling addAlgocatSogisEtsi
    // or addAlgocatSogisPlus again on the result throws, because the catalog is already present.
    return new ValidateProcessorBuilder().cvsUrl(cvsUrl)
                                         .addAlgocatSogisEtsi()
                                         .addAlgocatSogisPlus();
  }

  @NonNull
  public static ValidateProcessorBuilder newInstanceWithOutPlugins(@NonNull String cvsUrl) {
    // Builds the same configuration as newInstance but turns the default plugin set off, so only
    // plugins added explicitly are used.
    return ValidateProcessorBuilder.newInstance(cvsUrl).withDefaultPlugins(false);
  }

  public ValidationProcessorSetup getValidationProcessorSetup() {
    return this.getSetup();
  }

  @NonNull
  public ValidateProcessorBuilder cvsUrl(@NonNull String cvsUrl) {
    this.getSetup().setRelayURL(cvsUrl);
    return this;
  }

  @NonNull
  private ValidateProcessorBuilder withDefaultPlugins(boolean withDefaultPlugins) {
    setUseDefaultValidationPlugins(withDefaultPlugins);
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder cvsUrlWithTrustedCerts(@NonNull String cvsUrl,
                                                         @NonNull List<? extends Certificate> trustedRelayCertificates) {
    this.getSetup().setRelayURL(cvsUrl, trustedRelayCertificates);
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder cvsClient(@NonNull DynamicCVSClient cvsClient) {
    this.getSetup().setRelay(cvsClient);
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder httpClient(HttpClient httpClient) {
    this.getSetup().setHttpClient(httpClient);
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder fileHandler(FileHandler<byte[]> fileHandler) {
    this.fileHandler = fileHandler;
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder addDefaultValidatePlugins() {
    // Passes true, so the flag stays set and build() runs this list again through
    // checkValidatePlugins.
    DEFAULT_PLUGIN_LIST.forEach(pluginID -> addValidationPlugin(pluginID, true));
    return this;
  }

  public ValidateProcessorBuilder addValidationPlugin(@NonNull Plugin.PluginID pluginID) {
    // Passes false. Adding even one plugin this way stops build() from adding the default set.
    addValidationPlugin(pluginID, false);
    return this;
  }

  /**
   * Maps each plugin id to its setup method and stores isDefaultSet in the flag, so the last call
   * decides. For example, addDefaultValidatePlugins() followed by
   * addValidationPlugin(VALIDATE_PADES) leaves the flag false. Ids without a case throw.
   */
  public void addValidationPlugin(@NonNull Plugin.PluginID pluginID, boolean isDefaultSet) {
    switch (pluginID) {
    case VALIDATE_XADES:
      getSetup().addXAdESPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_JADES:
      getSetup().addJAdESPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_SMIME:
      getSetup().addSMIMEPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_XAIP:
      getSetup().addXAIPPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_CADES:
      getSetup().addCAdESPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_PADES:
      getSetup().addPAdESPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_TSP:
      getSetup().addTSPPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_OSCI:
      getSetup().addOSCIPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_ZIP:
      getSetup().addZipPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_X509:
      getSetup().addX509Plugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_ASIC:
      getSetup().addASiCPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_CRL:
      getSetup().addCRLPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_DEMAIL_MIME:
    // Both DE-Mail ids fall through to the same setup call.
    case VALIDATE_DEMAIL:
      getSetup().addDeMailPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_OCSP:
      getSetup().addOCSPPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_ATTRIBUTECERT:
      getSetup().addAttributeCertificatePlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    case VALIDATE_ERS:
      getSetup().addERSPlugin();
      setUseDefaultValidationPlugins(isDefaultSet);
      break;
    default:
      throw new ValidateProcessorBuilderException("Unknown Plugin: " + pluginID.getID());
    }
  }

  @NonNull
  public ValidateProcessorBuilder fileManagerClient(@NonNull FileManagerClient fileManagerClient) {
    this.fileManagerClient = fileManagerClient;
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder fileManagerUrl(@NonNull String fileManagerUrl) {
    this.fileManagerMasterUrl = fileManagerUrl;
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder policyProviderManager(@NonNull PolicyProviderManager policyProviderManager) {
    this.getSetup().setPolicyProviderManager(policyProviderManager);
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder keycloakClient(@NonNull AccessTokenClient keycloakClient) {
    this.keycloakClient = keycloakClient;
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder keycloakClient(@NonNull String jsonConfigFile) {
    this.jsonConfigFile = jsonConfigFile;
    return this;
  }

  @NonNull
  private ValidateProcessorBuilder addOfficialTrustedListDe() {
    return addTrustedList(OFFICIAL_TL_DE, OFFICIAL_TL_DE_EXTENSION, TLType.OFFICIAL);
  }

  @NonNull
  private ValidateProcessorBuilder addDrarirenTrustedListDe() {
    return addTrustedList(DRARIREN_TL_DE, DRARIREN_TL_DE_EXTENSION, TLType.DRARIREN);
  }

  @NonNull
  private ValidateProcessorBuilder addTrustedList(@NonNull String trustedList,
                                                  @NonNull String trustedListExtension,
                                                  @NonNull TLType trustedListType) {
    // The duplicate check depends on how TrustedListEntry defines equality. A second call with the
    // same list, extension and type throws instead of adding the entry twice.
    var trustedListEntry = new TrustedListEntry(trustedList, trustedListExtension, trustedListType);
    if (trustedListEntryList.contains(trustedListEntry)) {
      throw new ValidateProcessorBuilderException("TrustedList already added: "
                                                  + trustedList
                                                  + ", "
                                                  + trustedListExtension
                                                  + ", "
                                                  + trustedListType);
    }
    trustedListEntryList.add(trustedListEntry);
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder addAlgocatSogisPlus() {
    return addAlgoCatalog(AlgorithmCatalog.SOGIS_PLUS, ALGORITHM_CATALOG_SOGIS_PLUS);
  }

  @NonNull
  public ValidateProcessorBuilder addAlgocatSogisEtsi() {
    return addAlgoCatalog(AlgorithmCatalog.SOGIS_ETSI, ALGORITHM_CATALOG_SOGIS_ETSI);
  }

  @NonNull
  public ValidateProcessorBuilder addAlgoCatalog(@NonNull AlgorithmCatalog algorithmCatalog, @NonNull String fileName) {
    var algoCatEntry = new AlgoCatEntry(algorithmCatalog, fileName);
    // Only the catalog is compared. Registering SOGIS_PLUS again with a different file name still
    // throws.
    boolean alreadyPresent = algoCatEntryList.stream()
                                             .map(AlgoCatEntry::getAlgorithmCatalog)
                                             .anyMatch(algorithmCatalog::equals);
    if (alreadyPresent) {
      throw new ValidateProcessorBuilderException("AlgorithmCatalog already added: "
                                                  + algorithmCatalog.name()
                                                  + ", "
                                                  + fileName);
    }
    algoCatEntryList.add(algoCatEntry);
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder setClientInfo(ClientInfo clientInfo) {
    this.getSetup().setClientInfo(clientInfo);
    return this;
  }

  @NonNull
  public ValidateProcessorBuilder cvsSigningCert(List<? extends Certificate> relaySigningCertificates) {
    this.getSetup().setRelaySigningCertificates(relaySigningCertificates);
    return this;
  }

  @NonNull
  private void retrieveAlgorithmCatalogFromFileManager(AlgorithmCatalog algorithmCatalog, String name) {
    // The name is used as the file manager category. Download errors throw rather than yield null,
    // so algoCat is null only when name is null or the file handler returns null.
    FileManagerDataDocument algoCat = Optional.ofNullable(name).map(this::downloadViaLatestFileInfo).map(t -> {
      return new FileManagerDataDocument(t, fileManagerMasterUrl + REST_RESOURCES + name);
    }).orElse(null);
    if (algoCat == null) {
      throw new ValidateProcessorBuilderException("AlgorithmCatalog " + algorithmCatalog + ", " + name
                                                  + " could not be retrieved from FileManager.");
    }
    // The catalog is registered under its enum name, together with the URL built from
    // fileManagerMasterUrl, REST_RESOURCES and the category name.
    getSetup().addAlgorithmCatalog(algorithmCatalog.name(), algoCat, algoCat.getUrl());
  }

  private void getAndAddTrustedList(@NonNull TrustedListEntry trustedListEntry) {
    retrieveTrustedListFromFileManager(trustedListEntry.getTrustedList(),
                                       trustedListEntry.getTrustedListExtension(),
                                       trustedListEntry.getTrustedListType());
  }

  private void getAndAddAlgoCatalogs(@NonNull AlgoCatEntry algoCatEntry) {
    retrieveAlgorithmCatalogFromFileManager(algoCatEntry.getAlgorithmCatalog(), algoCatEntry.getName());
  }

  @NonNull
  private ValidateProcessorBuilder retrieveTrustedListFromFileManager(String trustedList,
                                                                      String trustedListExtension,
                                                                      TLType trustedListType) {
    // Either document can be null, when its category is null or its handler returns null. Both are
    // passed to addTSL as they are, while download errors propagate as exceptions.
    FileManagerDataDocument tl = Optional.ofNullable(trustedList).map(this::downloadViaLatestFileInfo).map(t -> {
      return new FileManagerDataDocument(t, fileManagerMasterUrl + REST_RESOURCES + trustedList);
    }).orElse(null);
    FileManagerDataDocument tlExt = Optional.ofNullable(trustedListExtension)
                                            .map(this::downloadViaLatestFileInfo)
                                            .map(t -> {
                                              return new FileManagerDataDocument(t,
                                                                                 fileManagerMasterUrl + REST_RESOURCES
                                                                                              + trustedListExtension);
                                            })
                                            .orElse(null);
    getSetup().addTSL(tl, tlExt, trustedListType);
    return this;
  }

  /**
   * Times the metadata lookup and the download together, and logs the elapsed time only at debug
   * level.
   */
  private byte[] downloadViaLatestFileInfo(String category) throws ValidateProcessorBuilderException {
    StopWatch stopWatch = new StopWatch("Getting category " + category);
    stopWatch.start();

    FileInfo fileInfo = getLatestFileInfo(category);
    byte[] fileContent = download(category, fileInfo);

    stopWatch.stop();
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(String.format("%s took: %s", stopWatch.getMessage(), stopWatch.formatTime()));
    }
    return fileContent;
  }

  private byte[] download(String category, FileInfo fileInfo) {
    try {
      // Fetches the file named in the latest metadata of the category and lets fileHandler turn
      // the response stream into bytes.
      return getOrCreateFileManagerClient().getFile(category, fileInfo.getName(), fileHandler);
    }
    catch (Exception e) {
      throw new ValidateProcessorBuilderException(e);
    }
  }

  private byte[] getContentAsByteArray(InputStream is) {
    // A missing stream gives an empty array, not null.
    if (is == null) {
      return new byte[] {};
    }
    try {
      // Reads the whole stream as UTF-8 text and encodes it back to bytes. Optional.of never
      // throws here, because getBytes never returns null.
      return Optional.of(IOUtils.toString(is, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8)).orElse(null);
    }
    catch (IOException e) {
      throw new ValidateProcessorBuilderException(e);
    }
  }

  private FileInfo getLatestFileInfo(String category) throws ValidateProcessorBuilderException {
    try {
      // Makes two calls: getDefault finds the id of the category's default file, and getMetadata
      // returns the FileInfo for that id.
      return getOrCreateFileManagerClient().getMetadata(category, getDefaultIdOFCategory(category));
    }
    catch (FilemanagerException | CertificateException | URISyntaxException | IOException
          | NoSuchProviderException e) {
      throw new ValidateProcessorBuilderException(e);
    }
  }

  private String getDefaultIdOFCategory(@NonNull String category) throws CertificateException, URISyntaxException,
                                                                  IOException, NoSuchProviderException {
    try {
      return getOrCreateFileManagerClient().getDefault(category);
    }
    catch (CategoryNotFoundException e) {
      // Adds the client's file URL base to the message, which shows which file manager lacks the
      // category.
      throw new ValidateProcessorBuilderException(e.getMessage() + "  (" + getOrCreateFileManagerClient().getFileURLBase()
                                                  + ")",
                                                  e);
    }
    catch (FilemanagerException | CertificateException | URISyntaxException | IOException
          | NoSuchProviderException e) {
      throw new ValidateProcessorBuilderException(e);
    }
  }

  @NonNull
  private FileManagerClient getOrCreateFileManagerClient() throws CertificateException, URISyntaxException, IOException,
                                                           NoSuchProviderException {
    if (fileManagerClient == null) {
      // The client is created only on the first call and then cached, so all later downloads share
      // it.
      fileManagerClient = isKeyCloakInvolved() ? createFileManagerClientOIDC() : createFileManagerClientREST();
    }
    return fileManagerClient;
  }

  private boolean isKeyCloakInvolved() {
    return keycloakClient != null || jsonConfigFile != null;
  }

  @NonNull
  private FileManagerClient createFileManagerClientREST() throws URISyntaxException, CertificateException, IOException,
                                                          NoSuchProviderException {
    return FileManagerClientImplREST.builder().url(getFileManagerRestUrl()).build();
  }

  @NonNull
  private FileManagerClient createFileManagerClientOIDC() throws URISyntaxException, CertificateException, IOException,
                                                          NoSuchProviderException {
    // If both are set, the builder receives both the JSON config and the keycloak client.
    FileManagerClientOIDCBuilder builder = FilemanagerClientOIDC.builder().url(getFileManagerRestUrl());
    if (jsonConfigFile != null) {
      builder = builder.jsonConfig(jsonConfigFile);
    }
    if (keycloakClient != null) {
      builder = builder.keycloakClient(keycloakClient);
    }
    return builder.build();
  }

  private String getFileManagerRestUrl() {
    // For example, a base of X gives X + "/rest" as the client URL.
    return fileManagerMasterUrl + REST;
  }

  @NonNull
  public ValidateProcessor build() throws SetupException {
    initFileManagerClient();
    checkValidatePlugins();
    initTrustedLists();
    initAlgorithmCatalogs();
    LOGGER.debug("Build processor");
    return this.getSetup().buildValidationProcessor();
  }

  private void checkValidatePlugins() {
    if (useDefaultValidationPlugins) {
      addDefaultValidatePlugins();
    }
  }

  private void initFileHandler() {
    if (fileHandler == null) {
      // Uses getContentAsByteArray as the default conversion from stream to bytes.
      fileHandler = this::getContentAsByteArray;
    }
  }

  private void initFileManagerClient() {
    try {
      getOrCreateFileManagerClient();
    }
    catch (CertificateException | URISyntaxException | IOException | NoSuchProviderException exception) {
      // Wraps checked client creation errors in the unchecked builder exception that build()
      // throws.
      throw new ValidateProcessorBuilderException("Error while building FileMangerClient.", exception);
    }
  }

  private void initTrustedLists() {
    if (isNotEmpty(trustedListEntryList)) {
      LOGGER.debug("Downloading TLs from FileManager.");
      // Downloads the lists one after another in the order they were added. The first failure
      // stops the loop, and later entries are not fetched.
      trustedListEntryList.forEach(this::getAndAddTrustedList);
    }
  }

  private void initAlgorithmCatalogs() {
    if (isNotEmpty(algoCatEntryList)) {
      LOGGER.debug("Downloading TLs from FileManager.");
      algoCatEntryList.forEach(this::getAndAddAlgoCatalogs);
    }
  }

  private boolean isNotEmpty(Collection<?> col) {
    // A null collection counts as empty.
    return col != null && !col.isEmpty();
  }
}
