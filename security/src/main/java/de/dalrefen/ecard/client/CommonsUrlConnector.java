/*
 * Implements URLConnector on top of the HTTP client held by the SignerValidationProcessor
 * singleton. It downloads a URL into a local file, sends a GET with encoded query parameters, and
 * posts either one file or a set of string fields as multipart form data. Each of the four request
 * methods first asks the configured ProxyServer to evaluate the target URL. When a proxy exists,
 * the method hands it to the processor before fetching its HttpClient, so the proxy is chosen per
 * URL but kept in shared state. Downloads without an explicit name go to one temporary directory
 * that getTempDir creates lazily and shares through a static field, and most failures surface as
 * SignerException with an ErrorCode.
 */
package de.dalrefen.ecard.client;

import de.dalrefen.ecard.client.gui.MultiLineTooltips;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.ProxyServer;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.ResponseData;
import de.drariren.csl.transport.entity.multipart.AbstractMultipartFormBodyPart;
import de.drariren.csl.transport.entity.multipart.MultipartFormRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.swing.JFrame;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommonsUrlConnector implements URLConnector
{
    private static final Logger LOG = LogManager.getLogger(CommonsUrlConnector.class);

    /**
     * Shared by all instances; stays null until the first getTempDir call and then keeps the
     * directory chosen there.
     */
    static File tempFile = null;

    /**
     * Formats the file's last-modified time for the "modified" form field as day.month.year
     * hour:minute:second.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    /**
     * Konstruktor f\u00fcr die Klasse CommonsUrlConnector.
     *
     */
    public CommonsUrlConnector(JFrame parent)
    {
    }

    /**
     * Liefert ein tempor\u00e4res Datei-Verzeichnis.
     *
     * @return das tempor\u00e4re Verzeichnis
     */
    public static File getTempDir()
    {
        // The directory is created only once, so later calls return the same directory, whether it
        // is a fresh temporary directory or the fallback.
        if (tempFile == null)
        {
            try
            {
                tempFile = Files.createTempDirectory("drarirenSignerTmp").toFile();
            }
            catch (IOException e)
            {
                // If the temporary directory cannot be created, the JVM's default temp directory
                // from java.io.tmpdir is used instead.
                tempFile = new File(System.getProperty("java.io.tmpdir"));
            }
            tempFile.deleteOnExit();
        }

        return tempFile;
    }

    /**
     * L\u00e4dt eine Datei von einem angegebenen Uniform Resource Identifier (URI) und kopiert sie in eine Temp-Datei mit dem
     * \u00fcbergebenen Dateinamen.
     *
     * @see de.dalrefen.ecard.client.URLConnector#getFile(java.net.URL, java.lang.String)
     */
    public File getFile(URL url, String localFileName) throws SignerException
    {
        if (localFileName == null || localFileName.equals(""))
        {
            LOG.debug("localFileName == \"\"");
            localFileName = URLDecoder.decode(url.toString(), StandardCharsets.UTF_8);
            LOG.debug("localFileName.decode = {}", localFileName);

            // Only the first "://" is used; a decoded URL that lacks it keeps its whole text.
            if (localFileName.indexOf("://") != -1)
                localFileName = localFileName.substring(localFileName.indexOf("://") + 3);
            LOG.debug("localFileName = {}", localFileName);

            localFileName = localFileName.replace('.', '_');
            LOG.debug("localFileName = {} ", localFileName);

            localFileName = localFileName.replace('/', '_');
            LOG.debug("localFileName = {} ", localFileName);

        }

        // An explicitly passed name is used unchanged; either way the file is placed under
        // getTempDir.
        return getFile(url, new File(getTempDir(), localFileName));
    }

    /**
     * L\u00e4dt eine Datei von einem angegebenen Uniform Resource Identifier (URI) und kopiert sie in eine tempor\u00e4re Datei.
     *
     * @see de.dalrefen.ecard.client.URLConnector#getFile(java.net.URL, java.io.File)
     */
    public File getFile(URL url, File localFile) throws SignerException
    {
        LOG.info("url: {}", url);
        LOG.info("local file: {}", localFile);

        // The proxy must be evaluated for this URL and stored in the processor before
        // getHttpClient is called below, since the request goes through the processor's client;
        // without a configured proxy the processor keeps whatever it already holds.
        ProxyServer proxyServer = Config.getInstance().getProxyServer();

        if (proxyServer != null)
        {
            LOG.trace("ProxyServer : {}", proxyServer);

            proxyServer.evalAutoConfigUrl(url.toString());
            LOG.info("ProxyServer f\u00fcr URL {} \n gefunden : {}", url, proxyServer);
            SignerValidationProcessor.getInstance().setProxyServer(proxyServer);
        }

        HttpResponse response = null;
        InputStream rcIn = null;
        // Opening the output stream first creates or truncates the local file, so it exists and is
        // empty even when the server answers 404 or the request fails.
        try (OutputStream outSt = new FileOutputStream(localFile))
        {

            HttpClient httpClient = SignerValidationProcessor.getInstance().getHttpClient();
            LOG.trace(SignerValidationProcessor.getInstance().getProxyConfiguration());
            response = httpClient.get(url.toURI());
            int status = response.getStatus();

            // A 404 is not thrown: the error is reported to the Document singleton with the URL
            // passed through wrappString with width 80, and the still empty file is returned to
            // the caller.
            if (status == 404)
            {
                LOG.error("Status 404. Die angeforderte Datei wurde auf dem Server nicht gefunden: {}", url);
                LOG.error("Download Tempdatei ist leer: {}", localFile.getAbsolutePath());
                String urlMessage = MultiLineTooltips.wrappString(url.toString(), 80);
                Document.getInstance().reportError(ErrorCode.FILE_NOT_FOUND, false, urlMessage);
                return localFile;
            }
            else if (status != 200)
            {
                // Any other non-200 status only logs a warning; its body is still written to the
                // file below.
                LOG.warn("Wird erwartet 200. Unerwartete Antwort {} auf die Anfrage: {}", status, url);
            }

            rcIn = response.getContent();

            byte[] buf = new byte[8192];
            long startTime = System.currentTimeMillis();

            // Copies in 8 KB chunks until read returns -1; the try-with-resources closes the file
            // stream before the finally block releases the response.
            for (int read = rcIn.read(buf); read != -1; read = rcIn.read(buf))
            {
                outSt.write(buf, 0, read);
            }

            long duration = System.currentTimeMillis() - startTime;
            LOG.trace("Download {} 1024*8 duration: {}ms", localFile.getName(), duration);

        }
        catch (Exception e)
        {
            // Any exception, including the URL-to-URI conversion failing, is mapped to
            // CONNECTION_ERROR with the URL as detail.
            throw new SignerException(ErrorCode.CONNECTION_ERROR, url.toString(), e);
        }
        finally
        {
            // Also runs on the 404 return, releasing the content stream and the response; either
            // may still be null if the failure came earlier.
            Utils.closeStream(rcIn);
            Utils.closeStream(response);

        }
        return localFile;
    }

    /**
     * @throws SignerException
     *
     * @see de.dalrefen.ecard.client.URLConnector#sendGet(java.net.URL, java.lang.String[], java.lang.String[])
     */
    public void sendGet(URL url, String[] parameterName, String[] parameterValue) throws SignerException
    {
        LOG.info("get url: {}", url);

        ProxyServer proxyServer = Config.getInstance().getProxyServer();
        if (proxyServer != null)
        {
            LOG.trace("Config ProxyServer: {}", proxyServer);
            proxyServer.evalAutoConfigUrl(url.toString());
            LOG.info("ProxyServer f\u00fcr URL {} \n in PAC gefunden : {}", url, proxyServer);
            SignerValidationProcessor.getInstance().setProxyServer(proxyServer);
        }

        InputStream rcIn = null;
        String getParameter = "";
        // Decides whether the first appended parameter starts with "?" or "&", so a URL that
        // already has a query is extended rather than given a second "?".
        boolean uriHasAlreadyParameter = url.toExternalForm().indexOf("?") != -1; // pruefen ob die
        // URI bereits "?"
        // hat

        StringBuilder st = new StringBuilder();
        // Loops over parameterName's length, so parameterValue needs at least as many entries;
        // names are appended without encoding, and String.valueOf turns a null value into the text
        // "null".
        for (int i = 0; i < parameterName.length; i++)
        {
            st.append((i == 0 && !uriHasAlreadyParameter) ? "?" : "&");
            // URLEncoder encodes a space as "+" and a literal plus as "%2B", so replacing "+"
            // afterwards changes only the spaces.
            st.append(parameterName[i] + "="
                      + URLEncoder.encode(String.valueOf(parameterValue[i]), StandardCharsets.UTF_8).replace("+", "%20"));
        }

        getParameter = st.toString();
        // Values are percent-encoded as UTF-8, spaces as %20. Base "p?a=1" with name b and value "c d" gives "p?a=1&b=c%20d".
        getParameter = getParameter.replace(" ", "%20");

        String neueURI = url.toExternalForm() + getParameter;

        try
        {
            HttpClient httpClient = SignerValidationProcessor.getInstance().getHttpClient();
            // The joined string is parsed as a java.net.URI, so characters it rejects raise
            // URISyntaxException, which is mapped below to CONNECTION_ERROR; only the content
            // stream of the response is kept.
            rcIn = httpClient.get(new URI(neueURI)).getContent();

            byte[] buf = new byte[4096];

            StringBuilder strBuf = new StringBuilder();
            long startTime = System.currentTimeMillis();

            // The reply is collected only for debug logging and the method returns nothing; each
            // chunk is decoded on its own as UTF-8.
            for (int read = rcIn.read(buf); read != -1; read = rcIn.read(buf))
            {
                strBuf.append(new String(buf, 0, read, StandardCharsets.UTF_8));

            }

            long duration = System.currentTimeMillis() - startTime;
            LOG.trace("SendGet 1024*4 duration: {}ms", duration);

            LOG.debug(strBuf);

        }
        catch (IllegalArgumentException | IOException | URISyntaxException e)
        {
            // Only the three caught exception types are wrapped; other runtime exceptions
            // propagate unchanged.
            throw new SignerException(ErrorCode.CONNECTION_ERROR, url.toString(), e);
        }
        finally
        {
            Utils.closeStream(rcIn);
        }

    }

    /* (non-Javadoc)
     * @see de.dalrefen.ecard.client.URLConnector#sendPost(java.net.URL, java.lang.String, java.io.File)
     */
    public String sendPost(URL url, String parameterName, File fileToSend)
            throws SignerException
    {
        LOG.info("url: {}", url);
        LOG.info("file to send: {}", fileToSend);

        ProxyServer proxyServer = Config.getInstance().getProxyServer();
        if (proxyServer != null)
        {
            LOG.trace("ProxyServer: {}", proxyServer);

            proxyServer.evalAutoConfigUrl(url.toString());
            LOG.info("ProxyServer f\u00fcr URL {} \n in PAC gefunden : {}", url, proxyServer);
            SignerValidationProcessor.getInstance().setProxyServer(proxyServer);
        }

        // A LinkedHashMap keeps the query pairs in URL order followed by the added fields, so the
        // map handed to sendPOSTRequest iterates in insertion order.
        HashMap<String, String> paramMap = new LinkedHashMap<>();

        String params = url.getFile();

        // Only a URL with "?" in its file part is parsed; e.g. /up?storage_dir=x&id=7 yields
        // storage_dir=x and id=7.
        if (params.indexOf("?") != -1)
        {

            params = params.substring(url.getFile().indexOf("?") + 1); // erste
                                                                       // Parameter
                                                                       // ohne
                                                                       // &

            do
            {
                LOG.trace("");
                // A pair without '=' is kept as a key with an empty value; the empty tail after a
                // trailing '&' is skipped. Only the first '=' splits, so "a=x=y" gives key a with
                // value "x=y".
                int amp = params.indexOf("&");
                String pair = amp != -1 ? params.substring(0, amp) : params;
                if (pair.indexOf("=") == -1)
                {
                    if (!pair.isEmpty())
                        paramMap.put(pair, "");
                    params = amp != -1 ? params.substring(amp + 1) : null;
                    continue;
                }
                // This step is reached only when the current pair contains "=", so the first "="
                // of params lies within that pair.
                String paramKey = params.substring(0, params.indexOf("="));
                params = params.substring(params.indexOf("=") + 1);
                String paramValue = null;

                if (params.indexOf("&") != -1)
                {
                    paramValue = params.substring(0, params.indexOf("&"));
                    params = params.substring(params.indexOf("&") + 1);
                }
                else
                {
                    paramValue = params;
                    params = null;
                }
                paramMap.put(paramKey, paramValue);

            } while (params != null);
        }

        // Zus\u00e4tzliche Felder einf\u00fcgen
        LOG.trace("");
        // size, modified and the file-name entry feed the form parts written below and are removed
        // again before sending; storage_dir comes only from the URL query.
        paramMap.put("size", String.valueOf(fileToSend.length()));
        paramMap.put("modified", dateFormat.format(new Date(fileToSend.lastModified())));
        paramMap.put(parameterName + "0", fileToSend.getName());
        // The boundary is a fixed dash prefix plus the hex form of a random long, so it differs
        // between calls; the same string goes into the Content-type entry and between every body
        // part.
        String boundary = "----------------------------" + Long.toHexString(new Random().nextLong());
        paramMap.put("Content-type", "multipart/form-data; boundary=" + boundary);

        String postResponseStr = null;

        LOG.trace("");
        try
        {
            LOG.trace("");
            // The buffer size only sets the chunk size for reading the file and the initial
            // capacity of the in-memory body, which grows to hold the whole file.
            int bufferSize = calculateBufferFor(fileToSend.length());
            byte buffer[] = new byte[bufferSize];
            ByteArrayOutputStream baos = new ByteArrayOutputStream(bufferSize);

            // Parts are written in the order storage_dir, size, modified, file, each as
            // "--boundary" and CRLF, then the disposition header, a blank line and the value.
            baos.write(("--" + boundary + "\r\n").getBytes());
            baos.write("Content-Disposition: form-data; name=\"storage_dir\"\r\n\r\n".getBytes());
            baos.write((paramMap.get("storage_dir") + "\r\n").getBytes());

            baos.write(("--" + boundary + "\r\n").getBytes());
            baos.write("Content-Disposition: form-data; name=\"size\"\r\n\r\n".getBytes());
            baos.write((paramMap.get("size") + "\r\n").getBytes());

            baos.write(("--" + boundary + "\r\n").getBytes());
            baos.write("Content-Disposition: form-data; name=\"modified\"\r\n\r\n".getBytes());
            baos.write((paramMap.get("modified") + "\r\n").getBytes());

            baos.write(("--" + boundary + "\r\n").getBytes());
            // The file part's field name is parameterName plus "0", e.g. "upload0", matching the
            // entry put into the map above.
            baos.write(("Content-Disposition: form-data; name=\"" + parameterName + "0\"; filename=\"" + fileToSend.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());

            int cnt;
            long startTime = System.currentTimeMillis();
            try (FileInputStream in = new FileInputStream(fileToSend))
            {
                // The whole file is buffered in memory before anything is sent.
                while ((cnt = in.read(buffer)) > -1)
                {
                    baos.write(buffer, 0, cnt);
                }
            }
            // The closing delimiter appends "--" to the boundary, which ends the multipart body.
            baos.write(("\r\n--" + boundary + "--\r\n\r\n").getBytes());
            baos.close();

            long duration = System.currentTimeMillis() - startTime;
            LOG.trace("read for fileSave 1024*8 {} duration: {}ms ", fileToSend.getName(), duration);

            // Removing the body fields leaves only the query pairs and Content-type in the map
            // passed along with the body; storage_dir is removed too.
            paramMap.remove("size");
            paramMap.remove("storage_dir");
            paramMap.remove("modified");
            paramMap.remove(parameterName + "0");

            HttpClient httpClient = SignerValidationProcessor.getInstance().getHttpClient();

            LOG.trace("send post ... {}", url);
            LOG.trace("... \u00fcber proxy : {}", SignerValidationProcessor.getInstance().getProxyConfiguration());

            startTime = System.currentTimeMillis();
            // Upload time is measured separately from the file read above.
            ResponseData response = httpClient.sendPOSTRequest(url.toString(), paramMap, baos.toByteArray());
            duration = System.currentTimeMillis() - startTime;
            LOG.trace("send post for fileSave 1024*8 {} duration: {}ms ", fileToSend.getName(), duration);
            LOG.trace("send post ok");
            // The reply bytes are decoded as UTF-8 text, which is returned to the caller.
            try (ByteArrayInputStream is = new ByteArrayInputStream(response.getResponse()))
            {
                LOG.trace("");
                postResponseStr = getResponseAsString(is);
            }
            LOG.info(postResponseStr);
        }
        catch (FileNotFoundException e)
        {
            // This catch comes before the general IOException because FileNotFoundException is a
            // subclass; a missing or unreadable file reports FILE_NOT_FOUND with the file path
            // instead of a connection error.
            throw new SignerException(ErrorCode.FILE_NOT_FOUND, fileToSend.toString(), e);
        }
        catch (IOException e)
        {
            throw new SignerException(ErrorCode.CONNECTION_ERROR, url.toString(), e);

        }

        return postResponseStr;
    }

    /**
     * Uses the file length as buffer size when it lies between 1 and 8191 bytes, otherwise 8192: a
     * 5000-byte file gets 5000, while an empty file and a 20000-byte file both get 8192. The int
     * cast wraps lengths above the int range, and any result outside that window, including a
     * negative one, also gets 8192.
     */
    private int calculateBufferFor(long fileLength)
    {
        int length = (int) fileLength; // Dateil\u00e4nge in Byte, auf den int-Wertebereich gek\u00fcrzt
        int buffer = 8 * 1024;

        // leere oder \u00fcberlange Dateien bekommen den Standardpuffer
        return length > 0 && length < buffer ? length : buffer;
    }

    /* (non-Javadoc)
     * @see de.dalrefen.ecard.client.URLConnector#sendPost(java.net.URL, java.lang.String[], java.lang.String[])
     */
    public String sendPost(URL url, String[] parameterNames,
                           String[] parameterValues) throws SignerException
    {
        LOG.info("url: {}", url);
        // Reading index 0 here requires both arrays to be non-empty; an empty array throws before
        // any request is made.
        LOG.trace(parameterNames[0]);
        LOG.trace(parameterValues[0]);

        ProxyServer proxyServer = Config.getInstance().getProxyServer();

        if (proxyServer != null)
        {
            LOG.trace("Config ProxyServer: {}", proxyServer);
            proxyServer.evalAutoConfigUrl(url.toString());
            LOG.info("ProxyServer f\u00fcr URL gefunden: \n{} \n -> {}", proxyServer, url);

            SignerValidationProcessor.getInstance().setProxyServer(proxyServer);
        }

        // A plain HashMap, so the order of the resulting headers is not defined, and a later put
        // with an existing key replaces the earlier value.
        Map<String, String> paramMap = new HashMap<>();

        String params = url.getFile();

        if (params.indexOf("?") != -1)
        {

            params = params.substring(url.getFile().indexOf("?") + 1); // erste
                                                                       // Parameter
            // ohne &

            do
            {
                // Parses the query with the same rules as the single-file sendPost; tracing
                // a=x=y&b& gives a="x=y", then b="", then an empty tail that is skipped before the
                // loop ends.
                int amp = params.indexOf("&");
                String pair = amp != -1 ? params.substring(0, amp) : params;
                if (pair.indexOf("=") == -1)
                {
                    if (!pair.isEmpty())
                        paramMap.put(pair, "");
                    params = amp != -1 ? params.substring(amp + 1) : null;
                    continue;
                }
                String paramKey = params.substring(0, params.indexOf("="));
                params = params.substring(params.indexOf("=") + 1);
                String paramValue = null;

                if (params.indexOf("&") != -1)
                {
                    paramValue = params.substring(0, params.indexOf("&"));
                    params = params.substring(params.indexOf("&") + 1);
                }
                else
                {
                    paramValue = params;
                    params = null;
                }
                paramMap.put(paramKey, paramValue);

            } while (params != null);
        }

        MultipartFormRequest request = new MultipartFormRequest();
        // Each parameter becomes both a multipart body part and a header entry; a name equal to a
        // query key overrides that key's header value, while the body keeps one part per array
        // entry.
        for (int i = 0; i < parameterValues.length; i++)
        {
            paramMap.put(parameterNames[i], parameterValues[i]);
            request.addBodyPart(new StringBodyPart(parameterValues[i], parameterNames[i]));
        }

        // The array is sized after all puts, so it holds exactly one header per distinct key.
        HttpHeader[] header = new HttpHeader[paramMap.size()];
        int ptr = 0;
        for (Map.Entry<String, String> entry : paramMap.entrySet())
        {
            header[ptr++] = new HttpHeader(entry.getKey(), entry.getValue());
        }

        String postResponseStr = null;

        try
        {
            HttpClient httpClient = SignerValidationProcessor.getInstance().getHttpClient();

            LOG.trace("httpClient.post ...");

            // Everything in this block, including URI conversion and reading the reply, is mapped
            // to CONNECTION_ERROR.
            HttpResponse response = httpClient.post(url.toURI(), request, header);
            LOG.trace("httpClient.post : ok");

            // getResponseAsString closes the stream itself, and the try-with-resources closes it
            // again on exit.
            try (InputStream is = response.getContent())
            {
                LOG.trace("is ...");

                postResponseStr = getResponseAsString(is);
                LOG.trace("is : ok");

            }
            LOG.debug("Response: {}", postResponseStr);
        }
        catch (Exception e)
        {
            throw new SignerException(ErrorCode.CONNECTION_ERROR, url.toString(), e);
        }

        return postResponseStr;
    }

    /**
     * Wandelt \u00fcbergebenen InputStream in einen String um.
     *
     * @param istr der zu lesende Stream, wird danach geschlossen
     * @return der Inhalt als UTF-8-String
     * @throws IOException bei Lesefehlern
     */
    private String getResponseAsString(InputStream istr) throws IOException
    {
        // All bytes are collected before decoding, so a multi-byte UTF-8 character split across
        // two reads is decoded intact.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream())
        {

            byte[] buf = new byte[4096];

            for (int read = istr.read(buf); read != -1; read = istr.read(buf))
            {
                bos.write(buf, 0, read);
            }

            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        }
        finally
        {
            // Closes the caller's stream whether reading succeeded or threw.
            Utils.closeStream(istr);
        }
    }

    /**
     * Multipart body part that carries a string value under the given field name; as a non-static
     * inner class it is created from a connector instance.
     */
    class StringBodyPart extends AbstractMultipartFormBodyPart
    {

        private String value;

        public StringBodyPart(String value, String name)
        {
            super(name);
            this.value = value;

            // set some defaults
            this.contentType = "application/octet-stream";
            // the body is written as UTF-8, see writeBody
            this.contentTransferEncoding = "UTF-8";
        }

        /**
         * Copies the value's bytes to the part's output stream through an in-memory stream; only
         * that in-memory stream is closed, so the target stays open for the following parts.
         */
        @Override
        protected void
                writeBody(OutputStream outstream) throws IOException
        {
            try (ByteArrayInputStream bais = new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8)))
            {
                IOUtils.copy(bais, outstream);
            }
        }
    }

    /**
     * Opens a connection through the given proxy, or directly when proxy is null, following
     * redirects with a one-second connect timeout. The accept header prefers the proxy auto-config
     * type and falls back to any type at q=0.8. The connection is returned before connecting, so
     * callers can still set more properties.
     */
    public static HttpURLConnection setupHTTPConnection(URL url, java.net.Proxy proxy) throws IOException
    {
        java.net.Proxy p = (proxy != null) ? proxy : Proxy.NO_PROXY;

        HttpURLConnection con = (HttpURLConnection) url.openConnection(p);
        con.setInstanceFollowRedirects(true);
        con.setConnectTimeout(1000);
        con.setRequestProperty("accept", "application/x-ns-proxy-autoconfig, */*;q=0.8");
        return con;
    }
}
