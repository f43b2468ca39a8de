/*
 * Validates svp result objects against the XML schemas. Instances are built with three schema
 * resources and the two bound ObjectFactory classes. Each validateResult overload wraps its result
 * through the svp ObjectFactory's createResult before handing it to the inherited validateObject.
 */
package de.drariren.csl.svp;

import de.drariren.csl.jaxb.BaseSchemaValidator;
import de.drariren.csl.validate.svp.ContainerObjectValidationResult;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.ObjectValidationResult;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.IOException;

import org.xml.sax.SAXException;

public class SVPSchemaValidator extends BaseSchemaValidator {
  /**
   * Shared by all instances and created on first use.
   */
  private static JAXBContext context;
  
  private SVPSchemaValidator() throws SAXException {
    super(new String[] {
        "xsd/xml2009.xsd",
        "xsd/ValidationPolicy.xsd",
        "xsd/svp.xsd" },
      new Class[] { ObjectFactory.class, de.drariren.csl.validation.policy.ObjectFactory.class });
  }
  
  public static SVPSchemaValidator createInstance() throws SAXException { 
    return new SVPSchemaValidator(); 
    
  }
  
  protected JAXBContext getJAXBContext() throws JAXBException {
    // Locking on the class keeps concurrent first calls from building the context twice; later
    // calls reuse the cached one.
    synchronized (SVPSchemaValidator.class) {
      if (context == null) {
        context = JAXBContext.newInstance(boundClasses);
      }
      return context;
    }
  }
  
  /**
   * @param result
   * @throws JAXBException
   * @throws IOException
   * @throws SAXException
   */
  public void validateResult(ObjectValidationResult result) throws JAXBException, IOException,
                                                           SAXException {
    // Wrapped via createResult before validation, as the container overload below also does.
    validateObject(new ObjectFactory().createResult(result));
  }

  /**
   * @param result
   * @throws JAXBException
   * @throws IOException
   * @throws SAXException
   */
  public void validateResult(ContainerObjectValidationResult result) throws JAXBException, IOException,
                                                           SAXException {
    validateObject(new ObjectFactory().createResult(result));
  }


}
