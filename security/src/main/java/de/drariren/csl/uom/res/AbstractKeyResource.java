package de.drariren.csl.uom.res;

import java.security.Key;
import java.util.List;

/**
 * Abstract implementation of an resource provides an key. <br>
 * The {@link #getKey()} of this abstract implementation returns the key only if {@link #isKeyAccessible()} returns
 * true.<br>
 * 
 * <br>
 * Be aware, the {@link #getAlgorithm()} and {@link #getFormat()} is always valid,
 * even if {@link #isKeyAccessible()} returns false.
 *
 * @param <K> the type of the key of the {@link PrivateKey} or {@link PublicKey} provides by this resource
 */
public abstract class AbstractKeyResource<K extends Key> extends AbstractResource implements KeyResource<K>, Key
{
    /**
     * Key extends Serializable, so this class is serializable; keep this id unchanged while the
     * serialized form stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No args constructor.
     * <strong>Must be used in {@link Marshaller} only</strong>
     */
    @SuppressWarnings("null")
    public AbstractKeyResource()
    {
        super();
        // Only this constructor leaves the key null, so getKey returns null here instead of
        // throwing, and getAlgorithm, getFormat and getEncoded return null.
        key = null;
        keyAccessible = false;
        jceProviderName = null;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (jceProviderName == null ? 0 : jceProviderName.hashCode());
        result = prime * result + (key == null ? 0 : key.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (keyAccessible ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!super.equals(obj))
        {
            return false;
        }
        // super.equals only proves obj is an AbstractResource; this narrows it to a key resource
        // so the cast below cannot fail.
        if (!AbstractKeyResource.class.isInstance(obj))
        {
            return false;
        }
        final AbstractKeyResource<?> other = (AbstractKeyResource<?>)obj;
        if (jceProviderName == null)
        {
            if (other.jceProviderName != null)
            {
                return false;
            }
        }
        else
            if (!jceProviderName.equals(other.jceProviderName))
            {
                return false;
            }
        // With no key on this side, the result rests only on the other key also being null; the
        // accessible flag is compared only when a key is present.
        if (key == null)
        {
            return other.key == null;
        }
        return key.equals(other.key) && keyAccessible == other.keyAccessible;
    }

    /**
     * Constructor with required key, not accessible and an optional JCE provider name.
     * 
     * @param resourceReference the reference of the resource
     * @param key the key
     * @param jceProviderName the name of the JCE provider which should create the key operations class instance
     */
    public AbstractKeyResource(final KeyResourceReference resourceReference,
                               final K key,
                               final String jceProviderName)
    {
        // No resource state is given here; the main constructor substitutes SIMPLE_RESOURCE_STATE.
        this(resourceReference, null, key, false, jceProviderName);
    }

    /**
     * Constructor with required key, not accessible, an optional JCE provider name and an optional
     * {@link #getState()}.
     * 
     * @param resourceReference the reference of the resource
     * @param resourceState the state of the resource from {@link #getState()}
     * @param key the key
     * @param jceProviderName the name of the JCE provider which should create the key operations class instance
     */
    public AbstractKeyResource(final AbstractKeyResourceReference resourceReference,
                               final ResourceState resourceState,
                               final K key,
                               final String jceProviderName)
    {
        this(resourceReference, resourceState, key, false, jceProviderName);
    }

    /**
     * Constructor with required key, the option to define of the key accessible (like software key) and an optional
     * JCE provider name.
     * 
     * @param resourceReference the reference of the resource
     * @param key the key
     * @param keyAccessible indicate the key is accessible like a software key
     * @param jceProviderName the name of the JCE provider which should create the key operations class instance
     */
    public AbstractKeyResource(final KeyResourceReference resourceReference,
                               final K key,
                               final boolean keyAccessible,
                               final String jceProviderName)
    {
        this(resourceReference, null, key, keyAccessible, jceProviderName);
    }

    /**
     * Constructor with required key, the optional resource state, the option to define of the key accessible (like
     * software key) and an optional JCE provider name.
     * 
     * @param resourceReference the reference of the resource
     * @param resourceState the state of the resource from {@link #getState()}
     * @param key the key
     * @param keyAccessible indicate the key is accessible
     * @param jceProviderName the name of the JCE provider which should create the key operations class instance
     */
    public AbstractKeyResource(final KeyResourceReference resourceReference,
                               final ResourceState resourceState,
                               final K key,
                               final boolean keyAccessible,
                               final String jceProviderName)
    {
        // The null state is replaced before super is called, so AbstractResource always receives a
        // non-null state.
        super(resourceReference, resourceState == null ? ResourceConstants.SIMPLE_RESOURCE_STATE : resourceState);
        // Every public constructor funnels through here, so a null key is possible only on an
        // instance built by the no-args constructor.
        if (key == null)
        {
            throw new IllegalArgumentException("key is required, can not be null");
        }
        this.key = key;
        this.keyAccessible = keyAccessible;
        // An empty provider name is stored as null, so callers need only a null check, and equals
        // and hashCode treat "" and null alike.
        this.jceProviderName = jceProviderName == null || jceProviderName.isEmpty() ? null : jceProviderName;
    }

    private final K key;
    private final boolean keyAccessible;
    private final String jceProviderName;

    @Override
    public final K getKey() throws ResourceFailedException
    {
        // Reached only on a no-args instance; returns null rather than throwing.
        if (key == null)
        {
            return null;
        }
        if (keyAccessible)
        {
            return key;
        }
        // A key that is present but not accessible is never returned; callers must handle
        // ResourceFailedException here.
        throw new ResourceFailedException("resource not accessible"); //$NON-NLS-1$
    }

    @Override
    public boolean isKeyAccessible()
    {
        return keyAccessible;
    }

    @Override
    public String getJCEProviderName()
    {
        return jceProviderName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.security.Key#getAlgorithm()
     */
    @Override
    public final String getAlgorithm()
    {
        // Read straight from the key without checking keyAccessible, so algorithm and format stay
        // available for keys that getKey refuses.
        return key == null ? null : key.getAlgorithm();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.security.Key#getFormat()
     */
    @Override
    public final String getFormat()
    {
        return key == null ? null : key.getFormat();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.security.Key#getEncoded()
     */
    @Override
    public final byte[] getEncoded()
    {
        return key == null || !keyAccessible ? null : key.getEncoded();
    }

    @Override
    public List<KeyFunctionSupportedAlgorithms> getKeyFunctionSupportedAlgorithms()
    {
        // All public constructors take a KeyResourceReference, so the cast holds; the reference is
        // null only on a no-args instance.
        return resourceReference == null ? null : ((KeyResourceReference)resourceReference).getKeyFunctionSupportedAlgorithms();
    }
}
