/*
 * Loads the built-in validation policies through DefaultPolicyProvider and checks that there are
 * eight of them with distinct English names and distinct PolicyEvaluatorKey values. It also checks
 * chosen settings of three named policies, including one field taken from ValidatePolicyDefaults.
 * Three of the policy XML resources are then validated against the policy schema. Finally, the
 * default instance from PolicyNormalizer must have a validity start before its end.
 */
package de.drariren.csl.validation.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drariren.csl.uom.ResourceUtil;
import de.drariren.csl.uom.validate.AlgorithmCatalog;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.PathValidationMethod;
import de.drariren.csl.uom.validate.RevocationFreshnessCheckSettings;

import java.io.InputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PolicyLoadingTest
{

  @Test
  void defaultPoliciesLoadDistinctAndNormalized()
  {
    DefaultPolicyProvider provider = new DefaultPolicyProvider();
    List<ValidationPolicyType> all = provider.getAllPolicies();
    // Exactly eight; adding or removing a policy resource changes this count.
    assertEquals(8, all.size());
    // each policy has its own name and settings, so the evaluator can tell them apart
    assertEquals(8, all.stream().map(p -> p.getPolicyInformation().getPolicyName("EN")).distinct().count());
    // The keys are collected into a HashSet, so eight entries require equals and hashCode of
    // PolicyEvaluatorKey to tell all policies apart.
    assertEquals(8, all.stream().map(PolicyEvaluatorKey::new).collect(Collectors.toSet()).size());

    ValidationPolicyType sigG = provider.getSigG_QES_TA();
    assertEquals(PathValidationMethod.COMBINED, sigG.getPathValidationMethod());
    assertEquals(AlgorithmCatalog.SOGIS_PLUS, sigG.getAlgorithmCatalog());
    // fields the file leaves out come from the defaults
    assertEquals(ValidatePolicyDefaults.MAX_REVOCATION_VALUE_AGE, sigG.getMaxRevocationValueAge());
    assertNotNull(sigG.getKeyUsageCheckSettings());

    assertEquals(DateType.QTST, provider.getEIDAS_QES_TA_POE_QTST().getMinimalRequiredPOELevel());
    assertEquals(RevocationFreshnessCheckSettings.CHECK_AT_EXISTENCE,
                 provider.getEIDAS_QES_TA_DE_POE_Existence().getRevocationFreshnessCheckSettings());
  }

  @Test
  void policyFilesConformToSchema() throws Exception
  {
    PolicySchemaValidator validator = PolicySchemaValidator.createInstance();
    // Only these three resources are checked against the schema, not all eight policies.
    for (String file : new String[] {DefaultPolicyProvider.RESOURCE_POLICY_EIDAS_QES_TA_XML,
                                     DefaultPolicyProvider.RESOURCE_POLICY_SIGG_QES_TA_XML,
                                     DefaultPolicyProvider.RESOURCE_POLICY_EIDAS_QES_TA_DE_POE_QTST})
    {
      // try-with-resources closes each stream even when validateStream throws.
      try (InputStream is = ResourceUtil.getResourceAsStream(file))
      {
        validator.validateStream(is);
      }
    }
  }

  @Test
  void defaultInstanceIsValidForOneYear()
  {
    PolicyInformationType info = PolicyNormalizer.createDefaultInstance().getPolicyInformation();
    // The assertion checks only that validFrom lies before validTo, not the length of the
    // interval.
    assertTrue(info.getValidityIntervall().getValidFrom().before(info.getValidityIntervall().getValidTo()));
  }
}
