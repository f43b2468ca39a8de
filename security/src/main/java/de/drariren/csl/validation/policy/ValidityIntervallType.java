/*
 * A JAXB-bound validity period that exposes its two dates through the ValidityIntervall interface.
 * In XML, ValidFrom and ValidTo are dateTime elements. Adapter1 converts their text to the Date
 * fields and back, and JAXB accesses the fields directly. Equality and hashing use both dates.
 */
package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.ValidityIntervall;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * <p>Java class for ValidityIntervallType complex type: the period in which a policy may be used.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidityIntervallType", propOrder = {"validFrom", "validTo"})
public class ValidityIntervallType implements Serializable, Cloneable, ValidityIntervall {

    private static final long serialVersionUID = -3307641580218826012L;

    // type = String.class makes the XML side a string, which Adapter1 converts into this Date.
    // ValidFrom is required, while ValidTo may be absent, and then validTo stays null.
    @XmlElement(name = "ValidFrom", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "dateTime")
    protected Date validFrom;
    @XmlElement(name = "ValidTo", type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "dateTime")
    protected Date validTo;

    @Override
    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date value) {
        this.validFrom = value;
    }

    /**
     * @return the end of the validity, null if the policy is valid without end
     */
    @Override
    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date value) {
        this.validTo = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ValidityIntervallType other = (ValidityIntervallType) obj;
        // Date.equals compares millisecond values, so two intervals match only on identical
        // instants. Two intervals that both have a null validTo match on validFrom alone.
        return Objects.equals(validFrom, other.validFrom) && Objects.equals(validTo, other.validTo);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal intervals hash alike.
        return Objects.hash(validFrom, validTo);
    }
}
