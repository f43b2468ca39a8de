/*
 * Walks a tree of object validation results by double dispatch and adds one signature validation
 * report for each signature result to the shared ValidationReportType, which also receives every
 * validation object that the report creators produce. Container results are cast to the container
 * visit, which handles the object itself and then its contained objects. The plain object visit
 * records the policy map first, then recurses into included files, then builds reports, so reports
 * for included files come before those of the file that includes them. All creators of one
 * processor share a single ReportCreationContext, and the whole tree may carry at most one
 * non-empty policy map.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.svp.ContainerValidationResultExt;
import de.drariren.csl.svp.ObjectValidationResultExt;
import de.drariren.csl.svp.ObjectValidationResultVisitor;
import de.drariren.csl.svp.asic.AsicDocumentValidationResultExt;
import de.drariren.csl.svp.demail.AcknowledgeMessageValidationResultExt;
import de.drariren.csl.svp.demail.DeMailConfirmationValidationResultExt;
import de.drariren.csl.svp.demail.DeMailMimeDocumentValidationResultExt;
import de.drariren.csl.svp.osci.OSCIDocumentValidationResultExt;
import de.drariren.csl.svp.smime.SMIMECDocumentValidationResultExt;
import de.drariren.csl.uom.validate.EvaluatedValidatePolicy;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.ValidateResponse;

import java.util.List;
import java.util.Map;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SignatureValidationReportType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectListType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectType;
import org.etsi.uri._19102.v1_2_2.ValidationReportType;

public class ObjectValidationResultProcessor implements ObjectValidationResultVisitor<Void> {

    /**
     * Used only to create the signature validation object list lazily in addValidationObject.
     */
    private ObjectFactory objectFactory = new ObjectFactory();

    /**
     * Keyed by the policy reference of signature results, and taken from the first result that
     * carries a non-empty map. A second non-empty map anywhere in the tree throws
     * IllegalStateException.
     */
    private Map<Integer, ? extends EvaluatedValidatePolicy> policies;

    private ValidationReportType validationReport;

    private ValidateResponse validateResponse;

    private SigValReportFactory factory;

    /**
     * One context per processor, passed to every creator, so references that one signature's
     * report registers can be looked up while later signatures are processed.
     */
    private ReportCreationContext reportContext;

    public ObjectValidationResultProcessor(ValidationReportType validationReport, ValidateResponse validateResponse)
    {
        this.validationReport = validationReport;
        this.validateResponse = validateResponse;
        factory = new SigValReportFactory();
        this.reportContext = new ReportCreationContext();
    }

    /**
     * Package-private variant that takes the factory from the caller instead of building one; the
     * report context is still created fresh.
     */
    ObjectValidationResultProcessor(ValidationReportType validationReport, ValidateResponse validateResponse,
            SigValReportFactory factory)
    {
        this.validationReport = validationReport;
        this.validateResponse = validateResponse;
        this.factory = factory;
        this.reportContext = new ReportCreationContext();
    }

    @Override
    public Void visit(SMIMECDocumentValidationResultExt smimeDocumentValidationResult)
    {
        // The cast selects the container overload, so the contained objects of this result are
        // processed as well.
        return visit((ContainerValidationResultExt)smimeDocumentValidationResult);
    }

    @Override
    public Void visit(OSCIDocumentValidationResultExt osciDocumentValidationResult)
    {
        return visit((ContainerValidationResultExt)osciDocumentValidationResult);
    }

    @Override
    public Void visit(AcknowledgeMessageValidationResultExt acknowledgeMessageValidationResult)
    {
        return visit((ContainerValidationResultExt)acknowledgeMessageValidationResult);
    }

    @Override
    public Void visit(DeMailConfirmationValidationResultExt deMailConfirmationValidationResult)
    {
        return visit((ContainerValidationResultExt)deMailConfirmationValidationResult);
    }

    @Override
    public Void visit(DeMailMimeDocumentValidationResultExt deMailMimeDocumentValidationResult)
    {
        // Goes to the plain object overload, not the container one, so only policies, included
        // files and signatures of this result are handled.
        return visit((ObjectValidationResult)deMailMimeDocumentValidationResult);
    }

    @Override
    public Void visit(AsicDocumentValidationResultExt asicDocumentValidationResult)
    {
        return visit((ContainerValidationResultExt)asicDocumentValidationResult);
    }

    @Override
    public Void visit(ContainerValidationResultExt containerValidationResult)
    {
        // The container's own policies, included files and signatures are handled before any
        // contained object.
        visit((ObjectValidationResult)containerValidationResult);
        List<? extends ObjectValidationResult> resultsForContainedObjects =
                containerValidationResult.getResultsForContainedObjects();
        if (resultsForContainedObjects != null) {
            for (ObjectValidationResult ovr : resultsForContainedObjects) {
                // Uses process rather than visit so that each child reaches its most specific
                // overload.
                process(ovr);
            }
        }
        return null;
    }

    @Override
    public Void visit(ObjectValidationResult objectValidationResult)
    {

        Map<Integer, ? extends EvaluatedValidatePolicy> policiesFromResult = objectValidationResult.getPolicies();
        // A null or empty map is ignored and never counts as a duplicate.
        if (policiesFromResult != null && !policiesFromResult.isEmpty()) {
            if (policies == null) {
                policies = policiesFromResult;
            }
            else {
                throw new IllegalStateException("Duplicate PolicyMaps found");
            }
        }

        //Process included files first
        List<? extends ObjectValidationResult> includedFileValidationResults =
                objectValidationResult.getIncludedFileValidationResults();
        if (includedFileValidationResults != null) {
            for (ObjectValidationResult ovr : includedFileValidationResults) {
                process(ovr);
            }
        }

        //Then process signature validation results
        List<? extends SignatureValidationResult> signatureValidationResults =
                objectValidationResult.getSignatureValidationResults();

        if (signatureValidationResults == null) {
            return null;
        }

        for (SignatureValidationResult svr : signatureValidationResults) {
            // A reference of 0 or less means no policy and leaves policy null; a reference of 2,
            // for example, looks up key 2 in the recorded map.
            int policyReference = svr.getPolicyReference();
            ValidatePolicy policy = null;
            if (policyReference > 0) {
                policy = policies.get(policyReference).getPolicy();
            }
            // The validation time comes from the response, and addValidationObject is passed as
            // the sink for validation objects that the creator builds.
            SignatureValidationReportCreator creator = factory.createSignatureValidationReportCreator(svr,
                                                                                                      validateResponse.getValidationTime(),
                                                                                                      this::addValidationObject,
                                                                                                      policy,
                                                                                                      true,
                                                                                                      reportContext);
            SignatureValidationReportType report = creator.createReport();

            // Reports are appended in processing order, so their order follows the depth-first
            // walk.
            validationReport.getSignatureValidationReport().add(report);
        }

        return null;
    }

    /**
     * Results that implement ObjectValidationResultExt call back into the matching visit overload
     * through process(this); any other result goes to the plain object visit.
     */
    private void process(ObjectValidationResult documentValidationResult)
    {
        if (documentValidationResult instanceof ObjectValidationResultExt) {
            ((ObjectValidationResultExt)documentValidationResult).process(this);
        }
        else {
            visit(documentValidationResult);
        }
    }

    /**
     * The list is created on the first validation object, so a report that never receives one
     * keeps no list at all.
     */
    private void addValidationObject(ValidationObjectType vo)
    {
        ValidationObjectListType signatureValidationObjects = validationReport.getSignatureValidationObjects();
        if (signatureValidationObjects == null) {
            signatureValidationObjects = objectFactory.createValidationObjectListType();
            validationReport.setSignatureValidationObjects(signatureValidationObjects);
        }
        signatureValidationObjects.getValidationObject().add(vo);
    }
}
