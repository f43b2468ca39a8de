package de.drariren.csl;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ecard.client.BoreumHttpClient;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.gui.dialog.ConnectServerWaitWindow;
import de.dalrefen.ecard.client.gui.dialog.VerifyTimeDialog;
import de.dalrefen.ecard.client.gui.dialog.WaitWindow;
import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.request.ValidationRequest;
import de.drariren.csl.server.AuthService;
import de.drariren.csl.server.BNotK;
import de.drariren.csl.server.CertificateValidationServer;
import de.drariren.csl.server.GovServicesConfig;
import de.drariren.csl.server.ProxyServer;
import de.drariren.csl.server.TimestampService;
import de.drariren.csl.setup.validation.SetupException;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.TransportFactoryConfiguration;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.validate.AlgorithmCatalog;
import de.drariren.csl.uom.validate.ValidateProcessor;
import de.drariren.csl.uom.validate.ValidateResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Singleton, which provides methods to verify documents and certificates.
 *
 */
public class SignerValidationProcessor
{

  private static final Logger LOG = LogManager.getLogger(SignerValidationProcessor.class);

  /**
   * The singleton instance.
   */
  private static SignerValidationProcessor instance;

  private ValidationProcessorSetup          setup;

  private ValidateProcessor                 validationProcessor;

  /**
   * Http client used for sending requests to a csl relay server.
   */
  private HttpClient                        httpClient;

  private ProxyServer                       proxyServer           = new ProxyServer();

  private CertificateValidationServer       server                = new CertificateValidationServer();

  private BNotK                             bNotK                 = null;

  private GovServicesConfig                 govServicesConfig;


  private SignerValidationProcessor()
  {
    LOG.trace("");
    setup = new ValidationProcessorSetup();
    init();
  }

  public static SignerValidationProcessor getInstance()
  {
    LOG.trace("");
    synchronized (SignerValidationProcessor.class)
    {
      if (instance == null)
      {
        instance = new SignerValidationProcessor();
      }
    }
    return instance;
  }

  /**
   * Ersetzt die Instanz durch eine neue
   * 
   * @return die neue Instanz
   */
  public static SignerValidationProcessor resetInstance()
  {
    LOG.trace("reset ValidationProcessor");
    synchronized (SignerValidationProcessor.class)
    {
      // The new instance starts over: bNotK, govServicesConfig and httpClient are null again, and
      // proxy and server are fresh defaults. References to the old instance keep their own state.
      instance = new SignerValidationProcessor();
    }
    return instance;
  }

  /**
   * Get the setup implementation of CSL-Core for constructing a
   * {@see ValidateProcessor} for validation purposes.
   *
   * @return Valid setup for a {@see ValidateProcessor}
   */
  public ValidationProcessorSetup getValidationProcessorSetup()
  {
    LOG.trace("");
    return setup;
  }

  /**
   * Get the {@link ValidateProcessor} of CSL to validate documents.
   *
   * @return Instance of SOGIS client processor from CSL-Validate
   */
  public ValidateProcessor getValidateProcessor()
  {
    LOG.trace("");
    // Once built, the processor stays cached until setServer discards it. Later changes to setup
    // through setHttpClient or setProxyServer do not rebuild it. After a SetupException this returns null,
    // and the next call tries to build again.
    if (validationProcessor == null)
    {
      try
      {
        validationProcessor = setup.buildValidationProcessor();
      }
      catch (SetupException e)
      {
        LOG.error("", e);
      }
    }
    return validationProcessor;
  }

  /**
   * get the timestamp Server, which is used for timestamp containers only (TSP)
   * returns null if the server is not configured in GovConfig
   *
   * @return
   */
  public TimestampService getTimestampService()
  {
    if (govServicesConfig == null)
    {
      return null;
    }
    TimestampService timestampService = govServicesConfig.getTimestampService();
    // check, if the server config is set.
    if (timestampService != null && timestampService.notEmpty())
    {
      return timestampService;
    }

    return null;
  }


