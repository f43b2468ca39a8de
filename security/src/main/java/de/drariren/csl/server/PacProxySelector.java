/*
 * ProxySelector that picks proxies by running a Proxy Auto-Configuration script in a GraalVM
 * JavaScript context. getInstance creates one shared selector. It reads the script from a given
 * path or URL or, without one, from the http.proxy.auto.config system property or the Windows
 * registry AutoConfigURL value. setupEngine first exposes the PacScriptMethods helpers as global
 * JS functions. For each URI, select calls evaluate, which runs the script's FindProxyForURL,
 * splits the returned text at semicolons and turns each entry into a Proxy, with any script
 * failure falling back to a direct connection.
 */
package de.drariren.csl.server;

import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.util.Entry;
import de.dalrefen.ecard.client.util.Reg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Value;

/**
 *
 * PacProxySelector is a dedicated implementation of {@code java.net.ProxySelector} to use Proxy Auto-Configuration (PAC) for the selection of Proxies.
 * a) System Property http.proxy.auto.config {@code=} the value of this system property is used as Path to pac-File resp. PAC-URL
 * b) Windows: If there is no such System Property the selector tries to read the path/url from the Windows Registry using the key
 * "Software/Microsoft/Windows/CurrentVersion/Internet Settings/AutoConfigUrl"
 *
 */
@Slf4j
public class PacProxySelector extends ProxySelector
{

  /**
   * Compared case-insensitively as prefixes of each PAC entry in buildProxyFromPacResult.
   */
  private static final String PAC_SOCKS = Proxy.Type.SOCKS.name();
  private static final String PAC_DIRECT = Proxy.Type.DIRECT.name();


  /**
   * Global JS name under which the PacScriptMethods instance is bound; every generated wrapper
   * function forwards to it.
   */
  private static final String SCRIPT_METHODS_OBJECT = "__pacutil";


  /**
   * Static, so the last script read successfully is shared by all instances; evaluate re-runs it
   * on every call.
   */
  private static String pacScriptContent = null;

  private final Context context;

  private static PacProxySelector INSTANCE;


  /**
   * pacUrl only matters until an instance exists; after that INSTANCE is returned unchanged. If
   * construction throws IOException, the error is logged and null is returned, and the next call
   * tries again.
   */
  public static synchronized PacProxySelector getInstance(final String pacUrl)
  {
    if (INSTANCE == null)
    {
      log.info("INSTANCE ist null");
      try
      {
        // A null or empty pacUrl selects the system-property or registry lookup instead.
        if (pacUrl != null && !pacUrl.isEmpty())
        {
          INSTANCE = new PacProxySelector(pacUrl);
        }
        else
        {
          INSTANCE = new PacProxySelector();
        }
      }
      catch (IOException e)
      {
        log.error("", e);
      }
    }
    else
    {
      log.info("INSTANCE ist vorhanden");
    }
    return INSTANCE;
  }

  private PacProxySelector() throws IOException
  {
    log.debug("Trying to use PacProxySelector for proxy handling.");
    // HostAccess.EXPLICIT limits script access to host members marked for export, and the
    // interpreter-only warning is turned off.
    context = Context.newBuilder("js")
        .allowHostAccess(HostAccess.EXPLICIT)
        .option("engine.WarnInterpreterOnly", "false")
        .build();
    setupEngine(context);

    String httpProxyAutoConfig = System.getProperty("http.proxy.auto.config");
    boolean isSetAutoConfig = httpProxyAutoConfig != null && !httpProxyAutoConfig.isEmpty();

    try
    {
      String path = null;
      if (isSetAutoConfig)
      {
        log.info("System.getProperty(http.proxy.auto.config) ist vorhanden: {}", httpProxyAutoConfig);
        path = httpProxyAutoConfig;
      }
      else
      {
        log.info("System.getProperty(http.proxy.auto.config) ist nicht vorhanden.");
        String regPath = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings";
        String key = "AutoConfigURL";
        List<Entry> pacEntries = Reg.query(regPath, key);
        // Only the first registry entry's value is used, cast to String.
        path = pacEntries != null && !pacEntries.isEmpty() ? (String)pacEntries.get(0).value : null;
        if (path == null)
        {
          // Being an IOException, this reaches getInstance, which then returns null.
          throw new IOException("No AutoConfigURL for pac file found.");
        }
        log.debug("AutoConfigURL: {}", path);
      }
      pacScriptContent = readFile(path);
      // Writing the path back means a later default construction finds it in the system property
      // and skips the registry.
      System.setProperty("http.proxy.auto.config", path);
      log.info("system set : http.proxy.auto.config : {}", path);
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag before converting, so callers can still see the interruption;
      // Reg.query is the only call in this block declared to throw it.
      Thread.currentThread().interrupt();
      throw new IOException(e);
    }
    catch (URISyntaxException e)
    {
      throw new IOException(e);
    }

  }

