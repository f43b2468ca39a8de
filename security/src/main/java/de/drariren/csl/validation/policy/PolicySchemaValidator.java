/*
 * Checks policy XML against the two listed schemas through the base validator; the JAXB context is
 * created once, lazily, and shared by all instances.
 */
package de.drariren.csl.validation.policy;

import de.drariren.csl.jaxb.BaseSchemaValidator;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import org.xml.sax.SAXException;

public class PolicySchemaValidator extends BaseSchemaValidator
{
  private PolicySchemaValidator() throws SAXException
  {
    super(new String[] {"xsd/xml2009.xsd", "xsd/ValidationPolicy.xsd"},
      new Class[] {ObjectFactory.class});
  }

  public static PolicySchemaValidator createInstance() throws SAXException
  {
    return new PolicySchemaValidator();
  }

  private static JAXBContext context;

  @Override
  protected JAXBContext getJAXBContext() throws JAXBException
  {
    // The class-level lock ensures concurrent first calls create only one context.
    synchronized (PolicySchemaValidator.class)
    {
      if (context == null)
      {
        context = JAXBContext.newInstance(boundClasses);
      }
      return context;
    }
  }

}
