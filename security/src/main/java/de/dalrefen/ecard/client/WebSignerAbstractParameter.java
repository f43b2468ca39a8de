package de.dalrefen.ecard.client;

import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.webparam.AbstractParameter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WebSignerAbstractParameter
        extends AbstractParameter
{
    private static final Logger LOG = LogManager.getLogger( WebSignerAbstractParameter.class );

    /**
     * Set the process policy. An empty value selects firstStep.
     *
     * @param value to define the process policy
     *
     * @throws WebSignerException in case of wrong process policy
     *
     */
    public void setProcessPolicy( final String value )
            throws WebSignerException
    {
        if( value == null
                || value.trim().isEmpty() )
        {
            processPolicy = ProcessPolicy.firstStep;
        }
        else
        {
            // Matching ignores case, so FIRSTSTEP selects firstStep. Any other value throws with
            // the parameter name signer.processpolicy.
            for( ProcessPolicy type : ProcessPolicy.values() )
            {
                if( type.name().equalsIgnoreCase( value ) )
                {
                    processPolicy = type;
                    return;
                }
            }
            LOG.warn( "unknown value {}", value );
            throw new WebSignerException( ErrorCode.ILLEGAL_PARAM, "signer.processpolicy" );
        }
    }

    /**
     * Set the target folder type. An empty value selects oneSpecial if a
     * destination is set, otherwise sameAsSourceFolder.
     *
     * @param value to define the target folder type
     *
     * @throws WebSignerException in case of wrong target folder type
     *
     */
    public void setTargetFolderType( final String value )
            throws WebSignerException
    {
        if( value == null
                || value.trim().isEmpty() )
        {
                // Depends on dest, so dest must be set before this call for oneSpecial to be
                // chosen.
                targetFolderType = dest != null
                                ? TargetFolderType.oneSpecial
                                : TargetFolderType.sameAsSourceFolder;
        }
        else
        {
            // Matching ignores case. An unknown value throws with the parameter name
            // signer.targetfoldertype.
            for( TargetFolderType type : TargetFolderType.values() )
            {
                if( type.name().equalsIgnoreCase( value ) )
                {
                    targetFolderType = type;
                    return;
                }
            }
            LOG.warn( "unknown value {}", value );
            throw new WebSignerException( ErrorCode.ILLEGAL_PARAM, "signer.targetfoldertype" );
        }
    }

    /**
     * @return the BooleanTriState of that name
     *
     * @throws WebSignerException ILLEGAL_PARAM with the parameter name, for a value that names none
     */
    protected static BooleanTriState toBooleanTriState( final String parameter, final String value )
            throws WebSignerException
    {
        try
        {
            return BooleanTriState.valueOf( value );
        }
        catch( IllegalArgumentException e )
        {
            LOG.warn( "unknown value {}", value );
            throw new WebSignerException( ErrorCode.ILLEGAL_PARAM, parameter );
        }
    }

}
