/*
 * Maps each XML signature option of the web service to its exact XML string, which JAXB binds via
 * XmlEnumValue; fromValue does the reverse lookup over both constants.
 */
package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für xmlSignatureType: the values the signer's web service takes on the wire.
 */
@XmlType( name = "xmlSignatureType" )
@XmlEnum
public enum XmlSignatureType
{
    @XmlEnumValue( "useDefault" )
    USE_DEFAULT( "useDefault" ), @XmlEnumValue( "noXmlInline" )
    NO_XML_INLINE( "noXmlInline" );

    private final String value;

    XmlSignatureType( String v )
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "noxmlinline" is rejected; any value that matches
     * no constant, null too, throws with that value as message.
     */
    public static XmlSignatureType fromValue( String v )
    {
        for( XmlSignatureType c : XmlSignatureType.values() )
        {
            if( c.value.equals( v ) )
            {
                return c;
            }
        }
        throw new IllegalArgumentException( v );
    }
}
