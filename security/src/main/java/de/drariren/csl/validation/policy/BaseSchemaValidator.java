package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.ResourceUtil;
import de.drariren.utils.secutils.SecurityUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Subclasses supply the JAXB context. The schema is compiled once in the constructor, and each
 * validation call gets a fresh Validator from it.
 */
public abstract class BaseSchemaValidator
{
  
  private static final Logger LOGGER = LoggerFactory.getLogger(BaseSchemaValidator.class);
  
  private Schema schema;
  
  protected Class<?>[] boundClasses;
  
  private ErrorHandler errorHandler;
  
  /**
   * Create a validator for the given JAXB classes and XML schema files.
   * 
   * @param schemata the XML schema files relevant for validation
   * @param classes the classes providing JAXB bindings to generate the xml
   */
  protected BaseSchemaValidator(String[] schemata, Class<?>... classes) throws SAXException
  {
    boundClasses = classes;
    
    final SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
    // Hardened before newSchema, so compiling the schemata cannot resolve external entities.
    SecurityUtils.protectFactoryAgainstXXE(schemaFactory);
    
    // Arrays are index-aligned: sources[i] reads from streams[i], and all streams are closed after
    // compilation, whether or not it succeeded.
    Source[] sources = new Source[schemata.length];
    InputStream[] streams = new InputStream[schemata.length];
    
    try
    {
      for (int i = 0; i < schemata.length; i++)
      {
        streams[i] = ResourceUtil.getResourceAsStream(schemata[i]);
        sources[i] = new StreamSource(streams[i]);
      }
      // All schemata are compiled into one Schema, so each can refer to components declared in the
      // others.
      schema = schemaFactory.newSchema(sources);
    }
    finally
    {
      for (InputStream is : streams)
      {
        if (is == null)
        {
          continue;
        }
        try
        {
          is.close();
        }
        catch (IOException e)
        {
          // A close failure is only logged, so it never replaces the result or exception of schema
          // compilation.
          LOGGER.info("Can't close stream, potential resource leak!", e);
        }
      }
    }
  }
  
  protected Schema getSchema()
  {
    return schema;
  }
  
  protected abstract JAXBContext getJAXBContext() throws JAXBException;
  
  /**
   * Validate the given file against the schema.
   * 
   * @param path the path to the file
   */
  public void validateFile(File path) throws SAXException, IOException
  {
    validateSource(new StreamSource(path));
  }
  
  /**
   * Validate the given source against the schema.
   * 
   * @param source the source
   */
  public void validateSource(Source source) throws SAXException, IOException
  {
    // A Validator is not thread-safe, so one is created per call, while the compiled Schema is
    // shared.
    Validator validator = schema.newValidator();
    // Blocks fetching external DTDs and schemas referenced by the document being validated.
    validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
    validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
    // Without a handler, the validator's default applies, which throws on errors.
    if (errorHandler != null)
    {
      validator.setErrorHandler(errorHandler);
    }
    validator.validate(source);
  }
  
  /**
   * Validate the given stream against the schema.
   * 
   * @param is the stream to be validated
   */
  public void validateStream(InputStream is) throws SAXException, IOException
  {
    validateSource(new StreamSource(is));
  }
  
  /**
   * Validate the given byte array.
   * 
   * @param data the data to be validated
   */
  public void validateRaw(byte[] data) throws SAXException, IOException
  {
    try (ByteArrayInputStream bais = new ByteArrayInputStream(data))
    {
      validateStream(bais);
    }
  }
  
  /**
   * Validate the given object against the schema.
   * 
   * @param o the object to be marshalled and validated
   */
  protected void validateObject(Object o) throws JAXBException, IOException, SAXException
  {
    Marshaller marshaller = getJAXBContext().createMarshaller();
    try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
    {
      // Marshalled to memory and parsed again, so the exact XML the marshaller produces is
      // validated.
      marshaller.marshal(o, baos);
      validateRaw(baos.toByteArray());
    }
    
  }
  
  /**
   * Set an error handler. If the error handler throws a SAXException, the validation method that was invoked on this
   * SchemaValidator will re-throw that SAXException.
   * 
   * @param errorHandler object implementing {@link org.xml.sax.ErrorHandler}
   */
  public void setErrorHandler(ErrorHandler errorHandler)
  {
    this.errorHandler = errorHandler;
  }
  
}
