/*
 * Carries the mutable state of one signature validation run: validation date, policy,
 * configuration, certificate store, revocation value service, trust store, chain and revocation
 * depth checkers, timing data and prefetched timestamp results. A context is built with a policy,
 * receives a Configuration through setConfiguration, and is then initialised by extendContext,
 * which fills in the date, the depth checker and the configuration's default store, revocation
 * service and trust store. ContextUtil then forks or wraps those defaults with data attached to
 * the signature, so it must run after extendContext. copyValuesFrom derives child contexts,
 * copying collections but sharing services, stores and the document context.
 */
package de.drariren.csl.validation.context;

import de.drariren.csl.certStore.CertStoreCollection;
import de.drariren.csl.uom.jcebase.CertificateBase;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.PathValidationMethod;
import de.drariren.csl.uom.validate.RevocationValueValidationDepth;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.CertificateReference;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.utils.TrustStore;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.revocation.service.RevocationValueService;
import de.drariren.csl.validation.x509.X509Data;
import de.drariren.csl.validation.x509.chain.CertChainValidationStep;
import de.drariren.csl.validation.x509.chain.OkCheck;
import de.drariren.csl.validation.x509.chain.ValidationStepCheck;
import de.drariren.csl.validation.x509.chain.ValidationStepChecker;
import de.drariren.csl.validation.x509.chain.ValidationStepCheckerParser;

