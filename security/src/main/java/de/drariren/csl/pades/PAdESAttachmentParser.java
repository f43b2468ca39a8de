/*
 * Reads certificates, OCSP responses and CRLs from a PDF DSS dictionary and its VRI
 * sub-dictionaries into a DocumentSecurityStore, and later turns a store into unsigned DSS and VRI
 * signature attributes. readDss calls one reader per attachment kind. Each reader resolves the
 * dictionary entry to streams through getStreamsFromArray and parses every stream, logging
 * failures instead of throwing. addAttachmentSignatureAttributes works the other way: it encodes
 * the store's values to bytes and picks the VRI entry whose key is the uppercase hex SHA-1 of the
 * signature bytes.
 */
package de.drariren.csl.pades;

import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.utils.CollectionUtil;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.DSSType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.VRIType;

import jakarta.xml.bind.JAXBElement;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.commons.codec.binary.Base16;
import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSStream;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PAdES来自字典的attachments（cert-, ocsp-, crl-Values）的解析。
 * 验证相关信息也会被解析为 {@link DocumentSecurityStore }。
 */
public class PAdESAttachmentParser {

  /**
   * 私有构造函数，用于隐藏公共隐式构造函数。
   */
  private PAdESAttachmentParser() {
  }

  private static final Logger LOGGER = LoggerFactory.getLogger(PAdESAttachmentParser.class);

  /**
   * This one shared JAXB factory builds the DSS and VRI attribute elements for every signature.
   */
  private static final ObjectFactory svpFactory = new ObjectFactory();

  /**
   * If the given element add is not null and not empty, setter is called with add as parameter.
   * @param setter
   * @param add
   * @param <A>
   * @param <T>
   */
  private static <A, T extends Collection<SignatureValidationDataAttachment<A>>> void setIfNotNullAndNotEmpty(Consumer<T> setter,
                                                                                                              T add) {
    // Leaving the target untouched for null or empty input keeps whatever collection it already
    // held. For a new DocumentSecurityStore, that is the empty set its constructor created, rather
    // than null.
    if (add != null && !add.isEmpty()) {
      setter.accept(add);
    }
  }

  /**
   * Reads data as {@link DocumentSecurityStore } from the given dss dictionary.
   * @param dssDict
   * @return corresponding dss or null if param is null or nothing could be read
   */
  public static DocumentSecurityStore readDss(COSDictionary dssDict) {
    if (dssDict == null) {
      return null;
    }
    // Certs, OCSPs and CRLs may be available, but also don't have to (0..1 multiplicity)
    Set<SignatureValidationDataAttachment<X509Certificate>> dssCerts = readAttachedCertificates(dssDict, "Certs");
    Set<SignatureValidationDataAttachment<OCSPResp>> dssOCSPs = readAttachedOCSPs(dssDict, "OCSPs");
    Set<SignatureValidationDataAttachment<CRL>> dssCRLs = readAttachedCRLs(dssDict, "CRLs");
    List<ValidationRelatedInfo> vris = null;
    // A VRI failure is logged and leaves vris null, so the certificates, OCSPs and CRLs already
    // read still produce a store.
    try {
      // VRI dictionary may also be available
      vris = readValidationRelatedInfos(dssDict);
    } catch (Exception e) {
      LOGGER.error("Cannot parse VRI", e);
    }

    // Null is returned when all four results are null or empty. Example: a DSS dictionary whose
    // Certs array is empty and which has no other entries yields null, not an empty store.
    if (!(CollectionUtil.isNotEmpty(dssCerts) || CollectionUtil.isNotEmpty(dssOCSPs)
            || CollectionUtil.isNotEmpty(dssCRLs) || CollectionUtil.isNotEmpty(vris))) {
      return null;
    }

    DocumentSecurityStore parsedDss = new DocumentSecurityStore();

    setIfNotNullAndNotEmpty(parsedDss::setDssCerts, dssCerts);
    setIfNotNullAndNotEmpty(parsedDss::setDssOCSPs, dssOCSPs);
    setIfNotNullAndNotEmpty(parsedDss::setDssCRLs, dssCRLs);

    if (CollectionUtil.isNotEmpty(vris)) {
      for (ValidationRelatedInfo vri : vris) {
        // The map lookup in addSignedAttributeVri is case-sensitive and uses an uppercase hex
        // digest, so a VRI key written in lowercase is stored but never matched.
        parsedDss.getValidationRelatedInfoMap().put(vri.getSigB16EncSha1Hash(), vri);
      }
    }

    return parsedDss;
  }

