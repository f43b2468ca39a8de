/*
 * Binds one meta data object, of which only the metaDataID attribute is kept.
 */
package de.bund.bsi.tr_esor.xaip._1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the MetaDataObjectType complex type of the TR-ESOR XAIP schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaDataObjectType", propOrder = {})
public class MetaDataObjectType {

    // Serves as the XML ID, so it must be unique in the document for IDREF pointers to resolve to
    // this object.
    @XmlAttribute(name = "metaDataID", required = true) @XmlID @XmlSchemaType(name = "ID")
    protected String metaDataID;

    public String getMetaDataID() {
        return metaDataID;
    }

}
