package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.BoreumHttpClient;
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
import de.drariren.csl.server.SignService;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpRequest;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.HttpResponseHandler;
import de.drariren.csl.transport.ResponseData;
import de.drariren.csl.transport.entity.InputStreamRequest;
import de.drariren.csl.transport.exception.ConnectionException;
import de.drariren.csl.uom.res.KeyFunction;
import de.drariren.csl.uom.res.PrivateKeyResource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.event.EventListenerList;

import lombok.Generated;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.Args;
import org.keycloak.adapters.KeycloakDeployment;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignServiceKey
    extends AbstractKeyProvider
    implements SignServiceInterface
{

  private static final String DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE =
      "dialog.error.import.keystore.message.authservice";

  private static final String KEYSTORE_ID = "signer_signservice";

  private static final String ERROR_IMPORT = "error.import";

  private static final String DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE = "dialog.error.import.keystore.message";

  private List<Certificate> certs = null;

  private String selectedAlias = null;

  private List<PrivateKeyResource> privateKeyResources;

  private final EventListenerList listenerList = new EventListenerList();

  public SignServiceKey( final AliasListener aliasListener,
                         final KeyProviderStep step,
                         final KeyUsage keKeyUsage )
  {
    super(null, step, KeyProviderSource.NET_SIGNER, keKeyUsage);
    addAliasListener(aliasListener);
  }

  @Override
  public void setFileToLoad( File file )
  {
    throw new IllegalArgumentException("try to load file for signservice");
  }

  @Override
  public List<IFDCurvedToggleIconButton> getIFDCurvedToggleIconButton()
  {
    LOG.trace("");
    AuthService authService = SignerValidationProcessor.getInstance().getAuthService();
    SignService signService = SignerValidationProcessor.getInstance().getSignService();

    if (signService == null || authService == null)
    {
      LOG.trace("AuthService oder SignService ist null.");
      return Collections.emptyList();
    }

    List<IFDCurvedToggleIconButton> result = new ArrayList<>();
    String buttonKey = getButtonKeyForKeyProviders(keyProviderType);
    String buttonText = getButtonText(buttonKey, getIFDName());
    LOG.trace("{} : {}", buttonKey, buttonText);
    LOG.trace("{} : {}", keyProviderType, keyUsage);
    KeyProviderEntry entry = new KeyProviderEntry(keyProviderType, keyUsage);
    IFDCurvedToggleIconButton button = new IFDCurvedToggleIconButton(buttonKey, buttonText, entry, getIFDName());
    button.setFocusable(true);
    button.setFocusPainted(true);
    button.addActionListener(Document.getInstance().getActionFactory()
                                     .createIFDSelectionAction(this, KEYSTORE_ID));
    LOG.trace("SignService : add Button : {}", button.getText());

    result.add(button);
    return result;
  }

  @Override
  public String getDisplayName( final String alias )
  {

    if (certs.isEmpty())
    {
      return "";
    }
    Certificate cert = getCertificateForAlias(alias);
    if (cert == null)
    {
      return "";
    }
    return JComponentUtils.displayCNandSerialnumber(cert);
  }

  @Override
  public X509Certificate getCertificate()
  {
    return getCertificate(selectedAlias);
  }

  @Override
  public String getSignatureAlgorithm()
  {
    PrivateKeyResource pks = getPKSForAlias(selectedAlias);
    List<String> supportedAlgorithms = pks.supportedAlgorithms().get(KeyFunction.SIGN);
    if (supportedAlgorithms == null || supportedAlgorithms.isEmpty())
    {
      LOG.debug("no SIGN algorithms for key: {}, use AUTHENTICATE as fallback", pks.getName());
      supportedAlgorithms = pks.supportedAlgorithms().get(KeyFunction.AUTHENTICATE);
    }
    if (supportedAlgorithms == null || supportedAlgorithms.isEmpty())
    {
      LOG.debug("no algorithms for key: {}", pks.getName());
      return null;
    }
    else
    {
      return AlgorithmUtil.getRecommendSignatureAlgorithm(supportedAlgorithms);
    }
  }

  @Override
  public X509Certificate getCertificate( final String alias )
  {
    LOG.info("");
    if (alias == null || alias.isEmpty())
    {
      LOG.error("Für einen null-Alias ist kein Zertifikat möglich.");
      return null;
    }
    Certificate cert = getCertificateForAlias(alias);
    if (cert == null)
    {
      LOG.error("Für Alias '{}' ist Zertifikat null.", alias);
      return null;
    }
    LOG.trace("seriennummer: {} ; cert CN : {}", alias, cert.getSubjectCommonName());
    try
    {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      ByteArrayInputStream bais = new ByteArrayInputStream(cert.getEncoded());
      return (X509Certificate) cf.generateCertificate(bais);
    }
    catch (CertificateException ex)
    {
      LOG.error("", ex);
    }
    return null;
  }

  private Certificate getCertificateForAlias( final String alias )
  {
    List<Certificate> cert = certs.stream()
                                  .filter(c -> c.getSerialNumber().getValueAsString().equals(alias))
                                  .collect(Collectors.toList());
    return cert.isEmpty() ? null : cert.get(0);
  }

  private PrivateKeyResource getPKSForAlias( String alias )
  {
    int index = certs.indexOf(getCertificateForAlias(alias));
    return privateKeyResources.get(index);
  }

  @Override
  public PrivateKeyResource getPrivateKeyResourceImpl()
  {
    return getPKSForAlias(selectedAlias);
  }

  public void addAliasListener( final AliasListener l )
  {
    listenerList.add(AliasListener.class, l);
  }

  public void fireSelectAlias( final AbstractKeyProvider keyProvider )
  {
    LOG.trace("");
    for ( AliasListener listener : listenerList.getListeners(AliasListener.class) )
    {
      LOG.trace("listener:keyprovider => {} : {}", listener.getClass().getSimpleName(), keyProvider.getIFDName());
      LOG.trace("selectAlias von {}", keyProvider.getIFDName());
      listener.selectAlias(keyProvider);
    }
  }

  @Override
  public String getIFDName()
  {
    return KEYSTORE_ID + keyUsage.toString();
  }

  @Override
  public void setSelectedAlias( String selectedAlias )
  {
    this.selectedAlias = selectedAlias;
  }

  @Override
  public String getSelectedAlias()
  {
    if (selectedAlias == null)
    {
      selectedAlias = getDefaultAlias();
    }
    return selectedAlias;
  }

  @Override
  public List<String> getAllAliases()
  {
    List<String> result = new ArrayList<>();
    if (certs.isEmpty())
    {
      return result;
    }
    for ( Certificate cert : certs )
    {
      result.add(cert.getSerialNumber().getValueAsString());
    }
    return result;
  }

  @Override
  public void ifdSelected( String ifdTag ) throws SignerException
  {

    LOG.info("selected : {}", ifdTag);

    certs = getCerts();

    for ( Certificate cert : certs )
    {
      LOG.trace(cert.getSubjectCommonName());
    }
    if (certs.isEmpty())
    {
      LOG.error("Keine Zertifikate vom Signaturdienst erhalten.");
      return;
    }
    fireSelectAlias(this);

    addKeyProviderToStep(this);
  }

  /**
   * Anmeldedaten entweder aus dem AuthService erhalten oder dort beschaffen (requestUsernamePassword()).
   */
  private List<Certificate> getCerts() throws SignerException
  {
    LOG.info("");
    SignService signService = SignerValidationProcessor.getInstance().getSignService();
    if (signService == null)
    {
      LOG.warn("Einstellungen/Governikusdienste: Signaturdienst ist nicht konfiguriert.");
      throw new SignerException(ErrorCode.SIGN_SERVICE_NOT_CONFIGURED, null);
    }

    AuthService authService = SignerValidationProcessor.getInstance().getAuthService();
    if (authService == null)
    {
      LOG.warn("Einstellungen/Governikusdienste: Authentisierungsdienst ist nicht konfiguriert.");
      throw new SignerException(ErrorCode.AUTH_SERVICE_NOT_CONFIGURED, null);
    }

    LOG.trace("AuthService & SignService sind konfiguriert.");

    boolean loginAttempt = false;
    if (authService.getUsername() == null)
    {
      LOG.info("Anmeldedaten abfragen...");
      loginAttempt = authService.requestUsernamePassword();
    }
    else
    {
      loginAttempt = true;
      LOG.trace("AuthService hat Anmeldedaten.");
    }
    if (!loginAttempt)
    {
      LOG.warn("Keycloak: Nutzer hat die Anmeldung abgebrochen, daher kann Signaturdienst nicht angesprochen werden.");
      return Collections.emptyList();
    }

    ConnectServerWaitWindow waitWindow = new ConnectServerWaitWindow(Document.getInstance().getFrame());
    waitWindow.showWindow();
    LOG.trace("Wartezeichen...");

    KeycloakDeployment keycloakDeployment;
    KeycloakHttpClient keycloakHttpClient;
    KeycloakAuthClient keycloakAuthClient;
    ClientRemoteSignature clientRemoteSignature;

    // Ab hier Erzeugung der Keycloak-relevanten Instanzen.

    try
    {
      LOG.trace("KeycloakDeployment ...");
      keycloakDeployment = authService.getKeycloakDeployment();
      LOG.trace("KeycloakDeployment ok");
    }
    catch (Exception e)
    {
      closeWaitWindow(waitWindow);
      LOG.error("KeycloakDeployment failed : ", e);
      String errorDetailMessage = MessageFormat.format(Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
                                                       e.getLocalizedMessage());
      ErrorDialog.showDialog(null,
                             ERROR_IMPORT,
                             Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE),
                             errorDetailMessage);
      authService.setUsername(null);
      return Collections.emptyList();
    }
    LOG.trace("Evaluate AuthService URL : {}", keycloakDeployment.getAuthServerBaseUrl());
    String eval = SignerValidationProcessor.getInstance().getProxyConfiguration()
		                                  .evalAutoConfigUrl(keycloakDeployment.getAuthServerBaseUrl());
    LOG.trace("Evaluate AuthService URL. Fehler: {}", eval);
    SignerValidationProcessor.getInstance().getProxyConfiguration();

    try
    {
      LOG.trace("KeycloakHttpClient ...");
      keycloakHttpClient = new KeycloakHttpClient(SignerValidationProcessor.getInstance().getNewHttpClient());
      LOG.trace("KeycloakHttpClient ok");
    }
    catch (Exception e)
    {
      closeWaitWindow(waitWindow);
      LOG.error("KeycloakHttpClient failed : ", e);
      String errorDetailMessage = MessageFormat.format(Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
                                                       e.getLocalizedMessage());
      ErrorDialog.showDialog(null,
                             ERROR_IMPORT,
                             Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE),
                             errorDetailMessage);
      authService.setUsername(null);
      return Collections.emptyList();
    }

    keycloakDeployment.setClient(keycloakHttpClient);

    LOG.trace("keycloakDeployment completed");

    try
    {
      LOG.trace("KeycloakAuthClient ...");
      keycloakAuthClient = new KeycloakAuthClient(keycloakDeployment,
                                                  authService.getUsername(),
                                                  authService.getPassword());
      LOG.trace("KeycloakAuthClient ok");
    }
    catch (Exception e)
    {
      closeWaitWindow(waitWindow);

      LOG.error("KeycloakAuthClient failed : ", e);
      String errorDetailMessage = MessageFormat.format(
                                                       Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
                                                       e.getLocalizedMessage());
      ErrorDialog.showDialog(null,
                             ERROR_IMPORT,
                             Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE),
                             errorDetailMessage);
      authService.setUsername(null);
      return Collections.emptyList();
    }

    try
    {
      LOG.trace("Keycloak AccessToken ...");
      String accessToken = keycloakAuthClient.getAccessToken();
      boolean accessTokenOK = (accessToken != null && !accessToken.isEmpty());
      LOG.trace("AccessToken {}", (accessTokenOK ? "ok." : "failed"));
      LOG.info("Keycloak-Anmeldung ok");
    }
    catch (Exception e)
    {
      closeWaitWindow(waitWindow);

      LOG.error("Keycloak AccessToken failed : {}", e);
      if (String.valueOf(e.getMessage()).contains("401"))
      { // 401 = Bad credentials
        String errorDetailMessage = MessageFormat.format(
                                                         Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE + ".unauthorized"),
                                                         authService.getUsername());
        LOG.error("401 / Unauthorized : {}", errorDetailMessage);
        LOG.warn("Daher kann Signaturdienst nicht angesprochen werden: Zertifikatenliste ist leer.");
        ErrorDialog.showDialog(null,
                               ERROR_IMPORT,
                               Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE),
                               errorDetailMessage);
      }
      else
      {
        String errorDetailMessage = MessageFormat.format(
                                                         Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE_AUTHSERVICE),
                                                         e.getLocalizedMessage());
        LOG.error(errorDetailMessage);
        ErrorDialog.showDialog(null,
                               ERROR_IMPORT,
                               Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE),
                               errorDetailMessage);
      }
      authService.setUsername(null);
      return Collections.emptyList();
    }

    try
    {
      LOG.trace("ClientRemoteSignature ...");
      clientRemoteSignature = new ClientRemoteSignature(keycloakHttpClient, signService.getUrl(), keycloakAuthClient);
      LOG.trace("ClientRemoteSignature ok");
    }
    catch (Exception e)
    {
      closeWaitWindow(waitWindow);

      LOG.error("ClientRemoteSignature failed : ", e);
      String errorDetailMessage = MessageFormat.format(
                                                       Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE + ".signservice"),
                                                       e.getLocalizedMessage());
      ErrorDialog.showDialog(null,
                             ERROR_IMPORT,
                             Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE),
                             errorDetailMessage);
      authService.setUsername(null);
      return Collections.emptyList();
    }

    try
    {
      LOG.trace("PrivateKeyResources ...");
      privateKeyResources = clientRemoteSignature.getPrivateKeyResources();
      LOG.trace("PrivateKeyResources ok");
      LOG.trace("PrivateKeyResources is empty ? : {}", privateKeyResources.isEmpty());
    }
    catch (Exception e)
    {
      closeWaitWindow(waitWindow);

      LOG.error("PrivateKeyResources failed : ", e);
      if (String.valueOf(e.getMessage()).contains("401"))
      { // 401 = Unauthorized == Anmeldung nicht erfolgreich
        String errorDetailMessage = MessageFormat.format(
                                                         Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE + ".signservice.unauthorized"),
                                                         authService.getUsername());
        LOG.error("401 / Unauthorized: {}", errorDetailMessage);
        LOG.trace("{} : {}", ErrorCode.SIGN_SERVICE_ERROR, ErrorCode.SIGN_SERVICE_ERROR.getDescription());
        ErrorDialog.showDialog(null,
                               ERROR_IMPORT,
                               Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE),
                               errorDetailMessage);
      }
      else if (e instanceof RemoteSigningException && String.valueOf(e.getMessage()).contains("SIGNSERVICE_NOT_REACHABLE"))
      {
        LOG.error("Fehler des Signaturdienstes.");
        String errorDetailMessage = MessageFormat.format(
                                                         Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE + ".signservice.not.reachable"),
                                                         signService.getUrl());
        ErrorDialog.showDialog(null,
                               ERROR_IMPORT,
                               Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE),
                               errorDetailMessage);
      }
      else
      {
        LOG.error("Fehler des Signaturdienstes.");
        String errorDetailMessage = MessageFormat.format(
                                                         Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE + ".signservice"),
                                                         e.getLocalizedMessage());
        ErrorDialog.showDialog(null,
                               ERROR_IMPORT,
                               Messages.getString(DIALOG_ERROR_IMPORT_KEYSTORE_MESSAGE),
                               errorDetailMessage);
      }
      authService.setUsername(null);
      return Collections.emptyList();
    }

    List<Certificate> result = new ArrayList<>();
    for ( PrivateKeyResource pkr : privateKeyResources )
    {
      LOG.trace("");
      try
      {
        result.add(Certificate.forX509((java.security.cert.Certificate) pkr.getCertificate().certificate()));
      }
      catch (Exception ex)
      {
        closeWaitWindow(waitWindow);
        LOG.error("Das Hinzufuegen des Zertifikats ist fehlgeschlagen: {}" + ex.getLocalizedMessage());
        LOG.error("{} : {}", ErrorCode.SIGN_SERVICE_ERROR.name(), ErrorCode.SIGN_SERVICE_ERROR.getDescription());
        authService.setUsername(null);
        throw new SignerException(ErrorCode.SIGN_SERVICE_ERROR, ex);
      }
    }
    closeWaitWindow(waitWindow);

    LOG.info("result : {}", result.isEmpty() ? " leer." : result);

    return result;
  }

  private void closeWaitWindow( ConnectServerWaitWindow waitWindow )
  {
    if (waitWindow == null)
    {
      return;
    }
    waitWindow.closeWindow();
  }

  /**
   * Routes the HTTP requests of Keycloak and the remote signature client
   * through a BoreumHttpClient.
   */
  public static class KeycloakHttpClient
      extends SystemDefaultHttpClient
      implements HttpClient
  {
    @Generated
    private static final Logger log = LoggerFactory.getLogger(KeycloakHttpClient.class);

    BoreumHttpClient bhc;

    public KeycloakHttpClient( BoreumHttpClient bhc )
    {
      this.bhc = bhc;
    }

    @Override
    public CloseableHttpResponse execute( final HttpUriRequest request, final HttpContext context )
        throws IOException
    {
      Args.notNull(request, "HTTP request");
      try
      {
        org.apache.http.Header[] hds = request.getAllHeaders();
        HttpHeader[] hhds = new HttpHeader[hds.length];
        for ( int i = 0 ; i < hds.length ; i++ )
        {
          hhds[i] = new HttpHeader(hds[i].getName(), hds[i].getValue());
        }
        if (request.getMethod().equalsIgnoreCase("GET"))
        {
          log.trace("GET...");
          return bhc.getIt(request.getURI(), hhds);
        }

        HttpEntity he = ((HttpEntityEnclosingRequestBase) request).getEntity();

        if (request.getMethod().equalsIgnoreCase("POST"))
        {
          log.trace("POST...");
          return bhc.postIt(request.getURI(),
                            new InputStreamRequest(he.getContent(),
                                                   he.getContentType().getValue(),
                                                   he.getContentEncoding() == null ? null
                                                       : he.getContentEncoding().getValue()),
                            hhds);
        }
        else if (request.getMethod().equalsIgnoreCase("PUT"))
        {
          log.trace("PUT...");
          return bhc.putIt(request.getURI(),
                           new InputStreamRequest(he.getContent(),
                                                  he.getContentType().getValue(),
                                                  he.getContentEncoding() == null ? null
                                                      : he.getContentEncoding().getValue()),
                           hhds);
        }
        else
          throw new NotImplementedException("Nicht implementiert " + request.getMethod());
      }
      catch (Exception e)
      {
        LOG.error("", e);
        throw new IOException(e);
      }
    }

    public void addDefaultHeader( String name, String value )
    {
      LOG.info("header : {}", name);
      bhc.addDefaultHeader(name, value);
    }

    @Override
    public HttpResponse delete( URI uri, HttpHeader... headers ) throws ConnectionException
    {
      return null;
    }

    @Override
    public <T> T post( URI uri,
                       HttpRequest entity,
                       HttpResponseHandler<T> handler,
                       HttpHeader... headers ) throws IOException
    {
      return null;
    }

    @Override
    public HttpResponse post( URI uri, HttpRequest entity, HttpHeader... headers ) throws ConnectionException
    {
      return null;
    }

    @Override
    public <T> T put( URI uri,
                      HttpRequest entity,
                      HttpResponseHandler<T> handler,
                      HttpHeader... headers ) throws IOException
    {
      LOG.trace("uri : {} \nheders : {}", uri, headers);
      try (HttpResponse response = bhc.put(uri, entity, headers))
      {
        return handler.handleResponse(response);
      }
    }

    @Override
    public HttpResponse put( URI uri, HttpRequest entity, HttpHeader... headers ) throws ConnectionException
    {
      LOG.trace("uri : {} \nheders : {}", uri, headers);
      return bhc.put(uri, entity, headers);
    }

    @Override
    public <T> T get( URI uri, HttpResponseHandler<T> handler, HttpHeader... headers ) throws IOException
    {
      LOG.trace("uri : {} \nheders : {}", uri, headers);
      try (HttpResponse response = bhc.get(uri, headers))
      {
        return handler.handleResponse(response);
      }
    }

    @Override
    public HttpResponse get( URI uri, HttpHeader... headers ) throws ConnectionException
    {
      return null;
    }

    @Override
    public ResponseData sendGETRequest( String url ) throws IOException
    {
      return null;
    }

    @Override
    public ResponseData sendPOSTRequest( String url ) throws IOException
    {
      return null;
    }

    @Override
    public ResponseData sendPOSTRequest( String url, byte[] request ) throws IOException
    {
      return null;
    }

    @Override
    public ResponseData sendGETRequest( String url, Map<String, String> header ) throws IOException
    {
      return null;
    }

    @Override
    public ResponseData sendPOSTRequest( String url, Map<String, String> header ) throws IOException
    {
      return null;
    }

    @Override
    public ResponseData sendPOSTRequest( String url, Map<String, String> header, byte[] request ) throws IOException
    {
      return null;
    }

  }

}
