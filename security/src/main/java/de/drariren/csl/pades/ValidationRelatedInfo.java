/*
 * Holds a signature's sigB16EncSha1Hash string together with three sets of validation data
 * attachments: certificates, OCSP responses and CRLs. Both constructors start all three sets
 * empty, so callers can add to them through the getters, which hand back the live sets rather than
 * copies. The setters replace a set outright.
 */
package de.drariren.csl.pades;

import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

import org.bouncycastle.cert.ocsp.OCSPResp;

public class ValidationRelatedInfo {

    /**
     * Stays null after the no-argument constructor until setSigB16EncSha1Hash is called.
     */
    private String sigB16EncSha1Hash;

    /**
     * A HashSet, so attachments that are equal by their equals and hashCode are kept only once.
     */
    private Set<SignatureValidationDataAttachment<X509Certificate>> vriCerts;

    private Set<SignatureValidationDataAttachment<OCSPResp>> vriOCSPs;

    private Set<SignatureValidationDataAttachment<CRL>> vriCRLs;

    public ValidationRelatedInfo() {
        this.vriCerts = new HashSet<>();
        this.vriOCSPs = new HashSet<>();
        this.vriCRLs = new HashSet<>();
    }

    public ValidationRelatedInfo(String sigB16EncSha1Hash) {
        this.vriCerts = new HashSet<>();
        this.vriOCSPs = new HashSet<>();
        this.vriCRLs = new HashSet<>();
        this.sigB16EncSha1Hash = sigB16EncSha1Hash;
    }

    public String getSigB16EncSha1Hash() {
        return sigB16EncSha1Hash;
    }

    public void setSigB16EncSha1Hash(String sigB16EncSha1Hash) {
        this.sigB16EncSha1Hash = sigB16EncSha1Hash;
    }

    public Set<SignatureValidationDataAttachment<X509Certificate>> getVriCerts() {
        return vriCerts;
    }

    /**
     * Replaces the whole set; passing null makes later getVriCerts calls return null instead of an
     * empty set.
     */
    public void setVriCerts(Set<SignatureValidationDataAttachment<X509Certificate>> vriCerts) {
        this.vriCerts = vriCerts;
    }

    public Set<SignatureValidationDataAttachment<OCSPResp>> getVriOCSPs() {
        return vriOCSPs;
    }

    public void setVriOCSPs(Set<SignatureValidationDataAttachment<OCSPResp>> vriOCSPs) {
        this.vriOCSPs = vriOCSPs;
    }

    public Set<SignatureValidationDataAttachment<CRL>> getVriCRLs() {
        return vriCRLs;
    }

    public void setVriCRLs(Set<SignatureValidationDataAttachment<CRL>> vriCRLs) {
        this.vriCRLs = vriCRLs;
    }

}
