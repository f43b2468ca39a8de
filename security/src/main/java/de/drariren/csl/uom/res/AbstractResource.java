package de.drariren.csl.uom.res;

/**
 * Abstract implementation of {@link Resource}
 */
public abstract class AbstractResource implements Resource
{

    /**
     * No args constructor.
     * <strong>Must be used in {@link Marshaller} only</strong>
     */
    public AbstractResource()
    {
        super();
        resourceReference = null;
        // The state is never null, even here; hashCode and equals dereference it without a check.
        resourceState = ResourceConstants.SIMPLE_RESOURCE_STATE;
    }

    /**
     * Basic constructor with required {@link ResourceReference} and {@link #getState()} will be a
     * {@link ResourceConstants#SIMPLE_RESOURCE_STATE}.
     * 
     * @param resourceReference the reference to the resource
     */
    public AbstractResource(final ResourceReference resourceReference)
    {
        this(resourceReference, null);
    }

    /**
     * Basic constructor with required {@link ResourceReference} and optional {@link ResourceState}
     * 
     * @param resourceReference the reference to the resource
     * @param resourceState the current state of this resource
     */
    public AbstractResource(final ResourceReference resourceReference,
                            final ResourceState resourceState)
    {
        super();
        if (resourceReference == null)
        {
            throw new IllegalArgumentException("resource reference can not be null");
        }
        this.resourceReference = resourceReference;
        // A null state is replaced so that resourceState stays non-null, which hashCode and equals
        // rely on.
        this.resourceState = resourceState == null ? ResourceConstants.SIMPLE_RESOURCE_STATE : resourceState;
    }

    protected final ResourceReference resourceReference;
    protected final ResourceState resourceState;

    /*
     * (non-Javadoc)
     * 
     * @see de.drariren.csl.uom.res.Resource#getReference()
     */
    @Override
    public ResourceReference getReference()
    {
        return resourceReference;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.drariren.csl.uom.res.Resource#getName()
     */
    @Override
    public final String getName()
    {
        return resourceReference == null ? null : resourceReference.getName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.drariren.csl.uom.res.Resource#getState()
     */
    @Override
    public final ResourceState getState()
    {
        return resourceState;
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
        int result = 1;
        result = prime * result + (resourceReference == null ? 0 : resourceReference.hashCode());
        // Non-null because every constructor assigns a state.
        result = prime * result + resourceState.hashCode();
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
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // isInstance rather than a class match: different subclasses with equal reference and
        // state compare equal at this level, and subclass equals methods add their own fields.
        if (!AbstractResource.class.isInstance(obj))
        {
            return false;
        }
        final AbstractResource other = (AbstractResource)obj;
        if (resourceReference == null)
        {
            if (other.resourceReference != null)
            {
                return false;
            }
        }
        else
            if (!resourceReference.equals(other.resourceReference))
            {
                return false;
            }
        return resourceState.equals(other.resourceState);
    }

    @Override
    public String getId()
    {
        // Unlike getName, not null-guarded; on a no-args instance this throws
        // NullPointerException.
        return resourceReference.getId();
    }
}
