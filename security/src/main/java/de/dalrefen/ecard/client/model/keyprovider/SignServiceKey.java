/*
 * Offers a remote signing service as a key provider. When the current services config is a
 * GovFachintegrationConfig with usable auth and sign services, it offers one selection button.
 * ifdSelected then logs in through Keycloak, fetches the private key resources from the sign
 * service and turns each resource's certificate into the certs list. Aliases are certificate
 * serial numbers as strings, and the key resource for an alias is found at the same index in
 * privateKeyResources, so both lists must stay in the same order. After a non-empty load, the
 * registered alias listeners are notified and the provider is added to the step. Alias,
 * certificate and algorithm lookups read certs, so they depend on a prior load.
 */
package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.gui.dialog.ConnectServerWaitWindow;
import de.dalrefen.ecard.client.gui.dialog.ErrorDialog;
import de.dalrefen.ecard.client.gui.view.component.JComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.buttons.IFDCurvedToggleIconButton;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.drariren.csc.authentication.keycloak.client.KeycloakAuthClient;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.remote.sign.ClientRemoteSignature;
import de.drariren.csl.remote.sign.exception.RemoteSigningException;
import de.drariren.csl.remote.sign.util.AlgorithmUtil;
import de.drariren.csl.server.AuthService;
import de.drariren.csl.server.GovFachintegrationConfig;
import de.drariren.csl.server.GovServicesConfig;
import de.drariren.csl.server.SignService;
import de.drariren.csl.uom.res.KeyFunction;
import de.drariren.csl.uom.res.PrivateKeyResource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.event.EventListenerList;

import lombok.extern.slf4j.Slf4j;

import org.keycloak.adapters.KeycloakDeployment;

/**
 * Key provider backed by a remote signature service, authenticated via Keycloak.
 */
@Slf4j
public class SignServiceKey extends AbstractKeyProvider implements SignServiceInterface {
  private static final String DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE =
      "dialog.error.import.keystore.message.authservice"; //$NON-NLS-1$
  /**
   * Used as the tag passed to the selection action and as the prefix of getIFDName, which appends
   * keyUsage.toString().
   */
  private static final String KEYSTORE_ID = "signer_signservice"; //$NON-NLS-1$
  private static final String ERROR_IMPORT = "error.import"; //$NON-NLS-1$
  /**
   * Base resource key for the error dialogs. getCerts appends ".signservice",
   * ".signservice.unauthorized" or ".signservice.not.reachable" to it to build detail message
   * keys, while the auth-service key above gets ".unauthorized".
   */
  private static final String DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE = "dialog.error.import.keystore.message"; //$NON-NLS-1$
  /**
   * Stays null until the first ifdSelected. When set, element i is the certificate of
   * privateKeyResources element i, because getCerts converts the resources one by one in order and
   * aborts entirely on the first failure.
   */
  private List<Certificate> certs = null;
  /**
   * Holds a certificate serial number string. Null means getSelectedAlias falls back to
   * getDefaultAlias on its next call.
   */
  private String selectedAlias = null;
  /**
   * Set by getCerts as soon as the sign service answers, before the certificates are converted.
   */
  private List<PrivateKeyResource> privateKeyResources;

  private final EventListenerList listenerList = new EventListenerList();

  /**
   * XML signature method URIs for RSA (with and without MGF1) and ECDSA over SHA-256/384/512. They
   * are handed together with the key's supported algorithms to AlgorithmUtil when a signature
   * algorithm is recommended.
   */
  private static final List<String> defaultFilter = Arrays.asList("http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1",
      "http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1",
      "http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1",
      "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
      "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384",
      "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512",
      "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256",
      "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi",
      "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384",
      "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384-ansi",
      "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512",
      "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512-ansi");

  /**
   * No keystore file is passed to the parent, since keys come from the network source NET_SIGNER.
   * The given listener is registered at once, so it is notified by the first successful
   * ifdSelected.
   */
  public SignServiceKey(AliasListener aliasListener, KeyProviderStep step, KeyUsage keyUsage) {
    super(null, step, KeyProviderSource.NET_SIGNER, keyUsage);
    addAliasListener(aliasListener);
  }

  @Override
  public void setFileToLoad(File file) {
    // This provider never loads keys from a file, so any call fails with an
    // IllegalArgumentException.
    throw new IllegalArgumentException("try to load file for signservice");
  }

