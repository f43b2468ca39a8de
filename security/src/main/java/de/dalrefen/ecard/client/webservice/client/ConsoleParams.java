/*
 * Parses command-line arguments into settings for a signer run: a source path, the hide and stop
 * flags, a help path and the selected process. The constructor does all parsing in one pass, so
 * the getters only report what was found. The -version and -help flags print to standard output
 * while parsing and are not stored. getSource expands the stored path into a list of files on each
 * call, reading the file system at that moment.
 */
package de.dalrefen.ecard.client.webservice.client;

import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptProcess;
import de.dalrefen.ecard.client.encrypt.control.process.impl.EncryptProcess;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ConsoleParams
{
    
    public static final String PARAM_NAME_HIDE = "-hide"; //$NON-NLS-1$
    
    public static final String PARAM_NAME_STOP = "-stop"; //$NON-NLS-1$
    
    public static final String PARAM_NAME_REST = "-rest"; //$NON-NLS-1$
    
    public static final String PARAM_NAME_HELP = "-help"; //$NON-NLS-1$
    
    public static final String PARAM_NAME_VERSION = "-version"; //$NON-NLS-1$
    
    /**
     * Holds the last argument without a leading dash, because each later one overwrites an earlier
     * one; null means no such argument was given.
     */
    private String aArgSource = null;
    
    private boolean hide = false;
    
    private boolean stop = false;
    
    /**
     * Stays the root process unless a process flag or setProcess replaces it.
     */
    private ProcessName processName = RootProcessName.getInstance();
    
    private String helpPath;
    
    
    public ConsoleParams( String[] args ) throws SignerException
    {
        log.trace( "{}", Arrays.asList( args ) ); //$NON-NLS-1$
        
        // A dash argument that matches no branch is ignored, with no error.
        for ( int i = 0; i < args.length; i++ )
        {
            if( !args[i].startsWith( "-" ) ) //$NON-NLS-1$
                aArgSource = args[i];
            else if( args[i].equals( PARAM_NAME_HIDE ) )
            {
                hide = true;
            }
            else if( args[i].equals( PARAM_NAME_STOP ) )
            {
                stop = true;
            }
            else if( args[i].equals( "-helpPath" ) ) //$NON-NLS-1$
            {
                // The pre-increment makes the loop skip the consumed value, so "-helpPath
                // docs/help" stores docs/help and does not also take it as the source.
                helpPath = fetchNextParam( args, ++i );
            }
            else if( args[i].equals( PARAM_NAME_VERSION ) )
                System.out.println( "  Versionsnummer : 10.11.1" ); //$NON-NLS-1$
            else if( args[i].equals( PARAM_NAME_HELP ) )
            {
                System.out.println( "" ); //$NON-NLS-1$
                ErrorCode.printHelp( System.out );
            }
            else if( args[i].equals( "-" + SignProcess.PROCESS_NAME.getName() ) ) //$NON-NLS-1$
            {
                processName = SignProcess.PROCESS_NAME;
            }
            else if( args[i].equals( "-" + VerifyProcess.PROCESS_NAME.getName() ) ) //$NON-NLS-1$
            {
                processName = VerifyProcess.PROCESS_NAME;
            }
            else if( args[i].equals( "-" + EncryptProcess.PROCESS_NAME.getName() ) ) //$NON-NLS-1$
            {
                processName = EncryptProcess.PROCESS_NAME;
            }
            else if( args[i].equals( "-" + DecryptProcess.PROCESS_NAME.getName() ) ) //$NON-NLS-1$
            {
                processName = DecryptProcess.PROCESS_NAME;
            }
            
        }
    }
    
    /**
     * Returns the argument at i when it exists and is not another flag. Otherwise it throws
     * MISSING_PARAM naming the preceding flag: for args {-helpPath}, i=1 is past the end, so
     * args[0] is reported.
     */
    private String fetchNextParam( String[] args, int i ) throws SignerException
    {
        if( ( args.length > i ) && !args[i].startsWith( "-" ) ) //$NON-NLS-1$
        {
            return args[i];
        }
        throw new SignerException( ErrorCode.MISSING_PARAM, args[i - 1], new Exception( args[i - 1] ) );
    }
    
    public List<String> getSource()
    {
        // A new list is built on each call, so changes on disk between calls show up in the
        // result.
        List<String> source = new ArrayList<String>();
        if( aArgSource != null )
        {
            File sourceFile = new File( aArgSource );
            
            // A path that does not exist gives an empty list rather than an error.
            if( sourceFile.exists() )
            {
                if( sourceFile.isDirectory() )
                {
                    // Only regular files directly inside the directory are taken; subdirectories
                    // are neither listed nor searched.
                    File listFiles[] = sourceFile.listFiles(
                                                             pathname -> ( pathname.exists()
                                                                           && pathname.isFile() ) );
                    // listFiles returns null on an I/O error, which also leaves the list empty.
                    if( listFiles != null )
                    {
                        // a directory without files is added itself
                        if( listFiles.length == 0 )
                        {
                            source.add( sourceFile.getAbsolutePath() );
                        }
                        else
                        {
                            for ( int i = 0; i < listFiles.length; i++ )
                            {
                                source.add( listFiles[i].getAbsolutePath() );
                            }
                        }
                    }
                }
                else
                {
                    // A single file is added exactly as given and is not made absolute, unlike the
                    // entries taken from a directory.
                    source.add( aArgSource );
                }
            }
        }
        
        return source;
    }
    
    public boolean isHide()
    {
        return hide;
    }
    
    public boolean isStop()
    {
        return stop;
    }
    
    public void setProcess( ProcessName process )
    {
        processName = process;
    }
    
    public ProcessName getProcess()
    {
        return processName;
    }
    
    public String getHelpPath()
    {
        return helpPath;
    }
    
    public void setHelpPath( String helpPath )
    {
        this.helpPath = helpPath;
    }
}
