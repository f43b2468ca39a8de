package de.drariren.csl.utils;

import de.drariren.csl.validate.svp.AttributeBaseType;

import jakarta.xml.bind.JAXBElement;

import java.util.ArrayList;
import java.util.List;

/**
 * This is an utility class that contains the technical names of all signed and
 * unsigned attributes and some related utility methods.
 *
 */
public class SignatureAttributesUtils
{

  /** CMS like signing time attribute */
  public static final String SIGNING_TIME = "signingTime";
  /** a signing certificate CMS like attribute */
  public static final String SIGNING_CERTIFICATE = "signingCertificate";
  /** a data object format CMS like attribute */
  public static final String DATA_OBJECT_FORMAT = "dataObjectFormat";
  /** commitment type indication CMS like attribute */
  public static final String COMMITMENT_TYPE_INDICATION = "commitmentTypeIndication";
  /** all data objects timestamp attribute */
  public static final String ALL_DATA_OBJECTS_TIME_STAMP = "allDataObjectsTimeStamp";
  /** individual data objects timestamp attribute */
  public static final String INDIVIDUAL_DATA_OBJECTS_TIME_STAMP = "individualDataObjectsTimeStamp";
  /** CMS like signature policy identifier */
  public static final String SIGNATURE_POLICY_IDENTIFIER = "signaturePolicyIdentifier";
  /** Location where the signature was (assumed to be), it is an attribute defined for signer-* role */
  public static final String SIGNER_LOCATION = "signerLocation";
  /** an attribute defined for signer-* role */
  public static final String SIGNER_ROLE = "signerRole";
  /** an attribute referencing further signatures which counter-sign the current one*/
   public static final String COUNTER_SIGNATURE = "counterSignature";
  /**
   * Each name must equal the local part of the element's QName exactly, case included, since
   * lookups compare it with String.equals and ignore the namespace.
   */
  public static final String SIGNATURE_TIME_STAMP = "signatureTimeStamp";

  /** an attribute containing references to all certificates in the certification chain */
   public static final String COMPLETE_CERTIFICATE_REFS = "completeCertificateRefs";
  /** an attribute containing references to all OCSP and CRL responders */
   public static final String COMPLETE_REVOCATION_REFS = "completeRevocationRefs";
  public static final String ATTRIBUTE_CERTIFICATE_REFS = "attributeCertificateRefs";
  public static final String ATTRIBTUE_REVOCATION_REFS = "attributeRevocationRefs";
  public static final String SIG_AND_REFS_TIME_STAMP = "sigAndRefsTimeStamp";
  public static final String REFS_ONLY_TIME_STAMP = "refsOnlyTimeStamp";
  public static final String CERTIFICATE_VALUES = "certificateValues";
  public static final String REVOCATION_VALUES = "revocationValues";
  public static final String ATTR_AUTHORITIES_CERT_VALUES = "attrAuthoritiesCertValues";
  public static final String ATTRIBUTE_REVOCATION_VALUES = "attributeRevocationValues";
  public static final String TIME_STAMP_VALIDATION_DATA = "timeStampValidationData";
  public static final String ARCHIVE_TIME_STAMP = "archiveTimeStamp";
  public static final String RENEWED_DIGEST = "renewedDigest";

  // Attributes of CMS Signature
  public static final String MESSAGE_DIGEST = "messageDigest";
  // Attributes of PAdES Signature
  public static final String DSS = "dss";
  /**
   * These names share one flat namespace with the ones above, so a new constant must not repeat an
   * existing string, or lookups would match both.
   */
  public static final String VRI = "vri";
  public static final String DOC_TIME_STAMP = "docTimeStamp";
  public static final String SIGN_REASON = "signReason";
  public static final String NAME = "name";
  public static final String CONTACT_INFO = "contactInfo";
  public static final String SUB_FILTER = "subFilter";
  public static final String BYTE_RANGE = "byteRange";
  public static final String FILTER = "filter";

  // CMS Algorithm Protection
  public static final String CMS_ALGO_PROTECTION = "cmsAlgorithmProtection";