  @Override
  public List<IFDCurvedToggleIconButton> getIFDCurvedToggleIconButton() {
    LOG.trace("");
    GovServicesConfig govConfig = SignerValidationProcessor.getInstance().getGovConfig();
    // At most one button is returned. It is returned only for a Fachintegration config whose auth
    // and sign services both pass the isEmpty checks below. Any other config type clears
    // selectedAlias instead, but an incomplete Fachintegration config leaves it as it is.
    if (govConfig instanceof GovFachintegrationConfig govFachintegrationConfig) {
      // isConfigured only affects logging here; it does not decide whether the button is offered.
      if (govFachintegrationConfig.isConfigured()) {
        LOG.debug("DATA Fachintegration wurde ausgewählt : {}", govFachintegrationConfig);
      }

      AuthService authService = govFachintegrationConfig.getAuthService();
      SignService signService = govFachintegrationConfig.getSignService();

      // either is not configured:
      if (isEmpty(authService) || isEmpty(signService)) {
        LOG.debug("DATA Fachintegration: AuthService oder SignService sind nicht konfiguriert: {}", govConfig);
        return Collections.emptyList();
      }

      LOG.info("Verwende DATA Fachintegration: {}", govConfig);

      List<IFDCurvedToggleIconButton> result = new ArrayList<>();
      // The button key comes from the inherited keyProviderType, and the text is resolved for that
      // key with this provider's IFD name.
      String buttonKey = getButtonKeyForKeyProviders(keyProviderType);
      String buttonText = getButtonText(buttonKey, getIFDName());
      LOG.trace("{} : {}", buttonKey, buttonText);
      LOG.trace("{} : {}", keyProviderType, keyUsage);
      KeyProviderEntry entry = new KeyProviderEntry(keyProviderType, keyUsage);
      IFDCurvedToggleIconButton button =
          new IFDCurvedToggleIconButton(buttonKey, buttonText,
              entry, getIFDName());
      button.setFocusable(true);
      button.setFocusPainted(true);
      // The click action receives this provider and KEYSTORE_ID as its tag.
      button.addActionListener(Document.getInstance().getActionFactory()
                                       .createIFDSelectionAction(this, KEYSTORE_ID));
      LOG.trace("SignService : add Button : {}", button.getText());
      result.add(button);
      return result;
    } else {
      // case if reset from DATA-Fachintegration to another keyprovider
      // reset data Signservice
      LOG.trace("Reset DATA Sign : {}", govConfig);
      // After this, the next getSelectedAlias call picks the default alias again instead of
      // returning a key from a previous sign-service session.
      selectedAlias = null;
    }
    return Collections.emptyList();
  }

  /**
   * Counts as empty when the reference is null or notEmpty() reports false.
   */
  private boolean isEmpty(AuthService authService) {
    if (authService == null || !authService.notEmpty()) {
      return true;
    }
    return false;
  }

  private boolean isEmpty(SignService signService) {
    // A non-null sign service with an invalid Fachintegration config also counts as empty, which
    // hides the button.
    if (signService == null || !signService.isFachintegrationConfigValid()) {
      return true;
    }
    return false;
  }

  @Override
  public String getDisplayName(String alias) {
    // Returns an empty string both when nothing was loaded and when no certificate has this serial
    // number. Otherwise it returns the common name plus serial number text from JComponentUtils.
    if (certs.isEmpty()) {
      return ""; //$NON-NLS-1$
    }
    Certificate cert = getCertificateForAlias(alias);
    if (cert == null) {
      // Ist denkbar, wenn vorher nicht das getall aufgerufen wird.
      return ""; //$NON-NLS-1$
    }
    return JComponentUtils.displayCNandSerialnumber(cert);
  }

  @Override
  public X509Certificate getCertificate() {
    // Reads the field directly rather than calling getSelectedAlias, so a null selection is not
    // replaced by the default alias here and yields null.
    return getCertificate(selectedAlias);
  }

