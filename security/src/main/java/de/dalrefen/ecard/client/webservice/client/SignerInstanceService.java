package de.dalrefen.ecard.client.webservice.client;

import de.dalrefen.ecard.client.gui.Signer;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.webservice.SignerInstanceServer;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Start of the signer as a service (SignerMainStarter -service): the local web service answers
 * the callers, the window of the signer stays hidden until a request shows it.
 */
public class SignerInstanceService
{
    private static final Logger LOG = LogManager.getLogger( SignerInstanceService.class );

    /**
     * @param args the command line; -rest offers the REST service instead of SOAP, -helpPath the
     *            help
     */
    public SignerInstanceService( String[] args )
    {
        LOG.info( "Start as service {}", Arrays.asList( args ) );
        ConsoleParams consoleParams;
        try
        {
            consoleParams = new ConsoleParams( args );
        }
        catch( SignerException ex )
        {
            LOG.error( ex, ex );
            return;
        }
        boolean rest = Arrays.asList( args ).contains( ConsoleParams.PARAM_NAME_REST );
        SignerInstanceServer server = new SignerInstanceServer( rest );
        Signer signer = new Signer( true, consoleParams.getHelpPath() );
        server.setSignerInstance( signer );
        signer.start( true );
    }
}
