package de.drariren.csl.svr.additionaltypes.govsvrextension;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.drariren.csl.svr.additionaltypes.govsvrextension package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in
 * this class.
 *
 */
@XmlRegistry
public class ObjectFactory
{

  private final static QName _ValidityModel_QNAME = new QName("http://www.drariren.de/csl/svr/additionalTypes/GovSVRExtension", "ValidityModel");


  /**
   * <p>
   * Create a new ObjectFactory that can be used to create new instances of schema derived
   * classes for package: de.drariren.csl.svr.additionaltypes.govsvrextension
   */
  public ObjectFactory()
  {
  }

  /**
   * Create an instance of the correspond JAXB object
   *
   * @return The corresponding URI List object
   */
  public ValidationMessageURIType createValidationMessageURIType()
  {
    // The returned object has a null uri list until getURI() is first called.
    return new ValidationMessageURIType();
  }


  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}.
   *
   * @param value value
   * @return JAXBElement with corresponding name and value
   */
  @XmlElementDecl(namespace = "http://www.drariren.de/csl/svr/additionalTypes/GovSVRExtension", name = "ValidityModel")
  public JAXBElement<String> createValidityModel(String value)
  {
    // A null scope makes ValidityModel a global element, usable anywhere in a document.
    return new JAXBElement<>(_ValidityModel_QNAME, String.class, null, value);
  }

}
