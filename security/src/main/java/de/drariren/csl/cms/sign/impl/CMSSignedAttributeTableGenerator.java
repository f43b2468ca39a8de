/*
 * Builds the signed attribute table of a CMS signature, starting from the default table that
 * Bouncy Castle derives from the signing parameters. Each configured signed property is encoded
 * through the context's property converter and added to that table. Signing time is handled after
 * the loop, so a NoSigningTime property can drop the default signing time attribute, while a
 * SigningTime property replaces it. An externally supplied digest replaces the message digest
 * attribute. The final table, its parameters and its DER SET encoding as data to be signed are all
 * written into the shared CMSSigningContext, where later steps read them.
 */
package de.drariren.csl.cms.sign.impl;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.cms.sign.props.CMSAttributeHelper;
import de.drariren.csl.uom.sign.SignedProperties;
import de.drariren.csl.uom.sign.SignedProperty;
import de.drariren.csl.uom.sign.props.CertID;
import de.drariren.csl.uom.sign.props.NoSigningTime;
import de.drariren.csl.uom.sign.props.SigningCertificate;
import de.drariren.csl.uom.sign.props.SigningTime;
import de.drariren.csl.uom.sign.props.SinglePropertyAttribute;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.cms.CMSAttributeTableGenerationException;
import org.bouncycastle.cms.CMSAttributeTableGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link CMSAttributeTableGenerator} redefinition and extension of default signed attributes 
 * needed to build AdES compliant signatures.
 * <p>
 * The generated signed attribute table and its parameters are stored at the
 * {@link CMSSigningContext}, as well as the encoded signed attributes as data to be signed.
 */
public class CMSSignedAttributeTableGenerator extends DefaultSignedAttributeTableGenerator implements CMSAttributeTableGenerator
{

  private static final Logger LOG = LoggerFactory.getLogger(CMSSignedAttributeTableGenerator.class);

  /**
   * Shared signing context, read for the digest algorithm, signer certificate, property converter
   * and external digest, and written with the resulting table, its parameters and the data to be
   * signed.
   */
  private final CMSSigningContext cache;

  private final SignedProperties signedProperties;

  public CMSSignedAttributeTableGenerator(SignedProperties signedProperties, CMSSigningContext cache)
  {
    this.signedProperties = signedProperties;
    this.cache = cache;
  }

  @Override
  public AttributeTable getAttributes(Map parameters) throws CMSAttributeTableGenerationException
  {
    // Each call starts over from the default table and overwrites whatever table and parameters
    // the context held from an earlier call.
    cache.signedAttrTable = new CMSAttributeTable(this.createStandardAttributeTable(parameters));
    cache.signedAttrParameters = parameters;

    boolean noSigningTime = false;
    SigningTime signingTime = null;
    if (signedProperties.isEmpty())
    {
      LOG.debug("no additional signed properties to encode - default properties are used only"); //$NON-NLS-1$
    }
    else
    {
      LOG.debug("encoding signed properties"); //$NON-NLS-1$
      for (SignedProperty signedProperty : signedProperties)
      {
        if (signedProperty instanceof SigningCertificate)
        {
          SigningCertificate sc = (SigningCertificate) signedProperty;
          // A signing certificate property without cert IDs is filled in place with one CertID
          // built from the context's digest algorithm and signer certificate, so the caller's
          // property object is changed.
          if (sc.getCertIDs() == null || sc.getCertIDs().isEmpty())
            sc.setCertIDs(Arrays.asList(new CertID(cache.algoIdDigest, cache.signerCert)));
        }
        try
        {
          // SigningTime and NoSigningTime are only recorded here and applied after the loop; if
          // several SigningTime properties occur, the last one is used.
          if (signedProperty instanceof SigningTime)
          { // special handling of SigningTime: allow to process NoSigningTime,
            // too
            signingTime = (SigningTime) signedProperty;
          }
          else if (signedProperty instanceof NoSigningTime)
          {
            noSigningTime = true;
          }
          else
          {
            Attribute attribute = cache.adesPropsConverter.encode(signedProperty, cache);
            if (attribute != null)
            { // a converter needs not produce an attribute
              // For single-attribute properties, an attribute of the same type that is already
              // present, for example one from the default table, is removed first, so only the new
              // one remains; other properties may add a second attribute of the same type.
              if (signedProperty instanceof SinglePropertyAttribute && cache.signedAttrTable.get(attribute.getAttrType()) != null)
              {
                LOG.debug("signed attribute indicated to present only once, but already present - removing present attribute"); //$NON-NLS-1$
                cache.signedAttrTable = cache.signedAttrTable.remove(attribute.getAttrType());
              }
              LOG.debug("adding to signed attribute table"); //$NON-NLS-1$
              cache.signedAttrTable.addAttribute(attribute);
            }
            else
            {
              LOG.debug("no attribute encoded (added by converter)"); //$NON-NLS-1$
            }
          }
        }
        catch (IOException e)
        {
          throw new CMSAttributeTableGenerationException("failed to create additional AdES table signed attributes: " + e.getMessage(), e); //$NON-NLS-1$
        }
      }
    }
    LOG.debug("encoding signed properties finished"); //$NON-NLS-1$

    // NoSigningTime takes precedence: the default signing time is removed even when a SigningTime
    // property was also given, and that property is then never encoded.
    if (noSigningTime)
      cache.signedAttrTable = cache.signedAttrTable.remove(CMSAttributes.signingTime);
    else if (signingTime != null)
    {
      Attribute attribute = null;
      try
      {
        attribute = cache.adesPropsConverter.encode(signingTime, cache);
      }
      catch (IOException e)
      {
        throw new CMSAttributeTableGenerationException("failed to create additional AdES table signed attributes: " + e.getMessage(), e); //$NON-NLS-1$
      }
      // The default signing time is removed before the encoded one is added, so the table holds a
      // single signing time attribute.
      cache.signedAttrTable = cache.signedAttrTable.remove(CMSAttributes.signingTime);
      cache.signedAttrTable.addAttribute(attribute);
    }
    // otherwise the signing time attribute of the default table is kept
    if (cache.externalDigest != null)
    {
      // The message digest from the default table is swapped for the external digest bytes,
      // wrapped as an octet string, so the signature covers the digest supplied in the context.
      cache.signedAttrTable = cache.signedAttrTable.remove(CMSAttributes.messageDigest);
      cache.signedAttrTable.addAttribute(CMSAttributeHelper.createAttribute(CMSAttributes.messageDigest, new DEROctetString(cache.externalDigest)));
    }

    try
    {
      // This must run after every replacement above so the stored data to be signed matches the
      // returned table; the bytes are the DER SET of all attributes now in the table.
      cache.env.setDtbs(new DERSet(cache.signedAttrTable.toAttributeTable().toASN1EncodableVector()).getEncoded());
    }
    catch (IOException e)
    {
      // encoding failure leaves the data to be signed unset
    }

    return cache.signedAttrTable.toAttributeTable();
  }
}
