/*
 * Two signature roles whose XML values are exactly the constant names; fromValue rejects any other
 * string through valueOf.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "OSCISignatureRole")
@XmlEnum
public enum OSCISignatureRole {

    AUTHOR,
    ORIGINATOR;

    public String value() {
        return name();
    }

    public static OSCISignatureRole fromValue(String v) {
        return valueOf(v);
    }

}
