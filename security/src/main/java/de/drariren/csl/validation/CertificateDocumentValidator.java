/*
 * Validates a document that carries a signing certificate by building a certificate validation
 * context from the request options, walking the document's first signature with a certificate
 * processor, and recording the outcome in an object result. validate drives the flow: options feed
 * the context, the inner processor turns that context into lists of candidate existence and
 * algorithm-check dates and hands them with the certificate to the shared CertificateValidator,
 * and the returned chain result is then linked to a policy entry and appended to the result.
 * Policy entries reach this result only when the document context supplies no policy manager;
 * otherwise they stay with the caller's manager.
 */
package de.drariren.csl.validation;

import de.drariren.csl.core.impl.BaseObjectToValidate;
import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.CertChainResult;
import de.drariren.csl.validation.x509.CertificateProcessor;
import de.drariren.csl.validation.x509.CertificateValidator;
import de.drariren.csl.validation.x509.X509Data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ObjectValidator for objects, which contain a signing certificate (e.g.
 * attribute certificates)
 *
 * @param <SIG>
 *          type of the document's signature, needs to be a subtype of
 *          {@link BaseCertificateSignature}
 * @param <RESULT>
 *          type of the validation result of the document's signature, needs to
 *          be a subtype of {@link CertificateValidationResult}
 */
