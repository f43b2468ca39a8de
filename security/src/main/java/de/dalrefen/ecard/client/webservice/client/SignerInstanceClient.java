/*
 * Runs the signer from command-line arguments and turns the outcome into a process return code.
 * The public static run parses the arguments into ConsoleParams, and the private static run wraps
 * them in an instance. The instance run either stops at once or starts the Signer client and
 * clears a stored preferences node. A result of -1 from the instance means no error and becomes
 * ErrorCode.OK's code, while a SignerException becomes its own error code.
 */
package de.dalrefen.ecard.client.webservice.client;

import de.dalrefen.ecard.client.gui.Signer;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SignerInstanceClient
{
    
    private static final Logger LOG = LogManager.getLogger( SignerInstanceClient.class );
    
    private final ConsoleParams consoleParams;
    
    
    public SignerInstanceClient( ConsoleParams inpConsoleParams )
    {
        consoleParams = inpConsoleParams;
    }
    
    private static int run( ConsoleParams consoleParams )
    {
        LOG.debug( "ConsoleParams: {}", consoleParams );
        SignerInstanceClient instance = null;
        
        // -1 is the no-error sentinel of the instance run; the value set here is always replaced
        // two lines below.
        int aResultCode = -1;
        
        instance = new SignerInstanceClient( consoleParams );
        aResultCode = instance.run();
        
        // Only the sentinel is translated; the 0 returned for a stop request passes through
        // unchanged.
        if( aResultCode == -1 )
        {
            aResultCode = ErrorCode.OK.getReturnCode();
        }
        
        LOG.info( "ReturnCode: {}", aResultCode );
        
        return aResultCode;
    }
    
    public static int run( String[] args )
    {
        LOG.info( "--- run ..." );
        
        long startTime = System.currentTimeMillis();
        
        String currentPath = Paths.get( "" ).toAbsolutePath().toString();
        LOG.trace( "{}", currentPath );
        
        ConsoleParams consoleParams = null;
        
        int aResultCode = -1;
        try
        {
            LOG.info( "try to create ConsoleParamer {}", Arrays.asList( args ) );
            consoleParams = new ConsoleParams( args );
            // run it
            aResultCode = run( consoleParams );
        }
        catch( SignerException ex )
        {
            LOG.error( ex, ex );
            // The ConsoleParams constructor throws SignerException, for example for -helpPath with
            // no value, which then ends as the MISSING_PARAM return code.
            aResultCode = ex.getErrorCode().getReturnCode();
        }
        
        LOG.info( "--- run: {} sec seit Boreum start",
                  Double.valueOf( ( System.currentTimeMillis() - startTime ) / 1000.0 ) );
        
        return aResultCode;
    }
    
    /**
     * @return int return code ; -1 No Error
     */
    private int run()
    {
        LOG.info( "Start..." );
        
        long startTime = System.currentTimeMillis();
        
        if( consoleParams.isStop() )
        {
            LOG.debug( "Da keine Instanz zum Beenden vorhanden ist, kann der Signer geschlossen werden." );
            return 0;
        }
        else
        {
            // The help path from the arguments, which may be null, is passed to the client before
            // it starts.
            final Signer client = new Signer( false, consoleParams.getHelpPath() );
            client.start( true );
            client.openDynamicMessage();
            deleteUpdaterPreferences();
            
            LOG.info( "Start: {} sec seit Boreum start", Double.valueOf( ( System.currentTimeMillis() - startTime ) / 1000.0 ) );
            
            return -1;
        }
        
    }
    
    public void deleteUpdaterPreferences()
    {
        // Preferences.node creates each missing node, so this path exists after the call even if
        // nothing was stored before.
        Preferences prefs = Preferences.userRoot().node( "de" );
        prefs = prefs.node( "drariren" );
        final LicenceTyp enableGeneralIntegratedWS = Document.getInstance().getProductFunctions()
                .enableGeneralIntegratedWS();
        final String property;
        // The last path segment depends on whether the licence's integrated web-service function
        // is editable.
        if( enableGeneralIntegratedWS.isEditable() )
        {
            property = "boreum_ie";
        }
        else
        {
            property = "boreum";
        }
        prefs = prefs.node( property );
        Preferences pref = prefs.node( "dynamic_message" );
        try
        {
            String[] prefKeys = pref.keys();
            // The node is removed only when it holds keys; an empty node is left in place.
            if( prefKeys.length > 0 )
            {
                pref.removeNode();
            }
        }
        catch( BackingStoreException e )
        {
            // A failure to read or remove the node is logged and does not stop startup.
            LOG.error( "BackingStoreException: ", e );
        }
        
    }
    
}
