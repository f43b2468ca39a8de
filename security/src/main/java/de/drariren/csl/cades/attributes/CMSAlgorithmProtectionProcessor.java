/*
 * Turns a signed CMS algorithm-protection attribute into an SVP element that records its digest
 * and signature algorithms, as one link in a chain of attribute processors. process() checks the
 * attribute type and OID, parses the first value with BouncyCastle, and hands the result to
 * processCMSAlgorithmProtection(). That method resolves the algorithm OIDs through
 * AlgorithmService, and wrapToResult() builds the element. Any attribute that yields no element is
 * passed on to the next processor, if one is set.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmImpl;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CMSAlgorithmProtectionType;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBElement;

import java.util.List;
import java.util.stream.Collectors;

import org.bouncycastle.asn1.cms.CMSAlgorithmProtection;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CMSAlgorithmProtectionProcessor implements AttributeProcessor
{

  private static final Logger logger = LoggerFactory.getLogger(CMSAlgorithmProtectionProcessor.class);

  private final ObjectFactory svpFactory;

  private AttributeProcessor next;

  public CMSAlgorithmProtectionProcessor(ObjectFactory svpFactory)
  {
    this.svpFactory = svpFactory;
  }

  @Override
  public AttributeProcessor append(AttributeProcessor next)
  {
    // Returning the successor rather than this lets callers build a chain by nesting calls, such
    // as a.append(b).append(c).
    this.next = next;
    return next;
  }

  @Override
  public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
  {
    JAXBElement<? extends AttributeBaseType> result = null;
    if (attribute instanceof SignedAttribute sAttr)
    {
      if (sAttr.getOID().equals(CMSAttributes.cmsAlgorithmProtect.getId()))
      {
        // Only the first attribute value is read; any further values are ignored.
        byte[] attributeValueBytes = sAttr.getValues().get(0).getEncoded();
        CMSAlgorithmProtection instance = null;
        try
        {
          instance = CMSAlgorithmProtection.getInstance(attributeValueBytes);
        }
        catch (Exception e)
        {
          // A parse failure leaves instance null, so the attribute falls through to the next
          // processor instead of throwing.
          logger.error("CMSAlgorithmProtection attribute could not be parsed. The signature attribute "
                       + "creation is skipped for this property.",
                       e);
        }
        if (instance != null)
        {
          result = processCMSAlgorithmProtection(result, instance);
        }
      }
    }
    // A null result covers a different attribute, a parse failure and an unresolved algorithm
    // alike; in every case the next processor gets a chance.
    if (result == null && next != null)
    {
      result = next.process(attribute);
    }
    return result;
  }

  /**
   * The incoming result is returned unchanged whenever no element can be built, so callers see
   * null in that case.
   */
  private JAXBElement<? extends AttributeBaseType> processCMSAlgorithmProtection(JAXBElement<? extends AttributeBaseType> result,
                                                                                 CMSAlgorithmProtection instance)
  {
    AlgorithmIdentifier bcDigestAlgorithm = instance.getDigestAlgorithm();
    AlgorithmIdentifier bcSignatureAlgorithm = instance.getSignatureAlgorithm();

    // Only the signature form is handled; when the signature algorithm is absent, the attribute is
    // treated as the MAC form and produces no element.
    if (bcSignatureAlgorithm != null)
    {
      DigestAlgorithm digestForOID = AlgorithmService.getDigestForOID(bcDigestAlgorithm.getAlgorithm().getId());
      List<SignatureAlgorithm> signatureForOID = AlgorithmService.getSignatureForOID(bcSignatureAlgorithm.getAlgorithm()
                                                                                                         .getId());
      if (digestForOID != null && signatureForOID != null && !signatureForOID.isEmpty())
      {
        // AlgorithmService may return several candidates for one OID, and only
        // SignatureAlgorithmImpl instances are kept. If the filter removes all of them, null is
        // passed on and wrapToResult only logs.
        signatureForOID = signatureForOID.stream()
                                         .filter(SignatureAlgorithmImpl.class::isInstance)
                                         .collect(Collectors.toList());
        if (signatureForOID.size() > 1 && logger.isWarnEnabled())
        {
          logger.warn("For OID {} ambiguous algorithms were found: {} \n Trying to use the first one.",
                      bcSignatureAlgorithm.getAlgorithm().getId(),
                      signatureForOID.stream()
                                     .map(Algorithm::getName)
                                     .collect(Collectors.joining(", ", "[", "]")));
        }

        result = wrapToResult(result, digestForOID, signatureForOID.isEmpty() ? null : signatureForOID.get(0));
      }
      else
      {
        // The digest OID is reported when the digest lookup failed; otherwise the signature OID is
        // reported.
        logger.warn("AlgorithmService can not find algorithm for OID {}",
                    digestForOID == null ? bcDigestAlgorithm.getAlgorithm().getId()
                      : bcSignatureAlgorithm.getAlgorithm().getId());
      }
    }
    else
    {
      AlgorithmIdentifier macAlgorithm = instance.getMacAlgorithm();
      if (macAlgorithm != null)
      {
        logger.debug("CMSAlgorithmProtection contains mac algorithm {}. Neglecting this attribute.",
                     macAlgorithm.getAlgorithm().getId());
      }
    }
    return result;
  }

  private JAXBElement<? extends AttributeBaseType> wrapToResult(JAXBElement<? extends AttributeBaseType> result,
                                                                DigestAlgorithm digestForOID,
                                                                Algorithm signatureForOID)
  {
    if (signatureForOID != null)
    {
      de.drariren.csl.validate.svp.DigestAlgorithm digestAlgorithm = SVPFactory.createDigestAlgorithm(digestForOID);
      de.drariren.csl.validate.svp.SignatureAlgorithm signatureAlgorithm = SVPFactory.createSignatureAlgorithm((de.dalrefen.algorithm_identifier.SignatureAlgorithm)signatureForOID);
      CMSAlgorithmProtectionType cmsAlgorithmProtectionType = svpFactory.createCMSAlgorithmProtectionType();
      // The element is marked as signed, matching the SignedAttribute it came from.
      cmsAlgorithmProtectionType.setSigned(true);
      cmsAlgorithmProtectionType.setDigestMethod(digestAlgorithm);
      cmsAlgorithmProtectionType.setSignatureMethod(signatureAlgorithm);
      result = svpFactory.createSignatureAttributesTypeCmsAlgorithmProtection(cmsAlgorithmProtectionType);
    }
    else
    {
      logger.warn("Expected signature algorithm is null");
    }
    return result;
  }
}