  /**
   * Finds the first only attribute with the given name using {@code String.equals()}
   * amongst the given set of attributes whose value is exactly of the given type.
   * <p>
   * {@code Null}-value of the attribute elements in the given list results in ignorance
   * of this element. If the name or type parameters are {@code null} then a
   * {@link IllegalArgumentException} is thrown.
   * </p>
   * <p>
   * This method returns {@code null}, if no attribute with the given type was found
   * in the list.
   * </p>
   *
   * @param name the name of the searched attribute
   * @param type the type of the searched attribute (i.e. object versus string or datetime)
   * @param attributes the list of the attributes in which is searched
   * @return the first only attribute found or {@code null} if this attribute was not found.
   */
  public static final <T extends AttributeBaseType> T findByNameAndType(String name, Class<T> type, List<JAXBElement<? extends AttributeBaseType>> attributes)
  {
    // Both arguments are checked before the list, so a null name or type throws even when
    // attributes is null.
    if (name == null)
      throw new IllegalArgumentException("Attribute name must not be null.");
    if (type == null)
      throw new IllegalArgumentException("Attribute type must not be null.");

    T result = null;
    // A null list yields null, just as a list without a match does.
    if (attributes != null)
    {
      JAXBElement<T> matchingAttribute = null;
      // A null element is not skipped; checkElement dereferences it. Only elements whose value is
      // null are passed over.
      for (JAXBElement<? extends AttributeBaseType> element : attributes)
      {
        matchingAttribute = checkElement(name, type, element);
        if (matchingAttribute != null)
        {
          // Only the first match counts, so with duplicates the earliest in list order wins.
          break;
        }
      }

      if (matchingAttribute != null)
      {
        result = matchingAttribute.getValue();
      }
    }

    return result;
  }

  @SuppressWarnings("unchecked")
  private static <T extends AttributeBaseType> JAXBElement<T> checkElement(String name, Class<T> type, JAXBElement<? extends AttributeBaseType> element)
  {
    JAXBElement<T> matchingAttribute = null;
    String localPart = element.getName().getLocalPart();
    // Exact class equality: an instance of a subclass of type does not match. A null value never
    // matches.
    if (localPart.equals(name) && element.getValue() != null && element.getValue().getClass() == type)
    {
      // The unchecked cast holds because the value's class was just shown to equal type.
      matchingAttribute = (JAXBElement<T>)element;
    }
    return matchingAttribute;
  }

  /**
   * Finds all attributes with the given name using {@code String.equals()}
   * amongst the given set of attributes whose value is exactly of the given type.
   * <p>
   * This method returns a list of all such found attributes.  If no such attribute
   * found, then an empty list is returned.
   * {@code Null}-value of the attribute elements in the given list results in ignorance
   * of this element. If the name or type parameters are {@code null} then a
   * {@link IllegalArgumentException} is thrown.
   * </p>
   *
   * @param name the name of the searched attribute
   * @param type the type of the searched attribute (i.e. object versus string or datetime)
   * @param attributes the list of the attributes in which is searched
   * @return all attribute with this name or an empty list if no such attributes are found
   */
  public static final <T extends AttributeBaseType> List<T> findAllByNameAndType(String name, Class<T> type, List<JAXBElement<? extends AttributeBaseType>> attributes)
  {
    if (name == null)
      throw new IllegalArgumentException("Attribute name must not be null.");
    if (type == null)
      throw new IllegalArgumentException("Attribute type must not be null.");

    // A fresh list is always returned, never null, even when attributes is null.
    List<T> result = new ArrayList<>();
    if (attributes != null)
    {
      JAXBElement<T> matchingAttribute = null;
      for (JAXBElement<? extends AttributeBaseType> element : attributes)
      {
        matchingAttribute = checkElement(name, type, element);
        if (matchingAttribute != null)
        {
          // Matches keep their list order, and duplicates are all kept.
          result.add(matchingAttribute.getValue());
        }
      }
    }

    return result;
  }

  private SignatureAttributesUtils()
  {
    // to prevent the default 'public' constructor to be created
  }
}
