/*
 * Maps the four wire texts "useDefault", "pdfInline", "advancedPdfInline" and "automaticPdfInline"
 * to constants. value gives a constant's text, and fromValue gives the constant for a text.
 */
package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für pdfSignatureType: the values the signer's web service takes on the wire.
 */
@XmlType( name = "pdfSignatureType" )
@XmlEnum
public enum PdfSignatureType
{
    @XmlEnumValue( "useDefault" )
    USE_DEFAULT( "useDefault" ), @XmlEnumValue( "pdfInline" )
    PDF_INLINE( "pdfInline" ), @XmlEnumValue( "advancedPdfInline" )
    ADVANCED_PDF_INLINE( "advancedPdfInline" ), @XmlEnumValue( "automaticPdfInline" )
    AUTOMATIC_PDF_INLINE( "automaticPdfInline" );

    private final String value;

    PdfSignatureType( String v )
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * Matches the wire text, not the Java name: fromValue("pdfInline") gives PDF_INLINE, while
     * fromValue("PDF_INLINE") throws IllegalArgumentException.
     */
    public static PdfSignatureType fromValue( String v )
    {
        for( PdfSignatureType c : PdfSignatureType.values() )
        {
            if( c.value.equals( v ) )
            {
                return c;
            }
        }
        throw new IllegalArgumentException( v );
    }
}
