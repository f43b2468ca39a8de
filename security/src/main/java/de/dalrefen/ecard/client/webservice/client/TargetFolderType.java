/*
 * Maps each target folder choice of the web service to its exact XML string; JAXB binds the
 * constants via XmlEnumValue, and fromValue turns a wire string back into a constant by linear
 * search.
 */
package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für targetFolderType: the values the signer's web service takes on the wire.
 */
@XmlType( name = "targetFolderType" )
@XmlEnum
public enum TargetFolderType
{
    @XmlEnumValue( "sameAsSourceFolder" )
    SAME_AS_SOURCE_FOLDER( "sameAsSourceFolder" ), @XmlEnumValue( "oneSpecial" )
    ONE_SPECIAL( "oneSpecial" ), @XmlEnumValue( "useDefault" )
    USE_DEFAULT( "useDefault" );

    private final String value;

    TargetFolderType( String v )
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    public static TargetFolderType fromValue( String v )
    {
        for( TargetFolderType c : TargetFolderType.values() )
        {
            if( c.value.equals( v ) )
            {
                return c;
            }
        }
        // Reached for any string that matches no constant, null included, since equals(null) is
        // false; the message is the rejected value.
        throw new IllegalArgumentException( v );
    }
}
