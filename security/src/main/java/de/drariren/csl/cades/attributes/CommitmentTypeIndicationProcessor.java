/*
 * Maps a signed commitment-type-indication attribute to an SVP element that carries one
 * CommitmentType value. The first attribute value is parsed, and its commitment type OID is
 * switched over against six known OIDs. A match produces a signed element. An unknown OID, a
 * different attribute or a non-SignedAttribute leaves the result null, and the next processor is
 * tried.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CommitmentType;
import de.drariren.csl.validate.svp.CommitmentTypeIndicationType;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBElement;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.esf.CommitmentTypeIndication;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommitmentTypeIndicationProcessor implements AttributeProcessor
{

  private static final Logger logger = LoggerFactory.getLogger(CommitmentTypeIndicationProcessor.class);

  private static final ASN1ObjectIdentifier COMMITMENT_TYPE_INDICATION_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.16");

  private final ObjectFactory svpFactory;

  private AttributeProcessor next;

  public CommitmentTypeIndicationProcessor(ObjectFactory svpFactory)
  {
    this.svpFactory = svpFactory;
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
      if (sAttr.getOID().equals(COMMITMENT_TYPE_INDICATION_OID.getId()))
      {
        byte[] ctiSeq = sAttr.getValues().get(0).getEncoded();
        // Only the first value is parsed, and only its commitment type id is used. Any qualifiers
        // in the value are not carried over.
        CommitmentTypeIndication cti = CommitmentTypeIndication.getInstance(ctiSeq);
        CommitmentTypeIndicationType ctiAttribute = svpFactory.createCommitmentTypeIndicationType();
        ctiAttribute.setSigned(Boolean.TRUE);
        CommitmentType commitmentType = null;
        // The OIDs are compared as dotted strings. For example, an id ending in .6.3 becomes
        // PROOF_OF_DELIVERY.
        switch (cti.getCommitmentTypeId().getId())
        {
          case "1.2.840.113549.1.9.16.6.1":
            commitmentType = CommitmentType.PROOF_OF_ORIGIN;
            break;
          case "1.2.840.113549.1.9.16.6.2":
            commitmentType = CommitmentType.PROOF_OF_RECEIPT;
            break;
          case "1.2.840.113549.1.9.16.6.3":
            commitmentType = CommitmentType.PROOF_OF_DELIVERY;
            break;
          case "1.2.840.113549.1.9.16.6.4":
            commitmentType = CommitmentType.PROOF_OF_SENDER;
            break;
          case "1.2.840.113549.1.9.16.6.5":
            commitmentType = CommitmentType.PROOF_OF_APPROVAL;
            break;
          case "1.2.840.113549.1.9.16.6.6":
            commitmentType = CommitmentType.PROOF_OF_CREATION;
            break;
          default:
            // No enum value is set here, so commitmentType stays null and no element is built
            // below.
            logger.warn("Unrecognized CommitmentTypeIndication with OID " + cti.getCommitmentTypeId().getId()
                        + "found. The signature attribute creation is skipped for this property.");
        }
        // Building the element only when a mapping was found lets an unknown commitment fall
        // through to the next processor.
        if (commitmentType != null)
        {
          ctiAttribute.setCommitment(commitmentType);
          result = svpFactory.createSignatureAttributesTypeCommitmentTypeIndication(ctiAttribute);
        }
      }
    }
    if (result == null && next != null)
    {
      result = next.process(attribute);
    }
    return result;
  }

}