  /**
   * Unlike the default constructor, this one never consults the system property or the registry.
   */
  private PacProxySelector(String path) throws IOException
  {
    log.info("PAC : ({}) ", path);
    if (path == null || path.isEmpty())
    {
      throw new IOException("No PAC path given.");
    }
    else
    {
      context = Context.newBuilder("js")
          .allowHostAccess(HostAccess.EXPLICIT)
          .option("engine.WarnInterpreterOnly", "false")
          .build();
      setupEngine(context);
      try
      {
        pacScriptContent = readFile(path);
        System.setProperty("http.proxy.auto.config", path);
        log.info("Das Lesen von PAC. System set : http.proxy.auto.config : {}", path);
      }
      catch (IOException e)
      {
        log.error("Das Lesen von PAC ({}) ist fehlgeschlagen: {}", path, e.getMessage());
        throw new IOException(e);
      }
      catch (URISyntaxException e)
      {
        log.error("Die PAC-URL ({}) ist ung\u00fcltig: {}", path, e.getMessage());
        throw new IOException(e);
      }
    }

  }

  /**
   * Some Configurations for the request from a PAC file in the web
   *
   * @param url
   * @return
   * @throws IOException
   */
  private static HttpURLConnection setupHTTPConnection(final URL url) throws IOException
  {
    // Opened with NO_PROXY so fetching the script bypasses any installed selector, including this
    // one, which is why the script must be reachable without a proxy.
    HttpURLConnection con = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
    con.setInstanceFollowRedirects(true);
    // Prefers the PAC media type but accepts any type at a lower weight.
    con.setRequestProperty("accept", "application/x-ns-proxy-autoconfig, */*;q=0.8");
    return con;
  }

  private static String readFile(String path) throws IOException, URISyntaxException
  {
    log.trace("");
    InputStream is = null;
    HttpURLConnection con = null;
    URL url = null;
    try
    {
      // Anything containing ":/" that is not a file: URL is fetched over the network. Paths
      // without ":/", such as C:\pac.js or rel/pac.js, are opened as local files.
      if (!path.startsWith("file:/") && path.contains(":/"))
      {
        // read from web
        url = new URL(path);
        con = setupHTTPConnection(url);
        if (con.getResponseCode() != 200)
        {
          // if PAC is not accessable without proxy
          log.error("Die PAC-Datei muss ohne Proxy zug\u00e4nglich sein: {}", url);
          throw new IOException("Server returned: " + con.getResponseCode() + " " + con.getResponseMessage());
        }
        is = con.getInputStream();
      }
      else
      {
        // read from a local file
        File file = null;
        if (!path.contains(":/")) file = new File(path);
        else
          try
          {
            // File(URI) throws IllegalArgumentException for some file URLs, for example ones with
            // a host part, which triggers the rewrite below.
            file = new File(new URL(path).toURI());
          }
          catch (IllegalArgumentException e)
          {
            log.warn("AutoConfigUrl ({}) malformed. try to rewritting url.", path);
            path = path.substring("file:/".length());
            while (path.indexOf('/') == 0) path = path.substring(1);
            path = "file:/" + path;
            file = new File(new URL(path).toURI());
            log.info("Proxy AutoConfigUrl ({})", path);
          }
        is = new FileInputStream(file);
      }
      // Reads the whole stream in 8 KB chunks into memory.
      byte[] buffer = new byte[8192];
      int bytesRead = 0;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      while ((bytesRead = is.read(buffer)) != -1)
      {
        baos.write(buffer, 0, bytesRead);
      }
      log.trace("");
      // ISO-8859-1 maps each byte to one character, so any byte sequence decodes without error.
      return baos.toString(java.nio.charset.StandardCharsets.ISO_8859_1);
    }
    finally
    {
      // Runs on every path, including the non-200 error, closing whichever of stream and
      // connection was opened.
      Utils.closeStream(is);
      Utils.closeConnection(con);
    }
  }


  /**
   * Give the engine some code to make the methods of {@link PacScriptMethods} available and
   * define javascript functions resp. aliases
   *
   * @param context
   * @throws IOException
   */
  private static void setupEngine(Context context) throws IOException
  {
    // Binds one helper object and then defines a global JS function for each public method that
    // forwards to it, so PAC scripts can call helpers by plain name.
    context.getBindings("js").putMember(SCRIPT_METHODS_OBJECT, new PacScriptMethods());
    Class<?> scriptMethodsClazz = PacScriptMethods.class;
    // getMethods also returns inherited public methods such as those of Object, so wrappers are
    // made for them too. For overloaded names the last generated definition wins.
    Method[] scriptMethods = scriptMethodsClazz.getMethods();
    for (Method method : scriptMethods)
    {
      String name = method.getName();
      int args = method.getParameterTypes().length;
      // Example: a two-argument method f produces "f = function(arg0,arg1) {return
      // __pacutil.f(arg0,arg1); }".
      StringBuilder toEval = new StringBuilder(name).append(" = function(");
      for (int i = 0; i < args; i++)
      {
        if (i > 0) toEval.append(",");
        toEval.append("arg").append(i);
      }
      toEval.append(") {return ").append(SCRIPT_METHODS_OBJECT).append(".").append(name).append("(");
      for (int i = 0; i < args; i++)
      {
        if (i > 0) toEval.append(",");
        toEval.append("arg").append(i);
      }
      toEval.append("); }");
      try
      {
        context.eval("js", toEval.toString());
      }
      catch (PolyglotException e)
      {
        log.error("JS evaluation error when creating alias for {}.", name, e);
        // Any failing alias aborts construction, which getInstance turns into a null result.
        throw new IOException("Error setting up script engine", e);
      }
    }
  }



