package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse f√ºr frameworkState.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 *
 * <pre>
 * &lt;simpleType name="frameworkState">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="none"/>
 *     &lt;enumeration value="initializing"/>
 *     &lt;enumeration value="starting"/>
 *     &lt;enumeration value="working"/>
 *     &lt;enumeration value="processing"/>
 *     &lt;enumeration value="finished"/>
 *     &lt;enumeration value="online"/>
 *     &lt;enumeration value="cancelled"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType( name = "frameworkState" )
@XmlEnum
public enum FrameworkState
{

    /**
     * The XmlEnumValue text and the constructor argument must stay identical. Otherwise fromValue
     * and the JAXB mapping would disagree on the same constant.
     */
    @XmlEnumValue( "none" )
    NONE( "none" ), @XmlEnumValue( "initializing" )
    INITIALIZING( "initializing" ), @XmlEnumValue( "starting" )
    STARTING( "starting" ), @XmlEnumValue( "working" )
    WORKING( "working" ), @XmlEnumValue( "processing" )
    PROCESSING( "processing" ), @XmlEnumValue( "finished" )
    FINISHED( "finished" ), @XmlEnumValue( "online" )
    ONLINE( "online" ), @XmlEnumValue( "cancelled" )
    CANCELLED( "cancelled" );
    private final String value;

    FrameworkState( String v )
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Matching is exact and case-sensitive against the schema strings, for example "working" but
     * not "WORKING". An unknown value, or null, throws IllegalArgumentException.
     */
    public static FrameworkState fromValue( String v )
    {
        for( FrameworkState c : FrameworkState.values() )
        {
            if( c.value.equals( v ) )
            {
                return c;
            }
        }
        throw new IllegalArgumentException( v );
    }

}