import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignatureValidationContext implements Cloneable
{

  private static final Logger LOGGER = LoggerFactory.getLogger(SignatureValidationContext.class);

  /**
   * Only copied when the source holds one, and copies receive a new CertChainValidationStep built
   * from the source's rather than the same object.
   */
  private CertChainValidationStep certChainValidationDepth;

  /**
   * Replaced on every extendContext call, while copies share the same checker object.
   */
  private ValidationStepChecker revocationValueValidationDepthChecker;

  /**
   * Starts as an empty deque so a fresh context can serve as a copy source; copyValuesFrom calls
   * addAll on the source's deque, which therefore must not be null.
   */
  private Deque<CertificateBase> ocspStack = new ArrayDeque<>();

  /**
   * Overwritten by extendContext with the configuration's store. ContextUtil forks whatever store
   * is set here when attaching signature certificates, so the value here is what those forks build
   * on.
   */
  private CertStoreCollection certStore;

  private RevocationValueService revocationValueRequester;

  private Date validationDate;

  private TrustStore trustStore;

  private InformationSource certificateSource;

  private List<? extends CertificateReference> certificatePathReferences;

  private ValidationPolicyType policy;

  private Configuration configuration;

  private DocumentValidationContext documentValidationContext;

  private String lastOCSPURL;

  private TypedDate bestSigningTime;

  private TypedDate bestAlgValidationTime;

  /**
   * copyValuesFrom leaves this untouched, so a context built through a copy constructor starts
   * with it null.
   */
  private PathValidationMethod pathValidationMethod;

  private X509Data trustedAnchor;

  /**
   * Like pathValidationMethod, this is not copied by copyValuesFrom, unlike validationDate.
   */
  private Date selectedValidationDate;

  private List<TimestampValidationResult> prefetchedContentTimestampValidationResults;

  /**
   * @return the selectedValidationDate
   */
  public Date getSelectedValidationDate()
  {
    return selectedValidationDate;
  }

  /**
   * @param selectedValidationDate the selectedValidationDate to set
   */
  public void setSelectedValidationDate(Date selectedValidationDate)
  {
    this.selectedValidationDate = selectedValidationDate;
  }

  /**
   * Sets only the policy. Configuration must be set before extendContext, which dereferences it;
   * all other fields stay null, apart from the empty OCSP deque, until set.
   */
  public SignatureValidationContext(ValidationPolicyType policy)
  {
    this.policy = policy;
  }

  public Deque<CertificateBase> getOcspStack()
  {
    return ocspStack;
  }

  public void setOcspStack(Deque<CertificateBase> ocspStack)
  {
    this.ocspStack = ocspStack;
  }

  public CertStoreCollection getCertStore()
  {
    return certStore;
  }

  public void setCertStore(CertStoreCollection certStore)
  {
    this.certStore = certStore;
  }

  public Date getValidationDate()
  {
    return validationDate;
  }

  public void setValidationDate(Date validationDate)
  {
    this.validationDate = validationDate;
  }

  public RevocationValueService getRevocationValueRequester()
  {
    return revocationValueRequester;
  }

  public void setRevocationValueRequester(RevocationValueService revocationValueRequester)
  {
    this.revocationValueRequester = revocationValueRequester;
  }

  public void setTrustStore(TrustStore trustStore)
  {
    this.trustStore = trustStore;
  }

  public TrustStore getTrustStore()
  {
    return trustStore;
  }

  public void setCertificatePathReferences(List<? extends CertificateReference> signingCertificateReferences)
  {
    this.certificatePathReferences = signingCertificateReferences;
  }

  public List<? extends CertificateReference> getCertificatePathReferences()
  {
    return certificatePathReferences;
  }

  /**
   * Makes this context a copy of the given one. The path references, prefetched timestamp results
   * and OCSP deque go into new collections holding the same elements. Trust store, cert store,
   * revocation service, policy, configuration, depth checker, document context and timing values
   * are shared references.
   */
  public void copyValuesFrom(SignatureValidationContext context)
  {
    trustStore = context.trustStore;
    // A null source list stays null here rather than becoming an empty list.
    if (context.certificatePathReferences != null)
    {
      certificatePathReferences = new ArrayList<>(context.certificatePathReferences);
    }
    else
    {
      certificatePathReferences = null;
    }
    certificateSource = context.certificateSource;
    trustStore = context.trustStore;
    validationDate = context.validationDate;
    revocationValueRequester = context.revocationValueRequester;
    certStore = context.certStore;
    // A fresh deque is filled with the source's elements, so pushing or popping on the copy leaves
    // the source's stack as it was.
    ocspStack = new ArrayDeque<>();
    ocspStack.addAll(context.ocspStack);
    policy = context.policy;
    // When the source has no step, this context keeps whatever step it already had; it is not
    // reset to null.
    if (context.certChainValidationDepth != null)
    {
      certChainValidationDepth = new CertChainValidationStep(context.certChainValidationDepth);
    }
    configuration = context.configuration;
    revocationValueValidationDepthChecker = context.revocationValueValidationDepthChecker;
    documentValidationContext = context.documentValidationContext;
    lastOCSPURL = context.lastOCSPURL;
    bestSigningTime = context.bestSigningTime;
    bestAlgValidationTime = context.bestAlgValidationTime;
    trustedAnchor = context.trustedAnchor;
    // Likewise, a null source list leaves this context's prefetched results unchanged instead of
    // clearing them.
    if (context.prefetchedContentTimestampValidationResults != null)
    {
      prefetchedContentTimestampValidationResults = new ArrayList<>(context.prefetchedContentTimestampValidationResults);
    }

  }

  public InformationSource getCertificateSource()
  {
    return certificateSource;
  }

  public void setCertificateSource(InformationSource certificateSource)
  {
    this.certificateSource = certificateSource;
  }

  public ValidationPolicyType getPolicy()
  {
    return policy;
  }

  public void setPolicy(ValidationPolicyType policy)
  {
    this.policy = policy;
  }

  public CertChainValidationStep getCertChainValidationDepth()
  {
    return certChainValidationDepth;
  }

  public void setCertChainValidationDepth(CertChainValidationStep certChainValidationDepth)
  {
    this.certChainValidationDepth = certChainValidationDepth;
  }

  public Configuration getConfiguration()
  {
    return configuration;
  }

  public void setConfiguration(Configuration configuration)
  {
    this.configuration = configuration;
  }

  public ValidationStepChecker getRevocationValueValidationDepthChecker()
  {
    return revocationValueValidationDepthChecker;
  }

  public void setRevocationValueValidationDepthChecker(ValidationStepChecker revocationValueValidationDepthChecker)
  {
    this.revocationValueValidationDepthChecker = revocationValueValidationDepthChecker;
  }

  public DocumentValidationContext getDocumentValidationContext()
  {
    return documentValidationContext;
  }

  public void setDocumentValidationContext(DocumentValidationContext documentValidationContext)
  {
    this.documentValidationContext = documentValidationContext;
  }

  public String getLastOCSPURL()
  {
    return lastOCSPURL;
  }

  public void setLastOCSPURL(String lastOCSPURL)
  {
    this.lastOCSPURL = lastOCSPURL;
  }

  public TypedDate getBestSigningTime()
  {
    return bestSigningTime;
  }

  public void setBestSigningTime(TypedDate bestSigningTime)
  {
    this.bestSigningTime = bestSigningTime;
  }

  /**
   * Initialises the context for a run. It builds the revocation depth checker from the policy,
   * fixes the validation date and installs the configuration's default certificate store,
   * revocation service and trust store, replacing any values set earlier.
   */
  public void extendContext(
                            Signature signature, Date validationDate, ValidatePolicy policy
  )
  {

    ValidationStepChecker versionChecker = null;
    if (policy != null)
    {
      try
      {
        // A policy that names no depth is treated as MINIMAL, so it gets the same checker as a
        // policy that names MINIMAL explicitly.
        RevocationValueValidationDepth revocationValueValidationDepth = policy.getRevocationValueValidationDepth();
        // if value is null then select MINIMAL respecting default value
        if (revocationValueValidationDepth == null)
        {
          revocationValueValidationDepth = RevocationValueValidationDepth.MINIMAL;
        }
        versionChecker = ValidationStepCheckerParser.getInstance()
                                                    .getVersionChecker(revocationValueValidationDepth);
      }
      catch (
        ParseException | IllegalArgumentException e
      )
      {
        // A parse failure is logged and leaves versionChecker null, so the fallback checker below
        // is used instead of the exception stopping the run.
        LOGGER.warn("Can't parse certificate chain validation depth pattern", e);
      }
    }

    // Reached when no policy was given or parsing failed; the fallback is a checker holding a
    // single OkCheck constructed with true.
    if (versionChecker == null)
    {
      List<ValidationStepCheck> checks = new ArrayList<>();
      checks.add(new OkCheck(true));
      versionChecker = new ValidationStepChecker(checks);
    }

    // check validation date
    if (validationDate == null)
    {
      // A null date means validating at the current time, taken once here and stored, so later
      // reads of the field see the same instant.
      validationDate = new Date();
    }
    setValidationDate(validationDate);

    setRevocationValueValidationDepthChecker(versionChecker);

    // Throws NullPointerException if setConfiguration was not called first.
    CertStoreCollection defaultCertStore = configuration.getCertStore();
    RevocationValueService defaultRevocationService = configuration.getRevocationService();
    TrustStore defaultTrustStore = configuration.getTrustStore();

    // These setters overwrite earlier values, so a forked store or wrapped revocation service
    // installed through ContextUtil is lost if extendContext runs after it.
    setCertStore(defaultCertStore);
    setRevocationValueRequester(defaultRevocationService);
    setTrustStore(defaultTrustStore);
  }

  public PathValidationMethod getPathValidationMethod()
  {
    return pathValidationMethod;
  }

  public void setPathValidationMethod(PathValidationMethod pathValidationMethod)
  {
    this.pathValidationMethod = pathValidationMethod;
  }

  public TypedDate getBestAlgValidationTime()
  {
    return bestAlgValidationTime;
  }

  public void setBestAlgValidationTime(TypedDate bestAlgValidationTime)
  {
    this.bestAlgValidationTime = bestAlgValidationTime;
  }

  public X509Data getTrustedAnchor()
  {
    return trustedAnchor;
  }

  public void setTrustedAnchor(X509Data trustedAnchor)
  {
    this.trustedAnchor = trustedAnchor;
  }

  public List<TimestampValidationResult> getPrefetchedContentTimestampValidationResults()
  {
    return prefetchedContentTimestampValidationResults;
  }

  public void setPrefetchedContentTimestampValidationResults(List<TimestampValidationResult> prefetchedContentTimestampValidationResults)
  {
    this.prefetchedContentTimestampValidationResults = prefetchedContentTimestampValidationResults;
  }

}
