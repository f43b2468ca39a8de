package de.drariren.csl.validation.policy;

import de.drariren.csl.simple.xml.EnvelopedXMLSignatureValidationResult;
import de.drariren.csl.simple.xml.EnvelopedXMLSignatureValidator;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.utils.CryptoProviderUtil;

import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.Certificate;
import java.security.cert.CollectionCertStoreParameters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link PolicyProvider} with corresponding signatures for the different policies
 */
public class SecureFileManagerPolicyProvider implements PolicyProvider
{

  private static final Logger LOGGER = LoggerFactory.getLogger(SecureFileManagerPolicyProvider.class);

  public static final String CATEGORY_POLICY_INFIX_EIDAS_QES_TA = "eIDAS_nicht-DE_TA";

  public static final String CATEGORY_POLICY_INFIX_EIDAS_QES_TA_DE = "eIDAS_DE_QES_TA";

  public static final String CATEGORY_POLICY_INFIX_SIGG_QES_TA = "SigG_QES_TA";

  public static final String CATEGORY_POLICY_INFIX_AES_EIDAS_SIGG = "SigG_eIDAS_AES";

  public static final String CATEGORY_POLICY_EIDAS_QES_TA_EXISTENCE = "eIDAS_QES_TA_EXISTENCE";

  public static final String CATEGORY_POLICY_EIDAS_QES_TA_DE_EXISTENCE = "eIDAS_QES_TA_DE_EXISTENCE";

  public static final String CATEGORY_POLICY_EIDAS_QES_TA_QTST = "eIDAS_QES_TA_QTST";

  public static final String CATEGORY_POLICY_EIDAS_QES_TA_DE_QTST = "eIDAS_QES_TA_DE_QTST";

  public static final String CATEGORY_POLICY_INFIX_CUSTOM = "CUSTOM";

  private final CertStore allowedCertificates;

  private ValidationPolicyType eidasQesTa;

  private ValidationPolicyType eidasQesTaDe;

  private ValidationPolicyType sigGQesTa;

  private ValidationPolicyType aesEidasSigG;

  private ValidationPolicyType eidasQesTaExistence;

  private ValidationPolicyType eidasQesTaDeExistence;

  private ValidationPolicyType eidasQesTaQtst;

  private ValidationPolicyType eidasQesTaDeQtst;

  private ValidationPolicyType custom;

  private PolicyProvider defaultPolicyProvider;

  /**
   * Creates a new instance of this {@link PolicyProvider}
   * 
   * @param allowedCertificate some x509 certificates to be used for signature validation
   * @param defaultPolicyProvider the default {@link PolicyProvider} used when no signed policy is set for a category
   */
  public SecureFileManagerPolicyProvider(List<? extends Certificate> allowedCertificate,
    PolicyProvider defaultPolicyProvider)
  {
    // The store is built once here. Every later addPolicy call verifies signatures against these
    // certificates.
    allowedCertificates = createCertStore(allowedCertificate);

    this.defaultPolicyProvider = defaultPolicyProvider;
  }

  /**
   * Set the corresponding policy for this category. This method checks the signature of the incoming stream and
   * replaces the old policy and returns the old one if present
   * 
   * @param policyInputStream the new policy to be set for this category
   * @return the old policy if present
   */
  public ValidationPolicyType addEidasQesTaPolicy(InputStream policyInputStream) throws IOException, JAXBException,
    InvalidSignedPolicyException
  {
    return addPolicy(policyInputStream, CATEGORY_POLICY_INFIX_EIDAS_QES_TA);
  }

  /**
   * Set the corresponding policy for this category. This method checks the signature of the incoming stream and
   * replaces the old policy and returns the old one if present
   * 
   * @param policyInputStream the new policy to be set for this category
   * @return the old policy if present
   */
  public ValidationPolicyType addEidasQesTaDePolicy(InputStream policyInputStream) throws IOException, JAXBException,
    InvalidSignedPolicyException
  {
    return addPolicy(policyInputStream, CATEGORY_POLICY_INFIX_EIDAS_QES_TA_DE);
  }

  /**
   * Set the corresponding policy for this category. This method checks the signature of the incoming stream and
   * replaces the old policy and returns the old one if present
   * 
   * @param policyInputStream the new policy to be set for this category
   * @return the old policy if present
   */
  public ValidationPolicyType addSigGQesTaPolicy(InputStream policyInputStream) throws IOException, JAXBException,
    InvalidSignedPolicyException
  {
    return addPolicy(policyInputStream, CATEGORY_POLICY_INFIX_SIGG_QES_TA);
  }

