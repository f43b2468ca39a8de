package de.drariren.tslextension;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for ValMethod complex type of the schema of namespace <code>http://www.drariren.de/tslextension</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValMethod", propOrder = {
    "valMethodCRL",
    "valMethodOCSP"
})
public class ValMethod {

    @XmlElement(name = "ValMethodCRL")
    protected ValMethodCRL valMethodCRL;
    @XmlElement(name = "ValMethodOCSP")
    protected ValMethodOCSP valMethodOCSP;

    /**
     * Gets the value of the valMethodCRL property.
     */
    public ValMethodCRL getValMethodCRL() {
        return valMethodCRL;
    }

    /**
     * Sets the value of the valMethodCRL property.
     */
    public void setValMethodCRL(ValMethodCRL value) {
        this.valMethodCRL = value;
    }

    /**
     * Gets the value of the valMethodOCSP property.
     */
    public ValMethodOCSP getValMethodOCSP() {
        return valMethodOCSP;
    }

    /**
     * Sets the value of the valMethodOCSP property.
     */
    public void setValMethodOCSP(ValMethodOCSP value) {
        this.valMethodOCSP = value;
    }

}
