/*
 * Validates policy documents against two schema resources and marshals objects through one JAXB
 * context, built on first use from the bound classes and reused by every instance.
 */
package de.drariren.csl.validation.policy;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

/**
 * Validator for validation policy documents.
 */
public class SchemaValidator extends BaseSchemaValidator
{
  
  // The JAXBContext is created once and shared by all instances.
  private static JAXBContext context;
  
  private SchemaValidator() throws SAXException
  {
    super(new String[]{"xml.xsd", "ValidationPolicy.xsd"}, de.drariren.csl.validation.policy.ObjectFactory.class);
  }
  
  public static SchemaValidator createInstance() throws SAXException
  {
    return new SchemaValidator();
  }
  
  @Override
  protected JAXBContext getJAXBContext() throws JAXBException
  {
    // Locking on the class makes concurrent first calls create the shared static context only
    // once.
    synchronized (SchemaValidator.class)
    {
      if (context == null)
      {
        context = JAXBContext.newInstance(boundClasses);
      }
      return context;
    }
  }
  
}