  /**
   * This Method is not supported
   */
  @Override
  public void connectFailed(URI uri, SocketAddress sa, IOException ioe)
  {
    // do nothing
  }

  /**
   *
   * REQUIRED Select the appropriate Proxy for an URI
   */
  @Override
  public java.util.List<Proxy> select(URI uri)
  {
    log.trace("PAC select Proxy for : ({})", uri);

    // A null URI is rejected, as the ProxySelector contract requires.
    if (uri == null) throw new IllegalArgumentException("URI must not be null.");

    try
    {
      List<Proxy> proxies = new ArrayList<>();
      log.trace("evaluate url...");
      String parseResult = evaluate(uri.toString(), uri.getHost());
      log.trace("evaluate done.");

      // Example: "PROXY gw:3128; DIRECT" splits into "PROXY gw:3128" and " DIRECT", giving an HTTP
      // proxy followed by NO_PROXY. An empty script result yields an empty list.
      String[] proxyDefinitions = parseResult.split("[;]");

      for (String proxyDef : proxyDefinitions)
      {
        if (!proxyDef.isEmpty())
        {
          proxies.add(buildProxyFromPacResult(proxyDef));
          log.trace("proxy : ({})", proxyDef);
        }
      }
      return proxies;
    }
    catch (IOException e)
    {
      // evaluate wraps every failure with a cause, so getCause is set here.
      log.error("PAC resolving error ({}).", e.getCause().getMessage(), e);
      log.error("Using direct connection.");

      // Return a direct connection as fallback.
      return Collections.singletonList(Proxy.NO_PROXY);
    }
  }


  /**
   * Based on the given URL and HOST in {@code evaluate} calls the JS function and returns the found
   * Path. Synchronized, because the single JS context allows one thread at a time.
   *
   * @param url
   * @param host
   * @return
   * @throws IOException
   */
  public synchronized String evaluate(final String url, final String host) throws IOException
  {
    log.debug("URL  : {}", url);
    log.debug("Host : {}", host);
    try
    {
      // The whole script is evaluated again on every call, so FindProxyForURL is redefined from
      // the current pacScriptContent each time.
      context.eval("js", pacScriptContent);
      Value findProxyForURL = context.getBindings("js").getMember("FindProxyForURL");
      if (findProxyForURL == null || !findProxyForURL.canExecute())
      {
        throw new IOException("FindProxyForURL is not defined in PAC script");
      }

      // A null host is passed to the script as the string "null".
      Value result = findProxyForURL.execute(url, String.valueOf(host));

      log.info("Proxy from PAC ({}) for URL : ({}) : ", result, url);
      // Non-string results, for example undefined when the function returns nothing, become
      // "DIRECT".
      if (!result.isString())
      {
        // The script returned something that wasn't a string
        log.error(String.format("The PAC file returned a non-string value as the proxy for url %s, host %s. Using DIRECT proxy.", url, host));
        log.info("Proxy from PAC : ({}) for URL : ({}) : ", result, url);
        return "DIRECT";
      }
      String str = result.asString();
      log.info(str);
      return str;
    }
    catch (Exception e)
    {
      // Catches everything, including the missing-function IOException above and script errors, so
      // select handles a single exception type.
      throw new IOException("Error while executing PAC script", e);
    }
  }


  private Proxy buildProxyFromPacResult(String pacResult)
  {

    // Entries shorter than six characters after trimming cannot hold a keyword plus host, so they
    // are treated as direct.
    if (pacResult == null || pacResult.trim().length() < 6) return Proxy.NO_PROXY;

    String proxyDef = pacResult.trim();

    if (proxyDef.toUpperCase().startsWith(PAC_DIRECT))
    {
      return Proxy.NO_PROXY;
    }

    // Any other keyword, such as PROXY, becomes an HTTP proxy.
    Proxy.Type type = Proxy.Type.HTTP;
    if (proxyDef.toUpperCase().startsWith(PAC_SOCKS))
    {
      type = Proxy.Type.SOCKS;
    }

    // The first six characters are skipped as keyword plus separator, which fits "PROXY " and
    // "SOCKS ". For example, "SOCKS gw:1080" gives type SOCKS, host "gw" and port 1080.
    String host = proxyDef.substring(6);
    // Used when the entry has no colon.
    int port = 8080;

    int indexOfPort = host.indexOf(':');
    if (indexOfPort != -1)
    {
      port = Integer.parseInt(host.substring(indexOfPort + 1).trim());
      host = host.substring(0, indexOfPort).trim();
    }

    // Left unresolved, so the host name is not looked up here.
    SocketAddress adr = InetSocketAddress.createUnresolved(host, port);

    return new Proxy(type, adr);
  }

}
