package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.ResourceUtil;

import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves eight bundled policies that are loaded once from JAR resources during class
 * initialization. Each getter logs the policy name at debug level and returns cloneInstance() of
 * the preloaded policy.
 */
public class DefaultPolicyProvider implements PolicyProvider
{

  private static final Logger LOGGER = LoggerFactory.getLogger(DefaultPolicyProvider.class);

  /**
   * The placeholder is filled with the policy name in POLICY_NAME_LANG.
   */
  private static final String LOG_MSG_WHICH_POLICY = "Using policy from JAR resources [{}].";

  /** Language used for the policy name in log messages. */
  private static final String POLICY_NAME_LANG = "EN";

  /** Resource path of the local default eIDAS-QES policy with TA.*/
  public static final String RESOURCE_POLICY_EIDAS_QES_TA_XML = "policyfiles/eIDAS_QES_with_TA.xml";

  /** Resource path of the local default eIDAS-QES policy with TA DE.*/
  public static final String RESOURCE_POLICY_EIDAS_QES_TA_DE_XML = "policyfiles/eIDAS_QES_with_TA_DE.xml";

  /** Resource path of the local default SigG QES with TA. */
  public static final String RESOURCE_POLICY_SIGG_QES_TA_XML = "policyfiles/SigG_QES_with_TA.xml";

  /** Resource path of the local default AES eIDAS SigG.*/
  public static final String RESOURCE_POLICY_AES_EIDAS_SIGG_XML = "policyfiles/AES_eIDAS_SigG.xml";

  /** Resource path of the local default eIDAS-QES-TA policy with POE existence match.*/
  public static final String RESOURCE_POLICY_EIDAS_QES_TA_POE_EXISTENCE_XML = "policyfiles/qes_eidas_ta_existence.xml";

  /** Resource path of the local default eIDAS-QES-TA-DE policy with POE existence match.*/
  public static final String RESOURCE_POLICY_EIDAS_QES_TA_DE_POE_EXISTENCE_XML = "policyfiles/qes_eidas_ta_de_existence.xml";

  /** Resource path of the local default eIDAS-QES-TA policy with POE internal existence match. */
  public static final String RESOURCE_POLICY_EIDAS_QES_TA_POE_QTST = "policyfiles/qes_eidas_ta_poe_qtst.xml";

  /** Resource path of the local default DE eIDAS-QES-TA policy with POE internal existence match. */
  public static final String RESOURCE_POLICY_EIDAS_QES_TA_DE_POE_QTST = "policyfiles/qes_eidas_ta_de_poe_qtst.xml";

  // Predefined default policies
  /**
   * Preloaded default policy instance for eIDAS with trust anchor.
   */
  private static final ValidationPolicyType EIDAS_QES_TA;

  /**
   * Preloaded default policy instance for DE eIDAS with trust anchor.
   */
  private static final ValidationPolicyType EIDAS_QES_TA_DE;

  /**
   * Preloaded default policy instance for SigG with trust anchors.
   */
  private static final ValidationPolicyType SIG_G_QES_TA;

  /**
   * Preloaded default policy instance for AES eIDAS SigG.
   */
  private static final ValidationPolicyType AES_EIDAS_SIGG;

  /**
   * Preloaded default policy instance for eIDAS with trust anchor and POE existence match.
   */
  private static final ValidationPolicyType EIDAS_QES_TA_POE_EXISTENCE;

  /**
   * Preloaded default policy instance for DE eIDAS with trust anchor and POE existence match
   */
  private static final ValidationPolicyType EIDAS_QES_TA_DE_POE_EXISTENCE;

  /**
   * Preloaded default policy instance for eIDAS with TA and POE internal existence match.
   */
  private static final ValidationPolicyType EIDAS_QES_TA_POE_QTST;

  /**
   * Preloaded default policy instance for DE eIDAS with TA and POE internal existence match.
   */
  private static final ValidationPolicyType EIDAS_QES_TA_DE_POE_QTST;

