package de.drariren.csl.xaip;

import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.uom.validate.PolicyEvaluationState;
import de.drariren.csl.uom.validate.PolicyOrigin;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.uom.validate.commons.ValidationData;
import de.drariren.csl.uom.validate.commons.WritableTimestamp;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.BestPOEDeterminator;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.SignatureValidator;
import de.drariren.csl.validation.context.ContextUtil;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.er.ArchiveTimestampTokenValidationResult;
import de.drariren.csl.validation.er.TimestampTokenValidator;
import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;
import de.drariren.csl.validation.policy.PolicyEvaluator;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.tsp.TSPPlugin;
import de.drariren.csl.validation.x509.chain.PolicyDeterminator;

import java.util.Date;
import java.util.Optional;

/**
 * Timestamp validator for xaip containers. The difference to the default implementation is that the validation data for
 * the xaip container has to be considered in the timestamp validation.
 * 
 */
public class XAIPEvidenceRecordTimestampValidator implements TimestampTokenValidator
{
  
  /**
   * Context for the current document validation process
   */
  private DocumentValidationContext ctx;
  
  /**
   * configuration
   */
  private Configuration config;
  
  /**
   * policy manager used to register evaluated policies for evidence records
   */
  private EvaluatingPolicyReferenceManager policyManager;
  
  /**
   * vaidation data resolved from the credential used by the evidence record
   */
  private ValidationData validationData;
  
  /**
   * Constructor
   * 
   * @param ctx Current document processing context
   * @param config configuration
   * @param policyManager policy manager used to get the corresponding policy ref
   * @param validationData Validation data for the evidence record used for this timestamp
   */
  public XAIPEvidenceRecordTimestampValidator(DocumentValidationContext ctx,
                                              Configuration config,
                                              EvaluatingPolicyReferenceManager policyManager,
                                              ValidationData validationData)
  {
    this.ctx = ctx;
    this.config = config;
    this.policyManager = policyManager;
    this.validationData = validationData;
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.validation.er.TimestampTokenValidator#validateTimestampToken(de.drariren.csl.uom.validate.commons.WritableTimestamp,
   *      byte[], java.util.Date)
   */
  @Override
  public ArchiveTimestampTokenValidationResult validateTimestampToken(WritableTimestamp<?> tst,
                                                                      byte[] messageDigest,
                                                                      Date validationDate)
  {
    // reuse of the tsp plugin and create the context
    tst.setTimestampedContentHash(messageDigest);
    TSPPlugin tspPlugin = new TSPPlugin();
    // A policy given in the request options takes precedence. Otherwise a policy is determined
    // from the token itself.
    EvaluatedValidationPolicyType evaluatedPolicy = getPolicyForTimestampValidation(tst);
    ValidationPolicyType policy = evaluatedPolicy.getPolicy();
    // The context is built with the same policy that is returned in the result, so the checks and
    // the result refer to one policy.
    SignatureValidationContext context = tspPlugin.createContext(tst, policy);
    context.setDocumentValidationContext(ctx);
    context.setConfiguration(config);
    // The validation date is the one passed for this timestamp.
    context.extendContext(tst, validationDate, policy);
    context.setBestSigningTime(BestPOEDeterminator.getBestPOE(null, policy));
    context.setBestAlgValidationTime(BestPOEDeterminator.getBestPOEForAlgorithmValidity(null, policy));
    // Without resolved validation data, only what the context already holds is used. Certificates,
    // OCSP responses and CRLs are added with the source recorded in the validation data.
    if (validationData != null)
    {
      // append the validation data
      ContextUtil.extendContextWithCertificates(context, validationData.getCertificates(), validationData.getSource());
      ContextUtil.extendContextWithRevocationValues(context, validationData.getOCSPValues(), validationData.getCRLs(),
                                                    validationData.getSource());
    }
    
    SignatureValidator<?, ? extends TimestampValidationResult, ?> tstValidator = tspPlugin.createSignatureValidator(tst,
                                                                                                                    context,
                                                                                                                    TSPPlugin.getAllKnownCustomPlugins());
    
    // validate the signature of the timestamp
    TimestampValidationResult tstResult = (TimestampValidationResult)tstValidator.validateSignature();
    // The policy is registered on every call. The returned reference number links the timestamp
    // result to the entry that is later added to the document result.
    int policyRef = policyManager.addPolicy(evaluatedPolicy);
    // add the policy reference to the result. The policy entry will later be added to the document result.
    tstResult.setPolicyReference(policyRef);
    
    // The result is returned together with the policy that was used.
    return new ArchiveTimestampTokenValidationResult(tstResult, policy);
  }
  
  /**
   * Finds the evaluated validation policy for one signature (tst)
   * 
   * @param tst tst or signature
   * @return the evaluated validation policy
   */
  private EvaluatedValidationPolicyType getPolicyForTimestampValidation(Timestamp tst)
  {
    PolicyProviderManager ppm = config.getPolicyProviderManager();
    // A null document context, null options or a null request policy all fall back to automatic
    // determination. A request policy gets the state that PolicyEvaluator reports, while a
    // determined policy is marked TRUSTED_POLICY.
    return Optional.ofNullable(ctx)
                   .map(DocumentValidationContext::getOptions)
                   .map(ValidationOptions::getPolicy)
                   .map(x -> createEvaluatedPolicy(x, PolicyEvaluator.evaluatePolicy(x, ppm), PolicyOrigin.REQUEST))
                   .orElseGet(() -> createEvaluatedPolicy(new PolicyDeterminator(ppm).process(tst),
                                                          PolicyEvaluationState.TRUSTED_POLICY,
                                                          PolicyOrigin.AUTOMATIC_DETERMINATION));
  }
  
  /**
   * create the evaluated policy type from a validaion policy
   * 
   * @param policy the policy
   * @param evaluationState the evaluation state
   * @param policyOrigin the policy orgin
   * @return the evaluated policy
   */
  private EvaluatedValidationPolicyType createEvaluatedPolicy(ValidationPolicyType policy,
                                                              PolicyEvaluationState evaluationState,
                                                              PolicyOrigin policyOrigin)
  {
    EvaluatedValidationPolicyType res = new EvaluatedValidationPolicyType();
    res.setPolicy(policy);
    res.setEvaluationState(evaluationState);
    res.setPolicyOrigin(policyOrigin);
    return res;
  }
  
}
