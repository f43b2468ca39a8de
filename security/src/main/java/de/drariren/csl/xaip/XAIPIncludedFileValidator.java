package de.drariren.csl.xaip;

import de.bund.bsi.tr_esor.xaip._1.DataObjectType;
import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.validate.commons.ValidationData;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.XAIPContainerValidationResult;
import de.drariren.csl.validation.IncludedFileValidator;
import de.drariren.csl.validation.context.DocumentValidationContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validator for included files in the signature, that verifies signatures including data objects of the xaip container.
 * 
 */
public class XAIPIncludedFileValidator
{
  
  /**
   * logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(XAIPIncludedFileValidator.class);
  
  /**
   * Included file processor used to validate signatures that include data objects of the container
   */
  private IncludedFileValidator requestProcessor;
  
  /**
   * Constructor
   * 
   * @param requestProcessor Included file processor used to validate signatures that include data objects of the
   *          container
   */
  public XAIPIncludedFileValidator(IncludedFileValidator requestProcessor)
  {
    this.requestProcessor = requestProcessor;
  }
  
  /**
   * Validate included files, included in the signature documents. The data files resolved from the container are used.
   * 
   * @param ctx The xaip document validation context
   */
  public void validateIncludedFiles(XAIPValidateContext ctx)
  {
    List<DataObjectType> dataObjects = ctx.getContainer().getDataObjects();
    // Null when the container has no data objects. The copy is then reduced as signatures claim
    // objects, leaving the container's own list unchanged.
    List<DataObjectType> dataObjectsToValidate = null;
    if (dataObjects != null)
    {
      dataObjectsToValidate = new ArrayList<>(dataObjects);
    }
    
    // Signatures must run first. They remove the data objects they cover from the copy, and only
    // the objects left are validated on their own afterwards.
    validateSignatures(ctx, dataObjectsToValidate);
    validateRemainingDataObjects(ctx, dataObjectsToValidate);
  }
  
  /**
   * validates all signatures of the container
   * 
   * @param ctx context
   * @param dataObjectsToValidate data objects to validate
   */
  private void validateSignatures(XAIPValidateContext ctx, List<DataObjectType> dataObjectsToValidate)
  {
    XAIPContainer container = ctx.getContainer();
    XAIPContainerValidationResult result = ctx.getResult();
    List<XAIPSignatureEntry> signatureDocuments = container.getSignatureDocuments();
    // Without signatures, all data objects are left for validateRemainingDataObjects.
    if (signatureDocuments == null)
    {
      return;
    }
    
    // iterate through all signature documents and try to validate signatures including data objects
    List<ObjectValidationResult> includedFilesValidationResults = result.getIncludedFileValidationResults();
    // The credential id is used as the signature document's name and id.
    for (XAIPSignatureEntry doc : signatureDocuments)
    {
      // create the signature document
      Document sig = new DataHandlerDocument(doc.getSignature(), doc.getCredential().getCredentialID());
      
      // collect all contents of the signature
      List<Document> contents = getContents(doc, dataObjectsToValidate);
      
      // resolve the validation data for the credential of the signature
      ValidationData validationData = new XAIPValidationDataResolver(container,
                                                                     ctx.getPoeCache()).getValidationData(doc.getCredential());
      
      // get the options from the context and set the validation data
      ValidationOptions options = ctx.getDocumentValidationContext().getOptions();
      // This modifies the options object of the document context itself. Each iteration overwrites
      // the validation data set by the previous one.
      options.setValidationData(validationData);
      
      // now validate the included file and use the result from this validation for this document
      validate(options, includedFilesValidationResults, sig, contents, ctx);
    }
  }
  
