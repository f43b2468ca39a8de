/*
 * Carries an encrypt request's values on top of AbstractRequest: the ZIP choice, the encryption
 * type and a list of serial numbers. JAXB fills the fields directly.
 */
package de.dalrefen.ecard.client.webservice.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für encryptRequest: the serial numbers of the recipients' certificates.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "encryptRequest", propOrder = { "createZipArchivBeforeEncrypt", "encryptionType", "serialnumber" } )
public class EncryptRequest extends AbstractRequest
{
    protected BooleanTriState createZipArchivBeforeEncrypt;

    protected EncryptionType encryptionType;

    // nillable lets an entry of the list be written as an explicitly nil element.
    @XmlElement( nillable = true )
    protected List<String> serialnumber;

    public void setCreateZipArchivBeforeEncrypt( BooleanTriState value )
    {
        createZipArchivBeforeEncrypt = value;
    }

    public void setEncryptionType( EncryptionType value )
    {
        encryptionType = value;
    }

    // Creates the list on first use and returns the list itself, so callers add serial numbers to
    // it directly; the class has no setter for it.
    public List<String> getSerialnumber()
    {
        if( serialnumber == null )
        {
            serialnumber = new ArrayList<String>();
        }
        return serialnumber;
    }
}
