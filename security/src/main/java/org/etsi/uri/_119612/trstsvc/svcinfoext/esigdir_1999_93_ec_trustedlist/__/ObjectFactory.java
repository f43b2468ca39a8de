package org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;


/**
 * Factory for the schema classes of the namespace <code>http://uri.etsi.org/TrstSvc/SvcInfoExt/eSigDir-1999-93-EC-TrustedList/#</code>.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _Qualifications_QNAME = new QName("http://uri.etsi.org/TrstSvc/SvcInfoExt/eSigDir-1999-93-EC-TrustedList/#", "Qualifications");

    /**
     * Creates a new ObjectFactory for the schema classes of this package.
     */
    public ObjectFactory() {
    }

    /**
     * Creates an instance of {@link QualificationsType}.
     */
    public QualificationsType createQualificationsType() {
        return new QualificationsType();
    }

    /**
     * Creates the element <code>Qualifications</code> holding a {@link QualificationsType}.
     */
    @XmlElementDecl(namespace = "http://uri.etsi.org/TrstSvc/SvcInfoExt/eSigDir-1999-93-EC-TrustedList/#", name = "Qualifications")
    public JAXBElement<QualificationsType> createQualifications(QualificationsType value) {
        return new JAXBElement<>(_Qualifications_QNAME, QualificationsType.class, null, value);
    }

}
