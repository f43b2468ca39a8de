/*
 * Holds what the service reports for one input file: a detail message, the produced files, a
 * return code and the source file name. JAXB fills the fields directly.
 */
package de.dalrefen.ecard.client.webservice.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für result: the outcome of one input file.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "result", propOrder = { "detailMessage", "resultFiles", "returnCode", "inputFileName" } )
public class Result
{
    protected String detailMessage;

    @XmlElement( nillable = true )
    protected List<String> resultFiles;

    // An int, so a result read without this element has return code 0.
    protected int returnCode;

    // On the wire this element is named sourceFile.
    @XmlElement( name = "sourceFile" )
    protected String inputFileName;

    public String getDetailMessage()
    {
        return detailMessage;
    }

    // Never returns null: a missing list becomes an empty list, and that list itself is returned.
    public List<String> getResultFiles()
    {
        if( resultFiles == null )
        {
            resultFiles = new ArrayList<String>();
        }
        return resultFiles;
    }

    public int getReturnCode()
    {
        return returnCode;
    }

    public String getInputFileName()
    {
        return inputFileName;
    }
}
