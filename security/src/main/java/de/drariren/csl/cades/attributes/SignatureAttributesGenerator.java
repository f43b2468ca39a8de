/*
 * Collects mapped CMS/CAdES attributes from every signer of a signature into a
 * SignatureAttributesType. A single static chain of processors, built once in the static block, is
 * shared by all calls. Each attribute is offered to the head of the chain, and the first processor
 * that recognizes it yields the JAXB element. addSignatureAttributes walks the signers and passes
 * their signed and then unsigned attribute sets to generateAttributesFromSI. That method maps each
 * set through createSignatureAttributes and appends the results to the caller's object.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.dalrefen.ci.asn1.cms.SignedAttributes;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.SignatureAttributesType;

import jakarta.xml.bind.JAXBElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Builds a {@link SignatureAttributesType} from various CadES/CMS attributes found in a
 * CMS signature.
 *
 */
public class SignatureAttributesGenerator
{

  /**
   * Declared before processor and the static block so that it is already set when they run. Static
   * initializers execute in textual order, and reordering them would hand null factories to the
   * processors.
   */
  private static final ObjectFactory svpFactory = new ObjectFactory();

  private SignatureAttributesGenerator()
  {
  }

  /**
   * Head of the chain; every attribute lookup starts here.
   */
  private static AttributeProcessor processor =
          new MessageDigestProcessor(svpFactory);

  /**
   * Each append returns the processor just added, so these calls link a single list in the written
   * order. That order decides which processor is tried first.
   */
  static
  {
    //@formatter:off
    processor.append(new ContentTypeProcessor(svpFactory))
      .append(new MimeTypeProcessor(svpFactory))
      .append(new CommitmentTypeIndicationProcessor(svpFactory))
      .append(new ContentTimestampProcessor(svpFactory))
      .append(new SignaturePolicyIdentifierProcessor(svpFactory))
      .append(new SignerLocationProcessor(svpFactory))
      .append(new SigningCertificateV1Processor(svpFactory))
      .append(new SigningCertificateV2Processor(svpFactory))
      .append(new SigningTimeProcessor(svpFactory))
      .append(new ArchiveTimeStampV2Processor(svpFactory))
      .append(new ArchiveTimeStampV3Processor(svpFactory))               .append(new CAdESCTimestampProcessor(svpFactory))
      .append(new CertificateValuesProcessor(svpFactory))
      .append(new CompleteCertificateRefsProcessor(svpFactory))
      .append(new CompleteRevocationRefsProcessor(svpFactory))
      .append(new CounterSignatureProcessor(svpFactory))
      .append(new RevocationValuesProcessor(svpFactory))
      .append(new SignatureTimestampProcessor(svpFactory))
      .append(new TimestampedCertsCrlsReferencesProcessor(svpFactory))
      .append(new SignerAttributeV2Processor(svpFactory))
      .append(new AttributeCertificateRefsProcessor(svpFactory))
      .append(new AttributeRevocationRefsProcessor(svpFactory))
      .append(new LongTermValidationProcessor(svpFactory))
      .append(new CMSAlgorithmProtectionProcessor(svpFactory));
    //@formatter:on
  }

  public static void addSignatureAttributes(byte[] cmsSig, SignatureAttributesType signatureAttributesType)
          throws ParseException
  {
    // A failure to parse the raw bytes reaches the caller as a ParseException.
    addSignatureAttributes(new CMSSignedData(new BSource(cmsSig)), signatureAttributesType);
  }

  public static void addSignatureAttributes(CMSSignedData cmsSignedData, SignatureAttributesType signatureAttributesType)
  {
    SignedData signedData = cmsSignedData.getSignedData();
    // Without SignedData nothing is added and the target stays unchanged.
    if (signedData == null)
    {
      return;
    }
    for (SignerInfo signerInfo : signedData.getSignerInfoList())
    {
      // Null entries are skipped rather than failing the whole signature.
      if (signerInfo == null)
      {
        continue;
      }
      // Results are appended and never replace what the target already holds. For two signers the
      // list gets signer one's signed entries, then its unsigned entries, then signer two's signed
      // and unsigned entries.
      generateAttributesFromSI(signatureAttributesType, signerInfo::getSignedAttributes);
      generateAttributesFromSI(signatureAttributesType, signerInfo::getUnsignedAttributes);
    }
  }

  private static void generateAttributesFromSI(SignatureAttributesType signatureAttributesType,
                                               Supplier<SignedAttributes> attributeGetter)
  {
    // The supplier lets one method serve both attribute sets. An absent set or map contributes
    // nothing.
    SignedAttributes signerInfoAttributes = attributeGetter.get();
    if (signerInfoAttributes == null)
    {
      return;
    }
    Map<OBJECTIDENTIFIER, List<SignedAttribute>> signerInfoAttributesMap = signerInfoAttributes.getAttributes();
    if (signerInfoAttributesMap == null)
    {
      return;
    }
    List<JAXBElement<? extends AttributeBaseType>> signedAttrs =
            createSignatureAttributes(signerInfoAttributesMap).getSigningTimeOrSigningCertificateOrDataObjectFormat();
    signatureAttributesType.getSigningTimeOrSigningCertificateOrDataObjectFormat()
                           .addAll(signedAttrs);
  }

  public static SignatureAttributesType createSignatureAttributes(Map<OBJECTIDENTIFIER, List<SignedAttribute>> attributes)
  {
    SignatureAttributesType sigAttrs = new SignatureAttributesType();
    List<JAXBElement<? extends AttributeBaseType>> signatureAttrs = sigAttrs.getSigningTimeOrSigningCertificateOrDataObjectFormat();
    List<SignedAttribute> allAttrs = new ArrayList<>();
    // Flattens the values of all OIDs in the map's iteration order. Duplicate attributes are each
    // processed and can produce repeated entries.
    attributes.forEach((k, v) -> allAttrs.addAll(v));
    for (SignedAttribute attr : allAttrs)
    {
      JAXBElement<? extends AttributeBaseType> processedAttr = processor.process(attr);
      // An attribute that no processor recognizes gives null and is dropped, so an empty or wholly
      // unknown map yields an empty result.
      if (processedAttr != null)
      {
        signatureAttrs.add(processedAttr);
      }
    }
    return sigAttrs;
  }

}
