package de.drariren.csl.cms.sign.impl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;

/**
 * Mutable table of CMS attributes, kept in the order they were added. An attribute type may occur
 * more than once; {@link #get(ASN1ObjectIdentifier)} returns the first one.
 */
public class CMSAttributeTable
{

  private final List<Attribute> attributes = new ArrayList<>();

  /**
   * Constructs an empty table.
   */
  public CMSAttributeTable()
  {
  }

  /**
   * Constructs a table holding the attributes of the given BouncyCastle attribute map (type to attribute or to
   * {@link ASN1EncodableVector} of attributes of that type), as BouncyCastle's attribute table generators produce it.
   *
   * @param table the attributes to start with, may be <code>null</code>
   */
  public CMSAttributeTable(Hashtable<?, ?> table)
  {
    if (table != null)
    {
      ASN1EncodableVector vector = new AttributeTable(table).toASN1EncodableVector();
      for (int i = 0; i < vector.size(); i++)
      {
        attributes.add(Attribute.getInstance(vector.get(i)));
      }
    }
  }

  /**
   * @return the first attribute of the type or <code>null</code>
   */
  public Attribute get(ASN1ObjectIdentifier type)
  {
    for (Attribute attribute : attributes)
    {
      if (attribute.getAttrType().equals(type))
      {
        return attribute;
      }
    }
    return null;
  }

  /**
   * Removes every attribute of the type.
   *
   * @return this table
   */
  public CMSAttributeTable remove(ASN1ObjectIdentifier type)
  {
    attributes.removeIf(attribute -> attribute.getAttrType().equals(type));
    return this;
  }

  /**
   * Appends the attribute.
   */
  public void addAttribute(Attribute attribute)
  {
    attributes.add(attribute);
  }

  /**
   * @return the number of attributes
   */
  public int size()
  {
    return attributes.size();
  }

  /**
   * @return the attributes as BouncyCastle table
   */
  public AttributeTable toAttributeTable()
  {
    ASN1EncodableVector vector = new ASN1EncodableVector();
    for (Attribute attribute : attributes)
    {
      vector.add(attribute);
    }
    return new AttributeTable(vector);
  }
}
