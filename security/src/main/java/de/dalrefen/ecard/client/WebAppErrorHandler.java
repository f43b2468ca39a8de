/*
 * Reports errors in a Swing client. displayAndSendErrorCode formats the message and shows it in a
 * dialog. It then passes the error code to saveError or sendError, depending on the protocol of
 * the return-code URL, and ends the JVM for fatal or exit codes. The return-code URL is fixed at
 * construction, while the parent component that owns the dialogs can be replaced through
 * setParent. Each reportError override forwards to the superclass with showRedundant forced to
 * false.
 */
package de.dalrefen.ecard.client;

import de.dalrefen.ecard.client.gui.dialog.ErrorDialog;
import de.dalrefen.ecard.client.gui.dialog.RedundantDialog;
import de.dalrefen.ecard.client.model.error.AbstractErrorHandler;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.ErrorObject;
import de.dalrefen.ecard.client.model.error.SignerException;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class WebAppErrorHandler
        extends AbstractErrorHandler
{

    /**
     * Owner of every dialog shown here; when it is a JFrame it is also handed to the URL connector
     * in sendError.
     */
    private Component parent;
    /**
     * Where error codes go: a file: URL is written by saveError, an http or https URL is posted by
     * sendError, and null disables both.
     */
    private final URL rcUrl;

    public WebAppErrorHandler( Component inParent, final URL inRcUrl )
    {
        this.parent = inParent;
        this.rcUrl = inRcUrl;
    }

    /**
     * An unparseable or null string leaves rcUrl null, so errors are still shown but neither
     * stored nor sent.
     */
    public WebAppErrorHandler( Component inParent, final String inRcUrlStr )
    {
        this.parent = inParent;
        URL parsedRcUrl = null;
        try
        {
            parsedRcUrl = new URL( inRcUrlStr );
        }
        catch( Exception ex )
        {
            LOG.warn( ex, ex );
        }
        rcUrl = parsedRcUrl;

    }

    /**
     * The dialog is shown and the code stored and sent before any System.exit, so nothing is
     * skipped when the process ends; the exit status is 0 even for fatal codes. A null error code
     * only wraps the formatted message.
     */
    protected ErrorObject displayAndSendErrorCode( ErrorCode errorCode, String message, boolean showRedundant, Object... inObjects )
    {
        LOG.trace( "" );
        // Placeholders are filled from inObjects, e.g. "File {0} missing" with "a.txt" gives "File
        // a.txt missing".
        final String messageString = MessageFormat.format( message, inObjects );
        LOG.trace( messageString );

        if( errorCode == null )
        {
            return new ErrorObject( null, messageString, false );
        }
        // first show error message
        showError( errorCode, messageString );
        // now save error in RC_url store
        saveError( errorCode, inObjects );
        // now send error message before closing application
        sendError( errorCode, inObjects );

        // now close application if error is fatal or requests exit
        if( ErrorCode.ErrorCodeStatus.fatal.equals( errorCode.state() )
                || ErrorCode.ErrorCodeStatus.exit.equals( errorCode.state() ) )
        {
            System.exit( 0 );
        }
        return new ErrorObject( errorCode, messageString, false );
    }

    public void displayErrorMessages( Component parentComponent, String dialogKey, String errorMessage, String detailMessage )
    {
        if( parentComponent == null )
        {
            parentComponent = parent;
        }
        ErrorDialog.showDialog( parentComponent, dialogKey, errorMessage, detailMessage );

    }

    /**
     * Returns whatever RedundantDialog.showDialog returns; a null parentComponent is replaced by
     * the stored parent.
     */
    public int displayRedundantMessages( Component parentComponent, String key, String title, String message,
            int numOptions, int type, Icon icon, boolean force, boolean saveConfig )
    {
        if( parentComponent == null )
        {
            parentComponent = parent;
        }
        return RedundantDialog.showDialog( parentComponent, key, title, message,
                                           numOptions, type, force, saveConfig );
    }

    public void setParent( Component parent )
    {
        this.parent = parent;
    }

    /**
     * Each reportError overload passes false for showRedundant to the superclass, whatever the
     * caller asked for.
     */
    @Override
    public ErrorObject reportError( ErrorCode errorCode, boolean showRedundant, Object... inObjects )
    {
        return super.reportError( errorCode, false, inObjects );
    }

    @Override
    public ErrorObject reportError( ErrorObject errorObj, boolean showRedundant )
    {
        return super.reportError( errorObj, false );
    }

    @Override
    public ErrorObject reportError( int code, boolean showRedundant, Object... inObjects )
    {
        return super.reportError( code, false, inObjects );
    }

    @Override
    public ErrorObject reportError( SignerException signerException, boolean showRedundant, Object... inObjects )
    {
        return super.reportError( signerException, false, inObjects );
    }

    /**
     * Only acts on a file-protocol rcUrl. The file is created if absent and then overwritten with
     * one line: the return code, a semicolon, the formatted description, then each argument's text
     * with no separator (a null argument as "null;"), and a newline. Example: code 12, description
     * "File {0} missing", arguments {"a.txt"} gives "12;File a.txt missinga.txt".
     */
    private void saveError( ErrorCode errorCode, Object... inObjects )
    {
        if( errorCode == null )
        {
            return;
        }
        if( rcUrl != null && rcUrl.getProtocol().startsWith( "file" ) )
        {
            LOG.info( "error code: {}", errorCode );

            final File logFile = toFile( rcUrl );
            try
            {
                // If createNewFile fails or throws, the error is logged and nothing is written.
                if( !logFile.exists() )
                {
                    if( !logFile.createNewFile() )
                    {
                        LOG.error( "LOG File ({}) could not create", logFile.getAbsolutePath() );
                        return;
                    }
                }
                if( !logFile.exists() )
                {
                    return;
                }
            }
            catch( IOException ex )
            {
                LOG.error( "", ex );
                return;
            }

            // A PrintWriter on a File truncates it, so only the latest error remains;
            // try-with-resources flushes and closes it.
            try( final PrintWriter writer = new PrintWriter( logFile, StandardCharsets.UTF_8.name() );)
            {
                writer.write( errorCode.getReturnCode() + ";" + MessageFormat.format( errorCode.getDescription(), inObjects ) );
                if( inObjects != null )
                {
                    for( int i = 0, size = inObjects.length; i < size; i++ )
                    {
                        writer.write( inObjects[i] != null ? inObjects[i].toString() : "null;" );
                    }
                }
                writer.write( "\n" );
            }
            catch( IOException ex )
            {
                LOG.error( "", ex );
            }
        }
    }

    /**
     * The URI route decodes percent escapes. A URL that is not a valid URI, such as one with an
     * unescaped space, or a URI that File rejects, such as one with an authority, falls back to
     * the raw path string.
     */
    private static File toFile( URL url )
    {
        try
        {
            return new File( url.toURI() );
        }
        catch( URISyntaxException | IllegalArgumentException ex )
        {
            return new File( url.getPath() );
        }
    }

    /**
     * The "http" prefix matches https too. The error is posted as returnCode,
     * returnCodeDescription and param0 to paramN-1; e.g. arguments {"a", null} add param0=a and
     * param1=null. A failed post is logged and shown in a dialog instead of being thrown, so the
     * exit check in displayAndSendErrorCode still runs.
     */
    private void sendError( ErrorCode errorCode, Object... inObjects )
    {
        if( errorCode == null )
        {
            return;
        }
        if( rcUrl != null && rcUrl.getProtocol().startsWith( "http" ) )
        {
            LOG.info( "error code: {}", errorCode );

            final CommonsUrlConnector aUrlConn = new CommonsUrlConnector( this.parent instanceof JFrame ? (JFrame)this.parent : null );
            try
            {
                final List<String> paramNames = new ArrayList<>();
                final List<String> paramValues = new ArrayList<>();

                paramNames.add( "returnCode" );
                paramValues.add( errorCode.getReturnCode() + "" );

                paramNames.add( "returnCodeDescription" );
                paramValues.add( MessageFormat.format( errorCode.getDescription(), inObjects ) );
                if( inObjects != null )
                {
                    for( int i = 0, size = inObjects.length; i < size; i++ )
                    {
                        paramNames.add( "param" + i );
                        paramValues.add( inObjects[i] != null ? inObjects[i].toString() : "null" );
                    }
                }
                aUrlConn.sendPost( rcUrl, paramNames.toArray( new String[0] ), paramValues.toArray( new String[0] ) );
            }
            catch( SignerException e )
            {
                LOG.error( e, e );
                JLabel label = new JLabel( "<html><body><table>"
                        + "<tr><td width='100'>" + e.getMessage() + "</td></tr>"
                        + "</table></body></html>" );
                JOptionPane.showMessageDialog( this.parent, label,
                        Messages.getString( "dialog.error.title" ),
                        JOptionPane.ERROR_MESSAGE );
            }
        }
    }

    /**
     * OK, FILE_PROCESSED, FILE_CANCELLED and ABORTED pass without a dialog.
     */
    private void showError( ErrorCode errorCode, String messageString )
    {
        if( errorCode == null )
        {
            return;
        }
        LOG.info( "error code: {}", errorCode );
        if( !ErrorCode.OK.equals( errorCode )
                && !ErrorCode.FILE_PROCESSED.equals( errorCode )
                && !ErrorCode.FILE_CANCELLED.equals( errorCode )
                && !ErrorCode.ABORTED.equals( errorCode ) )
        {
            // JLabel treats text as HTML only when it starts with <html>, and plain newlines do
            // not break lines in HTML mode. So the text is wrapped and each newline becomes <br>:
            // "a\nb" turns into "<html>a<br>b</html>".
            String htmlString = messageString;
            if( htmlString.indexOf( "<html>" ) == -1 )
            {
                htmlString = "<html>" + htmlString + "</html>";
            }
            htmlString = htmlString.replace( "\n", "<br>" );
            JOptionPane.showMessageDialog( this.parent, new JLabel( htmlString ),
                    Messages.getString( "dialog.error.title" ), JOptionPane.ERROR_MESSAGE );
        }
    }
}
