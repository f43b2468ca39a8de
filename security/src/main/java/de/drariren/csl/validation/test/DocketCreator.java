/*
 * Walks the objects to validate as a visitor and builds one ValidationDocket per visited
 * signature, recording it both in a map keyed by the signature and in a list in visit order. The
 * field current holds the docket of the signature being visited between its start and stop
 * callbacks. Signature time stamps and data time stamps seen in between are attached to that
 * docket: signature time stamps as nested dockets of their own, data time stamps as plain
 * Timestamp objects. Callers read the results through getDockets or getDocketsAsList once the
 * visit is over.
 */
package de.drariren.csl.validation.test;

import de.drariren.csl.ades.AdESSignature;
import de.drariren.csl.request.ObjectToValidateVisitor;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.er.ERS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocketCreator extends ObjectToValidateVisitor {

    /**
     * Lookup from a visited signature to its docket; a second signature that is equal to an
     * earlier one replaces its map entry, while docketsAsList keeps both dockets.
     */
    private Map<Signature,
        ValidationDocket<Signature, SignatureValidationResult>
    > dockets;

    private List<
        ValidationDocket<Signature, SignatureValidationResult>
        > docketsAsList;

    /**
     * Docket of the signature whose visit is in progress; null outside a startVisitingSignature
     * and stopVisitingSignature pair.
     */
    private ValidationDocket<Signature, SignatureValidationResult> current = null;

    public DocketCreator() {
        dockets = new HashMap<>();
        docketsAsList = new ArrayList<>();
    }

    @Override
    public void startVisitingSignature(Signature sig) {
        current = createDocket(SignatureValidationResult.class, sig);
        dockets.put(sig, current);
        docketsAsList.add(current);
    }

    @Override
    public void stopVisitingSignature(Signature sig) {
        current = null;
    }

    @Override
    public void startVisitingSignatureTimestamp(Timestamp tst) {
        // Needs a signature visit in progress, because current is dereferenced without a null
        // check. The nested time stamp docket is only attached to current and is not added to
        // dockets or docketsAsList.
        List<
            ValidationDocket<Timestamp, TimestampValidationResult>
            > timestampList = current.getTimestamps();
        if (timestampList == null) {
            timestampList = new ArrayList<>();
            current.setTimestamps(timestampList);
        }
        current.getTimestamps().add(
            createDocket(TimestampValidationResult.class, tst));
    }

    @Override
    public void startVisitingDataTimestamp(Timestamp tst) {
        List<
            Timestamp
            > contentTimestampList = current.getContentTimestamps();
        if (contentTimestampList == null) {
            contentTimestampList = new ArrayList<>();
            current.setContentTimestamps(contentTimestampList);
        }
        current.getContentTimestamps().add(tst);
    }

    /**
     * Copies the signing certificate and the attribute certificates from the signature. AdES
     * signatures also supply their evidence records and archive time stamps, an ERS supplies its
     * single evidence record wrapped in a one-element list, and any other type leaves those docket
     * fields unset. The type argument only fixes the result type R and is never read.
     */
    private <T extends Signature, R extends SignatureValidationResult> ValidationDocket<T, R> createDocket(Class<R> type,
            T sig) {
        ValidationDocket<T, R> docket = new ValidationDocket<>();
        docket.setSignature(sig);
        docket.setSigningCertificate(sig.getSigningCertificate());
        docket.setAttributeCertificates(sig.getAttributeCertificates());
        if (sig instanceof AdESSignature) {
            AdESSignature adesSignature = (AdESSignature) sig;
            docket.setEvidenceRecords(adesSignature.getEvidenceRecords());
            docket.setArchiveTimestamps(adesSignature.getArchiveTimestamps());
        } else if (sig instanceof ERS) {
            ERS ers = (ERS) sig;
            docket.setEvidenceRecords(Collections.singletonList(ers.getEvidenceRecord()));
        }

        return docket;
    }

    public Map<Signature, ValidationDocket<Signature, SignatureValidationResult>> getDockets() {
        return dockets;
    }

    public List<ValidationDocket<Signature, SignatureValidationResult>> getDocketsAsList() {
        return docketsAsList;
    }

}
