package de.drariren.csl.uom.res;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Parameter of key resource references interface
 */
public interface KeyResourceReferenceParameter extends ResourceReferenceParameter
{

    /**
     * Get the supported algorithms by each key function. If no key function is supported NULL will be returned.<br>
     * <br>
     * Remark: Get the related to {@link KeyFunction} algorithms via {@link #supportedAlgorithms(List)} or
     * {@link #supportedAlgorithms()}
     * 
     * @return the list of supported algorithms from each key function in this resource
     */
    List<KeyFunctionSupportedAlgorithms> getKeyFunctionSupportedAlgorithms();

    /**
     * Map the list of {@link KeyFunction}s with their supported algorithms by the key function. This map is
     * unmodifiable, so the map will not support {@link Map#put(Object, Object)}. Entries which are null or have no
     * key function or no algorithms are skipped.
     * 
     * @param keyFunctionListOfAlgorithms the list of {@link KeyFunction}s with their supported algorithms by the key
     *            function
     * @return the map of {@link KeyFunction}s with their supported algorithms by the key function
     */
    default Map<KeyFunction, List<String>> supportedAlgorithms(final List<KeyFunctionSupportedAlgorithms> keyFunctionListOfAlgorithms)
    {
        // EnumMap iterates in KeyFunction declaration order and rejects null keys, which is why
        // entries without a key function are skipped.
        final Map<KeyFunction, List<String>> result = new EnumMap<>(KeyFunction.class);
        if (keyFunctionListOfAlgorithms != null && !keyFunctionListOfAlgorithms.isEmpty())
        {
            for (final KeyFunctionSupportedAlgorithms keyFunctionSupportedAlgorithm : keyFunctionListOfAlgorithms)
            {
                if (keyFunctionSupportedAlgorithm == null)
                {
                    continue;
                }
                final KeyFunction keyFunction = keyFunctionSupportedAlgorithm.getKeyFunction();
                final List<String> algorithsForKeyFunction = keyFunctionSupportedAlgorithm.getSupportedAlgorithms();
                if (keyFunction != null
                    && algorithsForKeyFunction != null
                    && !algorithsForKeyFunction.isEmpty())
                {
                    // A key function appearing twice keeps the later entry: [SIGN→[A], SIGN→[B]]
                    // maps SIGN to [B]. The lists are put in as they are, so the map is
                    // unmodifiable but its values are only as modifiable as the entries' own
                    // lists.
                    result.put(keyFunction, algorithsForKeyFunction);
                }
            }
        }

        // Null or empty input gives an empty map, never null.
        return Collections.unmodifiableMap(result);
    }

    /**
     * Get a map related to {@link #getKeyFunctionSupportedAlgorithms()} - same as:
     * <p>
     * 
     * <pre>
     * <code>
     * supportedAlgorithms({@link #getKeyFunctionSupportedAlgorithms()})
     * </code>
     * </pre>
     * 
     * @see #supportedAlgorithms(List)
     * 
     * @return a map related to {@link #getKeyFunctionSupportedAlgorithms()} to get list of supported algorithms by each
     *         key function
     */
    default Map<KeyFunction, List<String>> supportedAlgorithms()
    {
        return supportedAlgorithms(getKeyFunctionSupportedAlgorithms());
    }

    /**
     * {@inheritDoc}
     * 
     * @see Resource
     */
    @Override
    default Class<? extends Resource> getResourceClass(final String type)
    {
        return getResourceClass(KeyResource.class, type);
    }

    /**
     * {@inheritDoc}
     * 
     * @see Resource
     */
    @Override
    default String check(final String typeResource)
    {
        return check(KeyResource.class, typeResource);
    }

    /**
     * Placeholder instance of this interface without supported algorithms, not meant for regular use.
     */
    KeyResourceReferenceParameter CHECKER = new KeyResourceReferenceParameter()
    {

        /*
         * (non-Javadoc)
         * 
         * @see
         * de.drariren.csl.uom.res.KeyResourceReferenceParameter#getKeyFunctionSupportedAlgorithms()
         */
        @Override
        public List<KeyFunctionSupportedAlgorithms> getKeyFunctionSupportedAlgorithms()
        {
            // With null here, supportedAlgorithms() on this instance returns an empty map.
            return null;
        }

        /*
         * (non-Javadoc)
         * 
         * @see de.drariren.csl.uom.res.ResourceReferenceParameter#getName()
         */
        @Override
        public String getName()
        {
            return "do no use me";
        }
    };
}
