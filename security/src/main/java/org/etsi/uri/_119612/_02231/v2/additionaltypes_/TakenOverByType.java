package org.etsi.uri._119612._02231.v2.additionaltypes_;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for TakenOverByType complex type of the schema of namespace <code>http://uri.etsi.org/02231/v2/additionaltypes#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TakenOverByType", propOrder = {
    "uri",
    "tspName",
    "schemeOperatorName",
    "schemeTerritory"
})
public class TakenOverByType {

    @XmlElement(name = "URI", namespace = "http://uri.etsi.org/02231/v2/additionaltypes#", required = true)
    protected org.etsi.uri._119612._02231.v2_.NonEmptyMultiLangURIType uri;
    @XmlElement(name = "TSPName", namespace = "http://uri.etsi.org/02231/v2/additionaltypes#", required = true)
    protected org.etsi.uri._119612._02231.v2_.InternationalNamesType tspName;
    @XmlElement(name = "SchemeOperatorName", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected org.etsi.uri._119612._02231.v2_.InternationalNamesType schemeOperatorName;
    @XmlElement(name = "SchemeTerritory", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected String schemeTerritory;

    /**
     * Gets the value of the uri property.
     */
    public org.etsi.uri._119612._02231.v2_.NonEmptyMultiLangURIType getURI() {
        return uri;
    }

    /**
     * Sets the value of the uri property.
     */
    public void setURI(org.etsi.uri._119612._02231.v2_.NonEmptyMultiLangURIType value) {
        this.uri = value;
    }

    /**
     * Gets the value of the tspName property.
     */
    public org.etsi.uri._119612._02231.v2_.InternationalNamesType getTSPName() {
        return tspName;
    }

    /**
     * Sets the value of the tspName property.
     */
    public void setTSPName(org.etsi.uri._119612._02231.v2_.InternationalNamesType value) {
        this.tspName = value;
    }

    /**
     * Gets the value of the schemeOperatorName property.
     */
    public org.etsi.uri._119612._02231.v2_.InternationalNamesType getSchemeOperatorName() {
        return schemeOperatorName;
    }

    /**
     * Sets the value of the schemeOperatorName property.
     */
    public void setSchemeOperatorName(org.etsi.uri._119612._02231.v2_.InternationalNamesType value) {
        this.schemeOperatorName = value;
    }

    /**
     * Gets the value of the schemeTerritory property.
     */
    public String getSchemeTerritory() {
        return schemeTerritory;
    }

    /**
     * Sets the value of the schemeTerritory property.
     */
    public void setSchemeTerritory(String value) {
        this.schemeTerritory = value;
    }

}
