package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse f√ºr signatureType.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 *
 * <pre>
 * &lt;simpleType name="signatureType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="envelopedPKCS7"/>
 *     &lt;enumeration value="detachedPKCS7"/>
 *     &lt;enumeration value="osci"/>
 *     &lt;enumeration value="rawXML"/>
 *     &lt;enumeration value="ubl"/>
 *     &lt;enumeration value="useDefault"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType( name = "signatureType" )
@XmlEnum
public enum SignatureType
{

    /**
     * Each constant's string must match its XmlEnumValue, because fromValue compares against the
     * stored value.
     */
    @XmlEnumValue( "envelopedPKCS7" )
    ENVELOPED_PKCS_7( "envelopedPKCS7" ), @XmlEnumValue( "detachedPKCS7" )
    DETACHED_PKCS_7( "detachedPKCS7" ), @XmlEnumValue( "osci" )
    OSCI( "osci" ), @XmlEnumValue( "rawXML" )
    RAW_XML( "rawXML" ), @XmlEnumValue( "ubl" )
    UBL( "ubl" ), @XmlEnumValue( "useDefault" )
    USE_DEFAULT( "useDefault" );
    private final String value;
    
    SignatureType( String v )
    {
        value = v;
    }
    
    public String value()
    {
        return value;
    }
    
    /**
     * Exact, case-sensitive lookup, so "rawXML" matches but "rawxml" does not. An unknown value,
     * or null, throws IllegalArgumentException.
     */
    public static SignatureType fromValue( String v )
    {
        for( SignatureType c : SignatureType.values() )
        {
            if( c.value.equals( v ) )
            {
                return c;
            }
        }
        throw new IllegalArgumentException( v );
    }
    
}
