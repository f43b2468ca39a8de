/*
 * Adds an XAdES SignatureTimeStamp to an XML signature as it is built, and reads one back.
 * Encoding finds the single ds:SignatureValue under the signature element and makes sure it has an
 * Id. It canonicalizes that element with the SignedInfo's method, digests it and asks a timestamp
 * service for a token, which is stored as DER in a new SignatureTimeStamp added to the context's
 * UnsignedSignatureProperties. When validation data is requested, the token's certificates and,
 * optionally, OCSP responses and CRLs from a certificate validation service are gathered, and
 * RevocationValues are appended. Decoding parses every encapsulated token and takes the digest
 * algorithm from the first one.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.sign.props.SelfProcessingSignPropertiesEncoder;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.res.CertificateValidationServiceResource;
import de.drariren.csl.uom.res.TimestampServiceResource;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.props.SignatureTimestamp;
import de.drariren.csl.uom.sign.props.XAdESEncoding;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.xml.sign.XMLSigningContext;
import de.drariren.csl.xml.sign.util.XMLToolkit;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CRL;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.xml.security.c14n.Canonicalizer;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TimeStampToken;
import org.etsi.uri._01903.v1_3.CRLValuesType;
import org.etsi.uri._01903.v1_3.EncapsulatedPKIDataType;
import org.etsi.uri._01903.v1_3.OCSPValuesType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.etsi.uri._01903.v1_3.RevocationValuesType;
import org.etsi.uri._01903.v1_3.XAdESTimeStampType;
import org.etsi.uri._01903.v1_4.ValidationDataType;
import org.w3._2000._09.xmldsig.CanonicalizationMethodType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SignatureTimestampCreator extends AbstractXMLSignPropertiesConverter<SignatureTimestamp, XAdESTimeStampType> implements
      SelfProcessingSignPropertiesEncoder
{

  /**
   * Constraint list shared by the base converter registration and every SignatureTimestamp this
   * class decodes.
   */
  private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_SIGNATURE_TIMESTAMP = ConstraintSignPolicy.EncodingConstraint.DEFAULT;

  /**
   * Empty timestamp created once per converter instance; encode and getProcessedReturnNullInstance
   * both return this identical object.
   */
  private final XAdESTimeStampType processed;

  private final ObjectFactory xadesObjectFactory = new ObjectFactory();

  /**
   * XAdES 1.4.1 factory, used here only to create the ValidationDataType.
   */
  private final org.etsi.uri._01903.v1_4.ObjectFactory xadesv141ObjectFactory = new org.etsi.uri._01903.v1_4.ObjectFactory();

  public SignatureTimestampCreator()
  {
    super(SignatureTimestamp.class, XAdESTimeStampType.class, true, VERSION_SIGNATURE_TIMESTAMP);
    processed = xadesObjectFactory.createXAdESTimeStampType();
  }

  /**
   * Only EncapsulatedPKIDataType entries are read; XML timestamps in the same list are skipped.
   * Each value is parsed as CMS SignedData and then as a TimeStampToken, and any parse failure
   * aborts the whole decode. Example: a list with one XML timestamp and two encapsulated tokens
   * yields two tokens.
   */
  @Override
  public <T extends XAdESTimeStampType> SignatureTimestamp decode(T pXAdESTimestamp) throws IOException
  {
    List<TimeStampToken> tokens = new ArrayList<>();
    for ( Object object : pXAdESTimestamp.getEncapsulatedTimeStampOrXMLTimeStamp() )
    {
      if ( object instanceof EncapsulatedPKIDataType )
      {
        try
        {
          tokens.add(new TimeStampToken(new CMSSignedData(new ByteArrayInputStream(((EncapsulatedPKIDataType)object).getValue()))));
        }
        catch ( Exception e )
        {
          throw new IOException("failed creating timestamp token from EncapsulatedPKIDataType value: " + e.getMessage(), e);
        }
      }
    }

    // With no token there is no message imprint to take the digest algorithm from, so an element
    // holding only XML timestamps is rejected.
    if ( tokens.isEmpty() )
    {
      throw new IOException("no encapsulated timestamp token found in SignatureTimeStamp");
    }
    // The first token's message-imprint OID is mapped to an XML algorithm URI; the algorithms of
    // later tokens are not consulted.
    return new SignatureTimestamp(XMLOIDJCEAlgorithmMapper.getMapper()
                                                          .mapOIDAlgorithmXML(tokens.get(0).getTimeStampInfo().getMessageImprintAlgOID().getId()),
                                  tokens, true, VERSION_SIGNATURE_TIMESTAMP);
  }

  /**
   * A timestamp service set on the property wins over the request's default, and with neither the
   * encode fails before the document is touched. Either service must be a TimestampServiceResource
   * for the cast to succeed.
   */
  @Override
  public XAdESTimeStampType encode(SignatureTimestamp pSignatureTimestamp, XMLSigningContext pSigningContext) throws IOException
  {
    TimestampServiceResource tspService;
    if ( pSignatureTimestamp.getTimestampService() != null )
    {
      tspService = (TimestampServiceResource)pSignatureTimestamp.getTimestampService();
    }
    else
    {
      if ( pSigningContext.getSignRequest().getOptions().getDefaultTimestampService() == null )
      {
        throw new IOException("failed to create Timestamp, TSP resource not available or missing");
      }
      tspService = (TimestampServiceResource)pSigningContext.getSignRequest().getOptions().getDefaultTimestampService();
    }

    // find element to timestamp
    NodeList nl = XMLToolkit.getNodes(pSigningContext.sig.getElement(), "./ds:SignatureValue", XMLToolkit.XMLDSIG_CONTEXT);
    // The relative XPath must match exactly one ds:SignatureValue directly under the signature
    // element; none or several raise a RuntimeException rather than an IOException.
    if ( nl == null || nl.getLength() == 0 )
    {
      throw new RuntimeException("SignatureValue to counter sign not found");
    }
    if ( nl.getLength() > 1 )
    {
      throw new RuntimeException("multiple matching SignatureValue to counter sign found");
    }
    Element elem = (Element)nl.item(0);
    String id = elem.getAttribute("Id");
    // A missing Id attribute reads as empty, so a new Id that is unique against the context's
    // usedIDs is written onto the element.
    if ( id == null || id.isEmpty() )
    {
      id = XMLToolkit.createId("SignatureValue", pSigningContext.usedIDs);
      elem.setAttribute("Id", id);
    }

    // create base
    XAdESTimeStampType result = xadesObjectFactory.createXAdESTimeStampType();

    if ( pSignatureTimestamp == null )
    {
      // done
      return result;
    }

    // A plain SignatureTimestamp is wrapped so the validation-data, OCSP and CRL switches can be
    // queried the same way for any input.
    XAdESSignatureTimeStamp xadesSignatureTimeStamp = pSignatureTimestamp instanceof XAdESSignatureTimeStamp
                                                      ? (XAdESSignatureTimeStamp)pSignatureTimestamp
                                                      : new XAdESSignatureTimeStamp(pSignatureTimestamp);

    // canonicalizationMethod
    org.w3._2000._09.xmldsig.ObjectFactory dsigFac = new org.w3._2000._09.xmldsig.ObjectFactory();
    // The timestamp records the SignedInfo's canonicalization URI, and the same URI drives the
    // canonicalizer below, so the recorded method matches the digested bytes.
    String canonicalizationMethodURI = pSigningContext.sig.getSignedInfo().getCanonicalizationMethodURI();
    CanonicalizationMethodType canonicalizationMethod = dsigFac.createCanonicalizationMethodType();
    canonicalizationMethod.setAlgorithm(canonicalizationMethodURI);
    result.setCanonicalizationMethod(canonicalizationMethod);

    // canonicalized digest
    byte[] digest = null;
    try
    {
      // The property's digest URI is mapped to a JCE name and the canonicalized SignatureValue
      // subtree is hashed with it. A failure in the lookup, in canonicalization or in hashing
      // becomes one IOException.
      MessageDigest md = CryptoProviderUtil.getMessageDigestInstance(XMLOIDJCEAlgorithmMapper.getMapper()
                                                                                             .mapXMLAlgorithmJCE(pSignatureTimestamp.getDigestAlgorithmURI()));
      Canonicalizer c14n = Canonicalizer.getInstance(canonicalizationMethodURI);
      try (ByteArrayOutputStream out = new ByteArrayOutputStream())
      {
        c14n.canonicalizeSubtree(elem, out);
        digest = md.digest(out.toByteArray());
      }
    }
    catch ( Exception e )
    {
      throw new IOException("calculating digest failed: " + e.getMessage(), e);
    }

    // create SignatureTimestamp
    TimeStampToken token = tspService.getTimeStamp(pSignatureTimestamp.getDigestAlgorithmURI(), digest);

    // result
    EncapsulatedPKIDataType timestamp = xadesObjectFactory.createEncapsulatedPKIDataType();
    // The token, DER-encoded, is the only entry of the new timestamp element.
    timestamp.setEncoding(XAdESEncoding.DER.getEncodingURI());
    timestamp.setValue(token.getEncoded());
    result.getEncapsulatedTimeStampOrXMLTimeStamp().add(timestamp);

    // unsignedProperties
    if ( pSigningContext.unsignedProperties.getUnsignedSignatureProperties() == null )
    {
      // The container is created only when it is absent, so entries already in it are kept.
      pSigningContext.unsignedProperties.setUnsignedSignatureProperties(xadesObjectFactory.createUnsignedSignaturePropertiesType());
    }
    JAXBElement<XAdESTimeStampType> el = xadesObjectFactory.createSignatureTimeStamp(result);
    // This Id also comes from usedIDs, which keeps it distinct from the SignatureValue Id chosen
    // above.
    el.getValue().setId(XMLToolkit.createId("SignatureTimeStamp", pSigningContext.usedIDs));
    pSigningContext.unsignedProperties.getUnsignedSignatureProperties()
                                      .getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
                                      .add(el);

    // remember timestamp token in the signing context
    pSigningContext.signatureTimeStampToken = token;

    // optional ValidationData
    if ( xadesSignatureTimeStamp.isValidationDataUsed() )
    {

      // certificates contained in the timestamp token
      Collection<?> certs = token.getCertificates().getMatches(null);
      // Without certificates in the token, no ValidationData and no revocation values are
      // produced, even if they were requested.
      if ( certs != null && !certs.isEmpty() )
      {
        ValidationDataType vd = xadesv141ObjectFactory.createValidationDataType();
        vd.setCertificateValues(xadesObjectFactory.createCertificateValuesType());
        List<X509Certificate> certcol = new ArrayList<>();

        for ( Object cert : certs )
        {
          try
          {
            byte[] certbytes = null;
            // Only X509CertificateHolder entries are used. Each one is converted to an
            // X509Certificate for the revocation lookups and is also stored as CER-encoded bytes
            // in the certificate values.
            if ( cert instanceof X509CertificateHolder )
            {
              X509CertificateHolder ch = (X509CertificateHolder)cert;
              certcol.add(new JcaX509CertificateConverter().getCertificate(ch));
              certbytes = ch.getEncoded();

              // result
              EncapsulatedPKIDataType certdata = xadesObjectFactory.createEncapsulatedPKIDataType();
              certdata.setEncoding(XAdESEncoding.CER.getEncodingURI());
              certdata.setValue(certbytes);
              vd.getCertificateValues().getEncapsulatedX509CertificateOrOtherCertificate().add(certdata);
            }
          }
          catch ( Exception e )
          {
            throw new IOException("creating certificates for ValidationData failed: " + e.getMessage(), e);
          }
        }

        // optional RevocationValues
        CertificateValidationServiceResource cvs = null;
        // A validation service is resolved only when OCSP or CRLs are wanted, with the property's
        // own service preferred over the request default. Otherwise cvs stays null and both blocks
        // below are skipped.
        if ( xadesSignatureTimeStamp.areOCSPResponsesUsed() || xadesSignatureTimeStamp.areCRLsUsed() )
        {
          vd.setRevocationValues(xadesObjectFactory.createRevocationValuesType());
          if ( xadesSignatureTimeStamp.getCertificateValidationService() != null )
          {
            cvs = (CertificateValidationServiceResource)xadesSignatureTimeStamp.getCertificateValidationService();
          }
          else
          {
            if ( pSigningContext.getSignRequest().getOptions().getDefaultCertificateValidationService() == null )
            {
              throw new IOException("CVS resource not available or missing");
            }
            cvs = (CertificateValidationServiceResource)pSigningContext.getSignRequest()
                                                                       .getOptions()
                                                                       .getDefaultCertificateValidationService();
          }
        }

        // optional OCSP
        if ( xadesSignatureTimeStamp.areOCSPResponsesUsed() )
        {

          // get OCSP responses for the timestamp certificates
          OCSPResp[] ocsps = cvs.getOcspResponses(null, "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
                                                  certcol.toArray(new X509Certificate[] {}));
          // Responses are requested for all collected certificates with a fixed RSA-SHA256
          // algorithm URI; a null or empty answer leaves OCSPValues unset.
          if ( ocsps != null && ocsps.length != 0 )
          {
            vd.getRevocationValues().setOCSPValues(xadesObjectFactory.createOCSPValuesType());
            OCSPValuesType ocspvals = vd.getRevocationValues().getOCSPValues();
            for ( OCSPResp ocspresp : ocsps )
            {
              EncapsulatedPKIDataType ocspdata = xadesObjectFactory.createEncapsulatedPKIDataType();
              ocspdata.setEncoding(XAdESEncoding.DER.getEncodingURI());
              ocspdata.setValue(ocspresp.getEncoded());
              ocspvals.getEncapsulatedOCSPValue().add(ocspdata);
            }
          }
        }

        // optional CRL
        if ( xadesSignatureTimeStamp.areCRLsUsed() )
        {
          // Each returned CRL is cast to X509CRL and stored DER-encoded; an encoding failure
          // aborts the whole encode.
          CRL[] crls = cvs.getCRLs(null, certcol.toArray(new X509Certificate[] {}));
          if ( crls != null && crls.length != 0 )
          {
            vd.getRevocationValues().setCRLValues(xadesObjectFactory.createCRLValuesType());
            CRLValuesType crlvals = vd.getRevocationValues().getCRLValues();
            for ( CRL crl : crls )
            {
              try
              {
                EncapsulatedPKIDataType crldata = xadesObjectFactory.createEncapsulatedPKIDataType();
                crldata.setEncoding(XAdESEncoding.DER.getEncodingURI());
                crldata.setValue(((X509CRL)crl).getEncoded());
                crlvals.getEncapsulatedCRLValue().add(crldata);
              }
              catch ( Exception e )
              {
                throw new IOException("creating CRLs for ValidationData failed: " + e.getMessage(), e);
              }
            }
          }
        }

        // RevocationValues is set as soon as OCSP or CRLs are requested, so it is appended after
        // the SignatureTimeStamp even when both lookups return nothing.
        if ( vd.getRevocationValues() != null )
        {
          JAXBElement<RevocationValuesType> revocationValues = xadesObjectFactory.createRevocationValues(vd.getRevocationValues());

          // add RevocationValues to UnsignedSignatureProperties
          pSigningContext.unsignedProperties.getUnsignedSignatureProperties()
                                            .getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
                                            .add(revocationValues);
        }
      }
    }

    // Returns the shared processed instance, not result; result already sits in the unsigned
    // properties.
    return processed;
  }

  /**
   * Hands out the same empty instance that was created in the constructor.
   */
  @Override
  public Object getProcessedReturnNullInstance()
  {
    return processed;
  }
}
