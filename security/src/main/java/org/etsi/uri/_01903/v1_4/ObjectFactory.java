/*
 * Registry that JAXB scans to learn the v1.4.1 classes and the one global element declared here.
 * Each create method constructs a new, empty instance. createTimeStampValidationData wraps a given
 * ValidationDataType in a JAXBElement so it is marshalled under the TimeStampValidationData name.
 */
package org.etsi.uri._01903.v1_4;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * Creates the XAdES v1.4.1 types and the TimeStampValidationData element, so a JAXB context can
 * be made from this package.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The QName is built once and shared by every wrapper that createTimeStampValidationData
     * returns.
     */
    private static final QName _TimeStampValidationData_QNAME = new QName("http://uri.etsi.org/01903/v1.4.1#", "TimeStampValidationData");

    public ObjectFactory() {
    }

    public ValidationDataType createValidationDataType() {
        return new ValidationDataType();
    }

    public CompleteCertificateRefsTypeV2 createCompleteCertificateRefsTypeV2() {
        return new CompleteCertificateRefsTypeV2();
    }

    public RecomputedDigestValueType createRecomputedDigestValueType() {
        return new RecomputedDigestValueType();
    }

    public RecomputedDigestValueV2Type createRecomputedDigestValueV2Type() {
        return new RecomputedDigestValueV2Type();
    }

    @XmlElementDecl(namespace = "http://uri.etsi.org/01903/v1.4.1#", name = "TimeStampValidationData")
    public JAXBElement<ValidationDataType> createTimeStampValidationData(ValidationDataType value) {
        // A null scope declares a global element, not one local to an enclosing class. The value
        // is wrapped as given, without copying.
        return new JAXBElement<ValidationDataType>(_TimeStampValidationData_QNAME, ValidationDataType.class, null, value);
    }

}
