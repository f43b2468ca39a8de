/*
 * Checks certificate validation responses against a fixed set of XML schemas by wrapping each
 * response in its root element through the client model factory and handing it to the inherited
 * validateObject. The constructor passes the schema files and the JAXB factory classes to the base
 * class. The JAXB context is built lazily under a class lock and then shared by every instance.
 */
package de.drariren.csl.cvp;

import de.drariren.csl.cvs.client.model.AttributeCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationResponse;
import de.drariren.csl.validation.policy.BaseSchemaValidator;

import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

public class SchemaValidator extends BaseSchemaValidator {

    /**
     * Static, so one context serves all instances; it stays null until the first getJAXBContext
     * call.
     */
    private static JAXBContext context;

    private SchemaValidator() throws SAXException {
        // Schema names and the factory classes whose types JAXB must bind are given to the base
        // class together; declaration schemas are listed before validation.xsd.
        super(new String[]{

                // declarations
                "xml.xsd",
                "ValidationPolicy.xsd",
                "svp.xsd",
                "xmldsig-core-schema.xsd",

                // definitions
                "validation.xsd"},

                new Class[]{

                        // http://www.w3.org/TR/xmldsig-core/ and http://www.w3.org/2000/09/xmldsig#
                        org.w3._2000._09.xmldsig.ObjectFactory.class,

                        // validation policy and validation service policy
                        de.drariren.csl.validation.policy.ObjectFactory.class,
                        de.drariren.csl.validate.svp.ObjectFactory.class,

                        // validation.xsd elements
                        de.drariren.csl.cvs.client.model.ObjectFactory.class});

    }


    /**
     * Each call returns a new instance, since the constructor is private; a SAXException from the
     * base constructor propagates to the caller.
     */
    public static SchemaValidator createInstance() throws SAXException {
        return new SchemaValidator();
    }


    @Override
    protected JAXBContext getJAXBContext() throws JAXBException {
        // Locking on the class stops two threads from each seeing null and building separate
        // contexts.
        synchronized (SchemaValidator.class) {
            if (context == null) {
                context = JAXBContext.newInstance(boundClasses);
            }
            return context;
        }
    }


    public void validateResult(CertificateValidationResponse validate) throws JAXBException, IOException,
            SAXException {
        // The factory gives the response its root element name, which JAXB needs to marshal a type
        // without one; the two overloads below do the same.
        validateObject(new de.drariren.csl.cvs.client.model.ObjectFactory()
                .createCertificateValidationResponse(validate));
    }


    public void validateResult(AttributeCertificateValidationResponse validate) throws JAXBException, IOException,
            SAXException {
        validateObject(new de.drariren.csl.cvs.client.model.ObjectFactory()
                .createAttributeCertificateValidationResponse(validate));
    }


    public void validateResult(CompoundCertificateValidationResponse resp) throws JAXBException, IOException,
            SAXException {
        validateObject(new de.drariren.csl.cvs.client.model.ObjectFactory()
                .createCompoundCertificateValidationResponse(resp));
    }
}
