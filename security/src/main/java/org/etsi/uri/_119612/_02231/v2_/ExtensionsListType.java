package org.etsi.uri._119612._02231.v2_;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for ExtensionsListType complex type of the schema of namespace <code>http://uri.etsi.org/02231/v2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtensionsListType", propOrder = {
    "extension"
})
public class ExtensionsListType {

    @XmlElement(name = "Extension", required = true)
    protected List<ExtensionType> extension;

    /**
     * Gets the value of the extension property (the live list; add to it to set values).
     */
    public List<ExtensionType> getExtension() {
        if (extension == null) {
            extension = new ArrayList<>();
        }
        return this.extension;
    }

}