  /**
   * Zertifikat validieren
   *
   * @param cert - Zertifikat
   * @param validationDate - vom User gewählter Pruefzeitpunkt, wird an CSL uebergeben
   * @return ValidateResponse mit äquivalenten Pfaden
   */
  public ValidateResponse verifyCertificate(FlatCertificate cert, Date validationDate,
      ConnectServerWaitWindow waitWindow)
          throws Exception
  {
    LOG.trace("");
    File certFile = saveIntoTempFile(cert);
    if (certFile == null)
    {
      return null;
    }

    // Validieren des Zertifikats
    ValidationRequest request = new ValidationRequest();
    ValidationOptions options = new ValidationOptions();



    FileDocumentImpl signature = new FileDocumentImpl(certFile, certFile.getName());
    SignedData data = new SimpleSignedData(signature);
    request.setSignedData(data);

    // check, pruefzeitpunkt
    // Wenn vom User kein Pruefzeitpunkt vorgegeben wurde, dann wird der abgefragt
    if (validationDate == null)
    {
      // The user is asked only when the caller gave no date. A cancelled dialog returns null
      // without validating anything.
      validationDate = getVerificationTime(waitWindow);

      if (validationDate == null)
      {
        // abgebrochen
        return null;
      }
    }

    options.setValidationDate(validationDate);

    request.setOptions(options);

    LOG.trace("");
    return getValidateProcessor().validate(request);

  }

  /**
   * Validieren einer eingebetteten SignatureExt
   *
   * @param signatureFile
   * @return
   * @throws Exception
   */
  public ValidateResponse verifyEnvelopedCMS(File signatureFile)
          throws Exception
  {
    LOG.trace("");
    ValidationRequest request = new ValidationRequest();
    Document signedDocument = new FileDocumentImpl(signatureFile, signatureFile.getName());

    SignedData data = new SimpleSignedData(signedDocument);
    request.setSignedData(data);

    // Default options only; unlike verifyCertificate, no validation date is set.
    ValidationOptions options = new ValidationOptions();
    request.setOptions(options);

    LOG.trace("");
    return getValidateProcessor().validate(request);
  }


  /**
   * Get current http client instance.
   *
   * @see HttpClient
   * @return Current used instance implementing {@link HttpClient} interface.
   */
  public HttpClient getHttpClient()
  {
    LOG.trace("");
    return httpClient;
  }

  /**
   * Set new http client instance for usage with CSL.
   *
   * @see HttpClient
   */
  public void setHttpClient(HttpClient httpClient)
  {
    LOG.trace("");
    this.httpClient = httpClient;
    // The same client is stored here and handed to setup, so getHttpClient returns what setup
    // uses.
    setup.setHttpClient(httpClient, true, null);
  }

  /**
   * Get current proxy configuration, which is used by certificate validation
   * server connections
   *
   * @see ProxyServer
   */
  public ProxyServer getProxyConfiguration()
  {
    LOG.trace("ValidationProcessor -> Model-ProxyServer : {}", proxyServer);
    return proxyServer;
  }

  /**
   * get AuthService-Configuration (PAOS) from GovConfig.
   *
   * @return AuthService or null (if is not set)
   */
  public AuthService getAuthService()
  {
    LOG.trace("ValidationProcessor -> Model-AuthService");

    // AuthService and AuthOptions from GovConfiguration
    AuthService authService = null;

    if (govServicesConfig != null)
    {
      authService = govServicesConfig.getAuthService();
    }

    // check, if the server config is set.
    if (authService != null && authService.notEmpty())
    {
      return authService;
    }

    return null;
  }

  /**
   * set the BNotK config.
   */
  public void setBNotK(BNotK bNotK)
  {
    this.bNotK = bNotK;
  }

  public BNotK getBNotK()
  {
    // Null unless a BNotK is set and valid. TerminalKey uses a non-null result to hide card
    // terminals for signing.
    if (bNotK != null && bNotK.isValid())
    {
      return bNotK;
    }

    return null;
  }

  public CertificateValidationServer getServer()
  {
    LOG.trace("");

    if (server == null)
    {
      return null;
    }

    if (server.isConfigComplete())
    {
      LOG.trace("server is complete");
      return server;
    }

    LOG.warn("Validation Server ist nicht vollstaendig");
    // The server is returned whether or not its configuration is complete; an incomplete one is
    // only logged.
    return server;
  }

