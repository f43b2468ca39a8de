/*
 * Starts the client as a JFrame. The no-argument constructor sets up the security provider and
 * proxy, copies a setup file named in user preferences into a per-user folder, and reads that file
 * as properties before deleting it. init then resolves signer.process into a ProcessKey. run
 * merges the matching provider.properties from the classpath into the system properties, builds
 * the Sign, Encrypt or Decrypt process and hands it to GUIWebSigner.start. Missing or bad input
 * shows an error dialog and ends the JVM with -1. setConfiguration separately checks a
 * configuration XML from parameters, merges the proxy settings into it and loads it into Config.
 */
package de.dalrefen.ecard.client;

import de.dalrefen.ecard.client.action.AbstractSignerAction;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.decrypt.Decrypt;
import de.dalrefen.ecard.client.encrypt.Encrypt;
import de.dalrefen.ecard.client.gui.GUIWebSigner;
import de.dalrefen.ecard.client.gui.dialog.ErrorDialog;
import de.dalrefen.ecard.client.gui.dialog.config.ConfigDialog;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.sign.Sign;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.ProxyServer;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.exception.ConnectionException;

import java.awt.HeadlessException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 *
 * starter of BoreumWebEdition signer, crypter, decrypter
 *
 */
public final class WebSigner
        extends JFrame
{

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LogManager.getLogger( WebSigner.class );

    /**
     * Runs when the class loads, so the JKS trust store type is set before either constructor can
     * start any SSL use.
     */
    static
    {
        System.setProperty( "javax.net.ssl.trustStoreType", "JKS" );
    }
    /**
     * init reads signer.process from these settings, and run passes the same object to the chosen
     * process.
     */
    private final SignerProperties props;
    /**
     * Set by init; null when signer.process names no known process.
     */
    private ProcessKey processKey;

    /**
     * Takes ready-made properties, so the icon, the setup-file download and the read from the
     * per-user folder are all skipped.
     */
    public WebSigner( final SignerProperties props )
    {
        this.props = props;
        Config.getSecurityProvider();

        SignerValidationProcessor.getInstance().setProxyServer( getProxy() );

        init();
    }

    public WebSigner()
            throws SignerException
    {
        try
        {
            // A missing icon resource is only logged, and the window opens without it.
            super.setIconImage( new ImageIcon( AbstractSignerAction.class.getResource( "/resources/boreum_24.png" ) ).getImage() );
        }
        catch( Exception ex )
        {
            LOG.error( "", ex );
        }

        Config.getSecurityProvider();

        // The proxy reaches the validation processor before moveSetupFile, which downloads through
        // that processor's HTTP client.
        SignerValidationProcessor.getInstance().setProxyServer( getProxy() );

        final File folder = getWebSignerFolder();
        LOG.info( "BoreumWebEdition folder: {}", folder );
        LOG.info( "Try move setup file ..." );

        // Must come before getProperties, which reads and then deletes the setup.properties that
        // this step copies into the folder.
        moveSetupFile();
        props = getProperties( folder );

        init();
    }

    /**
     * Each key under this preferences node holds a setup-file location. Each one is downloaded in
     * turn to the same setup.properties, so the last key wins, and each key is removed and flushed
     * after its download so a later start does not fetch it again. A failed download shows a
     * dialog and exits with -1; an unreadable node or an empty one leaves the folder unchanged.
     */
    private void moveSetupFile()
    {
        final Preferences pref = Preferences.userRoot().node( "de" ).node( "drariren" )
                .node( "webboreum" ).node( "setupfile" );
        LOG.trace( "{}", pref );

        String[] keys = null;
        try
        {
            keys = pref.keys();
        }
        catch( BackingStoreException ex )
        {
            LOG.error( "", ex );
            return;
        }
        if( keys.length == 0 )
        {
            LOG.warn( "Don't found URL in user preferences." );
            return;
        }
        for( int i = 0; i < keys.length; i++ )
        {
            final String key = keys[i];
            LOG.trace( "Key : {}", key );
            final String configURI = pref.get( key, null );
            LOG.info( "{}. {}", i, configURI );
            try
            {
                // download file from configuration URL
                LOG.trace( "download file from URL : {}", configURI );
                downloadFile( configURI );
            }
            catch( Exception ex )
            {
                LOG.error( "Download failed: {}", configURI, ex );
                ErrorDialog.showDialog( this, "websigner", "Steuerdatei kann nicht heruntergeladen werden: \n" + ex.getMessage() );
                System.exit( -1 );
            }
            LOG.debug( "remove dynamic config: {}", keys[i] );
            pref.remove( keys[i] );
            try
            {
                pref.flush();
            }
            catch( Exception e )
            {
                LOG.error( "pref.flush: {}", e.getMessage() );
            }
        }
    }

    /**
     * Provider properties become system properties before Sign, Encrypt or Decrypt is constructed.
     * The int from GUIWebSigner.start is returned unchanged.
     */
    public int run()
            throws SignerException
    {
        LOG.info( "starting..." );

        loadProviderProperties( processKey );

        ProcessInterface process = null;
        try
        {
            if( ProcessKey.SIGN == processKey )
            {
                process = new Sign( props );
            }
            else
                if( ProcessKey.ENCRYPT == processKey )
                {
                    process = new Encrypt( props );
                }
                else
                    if( ProcessKey.DECRYPT == processKey )
                    {
                        process = new Decrypt( props );
                    }
                    else
                    {
                        // Reached when processKey is null, i.e. signer.process had a value that
                        // matches no process.
                        throw new WebSignerException( ErrorCode.ILLEGAL_PARAM, "signer.process=" + processKey );
                    }
        }
        catch( WebSignerException ex )
        {
            LOG.error( "", ex );
            ErrorDialog.showDialog( this, "websigner", ex.getMessage() );
            System.exit( -1 );
        }

        return GUIWebSigner.start( process );
    }

    /**
     * Creates a fixed two-level folder under user.home on first use; a failed mkdirs is only
     * logged, and the path is still returned.
     */
    private static File getWebSignerFolder()
    {
        File file = new File( System.getProperty( "user.home" ), "Drariren KG" );
        file = new File( file, "BoreumWebEdition" );
        if( !file.exists() )
        {
            if( !file.mkdirs() )
            {
                LOG.warn( "couldn't create directories: {}", file.getAbsolutePath() );
            }
        }

        return file;
    }

    /**
     *
     * @return the name of the security provider.
     */
    public static String getSecurityProviderName()
    {
        // The same name init looks up before registering BouncyCastle.
        return "BC";
    }

    /**
     * Registers BouncyCastle only when no provider named BC exists, so a repeated call adds no
     * duplicate. signer.process is required: without it a MISSING_PARAM dialog is shown and the
     * JVM exits with -1.
     */
    private void init()
    {
        Provider bcProvider = Security.getProvider( "BC" );
        if( bcProvider == null )
        {
            Security.addProvider( new BouncyCastleProvider() );
        }

        listSystemProperties();

        String bundleName = "de.dalrefen.ecard.client.gui.web_signer_messages"; //$NON-NLS-1$
        ResourceBundle resourceBundle = ResourceBundle.getBundle( bundleName );
        Messages.addResourceBundle( Messages.ResourcesType.project, bundleName, resourceBundle );

        String value = props.getProperty( "signer.process", null );
        if( value == null )
        {
            WebSignerException ex = new WebSignerException( ErrorCode.MISSING_PARAM, "signer.process" );
            ErrorDialog.showDialog( this, "websigner", ex.getMessage() );
            System.exit( -1 );
        }
        processKey = ProcessKey.forProperty( value );
    }

    /**
     * Reads setup.properties from the folder as UTF-8 and deletes it afterwards, so each setup
     * file serves one start. A missing file shows a dialog and exits with -1. A read failure is
     * logged and keeps whatever was loaded, and a failed delete is only logged.
     */
    private SignerProperties getProperties( final File folder )
    {
        final SignerProperties signerProperties = new SignerProperties();

        LOG.info( "Folder {}", folder != null ? folder.getAbsolutePath() : folder );
        final File file = new File( folder, "setup.properties" );
        LOG.info( "File {}", file.getAbsolutePath() );

        if( !file.exists() )
        {
            // TODO internationalisation
            ErrorDialog.showDialog( this, "websigner.exit", "Datei setup.properties in <br>" + ( folder != null ? folder.getAbsolutePath() : "" )
                    + "<br>wurde nicht gefunden." );

            LOG.error( "File setup.properties in {} don't exists. exit.", folder != null ? folder.getAbsolutePath() : folder );
            System.exit( -1 );
        }
        try( final InputStream is = new FileInputStream( file ) )
        {
            signerProperties.load( new InputStreamReader( is, StandardCharsets.UTF_8 ) );

            System.out.println( "-- listing setup.properties : --" );
            for( Map.Entry<Object, Object> property : signerProperties.entrySet() )
            {
                System.out.println( property.getKey() + " = " + property.getValue() );
            }
            System.out.println( "--  --" );
        }
        catch( IOException ex )
        {
            LOG.error( "", ex );
        }

        try
        {
            Files.delete( file.toPath() );
        }
        catch( IOException ex )
        {
            LOG.error( "", ex );
        }

        return signerProperties;
    }

    /**
     * ENCRYPT and DECRYPT load provider/crypter/provider.properties, and SIGN loads
     * provider/signer/provider.properties. The entries are printed and then copied into the system
     * properties, overwriting keys of the same name. A null key or an absent resource changes
     * nothing.
     */
    private void loadProviderProperties( final ProcessKey typ )
    {
        if( typ == null
                || typ.getProvider() == null )
        {
            return;
        }

        final InputStream is = WebSigner.class.getClassLoader()
                .getResourceAsStream( "provider/" + typ.getProvider() + "/provider.properties" );
        if( is != null )
        {
            final Properties providerProps = new Properties();
            try
            {
                providerProps.load( is );
                is.close();

                System.out.println( "-- listing provider.properties : --" );
                for( Map.Entry<Object, Object> property : providerProps.entrySet() )
                {
                    System.out.println( property.getKey() + " = " + property.getValue() );
                }
                System.out.println( "--  --" );

                System.getProperties().putAll( providerProps );
            }
            catch( IOException ex )
            {
                LOG.error( "", ex );
            }
        }
    }

    /**
     * Application /Installation specific customized config file
     * will be loaded/set up.
     *
     * @param params {@link WebSignerAbstractParameter} parameter object with a
     *        customized config file
     */
    public static void setConfiguration( final WebSignerAbstractParameter params )
    {
        LOG.debug( "params : \n{}", params );
        Config config = Config.getInstance();

        // if configuration file exist, check it
        String configurationXML = params.getConfigurationXML();
        LOG.trace( "config file : {}\n", configurationXML );
        // Config checks a non-empty XML first; an invalid XML or a read error sets
        // configurationXML to null.
        if( configurationXML != null && !configurationXML.isEmpty() )
        {
            try( final InputStream isConfig
                    = new ByteArrayInputStream( configurationXML.getBytes( StandardCharsets.UTF_8 ) ) )
            {
                if( !config.checkConfigFile( isConfig ) )
                {
                    LOG.warn( "config file is invalid : {}", configurationXML );
                    configurationXML = null;
                }
            }
            catch( IOException ex )
            {
                LOG.warn( "config file : {}\n", configurationXML );
                LOG.error( "", ex );
                configurationXML = null;
            }
        }
        try
        {
            // Null here with a non-null parameter means the check failed, so the configuration is
            // left as it was. A null or empty parameter carries on and yields an XML that holds
            // only the proxy settings.
            if( configurationXML == null && params.getConfigurationXML() != null )
            {
                return;
            }
            // set proxy settings in config if exists
            configurationXML = setProxySettings( params );
            LOG.trace( "config file : {}\n", configurationXML );

            if( configurationXML == null )
            {
                return;
            }

            // The XML is read twice, once by Config and once as XMLProperties, each from a fresh
            // stream because the first stream is used up.
            InputStream is = new ByteArrayInputStream( configurationXML.getBytes( StandardCharsets.UTF_8 ) );
            // set configuration from xml stream
            config.load( is );

            XMLProperties props = new XMLProperties();

            // reload configuration as XML properties
            is.close();
            is = new ByteArrayInputStream( configurationXML.getBytes( StandardCharsets.UTF_8 ) );
            props.loadFromXML( is );

            Document documentInstance = Document.getInstance();
            documentInstance.getProcessFactory().getProcessChoose().showProcess( RootProcessName.getInstance() );

            // always write
            config.storeDefault( true );

            // set Process policy from configuration
            documentInstance.getProcessFactory().setProperties( config.getProcessProperties() );
        }
        catch( IOException | HeadlessException e )
        {
            // The error is only logged; if it came after config.load, the new XML is already in
            // Config.
            LOG.warn( "config file is invalid : {}", configurationXML );
        }
    }

    /**
     * When http.proxyHost is set, the system properties win, with empty strings for a missing port
     * or non-proxy list. Otherwise Config is made ready, initialised with the bundled default
     * licence path if getInstance throws. The proxy is then taken from the network panel of a
     * config dialog after its readSystemProxy call.
     */
    private static ProxyServer getProxy()
    {
        LOG.info( "" );
        ProxyServer proxyServer = new ProxyServer();

        // now init network settings from system properties
        if( System.getProperty( "http.proxyHost" ) != null )
        {
            proxyServer.setHost( System.getProperty( "http.proxyHost", "" ) );
            proxyServer.setPort( System.getProperty( "http.proxyPort", "" ) );
            proxyServer.setNoProxyHost( System.getProperty( "http.nonProxyHosts", "" ) );
        }
        else
        {
            try
            {
                Config.getInstance();
            }
            catch( RuntimeException re )
            {
                System.setProperty( "signer.licence", "/provider/signer/default_licence.xml" );
                Config.init( null, false );
            }
            // now read the system proxy settings via the network config panel
            ConfigDialog cd = new ConfigDialog( new JDialog() );
            cd.pNetwork.getProxyServerPanel().readSystemProxy();
            proxyServer = cd.pNetwork.getProxyServer();
            LOG.info( proxyServer );
        }

        return proxyServer;
    }

    /**
     * Merges the current proxy configuration into the configuration file.
     *
     * @param params {@link WebSignerAbstractParameter} parameter object with a
     *        customized config file
     *
     * @return the old or modified configuration as String
     */
    private static String setProxySettings( final WebSignerAbstractParameter params )
    {
        LOG.debug( "params : \n{}", params );
        final XMLProperties xmlProps = new XMLProperties();

        String configurationXML = params.getConfigurationXML();
        LOG.trace( "config file : {}\n", configurationXML );

        // An empty or unreadable XML leaves xmlProps empty, so the result holds only the proxy
        // entries.
        if( configurationXML != null && !configurationXML.isEmpty() )
        {
            try
            {
                xmlProps.loadFromXML( new ByteArrayInputStream( configurationXML.getBytes( StandardCharsets.UTF_8 ) ) );
            }
            catch( IOException ex )
            {
                LOG.error( "", ex );
            }
        }
        // current proxy configuration
        final ProxyServer ps = SignerValidationProcessor.getInstance().getProxyConfiguration();
        // add (merge) old proxy settings
        xmlProps.addAll( "proxy", ps.getXMLProperties() );

        // If storing fails, the input string is returned without the merged proxy section.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try
        {
            xmlProps.storeToXML( byteArrayOutputStream );
            configurationXML = new String( byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8 );
        }
        catch( IOException e )
        {
            LOG.error( e, e );
        }
        return configurationXML;
    }

    /**
     * Sorts the key=value lines and logs them as one entry so they stay together.
     */
    private static void listSystemProperties()
    {
        final List<String> sysprops = new ArrayList<>();
        for( final Map.Entry<Object, Object> e : System.getProperties().entrySet() )
        {
            sysprops.add( e.getKey() + "=" + e.getValue() );
        }
        Collections.sort( sysprops );
        StringBuilder sb = new StringBuilder( "\n" );
        for( final String line : sysprops )
        {
            sb.append( line ).append( '\n' );
        }
        sb.append( '\n' );

        LOG.info( sb );
    }
    /**
     * BoreumWebEdition component name.
     *
     * @return component name
     */
    public static final String getComponentName()
    {
        // Joins three fixed words with single spaces.
        return "Drariren" + " " + "Data" + " " + "Boreum WebEdition";
    }

    /**
     * BoreumWebEdition Release Version.
     *
     * @return current release version
     */
    public static final String getComponentVersion()
    {
        return "10.6.1";
    }

    /**
     * The location is tried as a URL first. A string that does not parse is copied as a local
     * path, a file: URL is copied from its path part, and any other protocol is fetched by HTTP
     * GET. All three write setup.properties in the per-user folder. A null location or a missing
     * local path returns without writing anything.
     */
    private void downloadFile( final String configURI )
            throws IOException
    {
        LOG.info( "Try download file from config URL: {}", configURI );

        if( configURI == null )
        {
            LOG.error( "config URI is null." );
            return;
        }
        URL url = null;
        try
        {
            url = new URL( configURI );
            LOG.trace( "URL : {}", url );
        }
        catch( MalformedURLException e )
        {
            LOG.error( "config URL from : {} : \n{}", configURI, e.getMessage() );
        }

        if( url == null )
        {
            LOG.info( "url is null -> file from {}", configURI );
            final File source = new File( configURI );
            if( !source.exists() )
            {
                LOG.warn( "file not found: {}", configURI );
                return;
            }
            LOG.info( "loading: {}", source );
            final File result = new File( getWebSignerFolder(), "setup.properties" );
            Utils.copyFile( source, result );
        }
        else
            if( url.getProtocol().equalsIgnoreCase( "file" ) )
            {
                LOG.info( "local file: {}", url );
                final File source = new File( url.getFile() );
                final File result = new File( getWebSignerFolder(), "setup.properties" );
                Utils.copyFile( source, result );
            }
            else
            {
                final File result = new File( getWebSignerFolder(), "setup.properties" );

                final HttpClient http = SignerValidationProcessor.getInstance().getHttpClient();
                LOG.info( "downloading: {}", url );
                try( final InputStream is = http.get( url.toURI() ).getContent();
                        final OutputStream fos = new FileOutputStream( result ) )
                {
                    // Copies in 4096-byte chunks until read returns -1; the try block closes both
                    // streams.
                    final byte[] buff = new byte[4096];
                    int bytesRead;
                    while( -1 != ( bytesRead = is.read( buff, 0, buff.length ) ) )
                    {
                        fos.write( buff, 0, bytesRead );
                    }
                }
                catch( URISyntaxException e )
                {
                    LOG.error( "configURI: {}", e.getMessage() );
                    throw new IOException( e.getMessage(), e );
                }
                catch( ConnectionException e )
                {
                    // Rethrown with " using proxy" appended and the cause kept; moveSetupFile then
                    // shows the message and exits.
                    throw new ConnectionException( e.getLocalizedMessage() + " using proxy", e );
                }
            }
    }

    /**
     * A SignerException from construction or run is only logged, and the int from run is not used
     * as the exit status.
     */
    public static void main( String[] args )
    {
        try
        {
            WebSigner starter = new WebSigner();
            starter.run();
        }
        catch( SignerException ex )
        {
            LOG.error( "", ex );
        }
    }
}