  private static List<ValidationRelatedInfo> readValidationRelatedInfos(COSDictionary dssDict) {
    List<ValidationRelatedInfo> parsedVris = new ArrayList<>();
    // getCOSDictionary yields null when VRI is missing or is not a dictionary, and the method then
    // returns an empty list.
    COSDictionary vriDictOfVriDicts = dssDict.getCOSDictionary(COSName.getPDFName("VRI"));
    if (vriDictOfVriDicts != null) {
      // Iterate over signature hash based entry
      for (COSName vriSignatureKey : vriDictOfVriDicts.keySet()) {
        String sigB16EncSha1Hash = vriSignatureKey.getName();

        // Get value for signature hash as dictionary
        COSDictionary vriDict = vriDictOfVriDicts.getCOSDictionary(COSName.getPDFName(sigB16EncSha1Hash));
        // Entries whose value is not a dictionary are skipped. Each VRI dictionary that is found
        // yields one ValidationRelatedInfo, even if none of its attachments could be read.
        if (vriDict != null) {
          Set<SignatureValidationDataAttachment<X509Certificate>> vriCerts =
            readAttachedCertificates(vriDict, "Cert");
          Set<SignatureValidationDataAttachment<OCSPResp>> vriOCSPs = readAttachedOCSPs(vriDict, "OCSP");
          Set<SignatureValidationDataAttachment<CRL>> vriCRLs = readAttachedCRLs(vriDict, "CRL");

          ValidationRelatedInfo parsedVri = new ValidationRelatedInfo(sigB16EncSha1Hash);

          setIfNotNullAndNotEmpty(parsedVri::setVriCerts, vriCerts);
          setIfNotNullAndNotEmpty(parsedVri::setVriOCSPs, vriOCSPs);
          setIfNotNullAndNotEmpty(parsedVri::setVriCRLs, vriCRLs);

          parsedVris.add(parsedVri);
        }
      }
    }
    return parsedVris;
  }

  /**
   * Returns null if the dictionary or key is missing or the entry cannot be turned into streams,
   * and an empty set for an empty array. Otherwise it returns the CRLs parsed before the first
   * failure, because result exists before the loop and exceptions are caught below. Example: three
   * streams whose second one is malformed give a set with one CRL.
   */
  private static Set<SignatureValidationDataAttachment<CRL>> readAttachedCRLs(COSDictionary dict, String key) {
    Set<SignatureValidationDataAttachment<CRL>> result = null;

    try {
      if (dict != null) {
        COSBase crlItem = dict.getItem(key);
        if (crlItem != null) {
          CertificateFactory factory = CryptoProviderUtil.getCertificateFactoryInstance("X509");
          List<InputStream> streams = getStreamsFromArray(crlItem);
          result = new HashSet<>();
          try {
            for (InputStream is : streams) {
              // Each stream is closed as soon as it is parsed. The finally block also closes
              // streams not reached after an early failure, and under the Closeable contract
              // closing one a second time has no effect.
              try (InputStream tmp = is) {
                CRL crl = factory.generateCRL(tmp);
                result.add(new PAdESValidationData<>(crl));
              }
            }
          } finally {
            streams.forEach(IOUtils::closeQuietly);
          }
        }
      }
    } catch (Exception e) {
      LOGGER.warn("Couldn't parse CRL values", e);
    }

    return result;
  }

