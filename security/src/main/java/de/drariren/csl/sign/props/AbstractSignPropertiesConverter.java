/*
 * Base class for one converter between a decoded sign property type D and an encoded form E, with
 * a signing context type C. Each constructor chains down to the List-based one, which stores the
 * three classes, the default-encoding flag and the encoding constraints in a
 * SignPropertiesConverterInfoImpl. All accessors are final and delegate to that holder, so
 * subclasses supply only decode and encode. A manager reads these values when it registers the
 * converter.
 */
package de.drariren.csl.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;
import de.drariren.csl.uom.sign.EncodingHolder;
import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.uom.sign.SigningContext;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractSignPropertiesConverter<D extends SignProperty, E, C extends SigningContext>
        implements
            EncodingHolder,
            SignPropertiesConverter<D, E, C>,
            SignPropertiesConverterInfo<D, E, C>
{

    /**
     * Holds the class triple, flag and constraints; it is set once in the constructor and never
     * replaced.
     */
    private final SignPropertiesConverterInfo<D, E, C> info;

    public AbstractSignPropertiesConverter(Class<D> decodedClass, Class<E> encodedClass, Class<C> contextClass)
    {
        // Defaults: the converter is registered for decoding, and it is keyed under the DEFAULT
        // encoding constraints.
        this(decodedClass,
             encodedClass,
             contextClass,
             true,
             ConstraintSignPolicy.EncodingConstraint.DEFAULT);
    }

    public AbstractSignPropertiesConverter(Class<D> decodedClass,
                                           Class<E> encodedClass,
                                           Class<C> contextClass,
                                           boolean useDefaultEncoding,
                                           List<EncodingConstraint> encodings)
    {
        // The holder throws IllegalArgumentException if any of the three classes is null, so a
        // converter never exists without them.
        info = new SignPropertiesConverterInfoImpl<>(decodedClass,
                                                     encodedClass,
                                                     contextClass,
                                                     useDefaultEncoding,
                                                     encodings);
    }

    public AbstractSignPropertiesConverter(Class<D> decodedClass,
                                           Class<E> encodedClass,
                                           Class<C> contextClass,
                                           boolean useDefaultEncoding,
                                           EncodingConstraint... encodings)
    {
        // A null varargs array is passed on as a null list rather than an empty one.
        this(decodedClass,
             encodedClass,
             contextClass,
             useDefaultEncoding,
             encodings == null ? null : Arrays.asList(encodings));
    }

    public AbstractSignPropertiesConverter(Class<D> decodedClass,
                                           Class<E> encodedClass,
                                           Class<C> contextClass,
                                           EncodingConstraint encoding)
    {
        // The single constraint becomes a one-element varargs array, and default-encoding use
        // stays on.
        this(decodedClass, encodedClass, contextClass, true, encoding);
    }

    @Override
    public final Class<D> getDecodedClass()
    {
        return info.getDecodedClass();
    }

    @Override
    public final Class<E> getEncodedClass()
    {
        return info.getEncodedClass();
    }

    @Override
    public final Class<C> getCacheClass()
    {
        return info.getCacheClass();
    }

    @Override
    public final List<EncodingConstraint> getEncodings()
    {
        return info.getEncodings();
    }

    @Override
    public final boolean useDefaultEncodings()
    {
        return info.useDefaultEncodings();
    }

}
