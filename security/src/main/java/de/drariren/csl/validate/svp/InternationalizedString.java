/*
 * Pairs a text with a language code for XML binding. The value is written as the element's own
 * text content and lang as an attribute named lang on that element. The two getters implement the
 * uom InternationalizedString interface, and the setters store values unchanged. equals and
 * hashCode both use the same two fields.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;
import java.util.Objects;

/**
 * A text together with the language it is written in (e.g. a name of a trust service provider).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InternationalizedString", propOrder = {"value"})
public class InternationalizedString implements Serializable, Cloneable, de.drariren.csl.uom.InternationalizedString
{

  private static final long serialVersionUID = 1L;

  // Because of XmlValue, this class cannot also map child elements; lang can only be an attribute.
  @XmlValue
  protected String value;

  @XmlAttribute(name = "lang")
  protected String lang;

  @Override
  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  @Override
  public String getLang()
  {
    return lang;
  }

  public void setLang(String value)
  {
    this.lang = value;
  }

  @Override
  public boolean equals(Object obj)
  {
    // This unqualified name is this class, not the uom interface. Other implementations of that
    // interface are never equal, and null returns false.
    if (!(obj instanceof InternationalizedString))
    {
      return false;
    }
    InternationalizedString other = (InternationalizedString)obj;
    return Objects.equals(value, other.value) && Objects.equals(lang, other.lang);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(value, lang);
  }
}
