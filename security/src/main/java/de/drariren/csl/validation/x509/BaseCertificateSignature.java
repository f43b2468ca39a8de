package de.drariren.csl.validation.x509;

import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.ValidityModelDeterminationResult;
import de.drariren.csl.validate.svp.CertificateQualificationInformation;
import de.drariren.csl.validate.svp.QualityResult;

/**
 * saves the base information for a certificate that is validated as a signature.
 * 
 */
public abstract class BaseCertificateSignature<CERT extends X509CertificateBaseFacade<?>> extends BaseSignature
{
    
    /**
     * the certificate which is used for the signature
     */
    protected CERT cert;
    
    /**
     * the certificate quality information.
     */
    protected CertificateQualificationInformation qualityInformation;
    
    /**
     * information about the trust list of this certificate, or null if not locatable.
     */
    protected ExtendedTLInformation tslInformation;
    
    /**
     * The service information about the trust point for this cert or null.
     */
    protected ServiceInformation serviceInformation;
    
    /**
     * Is this certificate the trust anchor of the certificate chain.
     */
    protected boolean endInChain;
    
    /**
     * QualityInformation
     */
    protected QualityResult qualityInfo;
    
    /**
     * Information about the validity model (validity rules).
     */
    protected ValidityModelDeterminationResult validityModel;
    
    /**
     * The service information about the issuer of this cert or null.
     */
    protected ServiceInformation issuerServiceInformation;
    
    /**
     * get the extracted certificate
     */
    public CERT getCert()
    {
        return cert;
    }
    
    /**
     * set the extracted certificate
     */
    public void setCert(CERT cert)
    {
        this.cert = cert;
    }
    
    public CertificateQualificationInformation getQualityInformation()
    {
        return qualityInformation;
    }
    
    /**
     * setter for qualityInformation
     */
    public void setQualityInformation(CertificateQualificationInformation qualityInformation)
    {
        this.qualityInformation = qualityInformation;
    }
    
    /**
     * This class always answers false here, so CheckCertCall sends an instance down the full
     * signature-validation path unless a subclass overrides this.
     */
    public boolean isTrustedAnchor()
    {
        return false;
    }
    
    /**
     * The flag is discarded. isSelfSigned below answers false whatever was passed in.
     */
    public void setSelfSigned(boolean loop)
    {
    }
    
    public boolean isSelfSigned()
    {
        return false;
    }
    
    /**
     * Null when the trust list could not be located. In that case CheckCertCall reports a trusted
     * anchor as passed without any expiry or reliability check.
     */
    public ExtendedTLInformation getTslInformation()
    {
        return tslInformation;
    }
    
    public void setTslInformation(ExtendedTLInformation tslInformation)
    {
        this.tslInformation = tslInformation;
    }
    
    /**
     * This is the trust point of this certificate itself and may be null. issuerServiceInformation
     * describes the issuer instead.
     */
    public ServiceInformation getServiceInformation()
    {
        return serviceInformation;
    }
    
    public void setServiceInformation(ServiceInformation serviceInformation)
    {
        this.serviceInformation = serviceInformation;
    }
    
    public ValidityModelDeterminationResult getValidityModel()
    {
        return validityModel;
    }
    
    public void setValidityModel(ValidityModelDeterminationResult validityModel)
    {
        this.validityModel = validityModel;
    }
    
    /**
     * Lets a CertificateProcessor handle this instance through its AttributeCertificateSignature
     * or X509Data overload. T is whatever that processor produces.
     */
    public abstract <T> T process(CertificateProcessor<T> processor);
    
    public ServiceInformation getIssuerServiceInformation()
    {
        return issuerServiceInformation;
    }
    
    public void setIssuerServiceInformation(ServiceInformation issuerServiceInformation)
    {
        this.issuerServiceInformation = issuerServiceInformation;
    }
    
    /**
     * Is this certificate the trust anchor of the certificate chain.
     * 
     * @return <code>true</code> if this instance represents a trust anchor at the end of a certificate chain.
     */
    public boolean isEndInChain()
    {
        return endInChain;
    }
    
    /**
     * Sets the endInChain state of this instance.
     * 
     * @param endInChain - <code>true</code> if this certificate is the trustAnchor of the chain.
     */
    public void setEndInChain(boolean endInChain)
    {
        // isTrustedAnchor in this class does not read this flag. It is kept alongside it as
        // separate state.
        this.endInChain = endInChain;
    }
    
    /**
     * This is separate from qualityInformation. This field holds the QualityResult, while that one
     * holds the CertificateQualificationInformation returned by getQualityInformation.
     */
    public QualityResult getQualityResult()
    {
        return qualityInfo;
    }
    
    public void setQualityResult(QualityResult qualityInfo)
    {
        this.qualityInfo = qualityInfo;
    }
    
}
