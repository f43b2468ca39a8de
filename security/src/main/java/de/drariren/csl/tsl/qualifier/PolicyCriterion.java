/*
 * Decides whether a certificate carries every certificate policy OID listed in a trusted-list
 * qualifier. The constructor collects the OID strings, and matches looks each one up among the
 * certificate's policies.
 */
package de.drariren.csl.tsl.qualifier;

import de.dalrefen.ci.asn1.x509.PolicyInformation;
import de.drariren.csl.utils.CertificateUtil;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.etsi.uri._01903.v1_3.ObjectIdentifierType;
import org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.PoliciesListType;

public class PolicyCriterion extends CertificateUtil implements QualifierCriterion
{

  @Getter
  private List<String> requiredPolicyOIDs = new ArrayList<>();

  public PolicyCriterion(PoliciesListType policy)
  {
    List<ObjectIdentifierType> policyIdentifier = policy.getPolicyIdentifier();
    for ( ObjectIdentifierType identifier : policyIdentifier )
    {
      String oid = identifier.getIdentifier().getValue();
      requiredPolicyOIDs.add(oid);
    }
  }

  @Override
  public boolean matches(X509Certificate cert)
  {
    // The code reads a null result here as the certificate having no certificate policies
    // extension.
    List<PolicyInformation> certificatePolicies = getCertificatePolicies(cert);

    // If the certificate itself does not contain the extension, we require
    // that no settings are actually required.
    if ( certificatePolicies == null )
    {
      return requiredPolicyOIDs.isEmpty();
    }

    // All listed OIDs must be present (logical AND); for example, required [A, B] against a
    // certificate with policies [A, C] fails on B. An empty list passes any certificate.
    for ( String oid : requiredPolicyOIDs )
    {
      boolean exist = false;
      for ( PolicyInformation policy : certificatePolicies )
      {
        if ( policy.getCertPolicyId().getOID().equals(oid) )
        {
          exist = true;
          break;
        }
      }
      if ( !exist )
        return false;
    }

    return true;
  }

}
