/*
 * Checks ETSI validation reports against a fixed set of schemas, and can marshal a report while
 * checking it. The schema paths and bound classes go to the base class. The JAXBContext is created
 * lazily and kept in a static field that all instances share.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.jaxb.BaseSchemaValidator;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.etsi.uri._19102.v1_2_2.ValidationReportType;
import org.xml.sax.SAXException;

public class SVRSchemaValidator extends BaseSchemaValidator {

    private static JAXBContext context;

    private SVRSchemaValidator() throws SAXException
    {
        super(new String[]{"xsd/xml2009.xsd",
                              "xsd/xmldsig-core-schema.xsd",
                              "XAdES-1-3-2.xsd",
                              "ts_119612v020201_201601xsd.xsd",
                              "xsd/ValidationPolicy.xsd",
                              "xsd/svp.xsd",
                              "TS119102-2-v122.xsd",
                              "xsd/GovSVRExtension.xsd"},
        new Class[] {org.w3._2000._09.xmldsig.ObjectFactory.class,
                            org.etsi.uri._01903.v1_3.ObjectFactory.class,
                            org.etsi.uri._119612._02231.v2_.ObjectFactory.class,
                            de.drariren.csl.validation.policy.ObjectFactory.class,
                            de.drariren.csl.validate.svp.ObjectFactory.class,
                            de.drariren.csl.svr.additionaltypes.govsvrextension.ObjectFactory.class,
                            org.etsi.uri._19102.v1_2_2.ObjectFactory.class}
        );
    }

    /**
     * Each call builds a new validator; the base constructor may throw SAXException.
     */
    public static SVRSchemaValidator createInstance() throws SAXException
    {
        return new SVRSchemaValidator();
    }

    protected JAXBContext getJAXBContext() throws JAXBException
    {
        // The lock is on the class because the cached context is static and shared by every
        // instance.
        synchronized (SVRSchemaValidator.class)
        {
            if (context == null) {
                context = JAXBContext.newInstance(super.boundClasses);
            }
            return context;
        }
    }

    public void validateReport(ValidationReportType report) throws JAXBException, IOException, SAXException
    {
        // The report is wrapped in its root element so that it is checked as a complete document.
        validateObject(new org.etsi.uri._19102.v1_2_2.ObjectFactory().createValidationReport(report));
    }

    public void validateAndMarshalReport(ValidationReportType report, OutputStream out, boolean doIndent) throws JAXBException, IOException
    {
        JAXBContext svrContext = getJAXBContext();
        Marshaller marshaller = svrContext.createMarshaller();
        // The buffer is closed by try-with-resources; out is written to but never closed here.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            // With the schema set, marshal validates while writing and throws on a violation. The
            // buffer keeps a partial document out of out.
            marshaller.setSchema(getSchema());
            // Indentation changes only the layout of the output, not what is validated.
            if (doIndent) {
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            }
            marshaller.marshal(new org.etsi.uri._19102.v1_2_2.ObjectFactory().createValidationReport(report), baos);
            baos.writeTo(out);
        }
    }

}
