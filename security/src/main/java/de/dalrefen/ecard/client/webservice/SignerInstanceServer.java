/*
 * Runs a local signing web service for the Signer on a background thread, but only when the
 * licence's general integrated WS function is editable. Depending on the constructor flag it
 * either publishes a SignerIntegratedInstance as a CXF SOAP endpoint whose Jetty engine gets a
 * CorsHandlerWrapper, or serves a SignerIntegratedInstanceRest under /rest on a loopback JDK
 * HttpServer. The REST port comes from findFreePort, which on Windows also writes it to the
 * SERVICEPORT variable and clears it on shutdown. The served instance and the signer are both set
 * under this object's monitor, so setSignerInstance may run before or after startup.
 */
package de.dalrefen.ecard.client.webservice;

import com.sun.net.httpserver.HttpServer;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.Signer;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;
import de.dalrefen.ecard.client.webservice.client.service.ports.Application;
import de.dalrefen.ecard.client.webservice.client.service.ports.PortUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;

import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.apache.cxf.transport.http_jetty.JettyHTTPServerEngine;
import org.apache.cxf.transport.http_jetty.JettyHTTPServerEngineFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SignerInstanceServer
{
  private static final Logger LOG = LogManager.getLogger(SignerInstanceServer.class);

  /**
   * Stays null until setSignerInstance receives a non-null Signer; the startup thread passes
   * whatever value it holds at that moment into the served instance.
   */
  private Signer signer;

  /**
   * Null until the startup thread creates it; in REST mode it holds the REST subclass, which is
   * why createIntegratedRest can cast it to the HTTP handler.
   */
  private SignerIntegratedInstance integratedServer;

  /**
   * With these defaults findFreePort probes 8088, 8090, … 8386, i.e. 150 candidates, since it
   * steps by two and stops before 8088 + 300.
   */
  private static final int DEFAULT_FIRST_PORT = 8088;
  private static final int DEFAULT_PORTRANGE = 300;
  /**
   * Runs once at class load; getBundle throws MissingResourceException if the bundle is absent,
   * which fails class initialization.
   */
  static
  {
    String bundleName = "de.dalrefen.ecard.client.gui.signer_messages";
    ResourceBundle signerResourceBundle = ResourceBundle.getBundle(bundleName);
    Messages.addResourceBundle(bundleName, signerResourceBundle);
  }


  /**
   * Returns at once; the licence check and server start run on the new thread, so start-up
   * failures never reach the caller and a non-editable licence silently starts nothing.
   */
  public SignerInstanceServer(boolean rest)
  {
    final Thread t = new Thread()
    {
      @Override
      public void run()
      {
        final LicenceTyp enableGeneralIntegratedWS = ProductFunctions.getInstance().enableGeneralIntegratedWS();
        if (enableGeneralIntegratedWS.isEditable())
        {
          LOG.info("\nIntegratedWS wird als Thread gestartet.");
          if (rest)
          {
            createIntegratedRest();
          }
          else
          {
            createIntegratedWS();
          }
        }
      }
    };
    t.start();
  }


  public Signer getSigner()
  {
    return signer;
  }

  /**
   * Startet den SOAP-Webservice mit CORS-Unterstützung.
   */
  private void createIntegratedWS()
  {

    final URL url = PortUtils.generateSignerServiceWSDL(Application.DRARIREN_INTEGRATED_SIGNER, true);

    LOG.info("SOAP Service URL: {}", url);

    // CXF/JAX-WS SERVER INIT
    final Bus bus = BusFactory.newInstance().createBus();

    final JaxWsServerFactoryBean jaxWsServerFactoryBean = new JaxWsServerFactoryBean();
    jaxWsServerFactoryBean.setBus(bus);
    jaxWsServerFactoryBean.setServiceClass(SignerIntegratedInstance.class);

    // Pairs with setSignerInstance: a signer set earlier is passed in here, one set later is
    // forwarded to this instance.
    synchronized (this)
    {
      integratedServer = new SignerIntegratedInstance(signer);
    }
    jaxWsServerFactoryBean.setServiceBean(integratedServer);

    jaxWsServerFactoryBean.setAddress(url.toString());


    // Creating the engine for the URL's port in the bus's factory before create() lets the
    // handlers be attached to the engine the endpoint then uses for that port.
    final JettyHTTPServerEngineFactory engineFactory = bus.getExtension(JettyHTTPServerEngineFactory.class);

    try
    {
      final JettyHTTPServerEngine jettyHTTPServerEngine = engineFactory.createJettyHTTPServerEngine(url.getPort(),
            url.getProtocol());

      jettyHTTPServerEngine.setHandlers(List.of(new CorsHandlerWrapper()));
    }
    catch (final Exception cause)
    {
      throw new RuntimeException("SOAP Service konnte nicht gestartet werden", cause);
    }



    final Server endPointServer = jaxWsServerFactoryBean.create();
    endPointServer.start();

    LOG.info("SOAP Service mit CORS läuft unter: {}", jaxWsServerFactoryBean.getAddress());
  }
  
  /**
   * Binds to the loopback address only, so the service is reachable only from this machine;
   * backlog 0 means the system default. On IOException nothing is served and SERVICEPORT is
   * cleared again, since findFreePort may already have written it.
   */
  private void createIntegratedRest()
  {
    HttpServer hs;
    InetSocketAddress isa = null;
    try
    {

      synchronized (this)
      {
        integratedServer = new SignerIntegratedInstanceRest(signer);
      }

      isa = new InetSocketAddress(InetAddress.getLoopbackAddress(), findFreePort());
      hs = HttpServer.create(isa, 0);

      hs.createContext("/rest",
        (SignerIntegratedInstanceRest) integratedServer);

      hs.setExecutor(Executors.newFixedThreadPool(25));

      hs.start();

      LOG.info("REST server started on {}", isa);
    }
    catch (final IOException e)
    {
      LOG.error("Failed to start REST server.", e);
      unsetServiceport();
    }
  }


  /**
   * System properties win over environment variables; a missing or non-numeric value makes
   * parseInt throw and the default is used. Example: FIRSTPORT=9000 with no PORTRANGE probes 9000,
   * 9002 … 9298. If no port binds, or PORTRANGE is zero or negative so the loop never runs, 8088
   * is returned anyway.
   */
  int findFreePort()
  {
    final Map<String, String> systemGetEnv = System.getenv();
    int firstPort = DEFAULT_FIRST_PORT;
    try
    {
      final String firstPortValue = System.getProperty("FIRSTPORT", systemGetEnv.get("FIRSTPORT"));
      firstPort = Integer.parseInt(firstPortValue);
      LOG.info("System env FIRSTPORT= {}", firstPort);
    }
    catch (final NumberFormatException ex)
    {
      firstPort = DEFAULT_FIRST_PORT;
      LOG.info("System env FIRSTPORT don't found. The default FIRSTPORT is used : FIRSTPORT = {}", DEFAULT_FIRST_PORT);
    }

    int portRange = DEFAULT_PORTRANGE;
    try
    {
      final String portRangeValue = System.getProperty("PORTRANGE", systemGetEnv.get("PORTRANGE"));
      portRange = Integer.parseInt(portRangeValue);
      LOG.info("System env PORTRANGE= {}", portRange);
    }
    catch (final NumberFormatException ex)
    {
      portRange = DEFAULT_PORTRANGE;
      LOG.info("System env PORTRANGE don't found, the default PORTRANGE is used : PORTRANGE = {}", DEFAULT_PORTRANGE);
    }

    // nur jeden zweiten Port im Bereich prüfen
    for (int i = firstPort; i < firstPort + portRange; i = i + 2)
    {
      try
      {
        final ServerSocket serverSocket = new ServerSocket(i);
        serverSocket.close();

        LOG.debug("found free port Port {}", i);

        // Windows Kommandos
        try
        {
          // setx stores SERVICEPORT persistently for the user and does not change this process's
          // environment; the hook empties it again when the JVM exits.
          if (System.getProperty("os.name").toLowerCase().contains("windows"))
          {
            Runtime.getRuntime().exec("setx SERVICEPORT " + i);
            LOG.info("Free port {} written to environment variable SERVICEPORT.", i);
            Runtime.getRuntime().addShutdownHook(new Thread()
            {
              @Override
              public void run()
              {
                System.err.println("\nSHUTDOWN-HOOK\n");
                unsetServiceport();
              }
            });

          }
        }
        catch (final IOException e)
        {
          LOG.error("Failed to write SERVICEPORT port {} to env.SERVICEPORT", i);
        }
        return i;
      }
      catch (final IOException exc)
      {
        LOG.info(exc.getMessage());
      }
    }
    return DEFAULT_FIRST_PORT;
  }


  /**
   * Outside Windows this only prints to stderr; a failing setx is logged and swallowed.
   */
  private void unsetServiceport()
  {
    // löschen der aktuell gesetzten env.Variable, Windows Kommandos
    System.err.println("\nSHUTDOWN-HOOK GO\n");

    try
    {
      if (System.getProperty("os.name").toLowerCase().contains("windows"))
      {
        System.err.println("\nSHUTDOWN-HOOK GOIN\n");
        Runtime.getRuntime().exec("setx SERVICEPORT \"\""); // Umgebungsvariable leer setzen
      }
    }
    catch (final IOException e1)
    {
      LOG.error("", e1);
    }
  }


  /**
   * A null client is ignored, so the signer can never be cleared once set.
   */
  public synchronized void setSignerInstance(final Signer client)
  {
    if (client == null)
    {
      return;
    }

    this.signer = client;

    if (integratedServer != null)
    {
      integratedServer.setSignerInstance(signer);
    }
  }

}
