/*
 * Builds the unsigned attribute table of a CMS signer by encoding each configured unsigned
 * property through the context's property converter. Unlike the signed side there is no default
 * table: a new CMSAttributeTable is created only when properties are present, and it is stored
 * together with the parameters in the shared CMSSigningContext. A property marked as a single
 * attribute replaces an earlier attribute of the same type. If properties were given but none
 * produced an attribute, null is returned instead of an empty table.
 */
package de.drariren.csl.cms.sign.impl;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.sign.UnsignedProperties;
import de.drariren.csl.uom.sign.UnsignedProperty;
import de.drariren.csl.uom.sign.props.SinglePropertyAttribute;

import java.io.IOException;
import java.util.Map;

import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.cms.CMSAttributeTableGenerationException;
import org.bouncycastle.cms.CMSAttributeTableGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link CMSAttributeTableGenerator} implementation to produce unsigned
 * attributes.
 * <p>
 * The generated unsigned attribute table and its parameters are stored at the
 * {@link CMSSigningContext}.
 */
public class CMSUnsignedAttributeTableGenerator implements CMSAttributeTableGenerator
{

  private static final Logger LOG = LoggerFactory.getLogger(CMSUnsignedAttributeTableGenerator.class);

  private final CMSSigningContext cache;

  private final UnsignedProperties unsignedProperties;

  public CMSUnsignedAttributeTableGenerator(UnsignedProperties unsignedProperties, CMSSigningContext cache)
  {
    this.unsignedProperties = unsignedProperties;
    this.cache = cache;
  }

  @Override
  public AttributeTable getAttributes(@SuppressWarnings("rawtypes") Map parameters) throws CMSAttributeTableGenerationException
  {
    // With no properties, no table is created here and the table already held by the context is
    // returned at the end.
    if (unsignedProperties.isEmpty())
    {
      LOG.debug("no unsigned properties to encode"); //$NON-NLS-1$
    }
    else
    {
      // A new table on each call, so attributes from an earlier call on the same context are
      // dropped.
      cache.unsignedAttrTable = new CMSAttributeTable();
      cache.unsignedAttrParameters = parameters;
      LOG.debug("encoding unsigned properties"); //$NON-NLS-1$
      for (UnsignedProperty unsignedProperty : unsignedProperties)
      {
        try
        {
          Attribute attribute = cache.adesPropsConverter.encode(unsignedProperty, cache);
          if (attribute != null)
          { // a converter needs not produce an attribute
            // A single-attribute property displaces an earlier attribute of its type, so the later
            // property wins; other properties may stack attributes of the same type.
            if (unsignedProperty instanceof SinglePropertyAttribute && cache.unsignedAttrTable.get(attribute.getAttrType()) != null)
            {
              LOG.debug("unsigned attribute indicated to present only once, but already present - removing present attribute"); //$NON-NLS-1$
              cache.unsignedAttrTable = cache.unsignedAttrTable.remove(attribute.getAttrType());
            }
            LOG.debug("adding to unsigned attribute table"); //$NON-NLS-1$
            cache.unsignedAttrTable.addAttribute(attribute);
          }
          else
          {
            LOG.debug("no attribute encoded (added by converter)"); //$NON-NLS-1$
          }
        }
        catch (IOException e)
        {
          throw new CMSAttributeTableGenerationException("failed to create additional AdES table unsigned attributes: " + e.getMessage(), e); //$NON-NLS-1$
        }
      }
      // Reached only when properties existed but every converter returned null, for example two
      // properties that both encode to nothing.
      if (cache.unsignedAttrTable.size() == 0)
        return null; // nothing was added - null instead of empty table  
    }
    LOG.debug("encoding unsigned properties finished"); //$NON-NLS-1$

    return cache.unsignedAttrTable.toAttributeTable();
  }

}
