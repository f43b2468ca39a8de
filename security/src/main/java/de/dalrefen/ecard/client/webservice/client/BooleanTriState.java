/*
 * Maps the three wire texts "yes", "no" and "useDefault" to constants. value gives the text of a
 * constant, and fromValue goes back from the text.
 */
package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für booleanTriState: the values the signer's web service takes on the wire.
 */
@XmlType( name = "booleanTriState" )
@XmlEnum
public enum BooleanTriState
{
    @XmlEnumValue( "yes" )
    YES( "yes" ), @XmlEnumValue( "no" )
    NO( "no" ), @XmlEnumValue( "useDefault" )
    USE_DEFAULT( "useDefault" );

    private final String value;

    BooleanTriState( String v )
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Compares case-sensitively with each constant's text, so "Yes" or null throws
     * IllegalArgumentException.
     */
    public static BooleanTriState fromValue( String v )
    {
        for( BooleanTriState c : BooleanTriState.values() )
        {
            if( c.value.equals( v ) )
            {
                return c;
            }
        }
        throw new IllegalArgumentException( v );
    }
}
