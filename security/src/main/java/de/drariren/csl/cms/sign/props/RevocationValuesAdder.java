package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.sign.props.SelfProcessingSignPropertiesEncoder;
import de.drariren.csl.uom.res.CertificateValidationServiceResource;
import de.drariren.csl.uom.res.TrustedAnchorServiceResource;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.props.RevocationValues;

import java.io.IOException;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Konverter fuer
 * RevocationValues Prop-Elements
 */
public class RevocationValuesAdder
  extends
  AbstractCMSSignPropertiesConverter<RevocationValues>
  implements
  SelfProcessingSignPropertiesEncoder
{
  /**
   * Logger for debug output of the certificate chain length.
   */
  private static final Logger LOG = LoggerFactory.getLogger(RevocationValuesAdder.class);

  private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.id_aa_ets_revocationValues;

  private static final List<ConstraintSignPolicy.EncodingConstraint> VERSION_REVOCATION_VALUES =
    ConstraintSignPolicy.EncodingConstraint.DEFAULT;

  /**
   * One shared placeholder with an empty value set. Encode and getProcessedReturnNullInstance both
   * return this instance; the actual OCSP responses and CRLs are stored in the signing context,
   * not in this attribute.
   */
  private final Attribute processed = new Attribute(ATTR_TYPE, new DERSet());

  /**
   * Konstruktor, default TRUE!
   */
  public RevocationValuesAdder()
  {
    super(ATTR_TYPE, RevocationValues.class, true, VERSION_REVOCATION_VALUES);
  }

  @Override
  public <T extends Attribute> RevocationValues decode(T attr) throws IOException
  {
    List<OCSPResp> ocspResps = new ArrayList<>();
    List<CRL> cRLs = new ArrayList<>();
    return new RevocationValues(ocspResps, cRLs, true, VERSION_REVOCATION_VALUES);
  }

  /**
  * Ermittelt fuer das RevocationValues-Objekt die Revocation Values und legt sie im Cache ab
  *
  * @param rv   das RevocationValues-Objekt
  * @param cache der Signature-Cache
  * @return das Platzhalter-Attribut fuer die bereits verarbeiteten Revocation Values
  * @throws IOException falls Elemente aus dem Cache nicht besorgt werden konnten
  */
  @SuppressWarnings("deprecation")
  @Override
  public Attribute encode(RevocationValues rv, CMSSigningContext cache) throws IOException
  {

    // A trust anchor service set on the property takes precedence over the default one in
    // SignOptions. If neither is set, encoding fails with an IOException before any service is
    // called.
    TrustedAnchorServiceResource taResource = null;
    // check if trustedAnchor resource is null then try find out in SignOptions
    if (rv.getTrustedAnchorService() != null)
    {
      taResource = ((TrustedAnchorServiceResource)rv.getTrustedAnchorService());
    }
    else
    {
      if (cache.getSignRequest()
        .getOptions().getDefaultTrustedAnchorService() == null)
      {
        throw new java.io.IOException("Trusted anchor resource not available or missing");
      }
      else
      {
        taResource =
          ((TrustedAnchorServiceResource)cache.getSignRequest()
            .getOptions().getDefaultTrustedAnchorService());
      }
    }

    // Resolved the same way as the trust anchor service: the property's own service first, then
    // the SignOptions default, otherwise an IOException.
    CertificateValidationServiceResource cvsResource = null;
    // check if certificate validation service resource is null then try find out in SignOptions
    if (rv.getCertificateValidationService() != null)
    {
      cvsResource = ((CertificateValidationServiceResource)rv.getCertificateValidationService());
    }
    else
    {
      if (cache.getSignRequest()
        .getOptions().getDefaultCertificateValidationService() == null)
      {
        throw new java.io.IOException("CVS resource not available or missing");
      }
      else
      {
        cvsResource =
          ((CertificateValidationServiceResource)cache.getSignRequest()
            .getOptions().getDefaultCertificateValidationService());
      }
    }

    // The chain is built for the signer certificate held in the context. A null or empty chain
    // adds no revocation data, and the placeholder is still returned.
    Certificate[] signerCertificates = taResource.getCertificateChain(cache.signerCert);

    if (signerCertificates != null && signerCertificates.length > 0)
    {
      LOG.debug("signerCertificates: " + signerCertificates.length);

      addRevocationValues(rv, cvsResource, cache, Arrays.asList(signerCertificates));

    }
    return processed;
  }

  /**
  * Erzeugt OCSPResps und CRLs fuer alle Zertifikate aus dem Bauplan
  * und haengt diese an  das CMS-Objekt an
  *
  * @param rv   das RevocationValues-Objekt
  * @param cvsResource der entsprechende CVSResource
  * @param cache der Signature-Cache
  * @param certificates alle Zertifikate von dessen OCSpResps und CRLs ermittelt werden soll
  * @throws IOException falls Elemente aus dem Cache nicht besorgt werden konnten
  */
  @SuppressWarnings("deprecation")
  private void addRevocationValues(RevocationValues rv,
                                   CertificateValidationServiceResource cvsResource,
                                   CMSSigningContext cache,
                                   Collection<?> certificates) throws IOException
  {
    // Erzeuge Übergabeparameter für den CVS-Service

    if (certificates != null && !certificates.isEmpty())
    {
      List<X509Certificate> certs = new ArrayList<>();

      // X509CertificateHolder entries are converted to X509Certificate. X509Certificate entries
      // are taken as they are. Objects of any other type are skipped without an error.
      for (Object o : certificates)
      {
        try
        {
          if (o instanceof X509CertificateHolder)
          {
            final X509CertificateHolder c = (X509CertificateHolder)o;

            certs.add(new JcaX509CertificateConverter().getCertificate(c));

          }
          else if (o instanceof X509Certificate)
          {
            certs.add((X509Certificate)o);
          }
        }
        catch (Exception ex)
        {
          // A conversion error is rethrown as an IOException, so one bad certificate aborts
          // revocation data for the whole chain.
          throw new IOException("creating certificates for ValidationData failed: " + ex.getMessage(), ex);
        }
      }
      // OCSP Responses ermitteln ( Falls angefordert )
      if (rv.areOCSPResponsesUsed())
      {
        // The digest algorithm URI is fixed to RSA-SHA256 here. It does not follow any setting on
        // the property or the request.
        OCSPResp[] ocspResps = cvsResource.getOcspResponses(null,
                                                            "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
                                                            certs.toArray(new X509Certificate[certs.size()]));

        // A null or empty OCSP result adds nothing and is not treated as an error.
        if (ocspResps != null && ocspResps.length != 0)
        {
          for (OCSPResp ocspResp : ocspResps)
          {
            cache.addOCSP(ocspResp);
          }
        }
      }
      // CRLs ermitteln ( Falls angefordert )
      if (rv.areCRLsUsed())
      {
        // Every certificate of the chain is passed in one call, the same set used for the OCSP
        // request.
        CRL[] crls = cvsResource.getCRLs(null, certs.toArray(new X509Certificate[certs.size()]));
        cache.addCRLs(crls);
      }
    }
  }

  public Object getProcessedReturnNullInstance()
  {
    return processed;
  }
}
