package de.drariren.csl.validation.policy;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the de.drariren.csl.validation.policy package.
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 * <p>
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The namespace and local name repeat the XmlElementDecl on createValidationPolicy. Keep both
     * in step, or the root element will no longer bind.
     */
    private final static QName _ValidationPolicy_QNAME = new QName("http://www.drariren.de/csl/validationPolicy", "ValidationPolicy");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.drariren.csl.validation.policy
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ValidationPolicyType }
     *
     */
    public ValidationPolicyType createValidationPolicyType() {
        // PolicyContextHolder builds its JAXBContext from ObjectFactory alone. Every bound type
        // must therefore be reachable from a factory method here.
        return new ValidationPolicyType();
    }

    /**
     * Create an instance of {@link KeyUsageCheckType }
     *
     */
    public KeyUsageCheckType createKeyUsageCheckType() {
        return new KeyUsageCheckType();
    }

    /**
     * Create an instance of {@link PolicyInformationType }
     *
     */
    public PolicyInformationType createPolicyInformationType() {
        return new PolicyInformationType();
    }

    /**
     * Create an instance of {@link ValidityIntervallType }
     *
     */
    public ValidityIntervallType createValidityIntervallType() {
        return new ValidityIntervallType();
    }

    /**
     * Create an instance of {@link MultiLanguageStringType }
     *
     */
    public MultiLanguageStringType createMultiLanguageStringType() {
        return new MultiLanguageStringType();
    }

    /**
     * Create an instance of {@link EvaluatedValidationPolicyType }
     *
     */
    public EvaluatedValidationPolicyType createEvaluatedValidationPolicyType() {
        return new EvaluatedValidationPolicyType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ValidationPolicyType }{@code >}
     *
     */
    @XmlElementDecl(namespace = "http://www.drariren.de/csl/validationPolicy", name = "ValidationPolicy")
    public JAXBElement<ValidationPolicyType> createValidationPolicy(ValidationPolicyType value) {
        // Wraps the value as the root ValidationPolicy element. A null scope makes it a global
        // element declaration rather than a local one.
        return new JAXBElement<ValidationPolicyType>(_ValidationPolicy_QNAME, ValidationPolicyType.class, null, value);
    }
    
}
