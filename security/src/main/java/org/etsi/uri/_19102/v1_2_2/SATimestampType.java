package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;


/**
 * <p>Java class for SATimestampType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SATimestampType", propOrder = {
    "timeStampValue"
})
public class SATimestampType extends AttributeBaseType {

    @XmlElement(name = "TimeStampValue", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timeStampValue;

    /**
     * Sets the value of the timeStampValue property.
     */
    public void setTimeStampValue(XMLGregorianCalendar value) {
        this.timeStampValue = value;
    }

}
