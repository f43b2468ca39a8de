package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.AlgorithmCatalog;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.FailureInterpretation;
import de.drariren.csl.uom.validate.PathValidationMethod;
import de.drariren.csl.uom.validate.RevocationFreshnessCheckSettings;
import de.drariren.csl.uom.validate.RevocationValueValidationDepth;
import de.drariren.csl.uom.validate.commons.TrustAnchorPolicy;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Objects;

/**
 * JAXB-bound validation policy as read from and written to the policy XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationPolicyType", propOrder = {"pathValidationMethod", "adesBaselineConformityRequired",
        "enConformity", "revocationFreshnessCheckSettings", "claimedSigningTimeCheckRequired",
        "claimedSigningTimeInFutureAllowed", "claimedSigningTimeInFutureInterpretation",
        "revocationValueTrustRequired", "algorithmValidityCheckAtValidationTimeRequired",
        "algorithmValidityCheckAtClaimedSigningTimeRequired", "algorithmValidityCheckAtBestPOERequired",
        "maxRevocationValueAge", "revocationValueValidationDepth", "keyUsageCheckSettings", "maxOCSPCacheDurationEE",
        "maxOCSPCacheDurationCA", "certHashInOCSPRequired", "trustAnchorUsagePolicy", "onlyOCSPAllowed",
        "minimalRequiredPOELevel", "minimalRequiredAlgPOELevel", "revokedCertificateInterpretation",
        "selfSignedCertificateRevocationCheckRequired", "invalidateOldAlgorithms", "trustCenterGuidelineIgnored",
        "policyInformation", "algorithmCatalog", "certificateValidationDisabled", "revocationValueTrustCheckRequired",
        "revocationRequestRequiredForShortTermCertificate"})
public class ValidationPolicyType
        implements Serializable, Cloneable, ValidationPolicyTypeExt
{
    // Fields are bound directly, so JAXB ignores the getters and setters below. Each field name
    // must match its propOrder entry exactly, or creating the JAXBContext fails. Element order in
    // written XML comes from propOrder, not from this declaration order. A new field has to be
    // added to propOrder, to equals and to hashCode.
    @XmlElement(name = "PathValidationMethod", required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter6.class)
    protected PathValidationMethod pathValidationMethod;

    // Like every Boolean here, this stays null when the element is absent, so unboxing it without
    // a check throws.
    @XmlElement(name = "AdesBaselineConformityRequired")
    protected Boolean adesBaselineConformityRequired;

    @XmlElement(name = "ENConformity")
    protected Boolean enConformity;

    // type = String.class tells JAXB that the XML side is text, and Adapter11 converts between
    // that text and the field type in both directions.
    @XmlElement(name = "RevocationFreshnessCheckSettings", type = String.class)
    @XmlJavaTypeAdapter(Adapter11.class)
    protected RevocationFreshnessCheckSettings revocationFreshnessCheckSettings;

    @XmlElement(name = "ClaimedSigningTimeCheckRequired")
    protected Boolean claimedSigningTimeCheckRequired;

    @XmlElement(name = "ClaimedSigningTimeInFutureAllowed")
    protected Boolean claimedSigningTimeInFutureAllowed;

    // JAXB uses defaultValue only when the element is present but empty. When the element is
    // absent the field keeps null, because it has no initializer.
    @XmlElement(name = "ClaimedSigningTimeInFutureInterpretation", type = String.class, defaultValue = "INDETERMINATE_RESULT")
    @XmlJavaTypeAdapter(Adapter8.class)
    protected FailureInterpretation claimedSigningTimeInFutureInterpretation;

    @XmlElement(name = "RevocationValueTrustRequired")
    protected Boolean revocationValueTrustRequired;

    @XmlElement(name = "AlgorithmValidityCheckAtValidationTimeRequired")
    protected Boolean algorithmValidityCheckAtValidationTimeRequired;

    @XmlElement(name = "AlgorithmValidityCheckAtClaimedSigningTimeRequired")
    protected Boolean algorithmValidityCheckAtClaimedSigningTimeRequired;

    @XmlElement(name = "AlgorithmValidityCheckAtBestPOERequired")
    protected Boolean algorithmValidityCheckAtBestPOERequired;

    // The schema type is xs:integer, but the Java side is Long, and Adapter3 does the conversion.
    // The same adapter serves both OCSP cache duration fields.
    @XmlElement(name = "MaxRevocationValueAge", type = String.class)
    @XmlJavaTypeAdapter(Adapter3.class)
    @XmlSchemaType(name = "integer")
    protected Long maxRevocationValueAge;

    // As with the other defaults, MINIMAL applies only to an empty element. An absent element
    // leaves null.
    @XmlElement(name = "RevocationValueValidationDepth", type = String.class, defaultValue = "MINIMAL")
    @XmlJavaTypeAdapter(Adapter5.class)
    protected RevocationValueValidationDepth revocationValueValidationDepth;

    // This is a nested element with its own binding and no adapter. A clone shares this object
    // with the original.
    @XmlElement(name = "KeyUsageCheckSettings")
    protected KeyUsageCheckType keyUsageCheckSettings;

    @XmlElement(name = "MaxOCSPCacheDurationEE", type = String.class)
    @XmlJavaTypeAdapter(Adapter3.class)
    @XmlSchemaType(name = "integer")
    protected Long maxOCSPCacheDurationEE;

    @XmlElement(name = "MaxOCSPCacheDurationCA", type = String.class)
    @XmlJavaTypeAdapter(Adapter3.class)
    @XmlSchemaType(name = "integer")
    protected Long maxOCSPCacheDurationCA;

    @XmlElement(name = "CertHashInOCSPRequired")
    protected Boolean certHashInOCSPRequired;

    @XmlElement(name = "TrustAnchorUsagePolicy", type = String.class)
    @XmlJavaTypeAdapter(Adapter12.class)
    protected TrustAnchorPolicy trustAnchorUsagePolicy;

    @XmlElement(name = "OnlyOCSPAllowed")
    protected Boolean onlyOCSPAllowed;

    // Adapter7 is shared with minimalRequiredAlgPOELevel, so both levels are read and written the
    // same way.
    @XmlElement(name = "MinimalRequiredPOELevel", type = String.class)
    @XmlJavaTypeAdapter(Adapter7.class)
    protected DateType minimalRequiredPOELevel;

    @XmlElement(name = "MinimalRequiredAlgPOELevel", type = String.class)
    @XmlJavaTypeAdapter(Adapter7.class)
    protected DateType minimalRequiredAlgPOELevel;

    // Unlike claimedSigningTimeInFutureInterpretation, this field has no defaultValue, so even an
    // empty element gives no fallback here.
    @XmlElement(name = "RevokedCertificateInterpretation", type = String.class)
    @XmlJavaTypeAdapter(Adapter8.class)
    protected FailureInterpretation revokedCertificateInterpretation;

    // The false default applies only to an empty element. When the element is absent the value is
    // null, not false.
    @XmlElement(name = "SelfSignedCertificateRevocationCheckRequired", defaultValue = "false")
    protected Boolean selfSignedCertificateRevocationCheckRequired;

    @XmlElement(name = "InvalidateOldAlgorithms")
    protected Boolean invalidateOldAlgorithms;

    @XmlElement(name = "TrustCenterGuidelineIgnored")
    protected Boolean trustCenterGuidelineIgnored;

    // This is a nested element without an adapter. A clone shares this object with the original.
    @XmlElement(name = "PolicyInformation")
    protected PolicyInformationType policyInformation;

    @XmlElement(name = "AlgorithmCatalog", type = String.class)
    @XmlJavaTypeAdapter(Adapter4.class)
    protected AlgorithmCatalog algorithmCatalog;

    @XmlElement(name = "CertificateValidationDisabled")
    protected Boolean certificateValidationDisabled;

    // The true default applies only to an empty element. When the element is absent the value is
    // null, so callers cannot rely on true.
    @XmlElement(name = "RevocationValueTrustCheckRequired", defaultValue = "true")
    protected Boolean revocationValueTrustCheckRequired;

    // The false default applies only to an empty element. An absent element leaves null.
    @XmlElement(name = "RevocationRequestRequiredForShortTermCertificate", defaultValue = "false")
    protected Boolean revocationRequestRequiredForShortTermCertificate;

    // Fixed explicitly, so adding fields keeps the stream identity. Retyping a field still breaks
    // reading instances serialized earlier.
    private static final long serialVersionUID = -9036790290852655629L;

    /**
     * Gets the value of the pathValidationMethod property.
     *
     * @return possible object is
     * {@link PathValidationMethod }
     *
     */
    @Override
    public PathValidationMethod getPathValidationMethod() {
        // Null until it is set or unmarshalled. The schema requirement is not checked here.
        return pathValidationMethod;
    }

    /**
     * Sets the value of the pathValidationMethod property.
     *
     * @param value allowed object is
     * {@link PathValidationMethod }
     *
     */
    public void setPathValidationMethod(PathValidationMethod value) {
        this.pathValidationMethod = value;
    }

    /**
     * Gets the value of the adesBaselineConformityRequired property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isAdesBaselineConformityRequired() {
        // This can be null when the element was absent. Callers that need a boolean must decide
        // what null means.
        return adesBaselineConformityRequired;
    }

    /**
     * Sets the value of the adesBaselineConformityRequired property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setAdesBaselineConformityRequired(Boolean value) {
        this.adesBaselineConformityRequired = value;
    }

    /**
     * Gets the value of the enConformity property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isENConformity() {
        // The accessor name uses ENConformity while the field is enConformity. Because of field
        // access, only the field name matters to JAXB.
        return enConformity;
    }

    /**
     * Sets the value of the enConformity property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setENConformity(Boolean value) {
        this.enConformity = value;
    }

    /**
     * Gets the value of the revocationFreshnessCheckSettings property.
     *
     * @return possible object is
     * {@link RevocationFreshnessCheckSettings }
     *
     */
    @Override
    public RevocationFreshnessCheckSettings getRevocationFreshnessCheckSettings() {
        return revocationFreshnessCheckSettings;
    }

    /**
     * Sets the value of the revocationFreshnessCheckSettings property.
     *
     * @param value allowed object is
     * {@link RevocationFreshnessCheckSettings }
     *
     */
    public void setRevocationFreshnessCheckSettings(RevocationFreshnessCheckSettings value) {
        this.revocationFreshnessCheckSettings = value;
    }

    /**
     * Gets the value of the claimedSigningTimeCheckRequired property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isClaimedSigningTimeCheckRequired() {
        return claimedSigningTimeCheckRequired;
    }

    /**
     * Sets the value of the claimedSigningTimeCheckRequired property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setClaimedSigningTimeCheckRequired(Boolean value) {
        this.claimedSigningTimeCheckRequired = value;
    }

    /**
     * Gets the value of the claimedSigningTimeInFutureAllowed property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isClaimedSigningTimeInFutureAllowed() {
        return claimedSigningTimeInFutureAllowed;
    }

    /**
     * Sets the value of the claimedSigningTimeInFutureAllowed property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setClaimedSigningTimeInFutureAllowed(Boolean value) {
        this.claimedSigningTimeInFutureAllowed = value;
    }

    /**
     * Gets the value of the claimedSigningTimeInFutureInterpretation property.
     *
     * @return possible object is
     * {@link FailureInterpretation }
     *
     */
    @Override
    public FailureInterpretation getClaimedSigningTimeInFutureInterpretation() {
        return claimedSigningTimeInFutureInterpretation;
    }

    /**
     * Sets the value of the claimedSigningTimeInFutureInterpretation property.
     *
     * @param value allowed object is
     * {@link FailureInterpretation }
     *
     */
    public void setClaimedSigningTimeInFutureInterpretation(FailureInterpretation value) {
        this.claimedSigningTimeInFutureInterpretation = value;
    }

    /**
     * Gets the value of the revocationValueTrustRequired property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isRevocationValueTrustRequired() {
        return revocationValueTrustRequired;
    }

    /**
     * Sets the value of the revocationValueTrustRequired property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setRevocationValueTrustRequired(Boolean value) {
        this.revocationValueTrustRequired = value;
    }

    /**
     * Gets the value of the algorithmValidityCheckAtValidationTimeRequired property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isAlgorithmValidityCheckAtValidationTimeRequired() {
        return algorithmValidityCheckAtValidationTimeRequired;
    }

    /**
     * Sets the value of the algorithmValidityCheckAtValidationTimeRequired property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setAlgorithmValidityCheckAtValidationTimeRequired(Boolean value) {
        this.algorithmValidityCheckAtValidationTimeRequired = value;
    }

    /**
     * Gets the value of the algorithmValidityCheckAtClaimedSigningTimeRequired property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isAlgorithmValidityCheckAtClaimedSigningTimeRequired() {
        return algorithmValidityCheckAtClaimedSigningTimeRequired;
    }

    /**
     * Sets the value of the algorithmValidityCheckAtClaimedSigningTimeRequired property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setAlgorithmValidityCheckAtClaimedSigningTimeRequired(Boolean value) {
        this.algorithmValidityCheckAtClaimedSigningTimeRequired = value;
    }

    /**
     * Gets the value of the algorithmValidityCheckAtBestPOERequired property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isAlgorithmValidityCheckAtBestPOERequired() {
        return algorithmValidityCheckAtBestPOERequired;
    }

    /**
     * Sets the value of the algorithmValidityCheckAtBestPOERequired property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setAlgorithmValidityCheckAtBestPOERequired(Boolean value) {
        this.algorithmValidityCheckAtBestPOERequired = value;
    }

    /**
     * Gets the value of the maxRevocationValueAge property.
     *
     * @return possible object is
     * {@link Long }
     *
     */
    @Override
    public Long getMaxRevocationValueAge() {
        // This is null when the element was absent. The unit is not fixed by this class.
        return maxRevocationValueAge;
    }

    /**
     * Sets the value of the maxRevocationValueAge property.
     *
     * @param value allowed object is
     * {@link Long }
     *
     */
    public void setMaxRevocationValueAge(Long value) {
        this.maxRevocationValueAge = value;
    }

    /**
     * Gets the value of the revocationValueValidationDepth property.
     *
     * @return possible object is
     * {@link RevocationValueValidationDepth }
     *
     */
    @Override
    public RevocationValueValidationDepth getRevocationValueValidationDepth() {
        return revocationValueValidationDepth;
    }

    /**
     * Sets the value of the revocationValueValidationDepth property.
     *
     * @param value allowed object is
     * {@link RevocationValueValidationDepth }
     *
     */
    public void setRevocationValueValidationDepth(RevocationValueValidationDepth value) {
        this.revocationValueValidationDepth = value;
    }

    /**
     * Gets the value of the keyUsageCheckSettings property.
     *
     * @return possible object is
     * {@link KeyUsageCheckType }
     *
     */
    @Override
    public KeyUsageCheckType getKeyUsageCheckSettings() {
        return keyUsageCheckSettings;
    }

    /**
     * Sets the value of the keyUsageCheckSettings property.
     *
     * @param value allowed object is
     * {@link KeyUsageCheckType }
     *
     */
    public void setKeyUsageCheckSettings(KeyUsageCheckType value) {
        this.keyUsageCheckSettings = value;
    }

    /**
     * Gets the value of the maxOCSPCacheDurationEE property.
     *
     * @return possible object is
     * {@link Long }
     *
     */
    @Override
    public Long getMaxOCSPCacheDurationEE() {
        return maxOCSPCacheDurationEE;
    }

    /**
     * Sets the value of the maxOCSPCacheDurationEE property.
     *
     * @param value allowed object is
     * {@link Long }
     *
     */
    public void setMaxOCSPCacheDurationEE(Long value) {
        this.maxOCSPCacheDurationEE = value;
    }

    /**
     * Gets the value of the maxOCSPCacheDurationCA property.
     *
     * @return possible object is
     * {@link Long }
     *
     */
    @Override
    public Long getMaxOCSPCacheDurationCA() {
        return maxOCSPCacheDurationCA;
    }

    /**
     * Sets the value of the maxOCSPCacheDurationCA property.
     *
     * @param value allowed object is
     * {@link Long }
     *
     */
    public void setMaxOCSPCacheDurationCA(Long value) {
        this.maxOCSPCacheDurationCA = value;
    }

    /**
     * Gets the value of the certHashInOCSPRequired property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isCertHashInOCSPRequired() {
        return certHashInOCSPRequired;
    }

    /**
     * Sets the value of the certHashInOCSPRequired property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setCertHashInOCSPRequired(Boolean value) {
        this.certHashInOCSPRequired = value;
    }

    /**
     * Gets the value of the trustAnchorUsagePolicy property.
     *
     * @return possible object is
     * {@link TrustAnchorPolicy }
     *
     */
    @Override
    public TrustAnchorPolicy getTrustAnchorUsagePolicy() {
        return trustAnchorUsagePolicy;
    }

    /**
     * Sets the value of the trustAnchorUsagePolicy property.
     *
     * @param value allowed object is
     * {@link TrustAnchorPolicy }
     *
     */
    public void setTrustAnchorUsagePolicy(TrustAnchorPolicy value) {
        this.trustAnchorUsagePolicy = value;
    }

    /**
     * Gets the value of the onlyOCSPAllowed property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isOnlyOCSPAllowed() {
        return onlyOCSPAllowed;
    }

    /**
     * Sets the value of the onlyOCSPAllowed property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setOnlyOCSPAllowed(Boolean value) {
        this.onlyOCSPAllowed = value;
    }

    /**
     * Gets the value of the minimalRequiredPOELevel property.
     *
     * @return possible object is
     * {@link DateType }
     *
     */
    @Override
    public DateType getMinimalRequiredPOELevel() {
        return minimalRequiredPOELevel;
    }

    /**
     * Sets the value of the minimalRequiredPOELevel property.
     *
     * @param value allowed object is
     * {@link DateType }
     *
     */
    public void setMinimalRequiredPOELevel(DateType value) {
        this.minimalRequiredPOELevel = value;
    }

    /**
     * Gets the value of the minimalRequiredAlgPOELevel property.
     *
     * @return possible object is
     * {@link DateType }
     *
     */
    @Override
    public DateType getMinimalRequiredAlgPOELevel() {
        return minimalRequiredAlgPOELevel;
    }

    /**
     * Sets the value of the minimalRequiredAlgPOELevel property.
     *
     * @param value allowed object is
     * {@link DateType }
     *
     */
    public void setMinimalRequiredAlgPOELevel(DateType value) {
        this.minimalRequiredAlgPOELevel = value;
    }

    /**
     * Gets the value of the revokedCertificateInterpretation property.
     *
     * @return possible object is
     * {@link FailureInterpretation }
     *
     */
    @Override
    public FailureInterpretation getRevokedCertificateInterpretation() {
        return revokedCertificateInterpretation;
    }

    /**
     * Sets the value of the revokedCertificateInterpretation property.
     *
     * @param value allowed object is
     * {@link FailureInterpretation }
     *
     */
    public void setRevokedCertificateInterpretation(FailureInterpretation value) {
        this.revokedCertificateInterpretation = value;
    }

    /**
     * Gets the value of the selfSignedCertificateRevocationCheckRequired property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isSelfSignedCertificateRevocationCheckRequired() {
        return selfSignedCertificateRevocationCheckRequired;
    }

    /**
     * Sets the value of the selfSignedCertificateRevocationCheckRequired property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setSelfSignedCertificateRevocationCheckRequired(Boolean value) {
        this.selfSignedCertificateRevocationCheckRequired = value;
    }

    /**
     * Gets the value of the invalidateOldAlgorithms property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isInvalidateOldAlgorithms() {
        return invalidateOldAlgorithms;
    }

    /**
     * Sets the value of the invalidateOldAlgorithms property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setInvalidateOldAlgorithms(Boolean value) {
        this.invalidateOldAlgorithms = value;
    }

    /**
     * Gets the value of the trustCenterGuidelineIgnored property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isTrustCenterGuidelineIgnored() {
        return trustCenterGuidelineIgnored;
    }

    /**
     * Sets the value of the trustCenterGuidelineIgnored property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setTrustCenterGuidelineIgnored(Boolean value) {
        this.trustCenterGuidelineIgnored = value;
    }

    /**
     * Gets the value of the policyInformation property.
     *
     * @return possible object is
     * {@link PolicyInformationType }
     *
     */
    @Override
    public PolicyInformationType getPolicyInformation() {
        return policyInformation;
    }

    /**
     * Sets the value of the policyInformation property.
     *
     * @param value allowed object is
     * {@link PolicyInformationType }
     *
     */
    public void setPolicyInformation(PolicyInformationType value) {
        this.policyInformation = value;
    }

    /**
     * Gets the value of the algorithmCatalog property.
     *
     * @return possible object is
     * {@link AlgorithmCatalog }
     *
     */
    @Override
    public AlgorithmCatalog getAlgorithmCatalog() {
        return algorithmCatalog;
    }

    /**
     * Sets the value of the algorithmCatalog property.
     *
     * @param value allowed object is
     * {@link AlgorithmCatalog }
     *
     */
    public void setAlgorithmCatalog(AlgorithmCatalog value) {
        this.algorithmCatalog = value;
    }

    /**
     * Gets the value of the certificateValidationDisabled property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isCertificateValidationDisabled() {
        return certificateValidationDisabled;
    }

    /**
     * Sets the value of the certificateValidationDisabled property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setCertificateValidationDisabled(Boolean value) {
        this.certificateValidationDisabled = value;
    }

    /**
     * Gets the value of the revocationValueTrustCheckRequired property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isRevocationValueTrustCheckRequired() {
        return revocationValueTrustCheckRequired;
    }

    /**
     * Sets the value of the revocationValueTrustCheckRequired property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setRevocationValueTrustCheckRequired(Boolean value) {
        this.revocationValueTrustCheckRequired = value;
    }

    /**
     * Gets the value of the revocationRequestRequiredForShortTermCertificate property.
     *
     * @return possible object is
     * {@link Boolean }
     *
     */
    @Override
    public Boolean isRevocationRequestRequiredForShortTermCertificate() {
        return revocationRequestRequiredForShortTermCertificate;
    }

    /**
     * Sets the value of the revocationRequestRequiredForShortTermCertificate property.
     *
     * @param value allowed object is
     * {@link Boolean }
     *
     */
    public void setRevocationRequestRequiredForShortTermCertificate(Boolean value) {
        this.revocationRequestRequiredForShortTermCertificate = value;
    }

    // This is a shallow copy via Object.clone. keyUsageCheckSettings and policyInformation are
    // shared between original and copy, so changing either object through one instance affects the
    // other.
    public ValidationPolicyType cloneInstance() {
        try {
            // The class implements Cloneable, so CloneNotSupportedException does not occur here.
            // The catch only wraps any exception as unchecked, so callers need no throws clause.
            return (ValidationPolicyType) super.clone();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public Object clone() {
        // Public clone delegates here so that both entry points return the same shallow copy.
        return cloneInstance();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses exact class comparison rather than instanceof, so a subclass instance never equals
        // a ValidationPolicyType, and the reverse holds too.
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Fields are compared in propOrder sequence, and the first mismatch ends the check.
        ValidationPolicyType other = (ValidationPolicyType) obj;
        if (pathValidationMethod != null || other.pathValidationMethod != null) {
            if (!Objects.equals(pathValidationMethod, other.pathValidationMethod)) {
                return false;
            }
        }
        if (adesBaselineConformityRequired != null || other.adesBaselineConformityRequired != null) {
            if (!Objects.equals(adesBaselineConformityRequired, other.adesBaselineConformityRequired)) {
                return false;
            }
        }
        if (enConformity != null || other.enConformity != null) {
            if (!Objects.equals(enConformity, other.enConformity)) {
                return false;
            }
        }
        if (revocationFreshnessCheckSettings != null || other.revocationFreshnessCheckSettings != null) {
            if (!Objects.equals(revocationFreshnessCheckSettings, other.revocationFreshnessCheckSettings)) {
                return false;
            }
        }
        if (claimedSigningTimeCheckRequired != null || other.claimedSigningTimeCheckRequired != null) {
            if (!Objects.equals(claimedSigningTimeCheckRequired, other.claimedSigningTimeCheckRequired)) {
                return false;
            }
        }
        if (claimedSigningTimeInFutureAllowed != null || other.claimedSigningTimeInFutureAllowed != null) {
            if (!Objects.equals(claimedSigningTimeInFutureAllowed, other.claimedSigningTimeInFutureAllowed)) {
                return false;
            }
        }
        if (claimedSigningTimeInFutureInterpretation != null || other.claimedSigningTimeInFutureInterpretation != null) {
            if (!Objects.equals(claimedSigningTimeInFutureInterpretation, other.claimedSigningTimeInFutureInterpretation)) {
                return false;
            }
        }
        if (revocationValueTrustRequired != null || other.revocationValueTrustRequired != null) {
            if (!Objects.equals(revocationValueTrustRequired, other.revocationValueTrustRequired)) {
                return false;
            }
        }
        if (algorithmValidityCheckAtValidationTimeRequired != null || other.algorithmValidityCheckAtValidationTimeRequired != null) {
            if (!Objects.equals(algorithmValidityCheckAtValidationTimeRequired, other.algorithmValidityCheckAtValidationTimeRequired)) {
                return false;
            }
        }
        if (algorithmValidityCheckAtClaimedSigningTimeRequired != null || other.algorithmValidityCheckAtClaimedSigningTimeRequired != null) {
            if (!Objects.equals(algorithmValidityCheckAtClaimedSigningTimeRequired, other.algorithmValidityCheckAtClaimedSigningTimeRequired)) {
                return false;
            }
        }
        if (algorithmValidityCheckAtBestPOERequired != null || other.algorithmValidityCheckAtBestPOERequired != null) {
            if (!Objects.equals(algorithmValidityCheckAtBestPOERequired, other.algorithmValidityCheckAtBestPOERequired)) {
                return false;
            }
        }
        if (maxRevocationValueAge != null || other.maxRevocationValueAge != null) {
            if (!Objects.equals(maxRevocationValueAge, other.maxRevocationValueAge)) {
                return false;
            }
        }
        if (revocationValueValidationDepth != null || other.revocationValueValidationDepth != null) {
            if (!Objects.equals(revocationValueValidationDepth, other.revocationValueValidationDepth)) {
                return false;
            }
        }
        if (keyUsageCheckSettings != null || other.keyUsageCheckSettings != null) {
            if (!Objects.equals(keyUsageCheckSettings, other.keyUsageCheckSettings)) {
                return false;
            }
        }
        if (maxOCSPCacheDurationEE != null || other.maxOCSPCacheDurationEE != null) {
            if (!Objects.equals(maxOCSPCacheDurationEE, other.maxOCSPCacheDurationEE)) {
                return false;
            }
        }
        if (maxOCSPCacheDurationCA != null || other.maxOCSPCacheDurationCA != null) {
            if (!Objects.equals(maxOCSPCacheDurationCA, other.maxOCSPCacheDurationCA)) {
                return false;
            }
        }
        if (certHashInOCSPRequired != null || other.certHashInOCSPRequired != null) {
            if (!Objects.equals(certHashInOCSPRequired, other.certHashInOCSPRequired)) {
                return false;
            }
        }
        if (trustAnchorUsagePolicy != null || other.trustAnchorUsagePolicy != null) {
            if (!Objects.equals(trustAnchorUsagePolicy, other.trustAnchorUsagePolicy)) {
                return false;
            }
        }
        if (onlyOCSPAllowed != null || other.onlyOCSPAllowed != null) {
            if (!Objects.equals(onlyOCSPAllowed, other.onlyOCSPAllowed)) {
                return false;
            }
        }
        if (minimalRequiredPOELevel != null || other.minimalRequiredPOELevel != null) {
            if (!Objects.equals(minimalRequiredPOELevel, other.minimalRequiredPOELevel)) {
                return false;
            }
        }
        if (minimalRequiredAlgPOELevel != null || other.minimalRequiredAlgPOELevel != null) {
            if (!Objects.equals(minimalRequiredAlgPOELevel, other.minimalRequiredAlgPOELevel)) {
                return false;
            }
        }
        if (revokedCertificateInterpretation != null || other.revokedCertificateInterpretation != null) {
            if (!Objects.equals(revokedCertificateInterpretation, other.revokedCertificateInterpretation)) {
                return false;
            }
        }
        if (selfSignedCertificateRevocationCheckRequired != null || other.selfSignedCertificateRevocationCheckRequired != null) {
            if (!Objects.equals(selfSignedCertificateRevocationCheckRequired, other.selfSignedCertificateRevocationCheckRequired)) {
                return false;
            }
        }
        if (invalidateOldAlgorithms != null || other.invalidateOldAlgorithms != null) {
            if (!Objects.equals(invalidateOldAlgorithms, other.invalidateOldAlgorithms)) {
                return false;
            }
        }
        if (trustCenterGuidelineIgnored != null || other.trustCenterGuidelineIgnored != null) {
            if (!Objects.equals(trustCenterGuidelineIgnored, other.trustCenterGuidelineIgnored)) {
                return false;
            }
        }
        if (policyInformation != null || other.policyInformation != null) {
            if (!Objects.equals(policyInformation, other.policyInformation)) {
                return false;
            }
        }
        if (algorithmCatalog != null || other.algorithmCatalog != null) {
            if (!Objects.equals(algorithmCatalog, other.algorithmCatalog)) {
                return false;
            }
        }
        if (certificateValidationDisabled != null || other.certificateValidationDisabled != null) {
            if (!Objects.equals(certificateValidationDisabled, other.certificateValidationDisabled)) {
                return false;
            }
        }
        if (revocationValueTrustCheckRequired != null || other.revocationValueTrustCheckRequired != null) {
            if (!Objects.equals(revocationValueTrustCheckRequired, other.revocationValueTrustCheckRequired)) {
                return false;
            }
        }
        if (revocationRequestRequiredForShortTermCertificate != null || other.revocationRequestRequiredForShortTermCertificate != null) {
            if (!Objects.equals(revocationRequestRequiredForShortTermCertificate, other.revocationRequestRequiredForShortTermCertificate)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same thirty fields that equals compares, and a null field contributes 0. For
        // two null fields, Objects.hash gives 31 * (31 * 1 + 0) + 0 = 961. With thirty fields the
        // int arithmetic overflows, which is harmless here. A field added to equals must be added
        // here as well.
        return Objects.hash(pathValidationMethod, adesBaselineConformityRequired, enConformity,
                revocationFreshnessCheckSettings, claimedSigningTimeCheckRequired, claimedSigningTimeInFutureAllowed,
                claimedSigningTimeInFutureInterpretation, revocationValueTrustRequired,
                algorithmValidityCheckAtValidationTimeRequired, algorithmValidityCheckAtClaimedSigningTimeRequired,
                algorithmValidityCheckAtBestPOERequired, maxRevocationValueAge, revocationValueValidationDepth,
                keyUsageCheckSettings, maxOCSPCacheDurationEE, maxOCSPCacheDurationCA, certHashInOCSPRequired,
                trustAnchorUsagePolicy, onlyOCSPAllowed, minimalRequiredPOELevel, minimalRequiredAlgPOELevel,
                revokedCertificateInterpretation, selfSignedCertificateRevocationCheckRequired, invalidateOldAlgorithms,
                trustCenterGuidelineIgnored, policyInformation, algorithmCatalog, certificateValidationDisabled,
                revocationValueTrustCheckRequired, revocationRequestRequiredForShortTermCertificate);
    }

}
