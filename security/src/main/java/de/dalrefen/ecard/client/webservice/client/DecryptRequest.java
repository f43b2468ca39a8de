/*
 * Carries a decrypt request's values on top of AbstractRequest: the decryption type, a
 * BooleanTriState for the ZIP archive and a serial number. JAXB accesses the fields directly and
 * writes them in propOrder.
 */
package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für decryptRequest.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "decryptRequest", propOrder = { "decryptionType", "extractZipArchiv", "serialnumber" } )
public class DecryptRequest extends AbstractRequest
{
    protected DecryptionType decryptionType;

    protected BooleanTriState extractZipArchiv;

    protected String serialnumber;

    public void setDecryptionType( DecryptionType value )
    {
        decryptionType = value;
    }

    public void setExtractZipArchiv( BooleanTriState value )
    {
        extractZipArchiv = value;
    }

    public void setSerialnumber( String value )
    {
        serialnumber = value;
    }
}
