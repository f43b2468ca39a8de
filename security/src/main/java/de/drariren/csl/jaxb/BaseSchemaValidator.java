/*
 * Compiles one or more XSD resources into a single Schema when constructed, then validates XML
 * against it from a file, stream, byte array, Source, or a JAXB object marshalled through the
 * subclass's context. Every input form funnels into validateSource, which builds a fresh Validator
 * per call and applies the error handler if one was set before the call.
 */
package de.drariren.csl.jaxb;

import de.drariren.csl.uom.ResourceUtil;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

public abstract class BaseSchemaValidator
{
  private static final Logger LOGGER = LoggerFactory.getLogger(BaseSchemaValidator.class);

  /**
   * Compiled once in the constructor and never replaced; a Schema may be shared across threads,
   * unlike the Validators made from it.
   */
  private Schema schema;

  protected Class<?>[] boundClasses;

  private ErrorHandler errorHandler;

  protected BaseSchemaValidator(String[] pathsToXsd, Class<?>... classes) throws SAXException
  {
    this.boundClasses = classes;
    SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    // harden against XXE even though we're only processing internal resources (more protection is good)
    SecurityUtils.protectFactoryAgainstXXE(schemaFactory);
    // One slot per path, in order, so all files end up in one combined schema; slots past a lookup
    // that throws stay null.
    Source[] sources = new Source[pathsToXsd.length];
    InputStream[] streams = new InputStream[pathsToXsd.length];
    try
    {
      for ( int i = 0 ; i < pathsToXsd.length ; i++ )
      {
        streams[i] = ResourceUtil.getResourceAsStream(pathsToXsd[i]);
        sources[i] = new StreamSource(streams[i]);
      }
      // newSchema reads the streams here, which is why they can only be closed afterwards in the
      // finally block.
      schema = schemaFactory.newSchema(sources);
    }
    finally
    {
      // Runs on success and on failure, so streams opened before an exception are still released.
      for ( InputStream is : streams )
      {
        if ( is == null )
        {
          continue;
        }
        try
        {
          is.close();
        }
        catch (IOException e)
        {
          // A close failure is only logged, so it cannot replace the compiled schema or an
          // exception already in flight.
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

  public void validateFile(File path) throws SAXException, IOException
  {
    validateSource(new StreamSource(path));
  }

  public void validateSource(Source source) throws SAXException, IOException
  {
    // A new Validator per call because a Validator is not thread-safe, while the shared schema is.
    Validator validator = schema.newValidator();

    // block access to external DTDs and schemas
    validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
    validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
    // Without a handler the validator keeps its default behaviour, which throws SAXException on
    // errors.
    if ( errorHandler != null )
    { validator.setErrorHandler(errorHandler); }

    validator.validate(source);
  }

  public void validateStream(InputStream is) throws SAXException, IOException
  {
    validateSource(new StreamSource(is));
  }

  public void validateRaw(byte[] data) throws SAXException, IOException
  {
    try (ByteArrayInputStream bais = new ByteArrayInputStream(data))
    {
      validateStream(bais);
    }
  }

  /**
   * The bytes checked are exactly the serialized XML; a JAXBException from marshalling propagates
   * before any validation runs.
   */
  protected void validateObject(Object o) throws JAXBException, IOException, SAXException
  {
    Marshaller marshaller = getJAXBContext().createMarshaller();
    try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
    {
      marshaller.marshal(o, baos);
      validateRaw(baos.toByteArray());
    }
  }

  public void setErrorHandler(ErrorHandler errorHandler)
  {
    this.errorHandler = errorHandler;
  }

}