  /**
   * Set the corresponding policy for this category. This method checks the signature of the incoming stream and
   * replaces the old policy and returns the old one if present
   * 
   * @param policyInputStream the new policy to be set for this category
   * @return the old policy if present
   */
  public ValidationPolicyType addAesEidasSigGPolicy(InputStream policyInputStream) throws IOException, JAXBException,
    InvalidSignedPolicyException
  {
    return addPolicy(policyInputStream, CATEGORY_POLICY_INFIX_AES_EIDAS_SIGG);
  }

  /**
   * Set the corresponding policy for this category. This method checks the signature of the incoming stream and
   * replaces the old policy and returns the old one if present
   * 
   * @param policyInputStream the new policy to be set for this category
   * @return the old policy if present
   */
  public ValidationPolicyType addEidasQesTaExistencePolicy(InputStream policyInputStream) throws IOException,
    JAXBException, InvalidSignedPolicyException
  {
    return addPolicy(policyInputStream, CATEGORY_POLICY_EIDAS_QES_TA_EXISTENCE);
  }

  /**
   * Set the corresponding policy for this category. This method checks the signature of the incoming stream and
   * replaces the old policy and returns the old one if present
   * 
   * @param policyInputStream the new policy to be set for this category
   * @return the old policy if present
   */
  public ValidationPolicyType addEidasQesTaDeExistencePolicy(InputStream policyInputStream) throws IOException,
    JAXBException, InvalidSignedPolicyException
  {
    return addPolicy(policyInputStream, CATEGORY_POLICY_EIDAS_QES_TA_DE_EXISTENCE);
  }

  /**
   * Set the corresponding policy for this category. This method checks the signature of the incoming stream and
   * replaces the old policy and returns the old one if present
   * 
   * @param policyInputStream the new policy to be set for this category
   * @return the old policy if present
   */
  public ValidationPolicyType addEidasQesTaQtstPolicy(InputStream policyInputStream) throws IOException, JAXBException,
    InvalidSignedPolicyException
  {
    return addPolicy(policyInputStream, CATEGORY_POLICY_EIDAS_QES_TA_QTST);
  }

  /**
   * Set the corresponding policy for this category. This method checks the signature of the incoming stream and
   * replaces the old policy and returns the old one if present
   * 
   * @param policyInputStream the new policy to be set for this category
   * @return the old policy if present
   */
  public ValidationPolicyType addEidasQesTaDeQtstPolicy(InputStream policyInputStream) throws IOException,
    JAXBException, InvalidSignedPolicyException
  {
    return addPolicy(policyInputStream, CATEGORY_POLICY_EIDAS_QES_TA_DE_QTST);
  }

  /**
   * Set the corresponding policy for this category. This method checks the signature of the incoming stream and
   * replaces the old policy and returns the old one if present
   * 
   * @param policyInputStream the new policy to be set for this category
   * @return the old policy if present
   */
  public ValidationPolicyType addPolicy(InputStream policyInputStream, String category) throws IOException,
    JAXBException,
    InvalidSignedPolicyException
  {
    // The category is checked before the stream is read, so an unknown category fails without
    // consuming the caller's stream.
    if (isInvalidCategory(category))
    {
      throw new IOException(String.format("The category '%s' is not known by this implementation.", category));
    }

    // The whole stream is buffered once, so the signature check and the unmarshalling work on
    // exactly the same bytes.
    byte[] data = IOUtils.toByteArray(policyInputStream);
    ByteArrayDocument policyDocument = new ByteArrayDocument(data);
    // The signature is checked before unmarshalling, so content that fails the check never becomes
    // a stored policy. On any exception the previously stored policy stays in place.
    if (!checkSignature(policyDocument))
    {
      throw new InvalidSignedPolicyException("Signature of policy is not valid.");
    }
    PolicyUnmarshaller policyUnmarshaller = new PolicyUnmarshaller();
    // The buffered document is read a second time for unmarshalling, and this stream is closed
    // here.
    try (InputStream policyIn = policyDocument.getInputStream())
    {
      ValidationPolicyType unmarshalledPolicy = policyUnmarshaller.unmarshal(policyIn);
      // Returns the policy that was replaced, or null if this category had none.
      return addPolicyForCategory(unmarshalledPolicy, category);
    }
  }

