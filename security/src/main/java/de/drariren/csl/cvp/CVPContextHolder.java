/*
 * Keeps one shared JAXB context bound to the validation-service model, the validation policy, the
 * signature-validation types and XML-DSig, and uses it to move validation messages between objects
 * and XML. writeTree wraps a request or response in the JAXBElement that carries its root element
 * name, ready to be marshalled, and readTree turns response bytes back into a response object. The
 * context and object factory are created once in the constructor, reached through getInstance and
 * never replaced.
 */
package de.drariren.csl.cvp;

import de.drariren.csl.cvs.client.model.AttributeCertificateValidationRequest;
import de.drariren.csl.cvs.client.model.AttributeCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertificateValidationRequest;
import de.drariren.csl.cvs.client.model.CertificateValidationRequestBase;
import de.drariren.csl.cvs.client.model.CertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertificateValidationResponseBase;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationRequest;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.ObjectFactory;
import de.drariren.csl.jaxb.JAXBContextHolder;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.Getter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulates management of JAXBContext-instance internally
 */
@Getter
public class CVPContextHolder implements JAXBContextHolder<ObjectFactory>
{

	private Logger log = LoggerFactory.getLogger(CVPContextHolder.class);

	private JAXBContext context;

	private ObjectFactory objectFactory;

	private static CVPContextHolder instance;

	private CVPContextHolder() throws JAXBException
	{
		objectFactory = new ObjectFactory();
		context = JAXBContext.newInstance(
				org.w3._2000._09.xmldsig.ObjectFactory.class,
				de.drariren.csl.validation.policy.ObjectFactory.class,
				de.drariren.csl.validate.svp.ObjectFactory.class,
				ObjectFactory.class
		);
	}

	/**
	 * Synchronizing the whole method stops two threads from both seeing null and building two
	 * contexts; if the constructor throws, instance stays null and the next call tries again.
	 */
	public static synchronized CVPContextHolder getInstance() throws JAXBException
	{
		if (instance == null)
		{
			instance = new CVPContextHolder();
		}
		return instance;
	}

	/**
	 * Convertes a request object to JAXBElement
	 * @param requestBase to be converted
	 * @return JAXBElement
	 */
	public JAXBElement<? extends CertificateValidationRequestBase> writeTree(CertificateValidationRequestBase requestBase)
	{
		// Only the three concrete request types get a root element; any other subtype, and null,
		// fall through to the null return.
		if (requestBase instanceof CertificateValidationRequest)
		{
			return objectFactory.createCertificateValidationRequest((CertificateValidationRequest)requestBase);
		}
		else if (requestBase instanceof CompoundCertificateValidationRequest)
		{
			return objectFactory.createCompoundCertificateValidationRequest((CompoundCertificateValidationRequest)requestBase);
		}
		else if (requestBase instanceof AttributeCertificateValidationRequest)
		{
			return objectFactory.createAttributeCertificateValidationRequest((AttributeCertificateValidationRequest)requestBase);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Convertes a response object to JAXBElement
	 * @param requestBase to be converted
	 * @return JAXBElement
	 */
	public JAXBElement<? extends CertificateValidationResponseBase> writeTree(CertificateValidationResponseBase requestBase)
	{
		if (requestBase instanceof CertificateValidationResponse)
		{
			return objectFactory.createCertificateValidationResponse((CertificateValidationResponse)requestBase);
		}
		else if (requestBase instanceof CompoundCertificateValidationResponse)
		{
			return objectFactory.createCompoundCertificateValidationResponse((CompoundCertificateValidationResponse)requestBase);
		}
		else if (requestBase instanceof AttributeCertificateValidationResponse)
		{
			return objectFactory.createAttributeCertificateValidationResponse((AttributeCertificateValidationResponse)requestBase);
		}
		else
		{
			return null;
		}
	}

	public CertificateValidationResponseBase readTree(byte[] data)
	{
		try (InputStream is = new ByteArrayInputStream(data))
		{
			// A new Unmarshaller is made per call, since Unmarshaller instances are not
			// thread-safe while the shared JAXBContext is.
			Unmarshaller unmarshaller = context.createUnmarshaller();

			// The root is unwrapped from its JAXBElement; a root that is not one of the response
			// types fails with ClassCastException, which the catch below does not convert.
			JAXBElement<?> object = (JAXBElement<?>)unmarshaller.unmarshal(is);

			return (CertificateValidationResponseBase)object.getValue();
		}
		catch (JAXBException | IOException e)
		{
			// Parse and stream errors become unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

}
