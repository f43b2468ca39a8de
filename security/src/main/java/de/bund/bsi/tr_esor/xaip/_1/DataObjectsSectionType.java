package de.bund.bsi.tr_esor.xaip._1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the DataObjectsSectionType complex type of the TR-ESOR XAIP schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataObjectsSectionType", propOrder = {"dataObject"})
public class DataObjectsSectionType {

    @XmlElement(name = "dataObject")
    protected List<DataObjectType> dataObject;

    /**
     * Gets the live list of the dataObject entries; changes to it are marshalled.
     */
    public List<DataObjectType> getDataObject() {
        if (dataObject == null) {
            dataObject = new ArrayList<DataObjectType>();
        }
        return this.dataObject;
    }

}
