package de.drariren.tslextension;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.Date;


/**
 * <p>Java class for ValMethodOCSP complex type of the schema of namespace <code>http://www.drariren.de/tslextension</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValMethodOCSP", propOrder = {
    "url",
    "cacheTimeout",
    "checkFreshness",
    "ocspNoCheck",
    "archiveCutOff"
})
public class ValMethodOCSP {

    @XmlElement(name = "Url", required = true)
    protected String url;
    @XmlElement(name = "CacheTimeout")
    protected Integer cacheTimeout;
    @XmlElement(name = "CheckFreshness")
    protected Boolean checkFreshness;
    @XmlElement(name = "OcspNoCheck")
    protected Boolean ocspNoCheck;
    @XmlElement(name = "ArchiveCutOff")
    protected Date archiveCutOff;

    /**
     * Gets the value of the url property.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the value of the url property.
     */
    public void setUrl(String value) {
        this.url = value;
    }

    /**
     * Gets the value of the cacheTimeout property.
     */
    public Integer getCacheTimeout() {
        return cacheTimeout;
    }

    /**
     * Gets the value of the checkFreshness property.
     */
    public boolean isCheckFreshness() {
        if (checkFreshness == null) {
            return true;
        }
        return checkFreshness;
    }

    /**
     * Gets the value of the ocspNoCheck property.
     */
    public boolean isOcspNoCheck() {
        if (ocspNoCheck == null) {
            return false;
        }
        return ocspNoCheck;
    }

    /**
     * Gets the value of the archiveCutOff property.
     */
    public Date getArchiveCutOff() {
        return archiveCutOff;
    }

}