  private ValidationPolicyType addPolicyForCategory(ValidationPolicyType unmarshalledPolicy, String category)
  {
    ValidationPolicyType old = null;
    // The cases here must match the list in isInvalidCategory. A category that passes that check
    // but has no case here lands in the default branch and returns null without storing anything.
    switch (category)
    {
      case CATEGORY_POLICY_INFIX_AES_EIDAS_SIGG -> {
        old = aesEidasSigG;
        aesEidasSigG = unmarshalledPolicy;
      }
      case CATEGORY_POLICY_INFIX_EIDAS_QES_TA -> {
        old = eidasQesTa;
        eidasQesTa = unmarshalledPolicy;
      }
      case CATEGORY_POLICY_INFIX_EIDAS_QES_TA_DE -> {
        old = eidasQesTaDe;
        eidasQesTaDe = unmarshalledPolicy;
      }
      case CATEGORY_POLICY_INFIX_SIGG_QES_TA -> {
        old = sigGQesTa;
        sigGQesTa = unmarshalledPolicy;
      }
      case CATEGORY_POLICY_EIDAS_QES_TA_EXISTENCE -> {
        old = eidasQesTaExistence;
        eidasQesTaExistence = unmarshalledPolicy;
      }
      case CATEGORY_POLICY_EIDAS_QES_TA_DE_EXISTENCE -> {
        old = eidasQesTaDeExistence;
        eidasQesTaDeExistence = unmarshalledPolicy;
      }
      case CATEGORY_POLICY_EIDAS_QES_TA_QTST -> {
        old = eidasQesTaQtst;
        eidasQesTaQtst = unmarshalledPolicy;
      }
      case CATEGORY_POLICY_EIDAS_QES_TA_DE_QTST -> {
        old = eidasQesTaDeQtst;
        eidasQesTaDeQtst = unmarshalledPolicy;
      }
      case CATEGORY_POLICY_INFIX_CUSTOM -> {
        old = custom;
        custom = unmarshalledPolicy;
      }
      default -> {
        // not possible
      }
    }
    return old;
  }

  private boolean checkSignature(Document doc) throws IOException
  {
    // The store is null only when createCertStore could not build it with either provider. In that
    // case every policy is rejected.
    if (allowedCertificates == null)
    {
      // if no cert is given the provided policy can never be trusted
      return false;
    }
    try (InputStream is = doc.getInputStream())
    {
      EnvelopedXMLSignatureValidator validator = new EnvelopedXMLSignatureValidator(allowedCertificates);
      EnvelopedXMLSignatureValidationResult validateResult = validator.validate(is);
      // Both conditions are required. A valid signature that covers only part of the document is
      // rejected.
      return validateResult.isSignatureValid() && validateResult.isWholeDocumentSigned();
    }
  }

  private boolean isInvalidCategory(String category)
  {
    // A null category throws NullPointerException here, because Java string switches do not accept
    // null.
    return switch (category)
    {
      case CATEGORY_POLICY_INFIX_AES_EIDAS_SIGG, CATEGORY_POLICY_INFIX_EIDAS_QES_TA, CATEGORY_POLICY_INFIX_EIDAS_QES_TA_DE,
        CATEGORY_POLICY_INFIX_SIGG_QES_TA, CATEGORY_POLICY_EIDAS_QES_TA_EXISTENCE, CATEGORY_POLICY_EIDAS_QES_TA_DE_EXISTENCE,
        CATEGORY_POLICY_EIDAS_QES_TA_QTST, CATEGORY_POLICY_EIDAS_QES_TA_DE_QTST, CATEGORY_POLICY_INFIX_CUSTOM -> false;
      default -> true;
    };
  }

  private ValidationPolicyType cloneInstance(ValidationPolicyType policy)
  {
    // Null passes through unchanged, so getOrDefault can fall back to the default provider. The
    // debug line is written only when a signed policy is present.
    if (policy == null)
    {
      return null;
    }
    LOGGER.debug("Using signed policy {}.", getPolicyName(policy, "EN"));
    // Callers get the result of cloneInstance rather than the stored field.
    return policy.cloneInstance();
  }

  @Override
  public ValidationPolicyType getEIDAS_QES_TA()
  {
    // The method reference is evaluated on every call, so defaultPolicyProvider must not be null
    // even when a signed policy is set. The supplier itself is called only when no signed policy
    // exists. The same holds for the getters below.
    return getOrDefault(cloneInstance(eidasQesTa),
      defaultPolicyProvider::getEIDAS_QES_TA,
      CATEGORY_POLICY_INFIX_EIDAS_QES_TA);
  }

  @Override
  public ValidationPolicyType getEIDAS_QES_TA_DE()
  {
    return getOrDefault(cloneInstance(eidasQesTaDe),
      defaultPolicyProvider::getEIDAS_QES_TA_DE,
      CATEGORY_POLICY_INFIX_EIDAS_QES_TA_DE);
  }

  @Override
  public ValidationPolicyType getSigG_QES_TA()
  {
    return getOrDefault(cloneInstance(sigGQesTa),
      defaultPolicyProvider::getSigG_QES_TA,
      CATEGORY_POLICY_INFIX_SIGG_QES_TA);
  }

  @Override
  public ValidationPolicyType getAES_eIDAS_SigG()
  {
    return getOrDefault(cloneInstance(aesEidasSigG),
      defaultPolicyProvider::getAES_eIDAS_SigG,
      CATEGORY_POLICY_INFIX_AES_EIDAS_SIGG);
  }

