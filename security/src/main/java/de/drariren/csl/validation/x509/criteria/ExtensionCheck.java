package de.drariren.csl.validation.x509.criteria;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;
import de.drariren.csl.validation.x509.X509Data;

import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.Set;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements the extension check for PublicKeyCertificate.
 * Only the following critical extension is checked:
 * <ul>
 *   <li>2.5.29.19 - basic constraint</li>
 * </ul>
 * If the constraints of the basic constraint extension are not satisfied, the certificate will be marked as failed element.
 * Other unsupported critical extensions are only logged.
 * 
 */
public class ExtensionCheck
  extends
  AbstractValidationCriterion<X509Data, PublicKeyCertificateValidationResult, SignatureValidationContext> {

  private static final Logger LOGGER = LoggerFactory.getLogger(ExtensionCheck.class);

  @Override
  public void verify(X509Data signature, PublicKeyCertificateValidationResult result, SignatureValidationContext context) {
    LOGGER.debug("Verifying extensions");
    X509CertificateImpl cert = signature.getCert();
    java.security.cert.Certificate wrappedCertificate = cert.getWrappedCertificate();
    // A wrapped certificate that is not an X509Certificate returns here without any extension
    // check result being set.
    if (!X509Certificate.class.isInstance(wrappedCertificate)) {
      return;
    }
    X509Certificate x509 = (X509Certificate) wrappedCertificate;
    Set<String> extensions = x509.getCriticalExtensionOIDs();
    if (extensions != null) {
      for (String oid : extensions) {
        if ("2.5.29.19".equals(oid)) {
          // getExtensionValue returns the value wrapped in a DER OCTET STRING, which
          // checkBasicConstraint unwraps first.
          byte[] extensionValue = x509.getExtensionValue(oid);
          // The error result is already set, and returning keeps the OK result after the loop from
          // overwriting it.
          if (!checkBasicConstraint(x509, extensionValue, result, context)) {
            return;
          }
        } else if ("1.3.36.8.3.1".equals(oid) || // definition of certificate policies
                   "1.3.6.1.5.5.7.1.3".equals(oid) || // qualified certificate statement
                   "2.5.29.37".equals(oid) || // extended key usage
                   "2.5.29.15".equals(oid) // key usage
        ) {
          // TODO how to check if this extensions are stated correctly
        } else {
          LOGGER.debug("Unsupported extension type: {}", oid);
        }
      }
    }
    setResult(result, SVPFactory.createResultOk());
  }

  /**
   * Returns false after setting an error result, true otherwise. Without a KeyUsage extension the
   * basic constraint always passes.
   */
  private boolean checkBasicConstraint(X509Certificate x509,
                                       byte[] extensionValue,
                                       PublicKeyCertificateValidationResult result,
                                       SignatureValidationContext context) {
    LOGGER.debug("Checking certificate basic constraint");
    ASN1OctetString octet = ASN1OctetString.getInstance(extensionValue);
    BasicConstraints instance = BasicConstraints.getInstance(ASN1Sequence.getInstance(octet.getOctets()));
    boolean ca = instance.isCA();
    boolean[] keyUsage = x509.getKeyUsage();
    if (keyUsage == null) {
      return true;
    }
    // Index 5 is the keyCertSign bit in the RFC 5280 KeyUsage order.
    boolean keyCertSign = keyUsage[5];
    if (ca) {
      BigInteger pathLenConstraint = instance.getPathLenConstraint();

      // check the max path lenght
      if (pathLenConstraint != null) {
        // The path length is only enforced for CA certificates that may sign certificates.
        if (keyCertSign) {
          int currentPosition = context.getCertChainValidationDepth().getCurrentPositionInCertChain();
          // Example: a pathLenConstraint of 0 allows positions up to 2, and position 3 fails.
          if (currentPosition > pathLenConstraint.intValue() + 2) {
            setErrorResult(result, "x509_basic_constraint_max_path_length_exceeded");
            return false;
          }
        }
      }
    } else if (keyCertSign) {
      // if the certificate is no ca but has key_usage keyCertSign set, then the cert check is failed
      setErrorResult(result, "x509_basic_constraint_no_ca_with_key_cert_sign");
      return false;
    }

    return true;
  }

  /**
   * Errors are INDETERMINATE with GENERIC and carry the message key as their only detail.
   */
  private void setErrorResult(PublicKeyCertificateValidationResult result, String msg) {
    setResult(result, SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, new String[]
    { msg }));
  }

  private void setResult(PublicKeyCertificateValidationResult result, ValidationResult validationResult) {
    result.setExtensionCheck(validationResult);
  }
}
