package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArchiveCutoffOrigin.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ArchiveCutoffOrigin">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DRARIREN_TL"/>
 *     &lt;enumeration value="OCSP_RESPONSE"/>
 *     &lt;enumeration value="NONE"/>
 *     &lt;enumeration value="OFFICIAL_TL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ArchiveCutoffOrigin")
@XmlEnum
public enum ArchiveCutoffOrigin {

    /**
     * There is no XmlEnumValue, so each constant's name is its XML value. Renaming a constant
     * changes the XML that is read and written.
     */
    DRARIREN_TL,
    OCSP_RESPONSE,
    NONE,
    OFFICIAL_TL;

    public String value() {
        return name();
    }

    public static ArchiveCutoffOrigin fromValue(String v) {
        // valueOf throws IllegalArgumentException for an unknown string and NullPointerException
        // for null.
        return valueOf(v);
    }

}