  @Override
  public ValidationPolicyType getEIDAS_QES_TA_POE_Existence()
  {
    return getOrDefault(cloneInstance(eidasQesTaExistence),
      defaultPolicyProvider::getEIDAS_QES_TA_POE_Existence,
      CATEGORY_POLICY_EIDAS_QES_TA_EXISTENCE);
  }

  @Override
  public ValidationPolicyType getEIDAS_QES_TA_DE_POE_Existence()
  {
    return getOrDefault(cloneInstance(eidasQesTaDeExistence),
      defaultPolicyProvider::getEIDAS_QES_TA_DE_POE_Existence,
      CATEGORY_POLICY_EIDAS_QES_TA_DE_EXISTENCE);
  }

  @Override
  public ValidationPolicyType getEIDAS_QES_TA_POE_QTST()
  {
    return getOrDefault(cloneInstance(eidasQesTaQtst),
      defaultPolicyProvider::getEIDAS_QES_TA_POE_QTST,
      CATEGORY_POLICY_EIDAS_QES_TA_QTST);
  }

  @Override
  public ValidationPolicyType getEIDAS_QES_TA_DE_POE_QTST()
  {
    return getOrDefault(cloneInstance(eidasQesTaDeQtst),
      defaultPolicyProvider::getEIDAS_QES_TA_DE_POE_QTST,
      CATEGORY_POLICY_EIDAS_QES_TA_DE_QTST);
  }

  /**
   * There is no default fallback here, so this returns null until a custom policy has been added.
   * The custom category is also left out of getAllPolicies and isSecure.
   */
  public ValidationPolicyType getCustom()
  {
    return cloneInstance(custom);
  }

  @Override
  public List<ValidationPolicyType> getAllPolicies()
  {
    // The list always has eight entries in this fixed order. Arrays.asList gives a fixed-size
    // list, so callers cannot add or remove entries.
    return Arrays.asList(getEIDAS_QES_TA(),
      getEIDAS_QES_TA_DE(),
      getSigG_QES_TA(),
      getAES_eIDAS_SigG(),
      getEIDAS_QES_TA_POE_Existence(),
      getEIDAS_QES_TA_DE_POE_Existence(),
      getEIDAS_QES_TA_POE_QTST(),
      getEIDAS_QES_TA_DE_POE_QTST());
  }

  @Override
  public boolean isUsable()
  {
    // This is always true because every standard category falls back to the default provider.
    return true;
  }

  @Override
  public boolean isSecure()
  {
    // This is true only when all eight standard categories hold a signed policy. The custom policy
    // does not count.
    return eidasQesTa != null && eidasQesTaDe != null && sigGQesTa != null && aesEidasSigG != null
           && eidasQesTaExistence != null && eidasQesTaDeExistence != null && eidasQesTaQtst != null
           && eidasQesTaDeQtst != null;
  }

  /**
   * The category is used only for the log message. It does not affect which policy is returned.
   */
  private ValidationPolicyType getOrDefault(ValidationPolicyType policy,
    Supplier<? extends ValidationPolicyType> defaultPolicySupplier,
    String policyCategory)
  {
    if (policy != null)
    {
      return policy;
    }
    LOGGER.debug("SecureFileManagerPolicyProvider is missing a signed policy for category 'POLICY_{}'! Returning the policy from the DefaultPolicyProvider instead.",
      policyCategory);
    return defaultPolicySupplier.get();
  }

  private CertStore createCertStore(List<? extends Certificate> allowedCertificates)
  {
    List<? extends Certificate> certs = allowedCertificates;
    // A null list becomes an empty store rather than a null store. checkSignature therefore still
    // runs the validator, just with no allowed certificates.
    if (certs == null)
    {
      certs = new ArrayList<>();
    }

    CertStoreParameters certStoreParameters = new CollectionCertStoreParameters(certs);
    try
    {
      // The first attempt uses CryptoProviderUtil.PROVIDER. Any exception leads to the fallback
      // below.
      return CertStore.getInstance("Collection", certStoreParameters, CryptoProviderUtil.PROVIDER);
    }
    catch (Exception e)
    {
      // fall back to the provider registered under the name "BC"
      try
      {
        return CertStore.getInstance("Collection", certStoreParameters, "BC");
      }
      catch (Exception e1)
      {
        // Returning null here makes checkSignature reject every policy for the lifetime of this
        // instance.
        return null;
      }
    }
  }

  /**
   * The placeholder text keeps the debug message readable when a policy has no policy information.
   */
  private String getPolicyName(ValidationPolicyType policy, String lang)
  {
    if (policy != null && policy.getPolicyInformation() != null)
    {
      return policy.getPolicyInformation().getPolicyName(lang);
    }
    else
    {
      // This is returned when the policy is null or has no policy information.
      return "[UNKNOWN POLICY NAME]";
    }
  }
}
