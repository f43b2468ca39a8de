/*
 * Holds, for one validated signature object, its inputs (signing certificate, attribute
 * certificates, content and archive timestamps, evidence records) alongside the result of checking
 * each, on top of whatever SimpleValidationDocket already carries. Every member is a plain field
 * reached through a getter and setter, with no checks or copying. Nested timestamps are themselves
 * dockets over Timestamp and TimestampValidationResult, so a signature and its timestamps form a
 * tree of the same shape. The two TypedDate lists start as empty ArrayLists; every other field
 * stays null until its setter runs.
 */
package de.drariren.csl.validation.test;

import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.AttributeCertificateValidationResult;
import de.drariren.csl.validate.svp.EvidenceRecordValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.er.EvidenceRecord;
import de.drariren.csl.validation.tsp.ArchiveTimestamp;
import de.drariren.csl.validation.tsp.ArchiveTimestampResponseEntry;
import de.drariren.csl.validation.x509.CertChainResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.x509.AttributeCertificate;

public class ValidationDocket<SIG extends Signature, RESULT extends SignatureValidationResult> extends SimpleValidationDocket<SIG, RESULT>
{
    /**
     * Each element is a full docket, so a timestamp can carry its own nested timestamps,
     * certificates and results.
     */
    private List<ValidationDocket<Timestamp, TimestampValidationResult>> timestamps;
    
    private X509CertificateImpl signingCertificate;
    
    private Set<AttributeCertificate> attributeCertificates;

    /**
     * Starts empty rather than null, so callers can add candidate proof-of-existence dates through
     * the getter without calling the setter first.
     */
    private List<TypedDate> possiblePOEs = new ArrayList<TypedDate>();

    private List<TypedDate> possibleAlgValidationTimes = new ArrayList<TypedDate>();

    private List<EvidenceRecord> evidenceRecords;

    /**
     * The wildcard type means the compiler lets callers read ArchiveTimestamp elements from the
     * list but add nothing except null.
     */
    private List<? extends ArchiveTimestamp> archiveTimestamps;

    private List<Timestamp> contentTimestamps;
    
    private List<EvidenceRecordValidationResult> evidenceRecordValidationResults;

    /**
     * Pairs each archive timestamp with its own result, whereas the content timestamp results
     * further down are a bare list.
     */
    private List<ArchiveTimestampResponseEntry> archiveTimestampValidationResults;

    private CertChainResult<PublicKeyCertificateValidationResult> signingCertificateValidationResult;

    private List<CertChainResult<AttributeCertificateValidationResult>> attributeCertificateValidationResults;
    
    /**
     * Filled only through setContentTimestampValidationResult; nothing here ties its order or size
     * to contentTimestamps.
     */
    private List<TimestampValidationResult> contentTimestampValidationResult;
    
    public List<ValidationDocket<Timestamp, TimestampValidationResult>> getTimestamps()
    {
        // Returns the stored reference itself, so changes made through it show up in the docket.
        return timestamps;
    }

    public void setTimestamps(List<ValidationDocket<Timestamp, TimestampValidationResult>> timestamps)
    {
        this.timestamps = timestamps;
    }

    public X509CertificateImpl getSigningCertificate()
    {
        return signingCertificate;
    }

    public void setSigningCertificate(X509CertificateImpl signingCertificate)
    {
        this.signingCertificate = signingCertificate;
    }

    public Set<AttributeCertificate> getAttributeCertificates()
    {
        return attributeCertificates;
    }

    public void setAttributeCertificates(Set<AttributeCertificate> attributeCertificates)
    {
        this.attributeCertificates = attributeCertificates;
    }

    public CertChainResult<PublicKeyCertificateValidationResult> getSigningCertificateValidationResult()
    {
        return signingCertificateValidationResult;
    }

    public void setSigningCertificateValidationResult(CertChainResult<PublicKeyCertificateValidationResult> signingCertificateValidationResult)
    {
        this.signingCertificateValidationResult = signingCertificateValidationResult;
    }

    public List<TypedDate> getPossiblePOEs()
    {
        return possiblePOEs;
    }

    /**
     * Replaces the default empty list; passing null makes the getter return null afterwards.
     */
    public void setPossiblePOEs(List<TypedDate> possiblePOEs)
    {
        this.possiblePOEs = possiblePOEs;
    }
    
    public List<CertChainResult<AttributeCertificateValidationResult>> getAttributeCertificateValidationResults()
    {
        return attributeCertificateValidationResults;
    }

    public void setAttributeCertificateValidationResults(List<CertChainResult<AttributeCertificateValidationResult>> attributeCertificateValidationResults)
    {
        this.attributeCertificateValidationResults = attributeCertificateValidationResults;
    }
    
    public List<EvidenceRecord> getEvidenceRecords() {
        return evidenceRecords;
    }

    public void setEvidenceRecords(List<EvidenceRecord> evidenceRecords) {
        this.evidenceRecords = evidenceRecords;
    }

    public List<EvidenceRecordValidationResult> getEvidenceRecordValidationResults()
    {
        return evidenceRecordValidationResults;
    }

    public void setEvidenceRecordValidationResults(List<EvidenceRecordValidationResult> evidenceRecordValidationResults)
    {
        this.evidenceRecordValidationResults = evidenceRecordValidationResults;
    }

    public List<? extends ArchiveTimestamp> getArchiveTimestamps()
    {
        return archiveTimestamps;
    }

    public void setArchiveTimestamps(List<? extends ArchiveTimestamp> archiveTimestamps)
    {
        this.archiveTimestamps = archiveTimestamps;
    }

    public List<ArchiveTimestampResponseEntry> getArchiveTimestampValidationResults()
    {
        return archiveTimestampValidationResults;
    }

    public void setArchiveTimestampValidationResults(List<ArchiveTimestampResponseEntry> archiveTimestampValidationResults)
    {
        this.archiveTimestampValidationResults = archiveTimestampValidationResults;
    }
    
    public List<TypedDate> getPossibleAlgValidationTimes()
    {
        return possibleAlgValidationTimes;
    }

    /**
     * Like setPossiblePOEs, this drops the initial empty list and keeps the caller's reference, or
     * null.
     */
    public void setPossibleAlgValidationTimes(List<TypedDate> possibleAlgValidationTimes)
    {
        this.possibleAlgValidationTimes = possibleAlgValidationTimes;
    }
    

    public List<Timestamp> getContentTimestamps()
    {
        return contentTimestamps;
    }

    public void setContentTimestamps(List<Timestamp> contentTimestamps)
    {
        this.contentTimestamps = contentTimestamps;
    }

    /**
     * Returns the same list object that setContentTimestampValidationResult stored, or null if it
     * was never called.
     */
    public List<TimestampValidationResult> getContentTimestampValidationResults()
    {
        return contentTimestampValidationResult;
    }

    public void setContentTimestampValidationResult(List<TimestampValidationResult> contentTimestampValidationResult)
    {
        this.contentTimestampValidationResult = contentTimestampValidationResult;
    }

}
