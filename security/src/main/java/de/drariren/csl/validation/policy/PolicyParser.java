package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.util.SwapFileOutputStream;
import de.drariren.csl.uom.util.TempDataManager;

import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.XMLStreamException;

import org.xml.sax.SAXException;

/**
 * Parser class to parse and create a Policy from an XML file using JAXB.
 *
 */
public class PolicyParser
{

  private PolicyUnmarshaller unmarshaller;

  private PolicySchemaValidator validator = PolicySchemaValidator.createInstance();

  private TempDataManager tempDataManager;

  public PolicyParser(TempDataManager tempDataManager) throws SAXException
  {
    this.unmarshaller = new PolicyUnmarshaller();
    this.tempDataManager = tempDataManager;
  }

  /**
   * Parses an InputStream containing the XML configuration files for the policy settings
   *
   * @param policyStream the InputStream
   * @return the Policy object created from the XML data
   */
  public ValidationPolicyType parse(InputStream policyStream) throws IOException, SAXException, JAXBException, XMLStreamException
  {
    if (policyStream == null)
    {
      // A null stream throws NullPointerException here, unlike the IOException used by
      // DefaultPolicyProvider.
      throw new NullPointerException("Missing input stream!");
    }

    TempDataManager childManager = this.tempDataManager.createChildManager();
    File tempFile = childManager.createTempFile("data", "tmp");

    // The input is spooled once so it can be read twice, first for schema validation and then for
    // unmarshalling.
    try (SwapFileOutputStream swapFileOS = new SwapFileOutputStream(tempFile, 32768))
    {
      swapFileOS.consume(policyStream);
      // Validation runs first, so input that fails the schema throws before any unmarshalling.
      validator.validateStream(swapFileOS.getInputStream());
      return unmarshaller.unmarshal(swapFileOS.getInputStream());
    }
    finally
    {
      // Removes the child manager's temporary data whether parsing succeeded or threw.
      childManager.cleanUp();
    }
  }

}
