/*
 * Copies optional entries of a PDF signature dictionary (location, reason, contact info, filter,
 * sub filter, name and byte range) into the JAXB signature attribute list of a verification
 * report. collect runs a fixed sequence of parseAndAdd calls. Each call pairs a reader that turns
 * one dictionary entry into an attribute object with the factory method that wraps that object in
 * a JAXBElement. An attribute is appended only when the list does not already hold one with the
 * same name and type, so values added earlier keep precedence. Each attribute created here is
 * flagged as signed.
 */
package de.drariren.csl.pades.verification;

import de.drariren.csl.utils.SignatureAttributesUtils;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ContactInfoType;
import de.drariren.csl.validate.svp.FilterType;
import de.drariren.csl.validate.svp.IntegerListType;
import de.drariren.csl.validate.svp.NameType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.SignReasonType;
import de.drariren.csl.validate.svp.SignatureAttributesType;
import de.drariren.csl.validate.svp.SignerLocationType;
import de.drariren.csl.validate.svp.SubFilterType;

import jakarta.xml.bind.JAXBElement;

import java.math.BigInteger;
import java.util.List;
import java.util.function.Function;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

public class CosSignatureAttributeCollector
{
  /**
   * One JAXB factory shared by all wrapper calls; the class keeps no other state.
   */
  private static final ObjectFactory svpFactory = new ObjectFactory();

  /**
   * All members used are static, so the constructor is private and no instances are made.
   */
  private CosSignatureAttributeCollector()
  {
    super();
  }

  public static void collect(PDSignature pdSignature,
                             SignatureAttributesType signatureAttributes)
  {
    // Results are appended directly to this list and the method returns nothing, so the caller
    // sees them through signatureAttributes.
    List<JAXBElement<? extends AttributeBaseType>> sigAttrs =
        signatureAttributes.getSigningTimeOrSigningCertificateOrDataObjectFormat();

    // Elements are appended in the order of these calls: location, reason, contact info, filter,
    // sub filter, name, then byte range. Any that are skipped are simply left out of that order.
    parseAndAdd(pdSignature, sigAttrs,
        "signerLocation", SignerLocationType.class,
        CosSignatureAttributeCollector::parseSignerLocation,
        svpFactory::createSignatureAttributesTypeSignerLocation);

    parseAndAdd(pdSignature, sigAttrs,
        "signReason", SignReasonType.class,
        CosSignatureAttributeCollector::parseSignerReason,
        svpFactory::createSignatureAttributesTypeSignReason);

    parseAndAdd(pdSignature, sigAttrs,
        "contactInfo", ContactInfoType.class,
        CosSignatureAttributeCollector::parseContactInfo,
        svpFactory::createSignatureAttributesTypeContactInfo);

    parseAndAdd(pdSignature, sigAttrs,
        "filter", FilterType.class,
        CosSignatureAttributeCollector::parseFilter,
        svpFactory::createSignatureAttributesTypeFilter);

    parseAndAdd(pdSignature, sigAttrs,
        "subFilter", SubFilterType.class,
        CosSignatureAttributeCollector::parseSubFilter,
        svpFactory::createSignatureAttributesTypeSubFilter);

    parseAndAdd(pdSignature, sigAttrs,
        "name", NameType.class,
        CosSignatureAttributeCollector::parseName,
        svpFactory::createSignatureAttributesTypeName);

    // Unlike the other attributes, the byte range is appended without first looking for an
    // existing entry.
    parseAndAddByteRange(pdSignature, sigAttrs);
  }

  /**
   * A null or zero-length /ByteRange adds nothing. For example, [0, 840, 960, 240] becomes a list
   * of the four BigIntegers 0, 840, 960 and 240 in the same order.
   */
  private static void parseAndAddByteRange(PDSignature pdSignature,
                                           List<JAXBElement<? extends AttributeBaseType>> sigAttrs)
  {
    int[] byteRange = pdSignature.getByteRange();
    if ( byteRange != null
         && byteRange.length > 0)
    {
      IntegerListType byteRangeList = new IntegerListType();
      byteRangeList.setSigned(Boolean.TRUE);
      List<BigInteger> integerList = byteRangeList.getIntegerList();
      for (int byteRangeVal : byteRange)
      {
        // Each int passes through its decimal string into a BigInteger, so a negative value keeps
        // its sign.
        integerList.add(new BigInteger(String.valueOf(byteRangeVal)));
      }
      sigAttrs.add(svpFactory.createSignatureAttributesTypeByteRange(byteRangeList));
    }
  }

