package de.drariren.csl.inspect.common;

import de.drariren.csl.result.ObjectValidationResultVisitor;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.TLInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Collects the distinct pairs of TL info and TL extension info from visited certificates.
 */
public class TLInfoCollectionResultVisitor extends ObjectValidationResultVisitor<ObjectValidationResult> {

    /** the collected set use a hashSet to prevent doublicate entries */
    private Set<TLInfoCollection> tlInfos = new HashSet<>();

    public void startVisitingCertificateValidationResult(PublicKeyCertificateValidationResult certificateValidationResult) {
        TLInfo tslInfo = certificateValidationResult.getTSLInfo();
        // Certificates without TSL info are skipped, even when they carry extension info.
        // Duplicates are recognised through TLInfoCollection equals and hashCode.
        if (tslInfo != null) {
            tlInfos.add(new TLInfoCollection(tslInfo, certificateValidationResult.getTslExtensionInfo()));
        }
    }

    /**
     * @return the set of collected {@link TLInfo}s / {@link TLInfoCollection} unsorted
     */
    public Set<TLInfoCollection> getTlInfos() {
        return tlInfos;
    }

    /**
     *
     * @param tlInfos the infos to be set
     */
    public void setTlInfos(Set<TLInfoCollection> tlInfos) {
        this.tlInfos = tlInfos;
    }

}
