/*
 * Maps the four schema tokens of the PathValidateMethod simple type to enum constants; JAXB
 * converts through the XmlEnumValue annotations, while value() and fromValue() do the same
 * conversion by hand in each direction.
 */
package de.drariren.tslextension;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for PathValidateMethod simple type of the schema of namespace <code>http://www.drariren.de/tslextension</code>.</p>
 */
@XmlType(name = "PathValidateMethod")
@XmlEnum
public enum PathValidateMethod {

    @XmlEnumValue("chain")
    CHAIN("chain"),
    @XmlEnumValue("escapeRoute")
    ESCAPE_ROUTE("escapeRoute"),
    @XmlEnumValue("hybrid")
    HYBRID("hybrid"),
    @XmlEnumValue("shell")
    SHELL("shell");

    private final String value;

    PathValidateMethod(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Searches values() in order with a case-sensitive match, so input such as "Chain" or null
     * throws IllegalArgumentException carrying that input.
     */
    public static PathValidateMethod fromValue(String v) {
        for (PathValidateMethod c : PathValidateMethod.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