public class CertificateDocumentValidator<SIG extends BaseCertificateSignature<?>, RESULT extends CertificateValidationResult>
        implements ObjectValidator
{

  /**
   * Source of the context, the configuration, the result initializer and the document data
   * extractor used in validate.
   */
  private AbstractDocumentPlugin<BaseObjectToValidate<SIG>, SIG, ObjectValidationResult, RESULT, CertificateValidationContext> plugin;

  private BaseObjectToValidate<SIG> document;

  private CertificateValidator validator;

  @Override
  public BaseObjectToValidate<SIG> getObjectToValidate()
  {
    return document;
  }

  public CertificateDocumentValidator(AbstractDocumentPlugin<BaseObjectToValidate<SIG>, SIG, ObjectValidationResult, RESULT, CertificateValidationContext> plugin,
                                      BaseObjectToValidate<SIG> document,
                                      CertificateValidator validator)
  {
    this.plugin = plugin;
    this.document = document;
    this.validator = validator;
  }

  @Override
  public ObjectValidationResult validate(DocumentValidationContext documentValidationContext)
  {
    ValidationOptions options = documentValidationContext.getOptions();
    List<? extends SIG> signatures = document.getSignatures();
    // Only the first signature is validated, so the document must hold at least one; any further
    // signatures get no result here.
    SIG signature = signatures.get(0);

    ValidationPolicyType policy = null;
    Date validationDate = null;
    Date selectedValidationDate = null;

    // Without options, the policy and both dates reach the context as null.
    if (options != null)
    {
      policy = options.getPolicy();
      validationDate = options.getValidationDate();
      selectedValidationDate = options.getSelectedValidationDate();
    }

    // The context is configured before extendContext receives the signature, the validation date
    // and the policy; the date-list helpers later read the validation date, the selected date and
    // the best times back from this context.
    CertificateValidationContext context = plugin.createContext(signature, policy);
    context.setConfiguration(plugin.getConfiguration());
    context.extendContext(signature, validationDate, policy);
    context.setSelectedValidationDate(selectedValidationDate);
    context.setDocumentValidationContext(documentValidationContext);

    // The result structure is created before processing so that the certificate result, the policy
    // entries and the extracted data can be added to it.
    ObjectValidationResult result = plugin.getResultInitializer().createResultStructure(document);
    ValidatingCertProcessor processor = new ValidatingCertProcessor(validator, context);
    // The signature is handed the processor; the processor's overloads below cover attribute
    // certificates and X.509 data.
    CertChainResult<?> process = signature.process(processor);

    // The chain result's certificate result is taken as this validator's RESULT type so that it
    // can carry a policy reference.
    RESULT certResult = (RESULT) process.getCertificateValidationResult();

    // A null manager means no enclosing validator collects policies; ContainerValidator instead
    // puts its own manager into the context, so entries gathered here are added once, by the
    // container.
    EvaluatingPolicyReferenceManager policyManager = documentValidationContext.getPolicyManager();
    boolean addPoliciesToResult = false;
    if (policyManager == null)
    {
      // no policy manager given by the context: use an own one and add its
      // policy entries to this result
      PolicyProviderManager policyProviderManager = plugin.getConfiguration().getPolicyProviderManager();
      policyManager = new EvaluatingPolicyReferenceManager(policyProviderManager);
      addPoliciesToResult = true;
    }
    if (process.getPolicy() != null)
    {
      // addPolicy returns the reference number that ties the certificate result to its policy
      // entry in the manager.
      int policyReference = policyManager.addPolicy(process.getPolicy());
      certResult.setPolicyReference(policyReference);
      if (addPoliciesToResult)
      {
        // Entries are copied only from a manager created in this call, and only when the chain
        // result carries a policy.
        result.getPolicyEntries().addAll(policyManager.getPolicyEntries());
      }
    }

    List<SignatureValidationResult> signatureValidationResults = result.getSignatureValidationResults();
    signatureValidationResults.add(certResult);

    DataExtractor<? super BaseObjectToValidate<SIG>, ? super ObjectValidationResult> docDataExtractor = plugin.getDocumentDataExtractor();
    docDataExtractor.extractData(document, result);

    return result;
  }




  /**
   * Bridges the signature's certificate type to CertificateValidator: both overloads pass the same
   * context plus freshly built date lists, so each call reflects the context as it is at that
   * moment.
   */
  private class ValidatingCertProcessor implements CertificateProcessor<CertChainResult<?>>
  {

    private CertificateValidator validator;

    private CertificateValidationContext context;

    public ValidatingCertProcessor(CertificateValidator validator, CertificateValidationContext context)
    {
      this.validator = validator;
      this.context = context;
    }

    @Override
    public CertChainResult<AttributeCertificateValidationResult> process(AttributeCertificateSignature attributeCert)
    {
      return validator.validate(attributeCert, context, listPossiblePOEs(context), listPossibleAlgValidationTimes(context));
    }

    @Override
    public CertChainResult<PublicKeyCertificateValidationResult> process(X509Data cert)
    {
      return validator.validate(cert, context, listPossiblePOEs(context), listPossibleAlgValidationTimes(context));
    }

    /**
     * Collects the best signing time and the (selected) validation date as
     * possible points of existence.
     */
    private List<TypedDate> listPossiblePOEs(SignatureValidationContext context)
    {
      // Worked cases: best signing time T, validation date V and no selected date give [T, V as
      // EXISTENCE]; with selected date S it becomes [T, S as SELECTED_TIME]; with V null the list
      // holds only T even if S is set, and it is empty if T is null too.
      List<TypedDate> possiblePOEs = new ArrayList<>();

      TypedDate bestSigningTime = context.getBestSigningTime();
      if (bestSigningTime != null)
      {
        possiblePOEs.add(bestSigningTime);
      }

      Date validationDate = context.getValidationDate();
      if (validationDate != null)
      {
        Date selectedValidationDate = context.getSelectedValidationDate();
        if (selectedValidationDate == null)
        {
          possiblePOEs.add(SVPFactory.createTypedDate(validationDate, DateType.EXISTENCE));
        } else
        {
          possiblePOEs.add(SVPFactory.createTypedDate(selectedValidationDate, DateType.SELECTED_TIME));
        }

      }

      return possiblePOEs;
    }

    /**
     * Collects the best algorithm validation time and the validation date as
     * possible times for the algorithm validation.
     */
    private List<TypedDate> listPossibleAlgValidationTimes(SignatureValidationContext context)
    {
      // Unlike listPossiblePOEs, the selected validation date plays no part here: the best
      // algorithm validation time, if present, is followed by the validation date typed as
      // EXISTENCE.
      List<TypedDate> possiblePOEs = new ArrayList<>();

      TypedDate bestSigningTime = context.getBestAlgValidationTime();
      if (bestSigningTime != null)
      {
        possiblePOEs.add(bestSigningTime);
      }

      Date validationDate = context.getValidationDate();
      if (validationDate != null)
      {
        possiblePOEs.add(SVPFactory.createTypedDate(validationDate, DateType.EXISTENCE));
      }

      return possiblePOEs;
    }

  }

}
