/*
 * Maps the wire texts "certificate" and "password" to the two constants. value returns a
 * constant's text, and fromValue looks a constant up by its text.
 */
package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für decryptionType: the values the signer's web service takes on the wire.
 */
@XmlType( name = "decryptionType" )
@XmlEnum
public enum DecryptionType
{
    @XmlEnumValue( "certificate" )
    CERTIFICATE( "certificate" ), @XmlEnumValue( "password" )
    PASSWORD( "password" );

    private final String value;

    DecryptionType( String v )
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * The comparison is exact, so any other text, a different letter case or null ends in an
     * IllegalArgumentException carrying that text.
     */
    public static DecryptionType fromValue( String v )
    {
        for( DecryptionType c : DecryptionType.values() )
        {
            if( c.value.equals( v ) )
            {
                return c;
            }
        }
        throw new IllegalArgumentException( v );
    }
}
