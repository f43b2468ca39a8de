/*
 * Names the three runnable processes, maps a signer.process value to one of them, and gives each
 * the provider folder name that WebSigner uses to find its provider.properties.
 */
package de.dalrefen.ecard.client;

public enum ProcessKey
{

    SIGN( "sign" ), ENCRYPT( "encrypt" ), DECRYPT( "decrypt" );

    public final String name;

    ProcessKey( String name )
    {
        this.name = name;
    }

    public String toString()
    {
        return this.name;
    }

    /**
     * Lower-cases the input before comparing, so "Sign" matches SIGN; null or an unknown value
     * yields null, which WebSigner.run turns into an ILLEGAL_PARAM exit.
     */
    public static ProcessKey forProperty( String propertyName )
    {
        if( propertyName == null )
        {
            return null;
        }
        for( ProcessKey k : ProcessKey.values() )
        {
            if( k.name.equals( propertyName.toLowerCase() ) )
            {
                return k;
            }
        }
        return null;
    }

    public String getProvider()
    {
        if( "sign".equals( name ) )
        {
            return "signer";
        }
        else
            if( "encrypt".equals( name )
                    || "decrypt".equals( name ) )
            {
                return "crypter";
            }
        return null;
    }
}
