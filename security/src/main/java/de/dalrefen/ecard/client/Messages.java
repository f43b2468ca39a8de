package de.dalrefen.ecard.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Central access to the message bundles of the client. The base bundle holds the texts of the
 * application shell; processes and started applications add their own bundles. A key is looked
 * up in the project bundles first, then in the bundles added later before those added earlier,
 * and last in the base bundle.
 */
public final class Messages
{
    private static final Logger LOG = LogManager.getLogger( Messages.class );

    /** Base bundle of the client (German texts in the base file, English in _en). */
    public static final String BUNDLE_NAME = "de.dalrefen.ecard.client.messages"; //$NON-NLS-1$

    /**
     * Kind of an added bundle: project bundles (of a started application) win over the bundles
     * of the processes.
     */
    public enum ResourcesType
    {
        process,
        project
    }

    /** No fallback to the JVM default locale: a missing locale uses the base (German) file. */
    private static final ResourceBundle.Control CONTROL = ResourceBundle.Control
            .getNoFallbackControl( ResourceBundle.Control.FORMAT_PROPERTIES );

    private static Locale locale = Locale.GERMAN;

    private static ResourceBundle baseBundle;

    private static final Map<String, ResourceBundle> PROCESS_BUNDLES = new LinkedHashMap<>();

    private static final Map<String, ResourceBundle> PROJECT_BUNDLES = new LinkedHashMap<>();

    static
    {
        baseBundle = loadBundle( BUNDLE_NAME, locale );
    }

    private Messages()
    {
    }

    private static ResourceBundle loadBundle( String bundleName, Locale aLocale )
    {
        try
        {
            return ResourceBundle.getBundle( bundleName, aLocale, CONTROL );
        }
        catch( MissingResourceException e )
        {
            LOG.error( "ResourceBundle {} not found for {}", bundleName, aLocale );
            return null;
        }
    }

    /**
     * Adds the bundle of a process.
     */
    public static void addResourceBundle( String bundleName, ResourceBundle bundle )
    {
        addResourceBundle( ResourcesType.process, bundleName, bundle );
    }

    /**
     * Adds a bundle; a bundle of the same name replaces the one added before. The bundle is
     * loaded again for the current locale, so it matches the other texts.
     */
    public static synchronized void addResourceBundle( ResourcesType type, String bundleName, ResourceBundle bundle )
    {
        ResourceBundle localized = loadBundle( bundleName, locale );
        ResourceBundle toAdd = localized != null ? localized : bundle;
        if( toAdd == null )
        {
            return;
        }
        if( type == ResourcesType.project )
        {
            PROJECT_BUNDLES.put( bundleName, toAdd );
        }
        else
        {
            PROCESS_BUNDLES.put( bundleName, toAdd );
        }
    }

    /**
     * Loads all bundles again for the given locale.
     */
    public static synchronized void setLocale( Locale newLocale )
    {
        if( newLocale == null )
        {
            return;
        }
        locale = newLocale;
        ResourceBundle newBase = loadBundle( BUNDLE_NAME, newLocale );
        if( newBase != null )
        {
            baseBundle = newBase;
        }
        reload( PROCESS_BUNDLES );
        reload( PROJECT_BUNDLES );
    }

    private static void reload( Map<String, ResourceBundle> bundles )
    {
        for( Map.Entry<String, ResourceBundle> entry : bundles.entrySet() )
        {
            ResourceBundle reloaded = loadBundle( entry.getKey(), locale );
            if( reloaded != null )
            {
                entry.setValue( reloaded );
            }
        }
    }

    private static synchronized List<ResourceBundle> searchOrder()
    {
        List<ResourceBundle> order = new ArrayList<>();
        List<ResourceBundle> project = new ArrayList<>( PROJECT_BUNDLES.values() );
        for( int i = project.size() - 1; i >= 0; i-- )
        {
            order.add( project.get( i ) );
        }
        List<ResourceBundle> process = new ArrayList<>( PROCESS_BUNDLES.values() );
        for( int i = process.size() - 1; i >= 0; i-- )
        {
            order.add( process.get( i ) );
        }
        if( baseBundle != null )
        {
            order.add( baseBundle );
        }
        return order;
    }

    /**
     * @return the text of the key, or null if no bundle holds it.
     */
    public static String getResource( String key )
    {
        if( key == null )
        {
            return null;
        }
        for( ResourceBundle bundle : searchOrder() )
        {
            if( bundle.containsKey( key ) )
            {
                return bundle.getString( key );
            }
        }
        return null;
    }

    /**
     * @return the text of the key, or defaultValue if no bundle holds it.
     */
    public static String getResource( String key, String defaultValue )
    {
        String value = getResource( key );
        return value != null ? value : defaultValue;
    }

    /**
     * @return the text of the key, or !key! if no bundle holds it.
     */
    public static String getString( String key )
    {
        String value = getResource( key );
        if( value == null )
        {
            LOG.debug( "missing message key {}", key );
            return '!' + key + '!';
        }
        return value;
    }

    /**
     * @return the text of the key, or defaultValue if no bundle holds it.
     */
    public static String getString( String key, String defaultValue )
    {
        return getResource( key, defaultValue );
    }
}
