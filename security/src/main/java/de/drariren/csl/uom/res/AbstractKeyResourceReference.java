package de.drariren.csl.uom.res;

import de.drariren.csl.uom.res.impl.ServiceResourceReferenceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Abstract key resource reference extends the {@link AbstractResourceReference} with handling of
 * {@link #getKeyFunctionSupportedAlgorithms()}. The {@link #getAlgorithm()} default value is "RSA" and
 * {@link #getFormat()} is "PKCS#8" to reduce the repetitive setup. But the
 * {@link #setKeyFunctionSupportedAlgorithms(List)} is required to define the key used algorithms.
 */
public abstract class AbstractKeyResourceReference extends AbstractResourceReference implements KeyResourceReference
{
    /**
     * Protected no args constructor.
     * <strong>Must be used in {@link Marshaller} only</strong>
     */
    protected AbstractKeyResourceReference()
    {
        // Leaves algorithms null, so setKeyFunctionSupportedAlgorithms can fill it once
        // afterwards.
        super();
    }

    /**
     * Standard constructor with required <em>name</em> option - see {@link #getName()}, <em>type</em> - see
     * {@link #getType()}, <em>componentType</em> - see {@link #getComponentType()}, <em>areaType</em> - see
     * {@link #getAreaType()}, <em>algorithms</em> (will not be null nor empty and each entry of the list will not be
     * null) - see
     * {@link #getKeyFunctionSupportedAlgorithms()} and without <em>state</em> - see {@link #getState()}
     * ({@link ResourceConstants#SIMPLE_RESOURCE_REFERENCE_STATE} will be used) nor <em>originatorService</em> - see
     * {@link #getOriginatorService()} ({@link ResourceConstants#ORIGINATOR_UNKONWN_SERVICE_REFERENCE} will be used).
     * <br>
     * The usage of this constructor means the algorithm and format have to be defined separately by setups.
     *
     * @param name the name of the resource reference, see {@link #getName()}
     * @param type the type of the resource, see {@link #getType()}
     * @param componentType the component type of the resource, see {@link #getComponentType()}
     * @param areaType the area type of the resource, see {@link #getAreaType()}
     * @param resourceType the type of the resource, see {@link #getResourceType()}
     * @param algorithms the supported algorithms for key operations, see
     *            {@link #getKeyFunctionSupportedAlgorithms()}
     */
    public AbstractKeyResourceReference(final String name,
                                        final ResourceType type,
                                        final ResourceComponentType componentType,
                                        final ResourceAreaType areaType,
                                        final String resourceType,
                                        final List<KeyFunctionSupportedAlgorithms> algorithms)
    {
        super(name, type, componentType, areaType, resourceType);
        // checkCloneSupportedAlgorithms throws instead of returning null; the stored list is a
        // copy, so later changes to the caller's list have no effect here.
        this.algorithms = Objects.requireNonNull(checkCloneSupportedAlgorithms(algorithms));
    }

    /**
     * Standard constructor with required <em>name</em> option - see {@link #getName()}, <em>type</em> - see
     * {@link #getType()}, <em>componentType</em> - see {@link #getComponentType()}, <em>areaType</em> - see
     * {@link #getAreaType()}, <em>state</em> - see {@link #getState()}, <em>algorithms</em> (will not be null nor
     * empty and each entry of the list will not be null) - see
     * {@link #getKeyFunctionSupportedAlgorithms()}. The <em>originatorService</em> - see
     * {@link #getOriginatorService()} will be null.
     * <br>
     * The usage of this constructor means the algorithm and format have to be defined separately by setups.
     *
     * @param name the name of the resource reference, see {@link #getName()}
     * @param type the type of the resource, see {@link #getType()}
     * @param componentType the component type of the resource, see {@link #getComponentType()}
     * @param areaType the area type of the resource, see {@link #getAreaType()}
     * @param resourceType the type of the resource, see {@link #getResourceType()}
     * @param state the naming resource state, see {@link #getState()}
     * @param algorithms the supported algorithms for key operations, see
     *            {@link #getKeyFunctionSupportedAlgorithms()}
     */
    public AbstractKeyResourceReference(final String name,
                                        final ResourceType type,
                                        final ResourceComponentType componentType,
                                        final ResourceAreaType areaType,
                                        final String resourceType,
                                        final ResourceReferenceState state,
                                        final List<KeyFunctionSupportedAlgorithms> algorithms)
    {
        // Passes a null originator, so setOriginatorService can still set it later; the
        // constructor without state uses ORIGINATOR_UNKONWN_SERVICE_REFERENCE instead, and that
        // setter then ignores every call.
        this(name, type, componentType, areaType, resourceType, state, null, algorithms);
    }

    /**
     * Standard constructor with required <em>name</em> option - see {@link #getName()}, <em>type</em> - see
     * {@link #getType()}, <em>componentType</em> - see {@link #getComponentType()}, <em>areaType</em> - see
     * {@link #getAreaType()}, <em>state</em> - see {@link #getState()}, <em>algorithms</em> (will not be null nor
     * empty and each entry of the list will not be null) - see
     * {@link #getKeyFunctionSupportedAlgorithms()} and optional <em>originatorService</em>.
     * <br>
     * The usage of this constructor means the algorithm and format have to be defined separately by setups.
     *
     * @param name the name of the resource reference, see {@link #getName()}
     * @param type the type of the resource, see {@link #getType()}
     * @param componentType the component type of the resource, see {@link #getComponentType()}
     * @param areaType the area type of the resource, see {@link #getAreaType()}
     * @param resourceType the type of the resource, see {@link #getResourceType()}
     * @param state the naming resource state, see {@link #getState()}
     * @param originatorService the {@link ResourceReference#getOriginatorService()}
     * @param algorithms the supported algorithms for key operations, see
     *            {@link #getKeyFunctionSupportedAlgorithms()}
     */
    public AbstractKeyResourceReference(final String name,
                                        final ResourceType type,
                                        final ResourceComponentType componentType,
                                        final ResourceAreaType areaType,
                                        final String resourceType,
                                        final ResourceReferenceState state,
                                        final ServiceResourceReferenceImpl originatorService,
                                        final List<KeyFunctionSupportedAlgorithms> algorithms)
    {
        super(name, type, componentType, areaType, resourceType, state, originatorService);
        this.algorithms = Objects.requireNonNull(checkCloneSupportedAlgorithms(algorithms));
    }

    /**
     * Check algorithms and return clone immutable list
     * 
     * @param algorithms the supported algorithms to check
     * @return list the checked and cloned immutable list of algorithms
     * @throws IllegalArgumentException if
     *             <ul>
     *             <li>algorithms null
     *             <li>algorithms empty
     *             <li>at least one entry is null
     *             </ul>
     */
    public static List<KeyFunctionSupportedAlgorithms> checkCloneSupportedAlgorithms(final List<KeyFunctionSupportedAlgorithms> algorithms)
    {
        // All three cases fail with the same IllegalArgumentException; duplicates are accepted.
        if (algorithms == null
            || algorithms.isEmpty()
            || algorithms.contains(null))
        {
            throw new IllegalArgumentException("algorithms can not be null or empty, no entry can be null");
        }
        // The list is copied before it is wrapped, so callers of the getter cannot change it and
        // the caller's list cannot change it afterwards.
        return Collections.unmodifiableList(new ArrayList<>(algorithms));
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // algorithms is null only on a no-args instance whose setter has not been called.
        result = prime * result + (algorithms == null ? 0 : algorithms.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj)
    {
        // super.equals returns false for null, so obj.getClass() below cannot throw.
        if (!super.equals(obj))
        {
            return false;
        }
        // obj must be this class or a subclass of it; called on a subclass instance, a base-class
        // argument is rejected, so the outcome can depend on which side equals is called on.
        if (!getClass().isAssignableFrom(obj.getClass()))
        {
            return false;
        }
        final AbstractKeyResourceReference other = (AbstractKeyResourceReference)obj;
        if (algorithms == null && other.algorithms == null)
        {
            return true;
        }
        if (algorithms == null && other.algorithms != null)
        {
            return false;
        }
        // Here algorithms is non-null; List.equals returns false when the other side has none.
        return algorithms.equals(other.algorithms);
    }

    /**
     * Set of the algorithm, only for internal usage or simple configuration, the preferred standard way is using
     * {@link #setKeyFunctionSupportedAlgorithms(List)}.
     * 
     * @param algorithm the algorithm, must not be <code>null</code>; {@link String#isEmpty()} resets it to
     *            <code>null</code>
     * @return this instance for lambda
     */
    public AbstractKeyResourceReference setAlgorithm(final String algorithm)
    {
        // Null is rejected with NullPointerException; an empty string stores null, so getAlgorithm
        // falls back to the interface default "RSA".
        this.algorithm = Objects.requireNonNull(algorithm);
        if (this.algorithm.isEmpty())
        {
            this.algorithm = null;
        }
        return this;
    }

    /**
     * Set of the format, only for internal usage or simple configuration, the preferred standard way is using
     * {@link #setKeyFunctionSupportedAlgorithms(List)}.
     * 
     * @param format the format, must not be <code>null</code>; {@link String#isEmpty()} resets it to
     *            <code>null</code>
     * @return this instance for lambda
     */
    public AbstractKeyResourceReference setFormat(final String format)
    {
        // Null is rejected with NullPointerException; an empty string stores null, so getFormat
        // falls back to the interface default "PKCS#8".
        this.format = Objects.requireNonNull(format);
        if (this.format.isEmpty())
        {
            this.format = null;
        }
        return this;
    }

    protected String algorithm;
    protected String format;

    @Override
    public String getAlgorithm()
    {
        if (algorithm != null)
        {
            return algorithm;
        }
        // No explicit algorithm set: the KeyResourceReference default is returned, independent of
        // the supported algorithms list.
        return KeyResourceReference.super.getAlgorithm();
    }

    @Override
    public String getFormat()
    {
        if (format != null)
        {
            return format;
        }
        return KeyResourceReference.super.getFormat();
    }

    private List<KeyFunctionSupportedAlgorithms> algorithms;

    @Override
    public List<KeyFunctionSupportedAlgorithms> getKeyFunctionSupportedAlgorithms()
    {
        return algorithms;
    }

    /**
     * Set the list of supported algorithms, if already set nothing will happen.
     * 
     * @param algorithms if {@link #getKeyFunctionSupportedAlgorithms()} null and this parameter
     *            <strong>not</strong> null, the parameter will be set. Otherwise nothing happen...
     */
    public void setKeyFunctionSupportedAlgorithms(final List<KeyFunctionSupportedAlgorithms> algorithms)
    {
        // Set-once: after any public constructor the list is already non-null, so this takes
        // effect only on a no-args instance; later calls are ignored without notice.
        if (this.algorithms == null && algorithms != null)
        {
            // Stored as given, without the null, empty and null-entry checks and without the copy
            // that the constructors apply.
            this.algorithms = algorithms;
        }
    }
}