  /**
   * Follows the same result rules as readAttachedCRLs, but each stream is parsed by the
   * BouncyCastle OCSPResp constructor instead of a CertificateFactory.
   */
  private static Set<SignatureValidationDataAttachment<OCSPResp>> readAttachedOCSPs(COSDictionary dict, String key) {
    Set<SignatureValidationDataAttachment<OCSPResp>> result = null;

    try {
      if (dict != null) {
        COSBase ocspItem = dict.getItem(key);
        if (ocspItem != null) {
          List<InputStream> streams = getStreamsFromArray(ocspItem);
          result = new HashSet<>();
          try {
            for (InputStream is : streams) {
              try (InputStream tmp = is) {
                OCSPResp ocsp = new OCSPResp(tmp);
                result.add(new PAdESValidationData<>(ocsp));
              }
            }
          } finally {
            streams.forEach(IOUtils::closeQuietly);
          }
        }
      }
    } catch (Exception e) {
      LOGGER.warn("Couldn't parse OCSP values", e);
    }
    return result;
  }

  /**
   * Follows the same result rules as readAttachedCRLs, parsing each stream as one X.509
   * certificate.
   */
  private static Set<SignatureValidationDataAttachment<X509Certificate>> readAttachedCertificates(COSDictionary dict,
                                                                                                  String key) {
    Set<SignatureValidationDataAttachment<X509Certificate>> result = null;

    try {
      if (dict != null) {
        COSBase certificateItem = dict.getItem(key);
        if (certificateItem != null) {
          CertificateFactory factory = CryptoProviderUtil.getCertificateFactoryInstance("X509");
          List<InputStream> streams = getStreamsFromArray(certificateItem);
          result = new HashSet<>();
          try {
            for (InputStream is : streams) {
              try (InputStream tmp = is) {
                X509Certificate cert = (X509Certificate) factory.generateCertificate(tmp);
                result.add(new PAdESValidationData<>(cert));
              }
            }
          } finally {
            streams.forEach(IOUtils::closeQuietly);
          }
        }
      }
    } catch (Exception e) {
      LOGGER.warn("Couldn't parse certificates", e);
    }
    return result;
  }

  /**
   * Accepts either a direct array or an indirect reference to one. Anything else, or an element
   * that is not an indirect reference to a stream, throws ClassCastException, which the callers
   * catch and log. Streams opened before a failure are closed before rethrowing. On success the
   * caller owns every returned stream and must close it.
   */
  private static List<InputStream> getStreamsFromArray(COSBase certificateItem) throws IOException {
    COSBase certItem = certificateItem;
    if (certItem instanceof COSObject cosObj) {
      certItem = cosObj.getObject();
    }
    COSArray array = (COSArray) certItem;
    List<InputStream> result = new ArrayList<>();
    try {
      for (int i = 0; i < array.size(); i++) {
        COSObject obj = (COSObject) array.get(i);
        COSStream stream = (COSStream) obj.getObject();
        InputStream is = stream.createInputStream();
        result.add(is);
      }
    } catch (IOException | RuntimeException e) {
      result.forEach(IOUtils::closeQuietly);
      throw e;
    }
    return result;
  }

