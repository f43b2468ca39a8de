/*
 * A JAXB-bound text in one language. The element's text content maps to value and the xml:lang
 * attribute maps to lang, and JAXB reads and writes both fields directly. Instances compare and
 * hash by both fields, and either field may be null.
 */
package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.InternationalizedString;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>Java class for MultiLanguageStringType complex type: a text with its language (attribute xml:lang).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MultiLanguageStringType", propOrder = {"value"})
public class MultiLanguageStringType implements Serializable, Cloneable, InternationalizedString {

    private static final long serialVersionUID = 6020853391706372468L;

    @XmlValue
    protected String value;
    // The namespace is the reserved XML namespace, so this field binds the xml:lang attribute and
    // not a plain lang attribute.
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace", required = true)
    protected String lang;

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getLang() {
        return lang;
    }

    public void setLang(String value) {
        this.lang = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class comparison means a subclass instance never equals a
        // MultiLanguageStringType. Objects.equals lets two null values match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MultiLanguageStringType other = (MultiLanguageStringType) obj;
        return Objects.equals(value, other.value) && Objects.equals(lang, other.lang);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances get equal hashes.
        return Objects.hash(value, lang);
    }
}
