/*
 * Converts the XAdES RevocationValues unsigned property between its JAXB form and the
 * RevocationValues model. decode parses the DER blobs in the CRLValues and OCSPValues lists back
 * into CRL and OCSPResp objects. encode picks a trust-anchor service and a certificate-validation
 * service, then rebuilds context.xmlRevocationValues from the signer's certificate chain and from
 * the signature time-stamp's certificates when a time-stamp exists. It appends that element to the
 * context's unsigned signature properties only when at least one OCSP response or CRL was
 * gathered. addRevocationValues does the per-certificate-set work for encode, and encode returns
 * the shared processed instance rather than the element it built.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.sign.props.SelfProcessingSignPropertiesEncoder;
import de.drariren.csl.uom.res.CertificateValidationServiceResource;
import de.drariren.csl.uom.res.TrustedAnchorServiceResource;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.props.RevocationValues;
import de.drariren.csl.uom.sign.props.XAdESEncoding;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.xml.sign.XMLSigningContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.etsi.uri._01903.v1_3.CRLValuesType;
import org.etsi.uri._01903.v1_3.EncapsulatedPKIDataType;
import org.etsi.uri._01903.v1_3.OCSPValuesType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.etsi.uri._01903.v1_3.RevocationValuesType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RevocationValuesAdder extends AbstractXMLSignPropertiesConverter<RevocationValues, RevocationValuesType>
  implements SelfProcessingSignPropertiesEncoder
{

  private static final Logger LOGGER = LoggerFactory.getLogger(RevocationValuesAdder.class);

  /**
   * The same encoding-constraint list is passed to the superclass and to every RevocationValues
   * built by decode, so both directions carry one version setting.
   */
  private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_REVOCATION_VALUES = ConstraintSignPolicy.EncodingConstraint.DEFAULT;

  /**
   * An empty RevocationValuesType is created once per adder in the initializer below. encode
   * returns it and getProcessedReturnNullInstance exposes it, so the caller receives this object
   * while the real element is written into the context.
   */
  private final RevocationValuesType processed;

  private final ObjectFactory xadesObjectFactory = new ObjectFactory();

  private final org.etsi.uri._01903.v1_4.ObjectFactory xadesv141ObjectFactory = new org.etsi.uri._01903.v1_4.ObjectFactory();

  {
    processed = xadesObjectFactory.createRevocationValuesType();
  }


  /**
   * Instantiates a new revocation values adder.
   */
  public RevocationValuesAdder()
  {
    super(RevocationValues.class, RevocationValuesType.class, true, VERSION_REVOCATION_VALUES);
  }


  @Override
  public <T extends RevocationValuesType> RevocationValues decode(T revocationValues) throws IOException
  {
    // Both lists start empty, so a value with neither CRLValues nor OCSPValues decodes to a
    // RevocationValues with two empty lists rather than null.
    List<OCSPResp> ocspResps = new ArrayList<>();
    List<CRL> cRLs = new ArrayList<>();
    if (revocationValues.getCRLValues() != null)
    {
      // The factory is only created when CRL data exists, and any failure to obtain it becomes an
      // IOException that aborts the whole decode.
      CertificateFactory cf = null;
      try
      {
        cf = CryptoProviderUtil.getCertificateFactoryInstance("X.509");
      }
      catch (Exception e)
      {
        throw new IOException("failed to create CertificateFactory instance");
      }
      for (EncapsulatedPKIDataType encapsulatedPKIdata : revocationValues.getCRLValues().getEncapsulatedCRLValue())
      {
        try
        {
          // Each encapsulated value is read as raw CRL bytes. The first entry that fails to parse
          // aborts decoding, and the CRLs already parsed are dropped with the partial list.
          cRLs.add(cf.generateCRL(new ByteArrayInputStream(encapsulatedPKIdata.getValue())));
        }
        catch (Exception e)
        {
          throw new IOException("failed creating CRL from EncapsulatedPKIDataType value: " + e.getMessage(), e);
        }
      }
    }
    if (revocationValues.getOCSPValues() != null)
    {
      for (EncapsulatedPKIDataType encapsulatedPKIdata : revocationValues.getOCSPValues().getEncapsulatedOCSPValue())
      {
        try
        {
          // OCSPResp parses the full DER response, and a malformed entry is reported as an
          // IOException carrying the parser's message.
          ocspResps.add(new OCSPResp(encapsulatedPKIdata.getValue()));
        }
        catch (Exception e)
        {
          throw new IOException("failed creating OCSP responses from EncapsulatedPKIDataType value: " + e.getMessage(),
                                e);
        }
      }
    }
    return new RevocationValues(ocspResps, cRLs, true, VERSION_REVOCATION_VALUES);
  }


  @Override
  public RevocationValuesType encode(RevocationValues revocationValues, XMLSigningContext context) throws IOException
  {
    // get trusted anchor resource
    TrustedAnchorServiceResource trustedAnchorService = null;
    // A service set on the property itself wins; otherwise the sign request's default is used.
    // With neither present, encoding stops with an IOException before anything is written to the
    // context. The cast requires the resource object to be a TrustedAnchorServiceResource.
    if (revocationValues.getTrustedAnchorService() != null)
    {
      trustedAnchorService = (TrustedAnchorServiceResource) revocationValues.getTrustedAnchorService();
    }
    else
      if (context.getSignRequest().getOptions().getDefaultTrustedAnchorService() != null)
      {
        trustedAnchorService = (TrustedAnchorServiceResource) context.getSignRequest().getOptions().getDefaultTrustedAnchorService();
      }
      else
      {
        throw new IOException("Trusted anchor resource not available or missing");
      }

    // get CVS resource
    CertificateValidationServiceResource certificateValidationService = null;
    // The same two-level lookup applies to the certificate validation service that later supplies
    // the OCSP responses and CRLs.
    if (revocationValues.getCertificateValidationService() != null)
    {
      certificateValidationService = (CertificateValidationServiceResource) revocationValues.getCertificateValidationService();
    }
    else
      if (context.getSignRequest().getOptions().getDefaultCertificateValidationService() != null)
      {
        certificateValidationService = (CertificateValidationServiceResource) context.getSignRequest().getOptions().getDefaultCertificateValidationService();
      }
      else
      {
        throw new IOException("CVS resource not available or missing");
      }


    // create revocation values
    context.xmlRevocationValues = xadesObjectFactory.createRevocationValuesType();

    // context.xmlRevocationValues was just replaced with a fresh element, so nothing from an
    // earlier encode on the same context carries over, and both calls below append into it. The
    // trust-anchor service resolves the chain from the signer certificate, and a null or empty
    // chain adds nothing.
    Certificate[] signerCertificates = trustedAnchorService.getCertificateChain(context.signerCert);
    if (signerCertificates != null && signerCertificates.length > 0)
    {
      if (LOGGER.isDebugEnabled())
        LOGGER.debug("signerCertificates: " + signerCertificates.length);
      addRevocationValues(revocationValues,
                          certificateValidationService,
                          context.xmlRevocationValues,
                          Arrays.asList(signerCertificates));
    }
    // Time-stamp certificates are covered too; a null selector matches every certificate in the
    // token's store. For example, a three-certificate signer chain answered with three OCSP
    // responses, plus a two-certificate time-stamp answered with two, yields five entries in one
    // OCSPValues list.
    if (context.signatureTimeStampToken != null)
    {
      Collection<?> certificates = context.signatureTimeStampToken.getCertificates().getMatches(null);
      if (LOGGER.isDebugEnabled())
        LOGGER.debug("timestamp Certificates: " + certificates.size());
      addRevocationValues(revocationValues, certificateValidationService, context.xmlRevocationValues, certificates);
    }
    if (LOGGER.isDebugEnabled())
      LOGGER.debug("complete revocation values: "
                   + ((context.xmlRevocationValues.getOCSPValues() == null ? 0
                                                                           : context.xmlRevocationValues.getOCSPValues()
                                                                                                        .getEncapsulatedOCSPValue()
                                                                                                        .size())
                      + (context.xmlRevocationValues.getCRLValues() == null ? 0
                                                                            : context.xmlRevocationValues.getCRLValues()
                                                                                                         .getEncapsulatedCRLValue()
                                                                                                         .size())));
    // When no OCSP response and no CRL were collected, the property is left out of the signature
    // and only the processed instance is returned.
    if ((context.xmlRevocationValues.getOCSPValues() == null
         || context.xmlRevocationValues.getOCSPValues().getEncapsulatedOCSPValue().isEmpty())
        && ((context.xmlRevocationValues.getCRLValues() == null
             || context.xmlRevocationValues.getCRLValues().getEncapsulatedCRLValue().isEmpty())))
    {
      return processed; // NOSONAR
    }
    // Missing UnsignedProperties and UnsignedSignatureProperties containers are created on demand,
    // so existing unsigned properties are kept and the new element is appended after them. Each
    // encode that gathers values adds one more RevocationValues element.
    if (context.qualifyingProperties.getUnsignedProperties() == null)
    {
      context.qualifyingProperties.setUnsignedProperties(xadesObjectFactory.createUnsignedPropertiesType());
    }
    if (context.qualifyingProperties.getUnsignedProperties().getUnsignedSignatureProperties() == null)
    {
      context.qualifyingProperties.getUnsignedProperties()
                                  .setUnsignedSignatureProperties(xadesObjectFactory.createUnsignedSignaturePropertiesType());
    }
    // add RevocationValues to UnsignedSignatureProperties
    context.qualifyingProperties.getUnsignedProperties()
                                .getUnsignedSignatureProperties()
                                .getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
                                .add(xadesObjectFactory.createRevocationValues(context.xmlRevocationValues));
    return processed; // NOSONAR
  }


  /**
   * Queries the validation service for the given certificates and appends the results to
   * xmlRevocationValues. It creates the OCSPValues or CRLValues container on first use, so
   * repeated calls accumulate into one list. The property's areOCSPResponsesUsed and areCRLsUsed
   * flags decide which queries run.
   */
  private void addRevocationValues(RevocationValues revocationValues,
                                   CertificateValidationServiceResource certificateValidationService,
                                   RevocationValuesType xmlRevocationValues,
                                   Collection<?> certificates)
    throws
      IOException
  {
    // get revocation values from OCSP responder and CRLs using the CVS
    if (certificates == null || certificates.isEmpty())
    {
      // With nothing to query, the containers stay untouched.
      return;
    }

    // convert the given certificates to X509Certificate
    List<X509Certificate> x509Certificates = new ArrayList<>();
    // Bouncy Castle holders, as returned by a time-stamp token, are converted to JCA certificates,
    // and X509Certificate entries are used as they are. Objects of any other type are skipped
    // without error.
    for (Object certificate: certificates)
      try
      {
        if (certificate instanceof X509CertificateHolder)
        {
          X509CertificateHolder c = (X509CertificateHolder)certificate;
          x509Certificates.add(new JcaX509CertificateConverter().getCertificate(c));
        }

        else
          if (certificate instanceof X509Certificate)
          {
            x509Certificates.add((X509Certificate)certificate);
          }

      }
      catch (Exception e)
      {
        throw new IOException("creating certificates for ValidationData failed: " + e.getMessage(), e);
      }

    if (revocationValues.areOCSPResponsesUsed())
    {
      // The request passes null as the first argument and a fixed RSA-SHA256 signature algorithm
      // URI. All certificates go in one call, so the service decides how many responses come back.
      OCSPResp[] ocspResps =
                           certificateValidationService.getOcspResponses(null,
                                                                         "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
                                                                         x509Certificates.toArray(new X509Certificate[x509Certificates.size()]));
      if (ocspResps != null && ocspResps.length != 0)
      {
        if (xmlRevocationValues.getOCSPValues() == null)
        {
          xmlRevocationValues.setOCSPValues(xadesObjectFactory.createOCSPValuesType());
        }
        OCSPValuesType ocspValues = xmlRevocationValues.getOCSPValues();
        for (OCSPResp ocspResp: ocspResps)
        {
          EncapsulatedPKIDataType ocspEncapsulatedPKIData = xadesObjectFactory.createEncapsulatedPKIDataType();
          // Every entry is marked with the DER encoding URI, matching the getEncoded bytes stored
          // as its value.
          ocspEncapsulatedPKIData.setEncoding(XAdESEncoding.DER.getEncodingURI());
          ocspEncapsulatedPKIData.setValue(ocspResp.getEncoded());
          ocspValues.getEncapsulatedOCSPValue().add(ocspEncapsulatedPKIData);
        }
      }
    }
    if (revocationValues.areCRLsUsed())
    {
      // CRLs are fetched for the same certificate array, whether or not OCSP was requested.
      CRL[] crls =
                 certificateValidationService.getCRLs(null,
                                                      x509Certificates.toArray(new X509Certificate[x509Certificates.size()]));
      if (crls != null && crls.length != 0)
      {
        if (xmlRevocationValues.getCRLValues() == null)
        {
          xmlRevocationValues.setCRLValues(xadesObjectFactory.createCRLValuesType());
        }
        CRLValuesType crlValues = xmlRevocationValues.getCRLValues();
        for (CRL crl: crls)
          try
          {
            EncapsulatedPKIDataType ocspEncapsulatedPKIData = xadesObjectFactory.createEncapsulatedPKIDataType();
            ocspEncapsulatedPKIData.setEncoding(XAdESEncoding.DER.getEncodingURI());
            // Each CRL is cast to X509CRL to get its DER bytes. A CRL of another type or an
            // encoding error aborts with an IOException.
            ocspEncapsulatedPKIData.setValue(((X509CRL)crl).getEncoded());
            crlValues.getEncapsulatedCRLValue().add(ocspEncapsulatedPKIData);
          }
          catch (Exception e)
          {
            throw new IOException("creating CRLs for ValidationData failed: " + e.getMessage(), e);
          }
      }
    }
  }


  /**
   * Returns the same object that encode hands back on every path; there is one such object per
   * adder instance.
   */
  public Object getProcessedReturnNullInstance()
  {
    return processed;
  }

}
