/*
 * Holds the outcome of validating one public-key certificate: individual check results, the
 * certificate itself, whether it served as trust anchor, the trust-list, list-of-lists, provider
 * and service data it was matched against, qualification data and timestamp-quality details. JAXB
 * binds the fields directly, not through the getters, and orders the elements by propOrder.
 * Callers fill the object through the setters and through the live lists returned by the two
 * checked-list getters. equals compares the fields declared here and the inherited ones, while
 * hashCode hashes only the fields declared here.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.CertificateAdapter;
import de.drariren.csl.svp.PublicKeyCertificateValidationResultExt;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.TimestampQuality;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Repräsentiert das Ergebnis des Validierungsvorgangs für ein Zertifikat (signiert, in TSL, gültig, etc.)
 *
 */


@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PublicKeyCertificateValidationResult", propOrder = {
    "extensionCheck",
    "tlValidityCheck",
    "cert",
    "trustedAnchor",
    "tslInfo",
    "tslExtensionInfo",
    "checkedTslInfos",
    "checkedTslExtensionInfos",
    "lotlInfo",
    "trustServiceProviderInformation",
    "serviceInfo",
    "certChainReferencesConformance",
    "qualityInformation",
    "qualityResult",
    "downloadUrl",
    "timestampQuality",
    "timestampQualificationMsgCode"
})
public class PublicKeyCertificateValidationResult
  extends CertificateValidationResult
  implements Serializable, Cloneable, PublicKeyCertificateValidationResultExt
{

    protected ValidationResult extensionCheck;
    protected ValidationResult tlValidityCheck;
    // The certificate is marshalled as text through CertificateAdapter and declared as
    // base64Binary in the schema. required=true makes the element mandatory in the generated
    // schema only; the setter still accepts null.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(CertificateAdapter.class)
    @XmlSchemaType(name = "base64Binary")
    protected X509CertificateImpl cert;
    // This is a primitive, so it defaults to false and can never be null; an element absent on
    // unmarshalling leaves it false.
    protected boolean trustedAnchor;
    // Written under the element name TSLInfo instead of the field name, so renaming the field
    // alone leaves the XML unchanged.
    @XmlElement(name = "TSLInfo")
    protected TLInfo tslInfo;
    protected TLInfo tslExtensionInfo;
    // Neither checked list has a setter. They are filled by adding to the list the getter returns,
    // and each stays null until its getter first runs.
    protected List<TLInfo> checkedTslInfos;
    protected List<TLInfo> checkedTslExtensionInfos;
    protected TLInfo lotlInfo;
    protected TSPInfo trustServiceProviderInformation;
    protected ServiceInfo serviceInfo;
    protected ValidationResult certChainReferencesConformance;
    protected CertificateQualificationInformation qualityInformation;
    protected QualityResult qualityResult;
    // anyURI applies only to the schema; the Java value is a plain String that nothing here parses
    // or checks.
    @XmlSchemaType(name = "anyURI")
    protected String downloadUrl;
    // Held as a TimestampQuality in Java but exchanged as a String in XML, converted by Adapter14
    // in both directions.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(Adapter14 .class)
    protected TimestampQuality timestampQuality;
    protected ValidationMessageCode timestampQualificationMsgCode;

    // Fixed stream version for Java serialization; changing it makes previously serialized
    // instances fail to deserialize with InvalidClassException.
    private static final long serialVersionUID = 4093424676891329959L;

    @Override
	public ValidationResult getExtensionCheck()
    {
        return extensionCheck;
    }

    public void setExtensionCheck(ValidationResult value)
    {
        this.extensionCheck = value;
    }

    @Override
	public ValidationResult getTlValidityCheck()
    {
        return tlValidityCheck;
    }

    public void setTlValidityCheck(ValidationResult value)
    {
        this.tlValidityCheck = value;
    }

    @Override
	public X509CertificateImpl getCert()
    {
        return cert;
    }

    public void setCert(X509CertificateImpl value)
    {
        this.cert = value;
    }

    // Named with the is prefix because the property is a primitive boolean, following the bean
    // convention for such properties.
    public boolean isTrustedAnchor()
    {
        return trustedAnchor;
    }

    public void setTrustedAnchor(boolean value)
    {
        this.trustedAnchor = value;
    }

    @Override
	public TLInfo getTSLInfo()
    {
        return tslInfo;
    }

    // The property is named TSLInfo while the field is tslInfo. With field access JAXB ignores
    // this getter/setter pair, so the XML name comes only from the field annotation.
    public void setTSLInfo(TLInfo value)
    {
        this.tslInfo = value;
    }

    @Override
	public TLInfo getTslExtensionInfo()
    {
        return tslExtensionInfo;
    }

    public void setTslExtensionInfo(TLInfo value)
    {
        this.tslExtensionInfo = value;
    }

    // Creates the list on the first call and returns that same mutable list, so callers add
    // checked lists to it directly; the method never returns null. Until the first call the field
    // stays null, and equals treats a null list and an empty list as different. Calling this
    // getter on only one of two otherwise equal objects therefore makes them unequal.
    public List<TLInfo> getCheckedTslInfos()
    {
        if (checkedTslInfos == null)
        {
            checkedTslInfos = new ArrayList<>();
        }
        return this.checkedTslInfos;
    }

    // Uses the same lazy creation as getCheckedTslInfos, for the extension lists; the returned
    // list is the stored one, not a copy.
    public List<TLInfo> getCheckedTslExtensionInfos()
    {
        if (checkedTslExtensionInfos == null)
        {
            checkedTslExtensionInfos = new ArrayList<>();
        }
        return this.checkedTslExtensionInfos;
    }

    @Override
	public TLInfo getLotlInfo()
    {
        return lotlInfo;
    }

    public void setLotlInfo(TLInfo value)
    {
        this.lotlInfo = value;
    }

    @Override
	public TSPInfo getTrustServiceProviderInformation()
    {
        return trustServiceProviderInformation;
    }

    public void setTrustServiceProviderInformation(TSPInfo value)
    {
        this.trustServiceProviderInformation = value;
    }

    @Override
	public ServiceInfo getServiceInfo()
    {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo value)
    {
        this.serviceInfo = value;
    }

    @Override
	public ValidationResult getCertChainReferencesConformance()
    {
        return certChainReferencesConformance;
    }

    public void setCertChainReferencesConformance(ValidationResult value)
    {
        this.certChainReferencesConformance = value;
    }

    @Override
	public CertificateQualificationInformation getQualityInformation()
    {
        return qualityInformation;
    }

    public void setQualityInformation(CertificateQualificationInformation value)
    {
        this.qualityInformation = value;
    }

    @Override
	public QualityResult getQualityResult()
    {
        return qualityResult;
    }

    public void setQualityResult(QualityResult value)
    {
        this.qualityResult = value;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl(String value)
    {
        this.downloadUrl = value;
    }

    public TimestampQuality getTimestampQuality()
    {
        return timestampQuality;
    }

    public void setTimestampQuality(TimestampQuality value)
    {
        this.timestampQuality = value;
    }

    @Override
	public ValidationMessageCode getTimestampQualificationMsgCode()
    {
        return timestampQualificationMsgCode;
    }

    public void setTimestampQualificationMsgCode(ValidationMessageCode value)
    {
        this.timestampQualificationMsgCode = value;
    }

    // Returns a copy produced by the superclass's clone. Any exception from that call, checked or
    // not, is rethrown wrapped in a RuntimeException, so callers need neither a try block nor a
    // throws clause. The return type is this class, which spares callers a cast.
    @Override
	public PublicKeyCertificateValidationResult cloneInstance()
    {
        try
        {
            return (PublicKeyCertificateValidationResult) super.clone();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    // Routes the Cloneable entry point to cloneInstance, so both calls yield the same copy and any
    // change to copying belongs in cloneInstance only.
    @Override
	public Object clone()
    {
        return cloneInstance();
    }

    // Requires the exact same runtime class, so an instance of a subclass is never equal to an
    // instance of this class. Each field is compared with Objects.equals, so a null field matches
    // only a null field in obj.
    @Override
	public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        PublicKeyCertificateValidationResult other = (PublicKeyCertificateValidationResult) obj;
        if (!Objects.equals(extensionCheck, other.extensionCheck))
        {
            return false;
        }
        if (!Objects.equals(tlValidityCheck, other.tlValidityCheck))
        {
            return false;
        }
        if (!Objects.equals(cert, other.cert))
        {
            return false;
        }
        // trustedAnchor is a primitive, so it is compared with != instead of Objects.equals.
        if (this.trustedAnchor != other.trustedAnchor)
        {
            return false;
        }
        if (!Objects.equals(tslInfo, other.tslInfo))
        {
            return false;
        }
        if (!Objects.equals(tslExtensionInfo, other.tslExtensionInfo))
        {
            return false;
        }
        // Lists are compared through List.equals, which requires the same size and pairwise equal
        // TLInfo elements in the same order; the same entries in another order do not match.
        if (!Objects.equals(checkedTslInfos, other.checkedTslInfos))
        {
            return false;
        }
        if (!Objects.equals(checkedTslExtensionInfos, other.checkedTslExtensionInfos))
        {
            return false;
        }
        if (!Objects.equals(lotlInfo, other.lotlInfo))
        {
            return false;
        }
        if (!Objects.equals(trustServiceProviderInformation, other.trustServiceProviderInformation))
        {
            return false;
        }
        if (!Objects.equals(serviceInfo, other.serviceInfo))
        {
            return false;
        }
        if (!Objects.equals(certChainReferencesConformance, other.certChainReferencesConformance))
        {
            return false;
        }
        if (!Objects.equals(qualityInformation, other.qualityInformation))
        {
            return false;
        }
        if (!Objects.equals(qualityResult, other.qualityResult))
        {
            return false;
        }
        if (!Objects.equals(downloadUrl, other.downloadUrl))
        {
            return false;
        }
        if (!Objects.equals(timestampQuality, other.timestampQuality))
        {
            return false;
        }
        if (!Objects.equals(timestampQualificationMsgCode, other.timestampQualificationMsgCode))
        {
            return false;
        }
        // From here on the checks cover fields not declared in this class, so they come from the
        // superclass chain. A newly inherited field is ignored by equals until a check for it is
        // added here.
        if (!Objects.equals(certChainCheck, other.certChainCheck))
        {
            return false;
        }
        if (!Objects.equals(revocationStatusCheck, other.revocationStatusCheck))
        {
            return false;
        }
        if (!Objects.equals(revocationDate, other.revocationDate))
        {
            return false;
        }
        if (!Objects.equals(revocationReason, other.revocationReason))
        {
            return false;
        }
        if (!Objects.equals(cvsVersion, other.cvsVersion))
        {
            return false;
        }
        if (!Objects.equals(cvsURL, other.cvsURL))
        {
            return false;
        }
        if (!Objects.equals(cvsForwardedResponseSignatureValidationResult,
                            other.cvsForwardedResponseSignatureValidationResult))
        {
            return false;
        }
        if (!Objects.equals(cvsResponseSignatureValidationResult, other.cvsResponseSignatureValidationResult))
        {
            return false;
        }
        if (!Objects.equals(trustCenterReliability, other.trustCenterReliability))
        {
            return false;
        }
        if (!Objects.equals(validityCheck, other.validityCheck))
        {
            return false;
        }
        if (!Objects.equals(subjectInfos, other.subjectInfos))
        {
            return false;
        }
        if (!Objects.equals(issuerInfos, other.issuerInfos))
        {
            return false;
        }
        if (!Objects.equals(validityModel, other.validityModel))
        {
            return false;
        }
        if (!Objects.equals(revocationValueValidationResult, other.revocationValueValidationResult))
        {
            return false;
        }
        if (!Objects.equals(informationSource, other.informationSource))
        {
            return false;
        }
        if (!Objects.equals(revocationTrustCheckResult, other.revocationTrustCheckResult))
        {
            return false;
        }
        if (!Objects.equals(forwardedCVSInfo, other.forwardedCVSInfo))
        {
            return false;
        }
        if (!Objects.equals(signatureMathCheck, other.signatureMathCheck))
        {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmValidityAtBestPOE, other.signatureAlgorithmValidityAtBestPOE))
        {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmValidityAtClaimedSigningTime,
                            other.signatureAlgorithmValidityAtClaimedSigningTime))
        {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmValidityAtValidationDate,
                            other.signatureAlgorithmValidityAtValidationDate))
        {
            return false;
        }
        if (!Objects.equals(bestSignatureTime, other.bestSignatureTime))
        {
            return false;
        }
        if (!Objects.equals(bestSignatureTimeType, other.bestSignatureTimeType))
        {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmExpirationDateSign, other.signatureAlgorithmExpirationDateSign))
        {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmExpirationDateVal, other.signatureAlgorithmExpirationDateVal))
        {
            return false;
        }
        if (!Objects.equals(claimedSigningTime, other.claimedSigningTime))
        {
            return false;
        }
        if (!Objects.equals(timestampDelayCheck, other.timestampDelayCheck))
        {
            return false;
        }
        if (!Objects.equals(timestampOrderingCheck, other.timestampOrderingCheck))
        {
            return false;
        }
        if (policyReference != other.policyReference)
        {
            return false;
        }
        if (!Objects.equals(parseError, other.parseError))
        {
            return false;
        }
        if (!Objects.equals(algorithmCatalogInformation, other.algorithmCatalogInformation))
        {
            return false;
        }
        if (!Objects.equals(claimedSigningTimeCheck, other.claimedSigningTimeCheck))
        {
            return false;
        }
        if (!Objects.equals(signatureClass, other.signatureClass))
        {
            return false;
        }
        if (!Objects.equals(signingCertificateUsageCheck, other.signingCertificateUsageCheck))
        {
            return false;
        }
        if (!Objects.equals(signingCertificateValidationResult, other.signingCertificateValidationResult))
        {
            return false;
        }
        if (!Objects.equals(signatureTimestampResults, other.signatureTimestampResults))
        {
            return false;
        }
        if (!Objects.equals(signedDataTimestampResults, other.signedDataTimestampResults))
        {
            return false;
        }
        if (!Objects.equals(attributeCertificateValidationResults, other.attributeCertificateValidationResults))
        {
            return false;
        }
        if (!Objects.equals(signatureAlgorithm, other.signatureAlgorithm))
        {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmParameters, other.signatureAlgorithmParameters))
        {
            return false;
        }
        if (!Objects.equals(contentNames, other.contentNames))
        {
            return false;
        }
        if (!Objects.equals(validationStartTime, other.validationStartTime))
        {
            return false;
        }
        return true;
    }

    @Override
	public int hashCode()
    {

        // Hashes only the fields declared in this class, never the inherited ones that equals also
        // compares. Equal objects still hash alike because they agree on every field used, while
        // objects differing only in inherited fields collide. trustedAnchor is boxed to Boolean
        // and a null field contributes 0, so a never-read checkedTslInfos (null, 0) and an empty
        // one (hash 1) give different hashes.
        return Objects.hash(extensionCheck,
                            tlValidityCheck,
                            cert,
                            trustedAnchor,
                            tslInfo,
                            tslExtensionInfo,
                            checkedTslInfos,
                            checkedTslExtensionInfos,
                            lotlInfo,
                            trustServiceProviderInformation,
                            serviceInfo,
                            certChainReferencesConformance,
                            qualityInformation,
                            qualityResult,
                            downloadUrl,
                            timestampQuality,
                            timestampQualificationMsgCode);

    }
}
