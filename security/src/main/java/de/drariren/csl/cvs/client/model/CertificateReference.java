/*
 * References a certificate by URI, digest method name and digest values, bound to XML by field.
 * The digests are byte arrays inside a list, so equals and hashCode go through two helpers that
 * compare and hash array content rather than array identity.
 */
package de.drariren.csl.cvs.client.model;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateReference", propOrder =
{ "uri", "digestMethod", "certDigest" })
public class CertificateReference implements Serializable, Cloneable
{

  private static final long serialVersionUID = 4062250529098313030L;

  @XmlElement(required = true)
  protected String uri;

  @XmlElement(required = true)
  protected String digestMethod;

  // Each entry is a separate byte array. List.equals would compare these by reference, which is
  // why the helpers below exist.
  protected List<byte[]> certDigest;

  public String getUri()
  {
    return uri;
  }

  public void setUri(String value)
  {
    this.uri = value;
  }

  public String getDigestMethod()
  {
    return digestMethod;
  }

  public void setDigestMethod(String value)
  {
    this.digestMethod = value;
  }

  public List<byte[]> getCertDigest()
  {
    if ( certDigest == null )
    {
      certDigest = new ArrayList<>();
    }
    return this.certDigest;
  }

  public CertificateReference cloneInstance()
  {
    try
    {
      return (CertificateReference)super.clone();
    }
    catch ( Exception e )
    {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    return cloneInstance();
  }

  @Override
  public boolean equals(Object obj)
  {
    if ( this == obj )
    {
      return true;
    }

    if ( obj == null )
    {
      return false;
    }

    if ( getClass() != obj.getClass() )
    {
      return false;
    }

    CertificateReference other = (CertificateReference)obj;

    if ( !Objects.equals(this.uri, other.uri) )
    {
      return false;
    }

    if ( !Objects.equals(this.digestMethod, other.digestMethod) )
    {
      return false;
    }

    if ( !digestListEquals(this.certDigest, other.certDigest) )
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(uri, digestMethod, digestListHash(certDigest));
  }

  // Two lists each holding a distinct {1, 2} array are unequal under List.equals but equal here,
  // because deepEquals compares the element arrays byte by byte. Null equals only null, so a null
  // list never equals an empty one.
  private static boolean digestListEquals(List<byte[]> a, List<byte[]> b)
  {
    return a == null ? b == null : b != null && Arrays.deepEquals(a.toArray(), b.toArray());
  }

  // A null list hashes to 0 and an empty list to 1, which matches digestListEquals keeping the two
  // apart.
  private static int digestListHash(List<byte[]> list)
  {
    return Arrays.deepHashCode(list == null ? null : list.toArray());
  }
}
