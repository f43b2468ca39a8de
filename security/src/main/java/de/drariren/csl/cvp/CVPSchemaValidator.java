/*
 * Checks validation-service responses against the bundled XSD files by wrapping each response in
 * its root element and passing it to the inherited validateObject. The schema list and the factory
 * classes go to the superclass constructor. The JAXB context is built lazily from boundClasses and
 * kept in a static field, so every validator instance shares the first one created.
 */
package de.drariren.csl.cvp;

import de.drariren.csl.cvs.client.model.AttributeCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationResponse;
import de.drariren.csl.jaxb.BaseSchemaValidator;
import de.drariren.csl.validation.policy.ObjectFactory;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Validation of CVS requests / responses against XSD definitions
 *
 */
public class CVPSchemaValidator extends BaseSchemaValidator
{

	private static JAXBContext context;

	private CVPSchemaValidator() throws SAXException {
		super(
			new String[] { "xsd/xml2009.xsd",
						   "xsd/ValidationPolicy.xsd",
						   "xsd/svp.xsd",
						   "xsd/xmldsig-core-schema.xsd",
						   "xsd/validation.xsd" },
			new Class<?>[]
			{
				ObjectFactory.class,
				de.drariren.csl.validate.svp.ObjectFactory.class,
				de.drariren.csl.cvs.client.model.ObjectFactory.class,
			}
		);
	}

	/**
	 * Returns a new validator on each call, unlike the context holder's singleton; only the JAXB
	 * context is shared.
	 */
	public static CVPSchemaValidator createInstance() throws SAXException {
		return new CVPSchemaValidator();
	}

	@Override
	protected JAXBContext getJAXBContext() throws JAXBException {
		// Locking on the class object guards the static field across instances; without it two
		// threads could each build a context.
		synchronized (CVPSchemaValidator.class) {
			if (context == null) {
				context = JAXBContext.newInstance(boundClasses);
			}
			return context;
		}
	}

	public void validateResult(CertificateValidationResponse resp) throws JAXBException, IOException, SAXException {
		// The factory wrapper supplies the root element name that an unrooted response object
		// lacks.
		validateObject(new de.drariren.csl.cvs.client.model.ObjectFactory().createCertificateValidationResponse(resp));
	}

	public void validateResult(AttributeCertificateValidationResponse resp) throws JAXBException, IOException, SAXException {
		validateObject(new de.drariren.csl.cvs.client.model.ObjectFactory().createAttributeCertificateValidationResponse(resp));
	}

	public void validateResult(CompoundCertificateValidationResponse resp) throws JAXBException, IOException, SAXException {
		validateObject(new de.drariren.csl.cvs.client.model.ObjectFactory().createCompoundCertificateValidationResponse(resp));
	}
}
