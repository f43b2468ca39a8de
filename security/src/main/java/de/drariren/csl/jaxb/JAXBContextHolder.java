/*
 * Gives any holder of a JAXBContext default methods to serialize objects to XML bytes or streams
 * and to read them back into a requested type. Marshalling goes first into a DOM tree and then
 * through a Transformer that writes UTF-8, optionally indented; when a Schema is passed, a
 * collecting event handler records violations and its report is returned. Unmarshalling parses
 * through a hardened StAX reader. JAXB, transformer and stream errors are rethrown as IOException.
 */
package de.drariren.csl.jaxb;

import de.drariren.csl.uom.output.SchemaConformityReport;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;

public interface JAXBContextHolder<T>
{
  JAXBContext getContext();

  T getObjectFactory();

  /**
   * Collects the output in memory and delegates with no schema, so no validation happens.
   */
  default byte[] marshal(Object value, boolean indent) throws IOException
  {
    try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
    {
      marshal(value, baos, indent);
      return baos.toByteArray();
    }
  }

  default void marshal(Object value, OutputStream os, boolean indent) throws IOException
  {
    // The null schema makes the four-argument overload return a NOT_VALIDATED report, which is
    // discarded here.
    marshal(value, os, indent, null);
  }

  default SchemaConformityReport marshal(Object value,
                                         OutputStream os,
                                         boolean indent,
                                         Schema schema) throws IOException
  {
    try
    {
      // Stays null when no schema is given, which is what selects the NOT_VALIDATED report below.
      SchemaConformityReportValidationEventHandler schemaConformityHandler = null;

      Marshaller marshaller = getContext().createMarshaller();
      if ( schema != null )
      {
        marshaller.setSchema(schema);
        schemaConformityHandler = new SchemaConformityReportValidationEventHandler();
        // The handler returns true for every event, so marshalling continues past schema
        // violations and all of them land in the report instead of aborting.
        marshaller.setEventHandler(schemaConformityHandler);
      }
      // Marshalling to DOM first lets the Transformer control the encoding and indentation of the
      // written bytes.
      DOMResult domResult = new DOMResult();
      marshaller.marshal(value, domResult);
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      // harden against XXE
      SecurityUtils.protectFactoryAgainstXXE(transformerFactory);
      Transformer transformer = transformerFactory.newTransformer();
      if ( indent )
      {
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Vendor-specific transformer property giving four spaces per nesting level; INDENT alone
        // leaves the width up to the implementation.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
      }
      transformer.setOutputProperty(OutputKeys.ENCODING, StandardCharsets.UTF_8.name());
      transformer.transform(new DOMSource(domResult.getNode()), new StreamResult(os));
      if ( schemaConformityHandler == null )
      {
        return new SchemaConformityReport(MajorTotalResult.NOT_VALIDATED);
      }
      else
      {
        return schemaConformityHandler.getReport();
      }
    }
    catch (JAXBException | TransformerException e)
    {
      // Wrapped so callers deal with a single checked exception type.
      throw new IOException(e);
    }
  }

  default <O> O unmarshal(InputStream is, Class<O> declaredType) throws IOException
  {
    try
    {
      XMLInputFactory xif = XMLInputFactory.newInstance();
      // harden against XXE
      SecurityUtils.protectFactoryAgainstXXE(xif);
      XMLStreamReader xsr = xif.createXMLStreamReader(is);
      Unmarshaller unmarshaller = getContext().createUnmarshaller();
      // Yields a JAXBElement instead of the bound object when the root element is mapped through
      // an element declaration; it is unwrapped below so callers get the content.
      Object o = unmarshaller.unmarshal(xsr);
      if ( o instanceof JAXBElement<?> )
      {
        JAXBElement<?> elem = (JAXBElement<?>)o;
        o = elem.getValue();
      }
      // Content of another type throws ClassCastException here, which the catch turns into
      // IOException, e.g. asking for String when the XML maps to a bound class.
      return declaredType.cast(o);
    }
    catch (ClassCastException | JAXBException | XMLStreamException e)
    {
      throw new IOException(e);
    }
  }

  default <O> O unmarshal(byte[] value, Class<O> declaredType) throws IOException
  {
    try (ByteArrayInputStream is = new ByteArrayInputStream(value))
    {
      return unmarshal(is, declaredType);
    }
  }
}