  @Override
  public String getSignatureAlgorithm() {
    // SIGN algorithms are preferred and AUTHENTICATE serves as the fallback. For example, a key
    // with no SIGN entry but a non-empty AUTHENTICATE list is judged by its AUTHENTICATE list. If
    // both are missing or empty, the result is null.
    PrivateKeyResource pks = getPKSForAlias(selectedAlias);

    List<String> supportedAlgorithms = pks.supportedAlgorithms().get(KeyFunction.SIGN);
    LOG.debug("supportedAlgorithms : {}", supportedAlgorithms);

    if (supportedAlgorithms == null || supportedAlgorithms.isEmpty()) {
      LOG.debug("no SIGN algorithms for key: {}, use AUTHENTICATE as fallback", pks.getName());
      supportedAlgorithms = pks.supportedAlgorithms().get(KeyFunction.AUTHENTICATE);
    }

    if (supportedAlgorithms == null || supportedAlgorithms.isEmpty()) {
      LOG.debug("no algorithms for key: {}", pks.getName());
      return null;
    }

    // The recommendation is chosen from the key's own list with defaultFilter as the second
    // argument.
    return AlgorithmUtil.getRecommendSignatureAlgorithm(supportedAlgorithms, defaultFilter);
  }

  @Override
  public X509Certificate getCertificate(String alias) {
    LOG.info(""); //$NON-NLS-1$
    // Both null and empty aliases yield null without a lookup.
    if (alias == null || alias.isEmpty()) {
      LOG.error("Für einen null-Alias ist kein Zertifikat möglich."); //$NON-NLS-1$
      return null;
    }
    Certificate cert = getCertificateForAlias(alias);
    if (cert == null) {
      LOG.error("Für Alias '{}' ist Zertifikat null.", alias); //$NON-NLS-1$
      return null;
    }
    LOG.trace("seriennummer: {} ; cert CN : {}",
              alias,
              cert.getSubjectCommonName());
    try {
      // Converts the library Certificate into a JCA X509Certificate by parsing its encoded bytes
      // with the standard X.509 factory. A parse failure is logged and gives null.
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      ByteArrayInputStream bais = new ByteArrayInputStream(cert.getEncoded());
      return (X509Certificate) cf.generateCertificate(bais);
    } catch (CertificateException ex) {
      LOG.error("", ex);
    }
    return null;
  }

  /**
   * Linear scan comparing each serial number's string value with the alias. If two certificates
   * share a serial number, the first one in list order wins. When none matches, the result is
   * null.
   */
  private Certificate getCertificateForAlias(String alias) {
    // the alias is the serial number of the certificate
    List<Certificate> cert = certs.stream()
        .filter(c -> c.getSerialNumber().getValueAsString().equals(alias))
        .collect(Collectors.toList());
    return cert.isEmpty() ? null : cert.get(0);
  }

  /**
   * Return corresponding {@link PrivateKeyResource} for given alias first search the index of
   * certificate for alias and get {@link PrivateKeyResource} for this index
   *
   * @param alias give {@link PrivateKeyResource} for
   * @return corresponding {@link PrivateKeyResource}
   */
  private PrivateKeyResource getPKSForAlias(String alias) {
    // Relies on certs and privateKeyResources being index-aligned. indexOf finds the same first
    // match that getCertificateForAlias returned, so the resource at that position belongs to it.
    int index = certs.indexOf(getCertificateForAlias(alias));
    return privateKeyResources.get(index);
  }

  /**
   * Liefert {@link PrivateKeyResource} für aktuellen Alias
   *
   * @return {@link PrivateKeyResource} für aktuellen Alias
   */
  @Override
  public PrivateKeyResource getPrivateKeyResourceImpl() {
    // Uses the stored selectedAlias, not the lazily defaulted value from getSelectedAlias.
    return getPKSForAlias(selectedAlias);
  }

  public void addAliasListener(AliasListener l) {
    listenerList.add(AliasListener.class, l);
  }

  /**
   * AliasListener wird über Keyprovider und Keyalias informiert
   *
   * @param keyProvider Keystore der im Mittelpunkt steht
   */
  public void fireSelectAlias(AbstractKeyProvider keyProvider) {
    LOG.trace("");
    // Calls selectAlias on each listener registered under AliasListener in the order that
    // EventListenerList returns them, passing the provider itself rather than an alias.
    for (AliasListener listener : listenerList.getListeners(AliasListener.class)) {
      LOG.trace("listener:keyprovider => {} : {}", listener.getClass().getSimpleName(), keyProvider.getIFDName());
      LOG.trace("selectAlias von {}", keyProvider.getIFDName());
      listener.selectAlias(keyProvider);
    }
  }

  @Override
  public String getIFDName() {
    // The key usage is part of the name, so two instances with different key usages get different
    // names.
    return KEYSTORE_ID + keyUsage.toString();
  }

  @Override
  public void setSelectedAlias(String selectedAlias) {
    this.selectedAlias = selectedAlias;
  }