  /**
   * validate all data objects that are not part of any signature document in the container.
   * 
   * @param ctx context
   * @param dataObjectsToValidate data object list
   */
  private void validateRemainingDataObjects(XAIPValidateContext ctx, List<DataObjectType> dataObjectsToValidate)
  {
    // validate all remaining objects in the list
    if (dataObjectsToValidate == null || dataObjectsToValidate.isEmpty())
    {
      return;
    }
    ValidationOptions options = ctx.getDocumentValidationContext().getOptions();
    XAIPContainerValidationResult result = ctx.getResult();
    List<ObjectValidationResult> includedFilesValidationResults = result.getIncludedFileValidationResults();
    for (DataObjectType dataObject : dataObjectsToValidate)
    {
      DataObjectType.BinaryData binaryData = dataObject.getBinaryData();
      if (binaryData == null)
      {
        // data objects without binary data can't be validated as included files
        continue;
      }
      LOGGER.debug("Validating data object {}", dataObject.getDataObjectID());
      // retrieve the validation data for this data object
      ValidationData validationData = new XAIPValidationDataResolver(ctx.getContainer(),
                                                                     ctx.getPoeCache()).getValidationData(dataObject);
      
      // set the validation data for this file to the options
      options.setValidationData(validationData);
      
      // validate the remaining data object without contents
      validate(options, includedFilesValidationResults,
               new DataHandlerDocument(binaryData.getValue(), dataObject.getDataObjectID()), null, ctx);
    }
  }
  
  /**
   * Get all contents for a signature
   * 
   * @param signature The signature
   * @param dataObjectsToValidate The data objects to validate
   * @return the contents or null
   */
  private List<Document> getContents(XAIPSignatureEntry signature, List<DataObjectType> dataObjectsToValidate)
  {
    List<Object> relatedObjects = signature.getRelatedObjects();
    // check that both lists are initialized
    if (relatedObjects == null || relatedObjects.isEmpty() || dataObjectsToValidate == null
        || dataObjectsToValidate.isEmpty())
    {
      // Null, not an empty list, so the signature is validated without detached contents.
      return null;
    }
    
    List<Document> res = null;
    // find the corresponding data objects
    for (Object rel : relatedObjects)
    {
      for (Iterator<DataObjectType> iterator = dataObjectsToValidate.iterator(); iterator.hasNext();)
      {
        DataObjectType data = iterator.next();
        // Matching uses equals. A matched data object is removed from the list, so it is attached
        // to at most one signature and is not validated again on its own. Example: if two
        // signatures both reference object A, only the first gets A as content.
        if (rel.equals(data))
        {
          if (res == null)
          {
            res = new ArrayList<>();
          }
          // The contents follow the order of the related objects list.
          res.add(new DataHandlerDocument(data.getBinaryData().getValue(), data.getDataObjectID()));
          
          // we've found the corresponding data object for the signature so we can remove it from the list.
          iterator.remove();
        }
      }
    }
    
    return res;
  }
  
  /**
   * validate a given signature includes files using the plugin signatures and include the result in the list of
   * included file validation results
   * 
   * @param options The validation options containing te correct validation data
   * @param includedFilesValidationResults The list of included files validation results of the whole container
   * @param signature The signature document
   * @param contents The contents of the signature
   * @param ctx The xaip document validation context
   */
  private void validate(ValidationOptions options, List<ObjectValidationResult> includedFilesValidationResults,
        Document signature, List<Document> contents, XAIPValidateContext ctx)
  {
    // use the default context with current validation options
    DocumentValidationContext context = new DocumentValidationContext();
    // A fresh context is created per call, but the options and the policy manager are shared with
    // the container validation. Policies therefore land in the same manager.
    context.setOptions(options);
    context.setPolicyManager(ctx.getPolicyManager());
    // This document is validated recursively (inside the context of xaip).
    context.setIncludedFileRecursionLevel(1);
    
    ObjectValidationResult contentFileValidationResult = null;
    try
    {
      // create the signed data
      SimpleSignedData sda = null;
      // Without contents, the signature document is validated on its own, as is done for remaining
      // data objects.
      if (contents == null)
      {
        sda = new SimpleSignedData(signature);
      }
      else
      {
        sda = new SimpleSignedData(contents, signature);
      }
      
      contentFileValidationResult = requestProcessor.validate(sda, context);
    }
    catch (CoreException e)
    {
      // A CoreException is not propagated. The object gets an UNKNOWN result instead, so one
      // failure does not stop the other objects.
      LOGGER.debug("Can't validate content file");
    }
    if (contentFileValidationResult == null)
    {
      // Also used when the processor returns null. The result is named after the signature
      // document, which is the credential id or the data object id.
      contentFileValidationResult = SVPFactory.createObjectValidationResult("UNKNOWN");
      contentFileValidationResult.setObjectName(signature.getName());
    }
    
    // Exactly one result is added per call. The list gets one entry per signature document plus
    // one per remaining data object with binary data.
    includedFilesValidationResults.add(contentFileValidationResult);
  }
  
}
