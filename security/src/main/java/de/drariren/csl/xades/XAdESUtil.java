package de.drariren.csl.xades;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.UnmarshalException;

/**
 * Helpers for JAXB results of XML signature related documents.
 */
public final class XAdESUtil
{

  private XAdESUtil()
  {
  }

  /**
   * Unwraps a JAXB unmarshalling result and checks it is the expected element.
   *
   * @param unmarshalled the object the unmarshaller returned, a {@link JAXBElement} or a bound
   *          object
   * @param clazz the expected type
   * @param elementName the expected element name, used in the error message
   * @return the value as the expected type
   * @throws UnmarshalException if the document holds another element
   */
  public static <T> T getInstanceOf(Object unmarshalled, Class<T> clazz, String elementName) throws UnmarshalException
  {
    Object value = unmarshalled instanceof JAXBElement ? ((JAXBElement<?>)unmarshalled).getValue() : unmarshalled;
    if (!clazz.isInstance(value))
    {
      throw new UnmarshalException("Expected element " + elementName + " but found "
                                   + (value == null ? "nothing" : value.getClass().getSimpleName()));
    }
    return clazz.cast(value);
  }
}
