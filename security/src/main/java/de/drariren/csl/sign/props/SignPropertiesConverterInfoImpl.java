/*
 * Immutable description of one converter: its decoded, encoded and context classes, whether it
 * registers for decoding, and, through AbstractEncodingHolder, its encoding constraints. Every
 * constructor chains to the List-based one, which passes the constraints to the superclass and
 * then rejects null classes. AbstractSignPropertiesConverter keeps one instance and delegates all
 * its accessors to it.
 */
package de.drariren.csl.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;
import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.uom.sign.SigningContext;
import de.drariren.csl.uom.sign.props.AbstractEncodingHolder;

import java.util.Arrays;
import java.util.List;

public class SignPropertiesConverterInfoImpl<D extends SignProperty, E, C extends SigningContext>
        extends
            AbstractEncodingHolder
        implements
            SignPropertiesConverterInfo<D, E, C>
{

    private final Class<D> decodedClass;
    private final Class<E> encodedClass;
    private final Class<C> cacheClass;
    /**
     * When true, the manager's add also registers the converter in its decoder map; when false,
     * the converter is used only for encoding.
     */
    private final boolean useDefaultEncodings;

    /**
     * Defaults to decoding registration and the DEFAULT constraints.
     */
    public SignPropertiesConverterInfoImpl(Class<D> decodedClass, Class<E> encodedClass, Class<C> cacheClass)
    {
        this(decodedClass,
             encodedClass,
             cacheClass,
             true,
             ConstraintSignPolicy.EncodingConstraint.DEFAULT);
    }

    @SuppressWarnings("unchecked")
    public SignPropertiesConverterInfoImpl(Class<D> decodedClass,
                                           Class<E> encodedClass,
                                           Class<C> cacheClass,
                                           boolean useDefaultEncoding,
                                           List<EncodingConstraint> encodings)
    {
        // Java requires the superclass call first, so the constraints, possibly a null list, are
        // handed on before the class checks below run.
        super(false, encodings);
        // A null class fails at construction with IllegalArgumentException; there is no fallback
        // type.
        if (decodedClass == null) {
            throw new IllegalArgumentException("decoded class can not be null");
        }
        if (encodedClass == null) {
            throw new IllegalArgumentException("encoded class can not be null");
        }
        if (cacheClass == null) {
            throw new IllegalArgumentException("cache class can not be null");
        }
        this.decodedClass = decodedClass;
        this.encodedClass = encodedClass;
        this.cacheClass = cacheClass;
        this.useDefaultEncodings = useDefaultEncoding;
    }

    /**
     * A null varargs array is turned into a null list, not an empty one.
     */
    public SignPropertiesConverterInfoImpl(Class<D> decodedClass,
                                           Class<E> encodedClass,
                                           Class<C> cacheClass,
                                           boolean useDefaultEncoding,
                                           EncodingConstraint... encodings)
    {
        this(decodedClass,
             encodedClass,
             cacheClass,
             useDefaultEncoding,
             encodings == null ? null : Arrays.asList(encodings));
    }

    public SignPropertiesConverterInfoImpl(Class<D> decodedClass,
                                           Class<E> encodedClass,
                                           Class<C> cacheClass,
                                           EncodingConstraint encoding)
    {
        // The single constraint travels as a one-element varargs array, and decoding registration
        // stays on.
        this(decodedClass, encodedClass, cacheClass, true, encoding);
    }

    @Override
    public boolean useDefaultEncodings()
    {
        return useDefaultEncodings;
    }

    @Override
    public Class<D> getDecodedClass()
    {
        return decodedClass;
    }

    @Override
    public Class<E> getEncodedClass()
    {
        return encodedClass;
    }

    @Override
    public Class<C> getCacheClass()
    {
        return cacheClass;
    }

}