  /**
   * A missing or unparsable resource aborts class initialization with ExceptionInInitializerError.
   * Any later use of this class then fails with NoClassDefFoundError. Adding a policy needs a
   * constant, a field, a line here, a getter and an entry in getAllPolicies.
   */
  static
  {
    try
    {
      // Each static final field must be assigned in this block. Because the catch always rethrows,
      // the fields count as definitely assigned.
      EIDAS_QES_TA = DefaultPolicyProvider.loadPolicy(ResourceUtil.getResourceAsStream(RESOURCE_POLICY_EIDAS_QES_TA_XML));
      EIDAS_QES_TA_DE = DefaultPolicyProvider.loadPolicy(ResourceUtil.getResourceAsStream(RESOURCE_POLICY_EIDAS_QES_TA_DE_XML));
      SIG_G_QES_TA = DefaultPolicyProvider.loadPolicy(ResourceUtil.getResourceAsStream(RESOURCE_POLICY_SIGG_QES_TA_XML));
      AES_EIDAS_SIGG = DefaultPolicyProvider.loadPolicy(ResourceUtil.getResourceAsStream(RESOURCE_POLICY_AES_EIDAS_SIGG_XML));
      EIDAS_QES_TA_POE_EXISTENCE = DefaultPolicyProvider.loadPolicy(ResourceUtil.getResourceAsStream(RESOURCE_POLICY_EIDAS_QES_TA_POE_EXISTENCE_XML));
      EIDAS_QES_TA_DE_POE_EXISTENCE = DefaultPolicyProvider.loadPolicy(ResourceUtil.getResourceAsStream(RESOURCE_POLICY_EIDAS_QES_TA_DE_POE_EXISTENCE_XML));
      EIDAS_QES_TA_POE_QTST = DefaultPolicyProvider.loadPolicy(ResourceUtil.getResourceAsStream(RESOURCE_POLICY_EIDAS_QES_TA_POE_QTST));
      EIDAS_QES_TA_DE_POE_QTST = DefaultPolicyProvider.loadPolicy(ResourceUtil.getResourceAsStream(RESOURCE_POLICY_EIDAS_QES_TA_DE_POE_QTST));
    }
    catch (IOException | JAXBException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Reads a policy from the given InputStream and closes the stream afterwards.
   *
   * @param policyStream the InputStream that represents the policy file.
   * @return the unmarshalled {@link ValidationPolicyType} instance
   * @throws IOException - if the stream is null or an error occurs during access to the input stream
   * @throws JAXBException - if errors occur during unmarshalling of the policy
   */
  static ValidationPolicyType loadPolicy(InputStream policyStream) throws IOException, JAXBException
  {

    // A resource missing from the class path arrives here as null. It is reported as an
    // IOException, which the static block turns into an initializer error.
    if (policyStream == null)
    {
      throw new IOException("policy stream unreadable");
    }

    // try-with-resources closes the stream even if unmarshalling throws. "is" and "policyStream"
    // are the same object.
    try (InputStream is = policyStream)
    {
      // We directly read the default policy file. No schematron or schema
      // validation, since it's assumed that the default policy file is
      // correctly designed
      PolicyUnmarshaller policyUnmarshaller = new PolicyUnmarshaller();
      return policyUnmarshaller.unmarshal(policyStream);
    }
  }

  @Override
  public ValidationPolicyType getEIDAS_QES_TA()
  {
    LOGGER.debug(LOG_MSG_WHICH_POLICY, getPolicyName(EIDAS_QES_TA, POLICY_NAME_LANG));
    return EIDAS_QES_TA.cloneInstance();
  }

  @Override
  public ValidationPolicyType getEIDAS_QES_TA_DE()
  {
    LOGGER.debug(LOG_MSG_WHICH_POLICY, getPolicyName(EIDAS_QES_TA_DE, POLICY_NAME_LANG));
    return EIDAS_QES_TA_DE.cloneInstance();
  }

  @Override
  public ValidationPolicyType getSigG_QES_TA()
  {
    LOGGER.debug(LOG_MSG_WHICH_POLICY, getPolicyName(SIG_G_QES_TA, POLICY_NAME_LANG));
    return SIG_G_QES_TA.cloneInstance();
  }

  @Override
  public ValidationPolicyType getAES_eIDAS_SigG()
  {
    LOGGER.debug(LOG_MSG_WHICH_POLICY, getPolicyName(AES_EIDAS_SIGG, POLICY_NAME_LANG));
    return AES_EIDAS_SIGG.cloneInstance();
  }

  @Override
  public ValidationPolicyType getEIDAS_QES_TA_POE_Existence()
  {
    LOGGER.debug(LOG_MSG_WHICH_POLICY, getPolicyName(EIDAS_QES_TA_POE_EXISTENCE, POLICY_NAME_LANG));
    return EIDAS_QES_TA_POE_EXISTENCE.cloneInstance();
  }

  @Override
  public ValidationPolicyType getEIDAS_QES_TA_DE_POE_Existence()
  {
    LOGGER.debug(LOG_MSG_WHICH_POLICY, getPolicyName(EIDAS_QES_TA_DE_POE_EXISTENCE, POLICY_NAME_LANG));
    return EIDAS_QES_TA_DE_POE_EXISTENCE.cloneInstance();
  }

  /**
   * Gets a eIDAS-QES-TA default policy file that validates signatures using trust anchors and the internal signing
   * time stamp of the signer's singed data.
   *
   * @return the default policy
   */
  @Override
  public ValidationPolicyType getEIDAS_QES_TA_POE_QTST()
  {

    LOGGER.debug(LOG_MSG_WHICH_POLICY, getPolicyName(EIDAS_QES_TA_POE_QTST, POLICY_NAME_LANG));
    return EIDAS_QES_TA_POE_QTST.cloneInstance();
  }

  /**
   * Gets a DE eIDAS-QES-TA default policy file that validates signatures using trust anchors and the internal signing
   * time stamp of the signer's singed data.
   *
   * @return the default policy
   */
  @Override
  public ValidationPolicyType getEIDAS_QES_TA_DE_POE_QTST()
  {
    LOGGER.debug(LOG_MSG_WHICH_POLICY, getPolicyName(EIDAS_QES_TA_DE_POE_QTST, POLICY_NAME_LANG));
    return EIDAS_QES_TA_DE_POE_QTST.cloneInstance();
  }

  @Override
  public List<ValidationPolicyType> getAllPolicies()
  {
    // The order of the list is fixed. Each entry comes through its getter, so this logs eight
    // debug lines per call.
    List<ValidationPolicyType> result = new ArrayList<>();
    result.add(this.getEIDAS_QES_TA());
    result.add(this.getEIDAS_QES_TA_DE());
    result.add(this.getSigG_QES_TA());
    result.add(this.getAES_eIDAS_SigG());
    result.add(this.getEIDAS_QES_TA_POE_Existence());
    result.add(this.getEIDAS_QES_TA_DE_POE_Existence());
    result.add(this.getEIDAS_QES_TA_POE_QTST());
    result.add(this.getEIDAS_QES_TA_DE_POE_QTST());
    return result;
  }

  @Override
  public boolean isUsable()
  {
    // Always true, since any policy that failed to load would already have stopped class
    // initialization.
    return true;
  }

  @Override
  public boolean isSecure()
  {
    // A fixed answer for this provider, independent of the loaded policies.
    return false;
  }

  private String getPolicyName(ValidationPolicyType policy, String lang)
  {
    // Policies without policy information are logged with a placeholder name instead of failing.
    if (policy.getPolicyInformation() != null)
    {
      return policy.getPolicyInformation().getPolicyName(lang);
    }
    return "[UNKNOWN POLICY NAME]";
  }

}
