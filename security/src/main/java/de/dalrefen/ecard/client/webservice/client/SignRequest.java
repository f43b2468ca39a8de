/*
 * Carries a sign request's values on top of AbstractRequest. These are the serial number, the
 * signature, XML and PDF signature types, the timestamp choice, and a reason and location for
 * advanced PDF signatures. The class offers only setters; JAXB accesses the fields directly and
 * writes them in propOrder, which here lists the elements alphabetically.
 */
package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für signRequest.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "signRequest", propOrder = { "advancedPDFLocation", "advancedPDFReason", "createTimestamp",
                                              "pdfSignatureType", "serialnumber", "signatureType", "xmlSignatureType" } )
public class SignRequest extends AbstractRequest
{
    protected String advancedPDFLocation;

    protected String advancedPDFReason;

    // A BooleanTriState, so besides YES and NO a caller can pass USE_DEFAULT.
    protected BooleanTriState createTimestamp;

    protected PdfSignatureType pdfSignatureType;

    protected String serialnumber;

    protected SignatureType signatureType;

    protected XmlSignatureType xmlSignatureType;

    public void setAdvancedPDFLocation( String value )
    {
        advancedPDFLocation = value;
    }

    public void setAdvancedPDFReason( String value )
    {
        advancedPDFReason = value;
    }

    public void setCreateTimestamp( BooleanTriState value )
    {
        createTimestamp = value;
    }

    public void setPdfSignatureType( PdfSignatureType value )
    {
        pdfSignatureType = value;
    }

    public void setSerialnumber( String value )
    {
        serialnumber = value;
    }

    public void setSignatureType( SignatureType value )
    {
        signatureType = value;
    }

    public void setXmlSignatureType( XmlSignatureType value )
    {
        xmlSignatureType = value;
    }
}
