/*
 * Converts a counter-signature attribute into an unsigned SVP element that lists one SHA-256
 * reference per counter-signature value. The constructor creates a single MessageDigest, and
 * process() reuses it for every value. Attributes that do not match are forwarded to the next
 * processor.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CounterSignatureType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.SignatureReferenceType;

import jakarta.xml.bind.JAXBElement;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * CounterSignature CAdES attribute processor.
 */
public class CounterSignatureProcessor implements AttributeProcessor
{

  private static final ASN1ObjectIdentifier COUNTER_SIGNATURE_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.6");

  private final ObjectFactory svpFactory;

  /**
   * One SHA-256 instance is shared by all calls. digest() finishes the hash and resets the
   * instance, so consecutive values do not mix.
   */
  private final MessageDigest sha256Digest;

  private AttributeProcessor next;

  public CounterSignatureProcessor(ObjectFactory svpFactory)
  {
    this.svpFactory = svpFactory;
    try
    {
      sha256Digest = MessageDigest.getInstance("SHA-256");
    }
    catch (NoSuchAlgorithmException e)
    {
      // Construction fails outright if the runtime offers no SHA-256, so a built processor always
      // has a usable digest.
      throw new IllegalStateException("Failed to initialize SHA-256 MessageDigest object.", e);
    }
  }

  @Override
  public AttributeProcessor append(AttributeProcessor next)
  {
    this.next = next;
    return next;
  }

  @Override
  public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
  {
    JAXBElement<? extends AttributeBaseType> result = null;
    if (attribute instanceof SignedAttribute sAttr)
    {
      if (sAttr.getOID().equals(COUNTER_SIGNATURE_OID.getId()))
      {
        CounterSignatureType counterSignatureType = svpFactory.createCounterSignatureType();
        // The element is marked unsigned even though it comes from a SignedAttribute.
        counterSignatureType.setSigned(Boolean.FALSE);
        List<SignatureReferenceType> counterSignatureList = counterSignatureType.getCounterSignature();
        List<ANY> attributeValues = sAttr.getValues();

        // Unlike the other processors, every value is handled, not just the first. Two
        // counter-signature values yield two references, in value order.
        for (ANY attributeValue : attributeValues)
        {
          byte[] attributeValueBytes = attributeValue.getEncoded();
          // The hash covers the whole encoded counter-signature value, so the reference identifies
          // that exact encoding.
          byte[] attributeHash = sha256Digest.digest(attributeValueBytes);
          SignatureReferenceType sigReference = svpFactory.createSignatureReferenceType();
          sigReference.setDigestValue(attributeHash);

          // The algorithm object is looked up again for each value but is always the SHA-256
          // entry, matching the hash computed above.
          DigestAlgorithm digestAlgo = AlgorithmService.getDigestForJCAName("SHA-256");
          de.drariren.csl.validate.svp.DigestAlgorithm digestAlgoSVP = SVPFactory.createDigestAlgorithm(digestAlgo);
          sigReference.setDigestMethod(digestAlgoSVP);

          counterSignatureList.add(sigReference);
        }
        // An attribute with no values still produces an element with an empty list.
        result = svpFactory.createSignatureAttributesTypeCounterSignature(counterSignatureType);
      }
    }
    if (result == null && next != null)
    {
      result = next.process(attribute);
    }
    return result;
  }
}