  @Override
  public String getSelectedAlias() {
    // The default is computed once and stored, so later calls return the same alias until
    // setSelectedAlias or a config reset changes it.
    if (selectedAlias == null) {
      selectedAlias = getDefaultAlias();
    }
    return selectedAlias;
  }

  @Override
  public List<String> getAllAliases() {
    // Aliases come out in certs order as serial number strings, which is exactly the key that
    // getCertificateForAlias matches on.
    List<String> result = new ArrayList<>();
    if (certs.isEmpty()) {
      return result;
    }
    for (Certificate cert : certs) {
      result.add(cert.getSerialNumber().getValueAsString());
    }
    return result;
  }

  @Override
  public void ifdSelected(String ifdTag) throws SignerException {
    LOG.info("Speicherort ausgewählt : DATA Fachintegration Siegeldienst"); //$NON-NLS-1$
    LOG.trace(ifdTag);

    // Each selection loads a fresh list. If getCerts throws a SignerException, the assignment is
    // skipped and the previous certs remain.
    certs = getCerts();

    for (Certificate cert : certs) {
      LOG.trace(cert.getSubjectCommonName());
    }

    // an empty list is only logged, not treated as an error
    if (certs.isEmpty()) {
      LOG.error("Keine Zertifikate vom Signaturdienst erhalten."); //$NON-NLS-1$
      return;
    }
    // Listeners are notified before the provider is added to the step.
    fireSelectAlias(this);
    addKeyProviderToStep(this);
  }


