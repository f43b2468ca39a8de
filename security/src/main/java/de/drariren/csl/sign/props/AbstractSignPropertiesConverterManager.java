/*
 * Dispatches sign properties to registered converters and acts as a converter itself for every
 * SignProperty type. add fills two insertion-ordered, synchronized maps. encoderMap is keyed by
 * the decoded class name plus "-" plus a constraint name, and decoderMap by the encoded class name
 * plus an optional divider suffix. encode tries the property's runtime class and then its direct
 * superclass, and for each tries the constraints built from the context's policy in order. Results
 * equal to a registered standalone marker become null. decode looks up the converter by the
 * encoded object's exact class name.
 */
package de.drariren.csl.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SigningContext;
import de.drariren.csl.uom.sign.impl.EncodingConstraintHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSignPropertiesConverterManager<E, C extends SigningContext>
        implements
            SignPropertiesConverter<SignProperty, E, C>
{

    private static final Logger LOG = LoggerFactory.getLogger(AbstractSignPropertiesConverterManager.class);

    /**
     * Builds the suffix from the constraint's name(); for a decoded class "a.B" and a constraint
     * named "V1", the encoder key is "a.B-V1".
     */
    private static String createVersionSuffix(EncodingConstraint encoding)
    {
        return createVersionSuffix(encoding.name());
    }

    protected static String createVersionSuffix(String version)
    {
        return "-" + version;
    }

    private final Class<C> cacheClass;

    /**
     * Decoding converters, keyed by encoded class name plus any divider suffix; decode below looks
     * up only the bare class name.
     */
    protected final Map<String, SignPropertiesConverter<? extends SignProperty, ? extends E, C>> decoderMap;

    private final Class<E> encodedClass;

    /**
     * Encoding converters keyed by decoded class name plus "-" plus constraint name; a key may
     * appear only once.
     */
    private final Map<String, SignPropertiesConverter<? extends SignProperty, ? extends E, C>> encoderMap;

    /**
     * Marker results of standalone converters; encode compares each converter result against them
     * with equals.
     */
    protected final List<Object> processedReturnNullInstances;

    public AbstractSignPropertiesConverterManager(Class<E> encodedClass, Class<C> cacheClass)
    {
        this.encodedClass = encodedClass;
        this.cacheClass = cacheClass;
        //@formatter:off
        this.encoderMap = Collections.synchronizedMap(new LinkedHashMap<String,
                                                      SignPropertiesConverter<? extends SignProperty,
                                                                              ? extends E,
                                                                              C>>());
        this.decoderMap = Collections.synchronizedMap(new LinkedHashMap<String,
                                                      SignPropertiesConverter<? extends SignProperty,
                                                                              ? extends E,
                                                                              C>>());
        this.processedReturnNullInstances = new ArrayList<Object>();
        //@formatter:on
    }

    /**
     * Registers each converter once per constraint it reports. A key already taken throws
     * IllegalArgumentException, and entries put before the clash stay in the maps.
     */
    protected void add(List<SignPropertiesConverter<? extends SignProperty, ? extends E, C>> converters)
    {
        LOG.debug("adding converters");
        for (SignPropertiesConverter<? extends SignProperty, ? extends E, C> converter : converters) {
            for (EncodingConstraint encoding : converter.getEncodings()) {
                String key = converter.getDecodedClass().getName() + createVersionSuffix(encoding);
                String converterClassname = converter.getClass().getName();
                if (encoderMap.containsKey(key)) {
                    String msg = "two converter specified: " + key +
                                 ", registered first: " +
                                 encoderMap.get(key).getClass().getName() +
                                 ", second converter: " +
                                 converterClassname;
                    throw new IllegalArgumentException(msg);
                }
                if (LOG.isDebugEnabled()) {
                    LOG.debug("adding converter: " + key + " - " + converterClassname);
                }
                encoderMap.put(key, converter);
            }
            //support standalone converters
            if (converter instanceof SelfProcessingSignPropertiesEncoder) {
                // The converter's marker is remembered, so encode can turn that returned value
                // into null.
                LOG.debug("converter working standalone");
                processedReturnNullInstances.add(((SelfProcessingSignPropertiesEncoder) converter).getProcessedReturnNullInstance());
            }
            // Unlike the encoder map, put here silently replaces an earlier converter with the
            // same key, so the last one added wins.
            if (converter.useDefaultEncodings()) {
                LOG.debug("converter is used for default encoding");
                // A divider "X" yields the key "<encoded class>-X"; without a divider the key is
                // just the encoded class name.
                String versionSuffix = converter instanceof ConverterEncodingDivider
                        ? createVersionSuffix(((ConverterEncodingDivider) converter).getDivider())
                        : "";
                decoderMap.put(converter.getEncodedClass().getName() + versionSuffix, converter);
            }
        }
    }

    /**
     * A null typeClass returns null without decoding; a result of another type makes cast throw
     * ClassCastException.
     */
    public <T extends E, S extends SignProperty> S decode(Class<S> typeClass, T encodedProperty) throws IOException
    {
        if (typeClass == null) {
            return null;
        }
        return typeClass.cast(this.decode(encodedProperty));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends E> SignProperty decode(T encodedProperty) throws IOException
    {
        // Lookup uses the exact runtime class, so a subclass of a registered encoded class finds
        // no converter.
        if (encodedProperty == null) {
            return null;
        }
        SignPropertiesConverter<? extends SignProperty, E, C> adESPropertiesConverter;
        adESPropertiesConverter =
                (SignPropertiesConverter<? extends SignProperty, E, C>) decoderMap.get(encodedProperty.getClass()
                                                                                                      .getName());
        // An unknown encoded class is an unchecked error, not a null result.
        if (adESPropertiesConverter == null) {
            throw new RuntimeException("decoding converter not available: " + encodedProperty);
        }
        // Guards the unchecked cast above; a converter whose encoded class does not accept the
        // object yields null.
        if (adESPropertiesConverter.getEncodedClass().isInstance(encodedProperty)) {
            return adESPropertiesConverter.decode(encodedProperty);
        }
        return null;
    }

    /**
     * The cache is null here, so getPolicy returns null and the constraints come from the property
     * alone.
     */
    public final <T extends E> T encode(Class<T> typeClass,
                                        SignProperty signProperty) throws IOException
    {
        if (typeClass == null) {
            return null;
        }
        return typeClass.cast(this.encode(signProperty, null));
    }

    @Override
    public final E encode(SignProperty signProperty, C cache) throws IOException
    {
        // A null property gives null before any lookup or logging.
        if (signProperty == null) {
            return null;
        }

        E result;

        LOG.debug("encoding sign property: " + signProperty);

        // Only two levels are tried: a property whose class has no converter falls back to one
        // registered for its direct superclass, not to any higher ancestor.
        String[] basenames = {signProperty.getClass().getName(),
                              signProperty.getClass().getSuperclass().getName()
        };
        for (String basename : basenames) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("encoding property using basename: " + basename);
            }

            result = encodeInt(basename, signProperty, cache);
            // A non-null marker is treated as handled, so null is returned at once and the
            // superclass is not tried.
            if (result != null && processedReturnNullInstances.contains(result)) {
                LOG.debug("converter working standalone - returning null");
                return null;
            }
            else if (result != null) {
                return result;
            }
        }
        // Reached when neither class name has a matching converter for any constraint.
        throw new RuntimeException("encoding converter not available: " + signProperty + "(" +
                                   signProperty.getEncodings() + ")");

    }

    @SuppressWarnings("unchecked")
    private E encodeInt(String basename, SignProperty signProperty, C cache) throws IOException
    {
        // The constraint list depends on the context's policy and on the property, and it is
        // rebuilt for each basename.
        List<EncodingConstraint> encodings = EncodingConstraintHelper.buildEncodingConstraints(getPolicy(cache),
                                                                                               signProperty);
        SignPropertiesConverter<SignProperty, E, C> adESPropertiesConverter;

        LOG.debug("finding matching converter for property");
        for (EncodingConstraint encoding : encodings) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("find matching converter for encoding: " + encoding);
            }
            String key = basename + createVersionSuffix(encoding);
            if (LOG.isDebugEnabled()) {
                LOG.debug("key: " + key);
            }

            adESPropertiesConverter = ((SignPropertiesConverter<SignProperty, E, C>) encoderMap.get(key));
            // The key match alone is not enough; the converter's decoded class must also accept
            // the property.
            if (adESPropertiesConverter != null &&
                adESPropertiesConverter.getDecodedClass().isInstance(signProperty)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("matching converter found: " + adESPropertiesConverter);
                }
                return adESPropertiesConverter.encode(signProperty, cache);
            }
        }
        // Null tells encode to try the next basename.
        return null;
    }

    /**
     * Walks context, request, options and policy, and returns null as soon as any link is null.
     */
    private SignPolicy getPolicy(C cache)
    {
        if (cache == null) {
            return null;
        }
        SignRequest signRequest = cache.getSignRequest();
        if (signRequest == null) {
            return null;
        }
        SignOptions signOptions = signRequest.getOptions();
        if (signOptions == null) {
            return null;
        }
        return signOptions.getPolicy();
    }

    @Override
    public final Class<C> getCacheClass()
    {
        return cacheClass;
    }

    @Override
    public final Class<SignProperty> getDecodedClass()
    {
        return SignProperty.class;
    }

    @Override
    public final Class<E> getEncodedClass()
    {
        return encodedClass;
    }

    /**
     * The manager reports the DEFAULT constraints and default-encoding use, the same as the short
     * converter constructor.
     */
    @Override
    public final List<EncodingConstraint> getEncodings()
    {
        return EncodingConstraint.DEFAULT;
    }

    @Override
    public final boolean useDefaultEncodings()
    {
        return true;
    }

}
