/*
 * Holds two strings, url and version, that JAXB binds from fields as child elements in that order.
 * The setters store what they are given, with no checks. clone makes a shallow field copy, and
 * equals and hashCode both use only the two fields, so they stay consistent.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * Identifies the certificate validation service a request was forwarded to: its URL and version.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ForwardedCVSInfo", propOrder = {"url", "version"})
public class ForwardedCVSInfo implements Serializable, Cloneable
{

  private static final long serialVersionUID = 1L;

  protected String url;

  protected String version;

  public String getUrl()
  {
    return url;
  }

  public void setUrl(String value)
  {
    this.url = value;
  }

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String value)
  {
    this.version = value;
  }

  // The class implements Cloneable, so super.clone does not throw here, and the catch block is not
  // reached.
  @Override
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    // A null argument fails this test and returns false. Since instanceof is used, a subclass
    // instance with equal fields also compares equal.
    if (!(obj instanceof ForwardedCVSInfo))
    {
      return false;
    }
    ForwardedCVSInfo other = (ForwardedCVSInfo)obj;
    return Objects.equals(url, other.url) && Objects.equals(version, other.version);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(url, version);
  }
}
