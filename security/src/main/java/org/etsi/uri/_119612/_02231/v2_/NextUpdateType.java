package org.etsi.uri._119612._02231.v2_;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import java.util.Date;


/**
 * <p>Java class for NextUpdateType complex type of the schema of namespace <code>http://uri.etsi.org/02231/v2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NextUpdateType", propOrder = {
    "dateTime"
})
public class NextUpdateType {

    @XmlElement(name = "dateTime")
    @XmlSchemaType(name = "dateTime")
    protected Date dateTime;

    /**
     * Gets the value of the dateTime property.
     */
    public Date getDateTime() {
        return dateTime;
    }

}
