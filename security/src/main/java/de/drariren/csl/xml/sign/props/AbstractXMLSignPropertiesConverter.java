/*
 * Base class for converters that map a unified sign property D to an XML binding type E and back,
 * with the signing context type fixed to XMLSigningContext. Every constructor passes its arguments
 * to the generic converter base and adds XMLSigningContext.class as the context class, so
 * subclasses never name the context type themselves.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.sign.props.AbstractSignPropertiesConverter;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.xml.sign.XMLSigningContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract Class to handle XML-Signatures (i.e. AdES Signatures)
 * No objects will processed without a {@link XMLSigningContext}
 *
 * @param <D> unified CSL-Object
 * @param <E> internal XML Object
 */
public abstract class AbstractXMLSignPropertiesConverter<D extends SignProperty, E> extends AbstractSignPropertiesConverter<D, E, XMLSigningContext>
{

  /**
   * Each converter instance gets its own list, which starts empty; the field is final, so
   * subclasses share one list across every call on the same instance.
   */
  protected final List<Object> processedIndicators = new ArrayList<>();

  /**
   * The varargs and List variants accept the same encoding constraints and differ only in how the
   * caller supplies them.
   */
  public AbstractXMLSignPropertiesConverter(Class<D> decodedClass, Class<E> encodedClass, boolean isDefaultEncoding, ConstraintSignPolicy.EncodingConstraint... encodings)
  {
    super(decodedClass, encodedClass, XMLSigningContext.class, isDefaultEncoding, encodings);
  }

  public AbstractXMLSignPropertiesConverter(Class<D> decodedClass, Class<E> encodedClass, boolean isDefaultEncoding, List<ConstraintSignPolicy.EncodingConstraint> encodings)
  {
    super(decodedClass, encodedClass, XMLSigningContext.class, isDefaultEncoding, encodings);
  }

  /**
   * Use this variant when there is one encoding constraint and no default-encoding flag.
   */
  public AbstractXMLSignPropertiesConverter(Class<D> decodedClass, Class<E> encodedClass, ConstraintSignPolicy.EncodingConstraint encoding)
  {
    super(decodedClass, encodedClass, XMLSigningContext.class, encoding);
  }

  public AbstractXMLSignPropertiesConverter(Class<D> decodedClass, Class<E> encodedClass)
  {
    super(decodedClass, encodedClass, XMLSigningContext.class);
  }

}
