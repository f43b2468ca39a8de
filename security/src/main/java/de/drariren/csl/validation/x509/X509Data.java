package de.drariren.csl.validation.x509;

import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.TimestampQuality;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.ValidationMessageCode;

import java.security.cert.X509Certificate;

/**
 * Certificate wrapper used during chain building. It carries trust anchor, self-signed, chain
 * parent, download source and timestamp qualification state alongside the certificate.
 */
public class X509Data extends BaseCertificateSignature<X509CertificateImpl> {
    /**
     * Information about the source of this {@link X509Data}
     */
    private InformationSource informationSource;

    /**
     * If this data has been downloaded from a URL, this member specifies the
     * download URL. Otherwise it is null.
     */
    private String downloadURL;

    /**
     * Determines whether this {@link X509Data} is selfsigned or not. It is false
     * while the self-signed status has not been checked yet.
     */
    private boolean isSelfSigned = false;

    /**
     * Determines whether this {@link X509Data} can be regarded as a trust anchor
     * or not.
     */
    private boolean isTrustedAnchor = false;

    /**
     * This denotes the parent certificate in a certification chain. It is null if
     * there is no such parent.
     */
    private X509Data precursorInCertChain;

    /**
     * indicates that the underlying Certificate has an EU QC certificate extension.
     */
    private boolean euQC;

    /**
     * Quality of the timestamp this certificate belongs to.
     */
    private TimestampQuality timestampQuality;

    /**
     * Message code explaining the timestamp qualification.
     */
    private ValidationMessageCode timestampQualificationMsgCode;

    /**
     * Creates a new {@link X509Data}
     */
    public X509Data() {
    }

    /**
     * This is always CERTIFICATE, regardless of what the certificate is used for.
     * ReferenceDateDeterminator therefore reads the signed object type from the context instead.
     */
    @Override
    public SignedObjectType getType() {
        return SignedObjectType.CERTIFICATE;
    }

    /**
     * The hash depends only on the wrapped certificate object. For example, a null cert gives 31 *
     * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cert == null) ? 0 : cert.hashCode());
        return result;
    }

    /**
     * Equality looks only at the wrapped X509Certificate. Two instances for the same certificate
     * are equal even with different sources, trust anchor flags or chain parents. Anything that is
     * not an X509Data, including null, is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof X509Data) {
            X509Data d = (X509Data) obj;
            return cert.getWrappedCertificate().equals(d.cert.getWrappedCertificate());
        }
        return false;
    }

    /**
     * Returns the {@link InformationSource} of this {@link X509Data}
     * 
     * @return A {@link InformationSource}
     */
    public InformationSource getInformationSource() {
        return informationSource;
    }

    /**
     * Sets the {@link InformationSource} for this {@link X509Data}
     * 
     * @param informationSource The {@link InformationSource} for this {@link X509Data}
     */
    public void setInformationSource(InformationSource informationSource) {
        this.informationSource = informationSource;
    }

    /**
     * Is this data object self-signed? It is false, if a self-sign-test has not
     * been realized yet
     * 
     * @return Is this data object self-signed?
     */
    @Override
    public boolean isSelfSigned() {
        return isSelfSigned;
    }

    /**
     * sets whether this object is self signed or not
     * 
     * @param isSelfSigned status
     */
    @Override
    public void setSelfSigned(boolean isSelfSigned) {
        this.isSelfSigned = isSelfSigned;
    }

    /**
     * Can this certificate be seen to be a trust anchor?
     * 
     * @return can be seen to be a trust anchor
     */
    @Override
    public boolean isTrustedAnchor() {
        return isTrustedAnchor;
    }

    /**
     * Determines, whether this certificate should be treated as a trust anchor
     * 
     * @param isTrustedAnchor The trust anchor status of this {@link X509Data}
     */
    public void setTrustedAnchor(boolean isTrustedAnchor) {
        this.isTrustedAnchor = isTrustedAnchor;
    }

    /**
     * get the father certificate, found in the cert chain.
     * 
     * @return The precursor in a certification chain, or null if the precursor is
     * not available.
     */
    public X509Data getPrecursorInCertChain() {
        return precursorInCertChain;
    }

    /**
     * Sets the parent certificate. This should be the next certificate on a
     * certification chain.
     * 
     * @param precursorInCertChain The parent certificate
     */
    public void setPrecursorInCertChain(X509Data precursorInCertChain) {
        this.precursorInCertChain = precursorInCertChain;
    }

    /**
     * Double dispatch: passing this selects the processor's X509Data overload, so a processor sees
     * the concrete certificate kind without instanceof checks.
     */
    @Override
    public <T> T process(CertificateProcessor<T> processor) {
        return processor.process(this);
    }


    /**
     * If this data has been downloaded from a URL, this member specifies the
     * download URL. Otherwise it is null.
     * 
     * @return the downloadURL
     */
    public String getDownloadURL() {
        return downloadURL;
    }

    /**
     * Sets the download URL of this Data.
     * 
     * @param downloadURL the downloadURL to set
     */
    public void setDownloadURL(String downloadURL) {

        this.downloadURL = downloadURL;
    }

    /**
     * Indicates whether the certificate is marked as being an eu qualified
     * certificate or not
     * 
     * @return the is EuQC
     */
    public boolean hasEuQC() {
        return euQC;
    }

    /**
     * Sets the marker for eu qualified certificates
     * 
     * @param euQC qualified certificate status of this {@link X509Data}
     */
    public void setEuQC(boolean euQC) {
        this.euQC = euQC;
    }

    /**
     * This is null until set. The extractor copies it only together with the message code.
     */
    public TimestampQuality getTimestampQuality() {
        return timestampQuality;
    }

    /**
     * Sets the timestampQuality
     * 
     * @param timestampQuality the timestamp quality
     */
    public void setTimestampQuality(TimestampQuality timestampQuality) {
        this.timestampQuality = timestampQuality;
    }

    /**
     * This is null until set. It is copied into results only when a timestamp quality is also
     * present.
     */
    public ValidationMessageCode getTimestampQualificationMsgCode() {
        return timestampQualificationMsgCode;
    }

    /**
     * Sets the timestampQualificationMsgCode
     * 
     * @param timestampQualificationMsgCode the timestamp qualification message code
     */
    public void setTimestampQualificationMsgCode(ValidationMessageCode timestampQualificationMsgCode) {
        this.timestampQualificationMsgCode = timestampQualificationMsgCode;
    }

}