  /**
   * Requires non-null signature attributes on the signature and non-null sets in the store. A
   * value that cannot be encoded is logged and left out rather than aborting the rest.
   */
  public static void addAttachmentSignatureAttributes(PAdESSignature padesSignature,
                                                      DocumentSecurityStore documentSecurityStore) {
    List<JAXBElement<? extends AttributeBaseType>> elements =
      padesSignature.getSignatureAttributes().getSigningTimeOrSigningCertificateOrDataObjectFormat();

    DSSType dssType = new DSSType();
    dssType.setSigned(false);
    Set<SignatureValidationDataAttachment<X509Certificate>> certs = documentSecurityStore.getDssCerts();
    Set<SignatureValidationDataAttachment<OCSPResp>> ocsps = documentSecurityStore.getDssOCSPs();
    Set<SignatureValidationDataAttachment<CRL>> crls = documentSecurityStore.getDssCRLs();

    certs.forEach(x -> {
      try {
        dssType.getCerts().add((x.getValue()).getEncoded());
      } catch (CertificateEncodingException e) {
        LOGGER.error("Cannot encode certificate bytes", e);
      }
    });
    ocsps.forEach(x -> {
      try {
        dssType.getOcsps().add((x.getValue()).getEncoded());
      } catch (IOException e) {
        LOGGER.error("Cannot get ASN.1 encoded ocsp response.", e);
      }
    });
    crls.forEach(x -> {
      try {
        // The CRL base type has no getEncoded, so each value is cast to X509CRL; readAttachedCRLs
        // builds them with an X.509 CertificateFactory.
        dssType.getCrls().add(((X509CRL) x.getValue()).getEncoded());
      } catch (CRLException e) {
        LOGGER.error("Cannot get CRL bytes", e);
      }
    });

    // The DSS element is added only if at least one value was encoded. The VRI step below runs
    // either way.
    if (!(dssType.getCerts().isEmpty() && dssType.getOcsps().isEmpty() && dssType.getCrls().isEmpty())) {
      elements.add(svpFactory.createSignatureAttributesTypeDss(dssType));
    }

    addSignedAttributeVri(padesSignature, documentSecurityStore.getValidationRelatedInfoMap(), elements);
  }

  private static void addSignedAttributeVri(PAdESSignature padesSignature,
                                            Map<String, ValidationRelatedInfo> vriMap,
                                            List<JAXBElement<? extends AttributeBaseType>> elements) {
    // If no SHA1 digest is available the signature gets no VRI element, and the DSS element
    // already added stays.
    MessageDigest md;
    try {
      md = MessageDigest.getInstance("SHA1");
    } catch (NoSuchAlgorithmException e) {
      LOGGER.error("Cannot get SHA1 message digest");
      return;
    }
    md.update(padesSignature.getSignatureBytes());
    // Base16(false) encodes in uppercase, so the 20 digest bytes become a 40-character key; for
    // example, bytes 0x0A and 0x1F start it with "0A1F".
    String sigB16EncSha1Hash = new Base16(false).encodeToString(md.digest());

    ValidationRelatedInfo validationRelatedInfo = vriMap.get(sigB16EncSha1Hash);
    if (validationRelatedInfo != null) {
      fillVriTypeAndAddToElements(elements, validationRelatedInfo);
    }
  }

  /**
   * Unlike the DSS element, the VRI element is always added once an entry matches, even if none of
   * its values could be encoded. The entry's three sets must be non-null.
   */
  private static void fillVriTypeAndAddToElements(List<JAXBElement<? extends AttributeBaseType>> elements,
                                                  ValidationRelatedInfo validationRelatedInfo) {
    VRIType vriType = new VRIType();
    vriType.setSigned(false);
    Set<SignatureValidationDataAttachment<X509Certificate>> vriCerts = validationRelatedInfo.getVriCerts();
    Set<SignatureValidationDataAttachment<OCSPResp>> vriOCSPs = validationRelatedInfo.getVriOCSPs();
    Set<SignatureValidationDataAttachment<CRL>> vriCRLs = validationRelatedInfo.getVriCRLs();
    vriCerts.forEach(x -> {
      try {
        vriType.getCerts().add((x.getValue()).getEncoded());
      } catch (CertificateEncodingException e) {
        LOGGER.error("Cannot encode certficate bytes", e);
      }
    });
    vriOCSPs.forEach(x -> {
      try {
        vriType.getOcsps().add((x.getValue()).getEncoded());
      } catch (IOException e) {
        LOGGER.error("Cannot get ASN.1 encoded ocsp response.", e);
      }
    });
    vriCRLs.forEach(x -> {
      try {
        vriType.getCrls().add(((X509CRL) x.getValue()).getEncoded());
      } catch (CRLException e) {
        LOGGER.error("Cannot get CRL bytes", e);
      }
    });
    elements.add(svpFactory.createSignatureAttributesTypeVri(vriType));
  }
}
