package de.dalrefen.ecard.client.webparam;

import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.TargetFolderType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The parameters common to the web signer processes: sources, destination, policies, the URL
 * taking the return code and the licence and configuration files, whose content is handed on as
 * XML text.
 */
public abstract class AbstractParameter
{
    private static final Logger LOG = LogManager.getLogger( AbstractParameter.class );

    protected List<String> source;
    protected String dest;
    protected ProcessPolicy processPolicy;
    protected TargetFolderType targetFolderType;
    protected String returnCodeURL;
    protected String licenceFileName;
    protected String configurationFileName;
    protected String licenceXML = "";
    protected String configurationXML = "";

    public List<String> getSource()
    {
        return source;
    }

    public String getDest()
    {
        return dest;
    }

    /**
     * @param value the destination folder or URL of the result files
     */
    public void setDest( final String value )
    {
        this.dest = value;
    }

    /**
     * @return the URL (or file: URL) that takes the return code
     */
    public String getRCUrl()
    {
        return returnCodeURL;
    }

    public String getLicenceXML()
    {
        return licenceXML;
    }

    public String getConfigurationXML()
    {
        return configurationXML;
    }

    /**
     * Reads the licence file named in licenceFileName; no or no readable file gives "".
     */
    protected void loadLicenceXML()
    {
        licenceXML = loadXmlContentFrom( licenceFileName );
    }

    /**
     * Reads the configuration file named in configurationFileName; no or no readable file gives
     * "".
     */
    protected void loadConfigurationXML()
    {
        configurationXML = loadXmlContentFrom( configurationFileName );
    }

    private static String loadXmlContentFrom( final String fileName )
    {
        if( fileName == null
                || fileName.isEmpty() )
        {
            return "";
        }
        final Path path = Paths.get( fileName );
        if( !Files.isRegularFile( path ) )
        {
            LOG.warn( "file not found {}", fileName );
            return "";
        }
        try
        {
            return new String( Files.readAllBytes( path ), StandardCharsets.UTF_8 );
        }
        catch( IOException ex )
        {
            LOG.error( "", ex );
            return "";
        }
    }
}