  public void setServer(CertificateValidationServer cvs)
  {
    LOG.trace("ValidationProcessor <- Model-CVS");
    server = cvs;
    validationProcessor = null;
    // Setup is rebuilt from scratch, so anything set on the previous setup and not repeated below
    // is lost. The current httpClient field is applied as it is, even if it is still null.
    setup = new ValidationProcessorSetup();
    setup.setRelayURL(server.getUrl());
    setup.setRelaySigningCertificates(server.getCertificates());

    // Repeats init's plugin chain and catalogs, because the new setup starts empty.
    setup.setTempDataFolder(Step.getTempFolder()).addASiCPlugin().addCAdESPlugin().
        addPAdESPlugin().addZipPlugin().addX509Plugin().addXAdESPlugin()
        .addDeMailPlugin().addOSCIPlugin().addSMIMEPlugin().addTSPPlugin();

    // Signaturen Algorithmencatalog von CSL
    setup.setTrustedAlgoCatalogSigningCertificates(getTrustedAlgoCatalogSigningCertificates());

    setup.addAlgorithmCatalog(AlgorithmCatalog.SOGIS_PLUS.name(),
        "algo_cat_sogis_plus.xml-signed.xml");
    setup.addAlgorithmCatalog(AlgorithmCatalog.SOGIS_ETSI.name(),
        "algo_cat_sogis_etsi.xml-signed.xml");
    setup.setHttpClient(httpClient, true, null);

    setup.setClientInfo("Drariren DATA Boreum", "11.0.0");
    LOG.trace("");
  }

  /**
   * Set new proxy configuration, which is used by certificate validation server
   * connections
   *
   * For Usage see
   * e.g.de.drariren.csl.setup.validation.ValidationProcessorSetup.
   * setHttpClientConfig(HttpClientConfig, boolean, InputStream)
   * e.g.
   * de.drariren.csl.setup.validation.ValidationProcessorSetup.setHttpClient
   * (HttpClient, boolean, InputStream)
   *
   * @param proxyServer new ProxyServer object with configuration for local proxy
   *        connection
   */
  public void setProxyServer(ProxyServer proxyServer)
  {
    LOG.trace("ValidationProcessor <- Model-ProxyServer : {}", proxyServer);

    this.proxyServer = proxyServer;
    // Generate new HttpClient and set them to global CSL-Core configuration or to ValidationProcessor
    TransportFactoryConfiguration transportFactoryConfiguration = new TransportFactoryConfiguration(proxyServer);
    // Built from the proxy and pushed into the current setup. Unlike getNewHttpClient, no trusted
    // server certificates from ssl.p12 are set here.
    httpClient = new BoreumHttpClient(transportFactoryConfiguration);
    setup.setHttpClient(httpClient, true, null);

    LOG.trace("");
  }

  /**
   * Returns a fresh client on each call and does not store it. Without a proxy it uses the default
   * transport configuration.
   */
  public BoreumHttpClient getNewHttpClient()
  {
    LOG.trace("");

    TransportFactoryConfiguration transportFactoryConfiguration = null;

    if (proxyServer != null)
    {
      transportFactoryConfiguration = new TransportFactoryConfiguration(proxyServer);
    }
    else
    {
      transportFactoryConfiguration = new TransportFactoryConfiguration();
    }
    transportFactoryConfiguration.setTrustedServerCerts(getSSLCertificates());

    return new BoreumHttpClient(transportFactoryConfiguration);
  }

  private KeyStore getSslKeyStore()
  {
    InputStream in = SignerValidationProcessor.class.getResourceAsStream("/ssl.p12");
    if (in == null)
    {
      return null;
    }
    try
    {
      // This needs the "BC" provider to be registered. Any load failure returns null, which
      // getSSLCertificates turns into an empty list.
      KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
      keyStore.load(in, "signer".toCharArray());
      return keyStore;
    } catch (Exception ex)
    {
      LOG.error("", ex);
      return null;
    } finally
    {
      Utils.closeStream(in);
    }
  }

  private List<Certificate> getSSLCertificates()
  {
    List<Certificate> result = new ArrayList<Certificate>();
    KeyStore keystore = getSslKeyStore();
    if (keystore != null)
    {
      try
      {
        for (Enumeration<String> aliases = keystore.aliases(); aliases.hasMoreElements();)
        {
          String alias = aliases.nextElement();
          // One certificate is collected per alias. A KeyStoreException ends the loop but keeps
          // the certificates gathered so far.
          result.add(keystore.getCertificate(alias));
        }
      } catch (KeyStoreException ex)
      {
        LOG.info("", ex);
      }
    }

    return result;
  }