	@SuppressWarnings("java:S1192")
  private List<Certificate> getCerts() throws SignerException {
    LOG.info("");

    SignService signService = SignerValidationProcessor.getInstance().getGovConfig().getSignService();
    if (signService == null) {
      LOG.warn("Einstellungen/Governikusdienste: Signaturdienst ist nicht konfiguriert.");
      throw new SignerException(ErrorCode.SIGN_SERVICE_NOT_CONFIGURED, null);
    }

    AuthService authService = SignerValidationProcessor.getInstance().getAuthService();
    if (authService == null) {
      LOG.warn("Einstellungen/Governikusdienste: Authentisierungsdienst ist nicht konfiguriert.");
      throw new SignerException(ErrorCode.AUTH_SERVICE_NOT_CONFIGURED, null);
    }

    LOG.trace("AuthService & SignService sind konfiguriert.");
    LOG.trace("{}", authService);
    LOG.trace("{}", signService);


    boolean loginAttempt = false;
    // Credentials are asked for only when no username is stored. Because each handled failure
    // calls resetUsername, the next attempt asks again.
    if (authService.getUsername() == null) {
      LOG.info("Anmeldedaten abfragen...");
      // abfrage nutzername-password
      loginAttempt = authService.requestUsernamePassword();
    } else {
      loginAttempt = true; // anmeld-Dialog überspringen, da Anmeldedaten bereits gesetzt.
      LOG.trace("AuthService hat Anmeldedaten.");
    }
    if (!loginAttempt) {
      LOG.warn("Keycloak: Nutzer hat die Anmeldung abgebrochen, daher kann Signaturdienst nicht angesprochen werden.");
      // es wurde abgebrochen
      return Collections.emptyList();
    }

    ConnectServerWaitWindow waitWindow = new ConnectServerWaitWindow(Document.getInstance().getFrame());
    // Opened only after credentials are known. Each handled failure path below closes it before
    // its dialog or exception, and the normal end closes it before returning.
    waitWindow.showWindow();

    LOG.trace("Wartezeichen...");

    //
    // Step for Keycloak
    //

    KeycloakDeployment keycloakDeployment;
    try {
      LOG.trace("KeycloakDeployment ...");
      keycloakDeployment = authService.getKeycloakDeployment();
      LOG.trace("KeycloakDeployment ok");
    } catch (Exception e) {
      closeWaitWindow(waitWindow);
      LOG.error("KeycloakDeployment failed : ", e);
      String errorDetailMessage = MessageFormat.format(Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
                                                       e.getLocalizedMessage());
      ErrorDialog.showDialog(null, ERROR_IMPORT,
                             Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
      authService.resetUsername();
      return Collections.emptyList();
    }
    LOG.trace("Evaluate AuthService URL : {}", keycloakDeployment.getAuthServerBaseUrl());
    // The result of the proxy auto-config evaluation for the Keycloak base URL is only logged.
    String eval = SignerValidationProcessor.getInstance().getProxyConfiguration().evalAutoConfigUrl(keycloakDeployment.getAuthServerBaseUrl());
    LOG.trace("Evaluate AuthService URL. Fehler: {}", eval);

    SignerValidationProcessor.getInstance().getProxyConfiguration();

    KeycloakHttpClient keycloakHttpClient;
    try {
      LOG.trace("KeycloakHttpClient ...");
      // The same HTTP client is attached to the deployment before the auth client is built from
      // it, and it is reused later for ClientRemoteSignature.
      keycloakHttpClient = new KeycloakHttpClient(SignerValidationProcessor.getInstance().getNewHttpClient());

      LOG.trace("KeycloakHttpClient ok");
    } catch (Exception e) {
      closeWaitWindow(waitWindow);
      LOG.error("KeycloakHttpClient failed : ", e);
      String errorDetailMessage = MessageFormat.format(Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
                                                       e.getLocalizedMessage());
      ErrorDialog.showDialog(null, ERROR_IMPORT,
                             Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
      authService.resetUsername();
      return Collections.emptyList();
    }
    keycloakDeployment.setClient(keycloakHttpClient);
    LOG.trace("keycloakDeployment completed");

    KeycloakAuthClient keycloakAuthClient;
    try {
      LOG.trace("KeycloakAuthClient ...");
      keycloakAuthClient = new KeycloakAuthClient(keycloakDeployment,
                                                  authService.getUsername(),
                                                  authService.getPassword());

      LOG.trace("KeycloakAuthClient ok");
    } catch (Exception e) {
      closeWaitWindow(waitWindow);
      LOG.error("KeycloakAuthClient failed : ", e);
      String errorDetailMessage = MessageFormat.format(Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
                                                       e.getLocalizedMessage());
      ErrorDialog.showDialog(null, ERROR_IMPORT,
                             Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
      authService.resetUsername();
      return Collections.emptyList();
    }

    try {
      LOG.trace("Keycloak AccessToken ...");
      // A null or empty token is only logged as failed and is not stored, but the flow still goes
      // on to the sign service.
      String accessToken = keycloakAuthClient.getAccessToken();
      boolean accessTokenOK = (accessToken != null && !accessToken.isEmpty());
      if (accessTokenOK) {
        authService.setTempAccessToken(accessToken);
      }
      LOG.trace("AccessToken {}", accessTokenOK ? "ok." : "failed");
      LOG.info("Keycloak-Anmeldung ok");
    } catch (Exception e) {
      closeWaitWindow(waitWindow);
      LOG.error("Keycloak AccessToken failed : {}", e);
      // String.valueOf turns a null message into "null", so the "401" substring test never throws.
      // An Unauthorized answer names the user in its dialog, while other errors show the exception
      // text.
      if (String.valueOf(e.getMessage()).contains("401")) {
        String errorDetailMessage = MessageFormat.format(Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE + ".unauthorized"),
                                                         authService.getUsername());
        LOG.error("401 / Unauthorized : {}", errorDetailMessage);
        LOG.warn("Daher kann Signaturdienst nicht angesprochen werden: Zertifikatenliste ist leer.");
        ErrorDialog.showDialog(null, ERROR_IMPORT,
                               Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
      } else {
        String errorDetailMessage = MessageFormat.format(Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
                                                         e.getLocalizedMessage());
        LOG.error(errorDetailMessage);

        ErrorDialog.showDialog(null, ERROR_IMPORT,
                               Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);

      }
      authService.resetUsername();
      return Collections.emptyList();
    }

    //
    // Step for Sign service
    //

    ClientRemoteSignature clientRemoteSignature;
    try {
      LOG.trace("ClientRemoteSignature ...");
      // Talks to the sign service URL with the same HTTP client and the Keycloak auth client
      // obtained above.
      clientRemoteSignature = new ClientRemoteSignature(keycloakHttpClient, signService.getUrl(), keycloakAuthClient);

      LOG.trace("ClientRemoteSignature ok");
    } catch (Exception e) {
      closeWaitWindow(waitWindow);
      LOG.error("ClientRemoteSignature failed : ", e);
      String errorDetailMessage = MessageFormat.format(Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE + ".signservice"),
                                                       e.getLocalizedMessage());
      ErrorDialog.showDialog(null, ERROR_IMPORT,
                             Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
      authService.resetUsername();
      return Collections.emptyList();
    }

    //
    // Step : Call Sign-Service to get list of PrivateKeyResources
    //
    try {
      LOG.trace("PrivateKeyResources ...");
      // If this call throws, the previous privateKeyResources stay as they were. Once it succeeds,
      // the field holds the new list even if a later conversion fails, while certs changes only
      // when getCerts returns normally.
      privateKeyResources = clientRemoteSignature.getPrivateKeyResources();
      LOG.trace("PrivateKeyResources ok");
      LOG.trace("PrivateKeyResources is empty ? : {}", privateKeyResources.isEmpty());
    } catch (Exception e) {
      closeWaitWindow(waitWindow);
      LOG.error("PrivateKeyResources failed : ", e);
      // The branches are tried in order: "401" in the message, then "403", then a
      // RemoteSigningException mentioning SIGNSERVICE_NOT_REACHABLE, then a generic message. A
      // message containing both "401" and "403" therefore takes the first branch. The 403 detail
      // text is built inline rather than taken from the resources.
      if (String.valueOf(e.getMessage()).contains("401")) {
        String errorDetailMessage = MessageFormat.format(Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE + ".signservice.unauthorized"),
                                                         authService.getUsername());
        LOG.error("401 / Unauthorized: {}", errorDetailMessage);
        LOG.trace("{} : {}", ErrorCode.SIGN_SERVICE_ERROR, ErrorCode.SIGN_SERVICE_ERROR.getDescription());
        ErrorDialog.showDialog(null, ERROR_IMPORT,
                               Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
      } else if (String.valueOf(e.getMessage()).contains("403")) {
        String errorDetailMessage = "Die Anfrage war gültig, wurde aber vom Server abgelehnt. \n" +
            "Dies kann daran liegen, dass der Benutzer '" +
            authService.getUsername() +
            "' keine Berechtigung für die Ressource besitzt.";
        LOG.error("403 / Forbidden: {}", errorDetailMessage);
        ErrorDialog.showDialog(null, ERROR_IMPORT,
                               Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);

      } else if (e instanceof RemoteSigningException &&
          String.valueOf(e.getMessage()).contains("SIGNSERVICE_NOT_REACHABLE")) {

        LOG.error("Fehler des Signaturdienstes.");
        String errorDetailMessage = MessageFormat.format(Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE + ".signservice.not.reachable"),
                                                         signService.getUrl());
        ErrorDialog.showDialog(null, ERROR_IMPORT,
                               Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
      } else {
        LOG.error("Fehler des Signaturdienstes.");
        String errorDetailMessage = MessageFormat.format(Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE + ".signservice"),
                                                         e.getLocalizedMessage());
        ErrorDialog.showDialog(null, ERROR_IMPORT,
                               Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE), errorDetailMessage);
      }

      authService.resetUsername();
      return Collections.emptyList();
    }

    //
    // Step : Get certificates from PrivateKeyResources
    //

    List<Certificate> result = new ArrayList<>();
    // Yields one certificate per resource, in the same order. A single failing resource aborts the
    // whole load with SIGN_SERVICE_ERROR rather than being skipped, which keeps both lists
    // aligned.
    for (PrivateKeyResource pkr : privateKeyResources) {
      LOG.trace("");
      try {
        result.add(Certificate.forX509(pkr.getCertificate().certificate()));
      } catch (Exception ex) {
        closeWaitWindow(waitWindow);
        LOG.error("Das Hinzufuegen des Zertifikats ist fehlgeschlagen: {}", ex.getLocalizedMessage());
        LOG.error("{} : {}", ErrorCode.SIGN_SERVICE_ERROR.name(), ErrorCode.SIGN_SERVICE_ERROR.getDescription());
        authService.resetUsername();
        throw new SignerException(ErrorCode.SIGN_SERVICE_ERROR, ex);
      }
    }

    closeWaitWindow(waitWindow);
    LOG.info("result : {}", result.isEmpty() ? " leer." : result);
    return result;
  }

  private void closeWaitWindow(ConnectServerWaitWindow waitWindow) {
    // Null-tolerant, so callers need no check of their own.
    if (waitWindow == null) {
      return;
    }
    waitWindow.closeWindow();
  }

  @Override
  public void resetCerts() {
    // Does nothing before the first load; otherwise the existing list is emptied in place, which
    // leaves getAllAliases and getDisplayName with empty results.
    if (certs == null) {
      return;
    }
    certs.clear();
  }
}