  /**
   * T ties together the class used for the lookup, the reader that builds the value and the
   * factory method that wraps it, so all three must agree on one attribute type.
   */
  private static <T extends AttributeBaseType> void parseAndAdd(PDSignature pdSignature,
                                                                List<JAXBElement<? extends AttributeBaseType>> sigAttrs,
                                                                String attributeName,
                                                                Class<T> cl,
                                                                Function<PDSignature, T> parseMethod,
                                                                Function<T, JAXBElement<T>> jaxbGenerator)
  {
    // A non-null hit means an attribute with this element name and class is already present, so
    // the dictionary entry is not read at all.
    if (SignatureAttributesUtils.findByNameAndType(attributeName, cl, sigAttrs) == null)
    {
      T parseResult = parseMethod.apply(pdSignature);
      // Each reader returns null when its dictionary entry is absent, and in that case nothing is
      // appended.
      if (parseResult != null)
      {
        JAXBElement<T> reasonElem = jaxbGenerator.apply(parseResult);
        sigAttrs.add(reasonElem);
      }
    }
  }

  private static SignerLocationType parseSignerLocation(PDSignature pdSignature)
  {
    // getString yields null when /Location is missing; otherwise the text becomes the only address
    // line of the location.
    String address = pdSignature.getCOSObject().getString(COSName.LOCATION);
    if (address != null)
    {
      SignerLocationType location = new SignerLocationType();
      location.setSigned(Boolean.TRUE);
      location.getAddress().add(address);
      return location;
    }
    return null;
  }

  private static SignReasonType parseSignerReason(PDSignature pdSignature)
  {
    String reasonText = pdSignature.getCOSObject().getString(COSName.REASON);
    if (reasonText != null)
    {
      SignReasonType reason = new SignReasonType();
      reason.setSigned(Boolean.TRUE);
      reason.setReasonElement(reasonText);
      return reason;
    }
    return null;
  }

  private static ContactInfoType parseContactInfo(PDSignature pdSignature)
  {
    String contactInfoText = pdSignature.getCOSObject().getString(COSName.CONTACT_INFO);
    if (contactInfoText != null)
    {
      ContactInfoType contactInfo = new ContactInfoType();
      contactInfo.setSigned(Boolean.TRUE);
      contactInfo.setContactInfoElement(contactInfoText);
      return contactInfo;
    }
    return null;
  }

  private static NameType parseName(PDSignature pdSignature)
  {
    String nameText = pdSignature.getCOSObject().getString(COSName.NAME);
    if (nameText != null)
    {
      NameType nameType = new NameType();
      nameType.setSigned(true);
      nameType.setNameElement(nameText);
      return nameType;
    }
    return null;
  }

  private static FilterType parseFilter(PDSignature pdSignature)
  {
    // Filter and SubFilter hold PDF names rather than strings, so getNameAsString is used here; a
    // missing entry gives null and no attribute.
    String filterName = pdSignature.getCOSObject().getNameAsString(COSName.FILTER);
    if (filterName != null)
    {
      FilterType filterType = new FilterType();
      filterType.setSigned(true);
      filterType.setFilterElement(filterName);
      return filterType;
    }
    return null;
  }

  private static SubFilterType parseSubFilter(PDSignature pdSignature)
  {
    String subFilterName = pdSignature.getCOSObject().getNameAsString(COSName.SUB_FILTER);
    if (subFilterName != null)
    {
      SubFilterType subFilterType = new SubFilterType();
      subFilterType.setSigned(true);
      subFilterType.setSubFilterElement(subFilterName);
      return subFilterType;
    }
    return null;
  }

}
