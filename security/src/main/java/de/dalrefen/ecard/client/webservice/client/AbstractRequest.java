package de.dalrefen.ecard.client.webservice.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse f√ºr abstractRequest complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="abstractRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="configurationXML" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="inputFiles" type="path" nillable="true" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="licenceXML" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="outputFolder" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="processPolicy" type="processPolicy" minOccurs="0"/>
 *         &lt;element name="targetFolderType" type="targetFolderType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "abstractRequest", propOrder = { "configurationXML", "inputFiles", "licenceXML", "outputFolder",
                                                  "processPolicy", "targetFolderType" } )
@XmlSeeAlso( { EncryptRequest.class, VerifyRequest.class, SignRequest.class, DecryptRequest.class } )
public class AbstractRequest
{
    // JAXB binds these fields directly, not the accessors. Each field name must stay listed in
    // propOrder, which fixes the element order in the XML. @XmlSeeAlso makes the four request
    // subclasses known wherever only this type is referenced.
    protected String configurationXML;
    // With nillable set, a null entry in the list is written as an element marked nil instead of
    // being dropped. This keeps the positions of the other entries.
    @XmlElement( nillable = true )
    protected List<String> inputFiles;
    protected String licenceXML;
    protected String outputFolder;
    protected ProcessPolicy processPolicy;
    protected TargetFolderType targetFolderType;

    /**
     * Ruft den Wert der configurationXML-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getConfigurationXML()
    {
        return configurationXML;
    }

    /**
     * Legt den Wert der configurationXML-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     */
    public void setConfigurationXML( String value )
    {
        configurationXML = value;
    }

    /**
     * Gets the value of the inputFiles property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the inputFiles property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getInputFiles().add( newItem );
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getInputFiles()
    {
        // The list is created on first access, so this getter never returns null. It has no
        // setter, so callers add to the returned list. If a request had no inputFiles elements,
        // the field stays null until this is called.
        if( inputFiles == null )
        {
            inputFiles = new ArrayList<String>();
        }
        return inputFiles;
    }

    /**
     * Ruft den Wert der licenceXML-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getLicenceXML()
    {
        return licenceXML;
    }

    /**
     * Legt den Wert der licenceXML-Eigenschaft fest.
     *
     * @param xmlContent
     *            allowed object is {@link String }
     */
    public void setLicenceXML( String xmlContent )
    {
        licenceXML = xmlContent;
    }

    /**
     * Ruft den Wert der outputFolder-Eigenschaft ab.
     *
     * @return possible object is {@link String }
     */
    public String getOutputFolder()
    {
        return outputFolder;
    }

    /**
     * Legt den Wert der outputFolder-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link String }
     */
    public void setOutputFolder( String value )
    {
        outputFolder = value;
    }

    /**
     * Ruft den Wert der processPolicy-Eigenschaft ab.
     *
     * @return possible object is {@link ProcessPolicy }
     */
    public ProcessPolicy getProcessPolicy()
    {
        return processPolicy;
    }

    /**
     * Legt den Wert der processPolicy-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link ProcessPolicy }
     */
    public void setProcessPolicy( ProcessPolicy value )
    {
        processPolicy = value;
    }

    /**
     * Ruft den Wert der targetFolderType-Eigenschaft ab.
     *
     * @return possible object is {@link TargetFolderType }
     */
    public TargetFolderType getTargetFolderType()
    {
        return targetFolderType;
    }

    /**
     * Legt den Wert der targetFolderType-Eigenschaft fest.
     *
     * @param value
     *            allowed object is {@link TargetFolderType }
     */
    public void setTargetFolderType( TargetFolderType value )
    {
        targetFolderType = value;
    }

}
