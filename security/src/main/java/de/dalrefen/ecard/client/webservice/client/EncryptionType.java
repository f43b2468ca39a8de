/*
 * Maps the wire texts "certificate" and "password" to two constants. value gives a constant's
 * text, and fromValue finds the constant for a text.
 */
package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für encryptionType: the values the signer's web service takes on the wire.
 */
@XmlType( name = "encryptionType" )
@XmlEnum
public enum EncryptionType
{
    @XmlEnumValue( "certificate" )
    CERTIFICATE( "certificate" ), @XmlEnumValue( "password" )
    PASSWORD( "password" );

    private final String value;

    EncryptionType( String v )
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Matches exact text only: "Password" or null throws an IllegalArgumentException with the
     * given text as its message.
     */
    public static EncryptionType fromValue( String v )
    {
        for( EncryptionType c : EncryptionType.values() )
        {
            if( c.value.equals( v ) )
            {
                return c;
            }
        }
        throw new IllegalArgumentException( v );
    }
}
