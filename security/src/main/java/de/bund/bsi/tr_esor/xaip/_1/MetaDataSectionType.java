package de.bund.bsi.tr_esor.xaip._1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * <p>Java class for the MetaDataSectionType complex type of the TR-ESOR XAIP schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaDataSectionType", propOrder = {"metaDataObject"})
public class MetaDataSectionType {

    @XmlElement(name = "metaDataObject")
    protected List<MetaDataObjectType> metaDataObject;

}
