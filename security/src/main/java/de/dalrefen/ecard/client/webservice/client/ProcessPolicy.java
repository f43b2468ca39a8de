package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse f√ºr processPolicy.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 *
 * <pre>
 * &lt;simpleType name="processPolicy">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="firstStep"/>
 *     &lt;enumeration value="skipCompletedStep"/>
 *     &lt;enumeration value="lastStep"/>
 *     &lt;enumeration value="runProcess"/>
 *     &lt;enumeration value="useDefault"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType( name = "processPolicy" )
@XmlEnum
public enum ProcessPolicy
{
    /**
     * Each constant's string must match its XmlEnumValue, since fromValue compares against the
     * stored value.
     */
    @XmlEnumValue( "firstStep" )
    FIRST_STEP( "firstStep" ), @XmlEnumValue( "skipCompletedStep" )
    SKIP_COMPLETED_STEP( "skipCompletedStep" ), @XmlEnumValue( "lastStep" )
    LAST_STEP( "lastStep" ), @XmlEnumValue( "runProcess" )
    RUN_PROCESS( "runProcess" ), @XmlEnumValue( "useDefault" )
    USE_DEFAULT( "useDefault" );
    private final String value;
    
    ProcessPolicy( String v )
    {
        value = v;
    }
    
    public String value()
    {
        return value;
    }
    
    /**
     * Exact, case-sensitive lookup by schema string. An unknown value, or null, throws
     * IllegalArgumentException. "useDefault" maps to USE_DEFAULT here, independent of the constant
     * of the same name in SignatureType.
     */
    public static ProcessPolicy fromValue( String v )
    {
        for( ProcessPolicy c : ProcessPolicy.values() )
        {
            if( c.value.equals( v ) )
            {
                return c;
            }
        }
        throw new IllegalArgumentException( v );
    }
    
}
