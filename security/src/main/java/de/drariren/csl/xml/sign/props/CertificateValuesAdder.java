/*
 * Converts between the XAdES CertificateValues element and the unified CertificateValues property.
 * decode parses each encapsulated entry as an X.509 certificate. encode collects the signer's
 * certificate chain from a trusted anchor service, plus the certificates of any signature
 * timestamp token, into context.xmlCertificateValues. If at least one certificate was found,
 * encode also appends a CertificateValues element to the unsigned signature properties of
 * context.qualifyingProperties. encode reads context.signerCert, signatureTimeStampToken and
 * qualifyingProperties, so earlier steps must have set them. Because the element is placed into
 * the context directly, encode returns the shared processed marker instead of the element it
 * built.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.sign.props.SelfProcessingSignPropertiesEncoder;
import de.drariren.csl.uom.res.TrustedAnchorServiceResource;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.props.CertificateValues;
import de.drariren.csl.uom.sign.props.XAdESEncoding;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.xml.sign.XMLSigningContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.etsi.uri._01903.v1_3.CertificateValuesType;
import org.etsi.uri._01903.v1_3.EncapsulatedPKIDataType;
import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter for {@link CertificateValues} for XAdES
 *
 */
public class CertificateValuesAdder
  extends AbstractXMLSignPropertiesConverter<CertificateValues, CertificateValuesType> implements
  SelfProcessingSignPropertiesEncoder
{

  private static final Logger LOGGER = LoggerFactory.getLogger(CertificateValuesAdder.class);

  /**
   * One constraint list serves both the constructor registration and every CertificateValues
   * object built by decode.
   */
  private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_CERTIFICATE_VALUES = ConstraintSignPolicy.EncodingConstraint.DEFAULT;

  /**
   * Created once in the constructor and never filled in this class; encode and
   * getProcessedReturnNullInstance return this same instance.
   */
  private final CertificateValuesType processed;

  private final ObjectFactory xadesObjectFactory = new ObjectFactory();

  public CertificateValuesAdder()
  {
    super(CertificateValues.class, CertificateValuesType.class, true, VERSION_CERTIFICATE_VALUES);
    processed = xadesObjectFactory.createCertificateValuesType();
  }

  @Override
  public <T extends CertificateValuesType> CertificateValues decode(T certificateValues) throws IOException
  {
    List<Certificate> certificates = new ArrayList<>();
    CertificateFactory cf = null;
    try
    {
      cf = CryptoProviderUtil.getCertificateFactoryInstance("X.509");
    }
    catch (Exception e)
    {
      throw new IOException("failed to create CertificateFactory instance");
    }
    // Entries that are not EncapsulatedPKIDataType are skipped. One unparsable entry aborts the
    // whole decode with an IOException, and an empty list yields a property with no certificates.
    for ( Object object : certificateValues.getEncapsulatedX509CertificateOrOtherCertificate() )
    {
      if (object instanceof EncapsulatedPKIDataType)
      {
        try
        {
          certificates.add(cf.generateCertificate(new ByteArrayInputStream(((EncapsulatedPKIDataType)object).getValue())));
        }
        catch (Exception e)
        {
          throw new IOException("failed creating certificate EncapsulatedPKIDataType value: " + e.getMessage(), e);
        }

      }
    }

    return new CertificateValues(certificates, true, VERSION_CERTIFICATE_VALUES);
  }

  @Override
  public CertificateValuesType encode(CertificateValues certificateValues, XMLSigningContext context) throws IOException
  {
    TrustedAnchorServiceResource trustedAnchorService = null;

    // The property's own trust anchor service takes precedence over the default in the sign
    // request options. If neither is set, encode fails before the context is touched.
    if (certificateValues.getTrustedAnchorService() != null)
    {
      trustedAnchorService = (TrustedAnchorServiceResource)certificateValues.getTrustedAnchorService();
    }
    else
    {
      if (context.getSignRequest().getOptions().getDefaultTrustedAnchorService() == null)
      {
        throw new IOException("Trusted anchor resource not available or missing");
      }

      trustedAnchorService = (TrustedAnchorServiceResource)context.getSignRequest().getOptions()
        .getDefaultTrustedAnchorService();
    }

    // A fresh element is created on each call and replaces any earlier value held in the context.
    context.xmlCertificateValues = xadesObjectFactory.createCertificateValuesType();

    // signer certificate chain
    Certificate[] signerCertificates = trustedAnchorService.getCertificateChain(context.signerCert);
    // A null or empty chain adds nothing and does not fail; encoding continues with the timestamp
    // certificates.
    if (signerCertificates != null && signerCertificates.length > 0)
    {
      if (LOGGER.isDebugEnabled())
        LOGGER.debug("signerCertificates: " + signerCertificates.length);
      addCertificates(context.xmlCertificateValues, Arrays.asList(signerCertificates));
    }

    // timestamp
    if (context.signatureTimeStampToken != null)
    {
      // getMatches(null) on the token's certificate store returns every certificate it holds.
      Collection<?> certificates = context.signatureTimeStampToken.getCertificates().getMatches(null);
      if (LOGGER.isDebugEnabled())
        LOGGER.debug("timestamp Certificates: " + certificates.size());
      if (certificates != null && !certificates.isEmpty())
      {
        addCertificates(context.xmlCertificateValues, certificates);
      }
    }

    if (LOGGER.isDebugEnabled())
      LOGGER.debug("complete Certificates: " + context.xmlCertificateValues.getEncapsulatedX509CertificateOrOtherCertificate().size());

    // If neither source yielded a certificate, the context field is reset to null and no unsigned
    // property is added.
    if (context.xmlCertificateValues.getEncapsulatedX509CertificateOrOtherCertificate().isEmpty())
    {
      context.xmlCertificateValues = null;
      return processed;
    }

    // The containers are created only when absent, so unsigned properties that earlier steps
    // added, such as a timestamp, are kept.
    if (context.qualifyingProperties.getUnsignedProperties() == null)
      context.qualifyingProperties.setUnsignedProperties(xadesObjectFactory.createUnsignedPropertiesType());

    if (context.qualifyingProperties.getUnsignedProperties().getUnsignedSignatureProperties() == null)
      context.qualifyingProperties.getUnsignedProperties().setUnsignedSignatureProperties(xadesObjectFactory
        .createUnsignedSignaturePropertiesType());

    // The element is appended, so its position among the unsigned signature properties follows the
    // order in which the converters run.
    context.qualifyingProperties.getUnsignedProperties().getUnsignedSignatureProperties()
      .getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
      .add(xadesObjectFactory.createCertificateValues(context.xmlCertificateValues));

    return processed;
  }

  /**
   * Accepts both BouncyCastle certificate holders and JCA certificates and ignores any other
   * object. Each certificate is stored as its encoded bytes tagged with the CER encoding URI. A
   * failure midway throws after earlier certificates have already been added to the element.
   */
  private void addCertificates(CertificateValuesType xmlCertificateValues, Collection<?> certificates) throws IOException
  {
    for ( Object certificate : certificates )
    {
      try
      {
        byte[] certBytes = null;
        if (certificate instanceof X509CertificateHolder)
          certBytes = ((X509CertificateHolder)certificate).getEncoded();
        else if (certificate instanceof Certificate)
          certBytes = ((Certificate)certificate).getEncoded();
        else
          continue;

        EncapsulatedPKIDataType certEncapsulatedPKIData = xadesObjectFactory.createEncapsulatedPKIDataType();
        certEncapsulatedPKIData.setEncoding(XAdESEncoding.CER.getEncodingURI());
        certEncapsulatedPKIData.setValue(certBytes);
        xmlCertificateValues.getEncapsulatedX509CertificateOrOtherCertificate().add(certEncapsulatedPKIData);
      }
      catch (Exception e)
      {
        throw new IOException("creating certificates for ValidationData failed: " + e.getMessage(), e);
      }
    }
  }

  /**
   * Returns the same marker instance that encode returns.
   */
  @Override
  public Object getProcessedReturnNullInstance()
  {
    return processed;
  }

}
