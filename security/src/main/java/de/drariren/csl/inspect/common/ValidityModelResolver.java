/*
 * Visits a validation result tree and records, in visit order, the validity model and subject name
 * of each certificate result that carries a validity model. A stack of counters tracks nesting:
 * the constructor pushes a base counter, each revocation value result pushes a fresh counter on
 * start and pops it on stop, and every certificate visit increments the counter on top. A flag is
 * set while a signature timestamp is being visited and cleared when that visit ends.
 */
package de.drariren.csl.inspect.common;

import de.drariren.csl.result.ObjectValidationResultVisitor;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.TimestampValidationResult;
import de.drariren.csl.uom.validate.ValidityModelDeterminationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Visitor to determine / count validity models of the attached certificates
 *
 */
public class ValidityModelResolver extends ObjectValidationResultVisitor<ObjectValidationResult> {

    /** by default false */
    private boolean timestampMode = false;

    /** stack to keep track the level of the location */
    private Stack<IntPtr> certLocation = new Stack<>();

    /** the collected information */
    private List<ValidityModelInformation> validityModelInformation;

    /**
     * The base counter keeps the stack non-empty, so the peek in certificate visits works outside
     * any revocation value.
     */
    public ValidityModelResolver() {
        certLocation.push(new IntPtr());
        validityModelInformation = new ArrayList<>();
    }

    public void startVisitingCertificateValidationResult(PublicKeyCertificateValidationResult certificateValidationResult) {
        // Counts certificates at the current nesting level; two certificates under one revocation
        // value raise that level's counter to 2 and leave the enclosing count unchanged.
        IntPtr peek = certLocation.peek();
        peek.number++;

        ValidityModelDeterminationResult cert = certificateValidationResult.getValidityModel();
        if (cert != null) {
            ValidityModelInformation vm = new ValidityModelInformation();
            vm.setValidityModel(cert);
            // A certificate result without a certificate would throw here; the subject is stored
            // as the X500Principal string form.
            vm.setSubjectName(certificateValidationResult.getCert().getSubjectX500Principal().toString());
            validityModelInformation.add(vm);
        }

    }

    @Override
    public void stopVisitingSignatureTimestampValidationResult(TimestampValidationResult timestampValidationResult) {
        super.stopVisitingSignatureTimestampValidationResult(timestampValidationResult);
        timestampMode = false;
    }

    @Override
    public void startVisitingSignatureTimestampValidationResult(TimestampValidationResult timestampValidationResult) {
        super.startVisitingSignatureTimestampValidationResult(timestampValidationResult);
        timestampMode = true;
    }

    @Override
    public void startVisitingRevocationValueValidationResult(RevocationValueValidationResult revocationValueValidationResult) {
        super.startVisitingRevocationValueValidationResult(revocationValueValidationResult);
        // Opens a new counting level for certificates beneath this revocation value; the pop in
        // the matching stop call restores the enclosing level.
        certLocation.push(new IntPtr());
    }

    @Override
    public void stopVisitingRevocationValueValidationResult(RevocationValueValidationResult revocationValueValidationResult) {
        super.stopVisitingRevocationValueValidationResult(revocationValueValidationResult);
        // A stop call without a matching start would pop the base counter, and the next
        // certificate visit would then fail on an empty stack.
        certLocation.pop();
    }

    /**
     * min. POJO / Hack to access integers as reference
     */
    private class IntPtr {

        /**
         * A mutable int inside a stack entry lets the top level be incremented in place.
         */
        int number;
    }

    /**
     * @return the collected validity model information
     */
    public List<ValidityModelInformation> getValidityModelInformation() {
        // Returns the live list, not a copy.
        return validityModelInformation;
    }

}