  private void init()
  {
    setup.setTempDataFolder(Step.getTempFolder()).addASiCPlugin().addCAdESPlugin().addPAdESPlugin()
        .addZipPlugin().addX509Plugin().addXAdESPlugin().addDeMailPlugin().addOSCIPlugin()
        .addSMIMEPlugin().addTSPPlugin();

    // Signaturen Algorithmencatalog von CSL
    setup.setTrustedAlgoCatalogSigningCertificates(getTrustedAlgoCatalogSigningCertificates());
    setup.addAlgorithmCatalog(AlgorithmCatalog.SOGIS_PLUS.name(),
        "algo_cat_sogis_plus.xml-signed.xml");
    setup.addAlgorithmCatalog(AlgorithmCatalog.SOGIS_ETSI.name(),
        "algo_cat_sogis_etsi.xml-signed.xml");
  }


  /**
   * Abfragen des Pruefzeitpunktes
   *
   * Wenn waitWindow vorhanden ist, dann wird dieses ausgeblendet
   *
   * @param waitWindow
   * @return null abgebrochen, sonst Pruefzeitpunkt
   */
  private Date getVerificationTime(WaitWindow waitWindow)
  {
    de.dalrefen.ecard.client.model.Document documentInstance = de.dalrefen.ecard.client.model.Document.getInstance();
    // This is passed to the dialog as its initial value and returned afterwards unless the
    // local-time option is chosen.
    Date certificateVerifyTime = new Date();

    boolean hideWaitWindow = false;

    if (waitWindow != null)
    {
      hideWaitWindow = true;
      // close waitWindow, if it is visible
      waitWindow.closeWindow();
    }

    // ask user for new verify time
    int result = VerifyTimeDialog.showDialog(documentInstance.getFrame(), certificateVerifyTime);

    if (hideWaitWindow)
    {
      waitWindow.showWindow();
    }

    if (result != JOptionPane.OK_OPTION)
    {
      return null;
    }

    // OK: result or start time..
    if (VerifyTimeDialog.isLocalTime())
    {
      // With the local-time option, the time is taken after the dialog closes, not when it opened.
      return new Date();
    }

    return certificateVerifyTime;
  }


  private List<? extends X509Certificate> getTrustedAlgoCatalogSigningCertificates()
  {
    List<X509Certificate> result = new ArrayList<X509Certificate>();
    // Each catalog signing certificate is loaded on its own. A missing resource or parse error
    // skips only that one, so the list may be empty.
    InputStream is = CertificateValidationServer.class.getResourceAsStream(
        "/algo_cat_signing_certificate02.cer");

    if (is != null)
    {
      try
      {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate cert = (X509Certificate) cf.generateCertificate(is);
        result.add(cert);

      } catch (CertificateException ex)
      {
        LOG.error("", ex);
        // next
      } finally
      {
        Utils.closeStream(is);
      }
    }

    is = CertificateValidationServer.class.getResourceAsStream("/algo_cat_signing_certificate03.cer");
    if (is != null)
    {
      try
      {

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate cert = (X509Certificate) cf.generateCertificate(is);
        result.add(cert);

      } catch (CertificateException ex)
      {
        LOG.error("", ex);
      } finally
      {
        Utils.closeStream(is);
      }
    }


    return result;
  }

  private File saveIntoTempFile(FlatCertificate cert) throws IOException
  {
    // Written as DER into Step's temp folder. The file is not deleted here, and an IOException
    // propagates to the caller.
    File file = File.createTempFile("tmpSignerCert", ".cer", Step.getTempFolder());

    // open output stream to temporary file.
    try (FileOutputStream fos = new FileOutputStream(file)) {
        
      // write certificate in der encoding to temporary file
      byte[] encoded = cert.getEncoded();
      fos.write(encoded);
      fos.flush();

      return file;
    }
  }

  public void setGovConfig(GovServicesConfig govServicesConfig)
  {
    LOG.debug("set: {}", govServicesConfig == null ? "''" : govServicesConfig.toString());
    this.govServicesConfig = govServicesConfig;
  }

  public GovServicesConfig getGovConfig()
  {
    return govServicesConfig;
  }
}
