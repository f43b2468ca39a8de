package de.drariren.csl.uom.res;

import de.drariren.csl.uom.res.impl.ServiceResourceReferenceImpl;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Abstract implementation of resource reference.
 * To set the {@link #getName()} both constructor without name nor the setter will change the name.
 * If it's required to get the <strong>permission</strong> to change or set the name use an
 * extension with <code>@XmlTransient</code> and for example package-protected name setter.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractResourceReference",
        propOrder = {"name", "type", "componentType", "areaType", "state", "originatorService"})
public abstract class AbstractResourceReference implements ResourceReference
{

    /**
     * Compares the specified object with this resource references for equality.
     * Returns <tt>true</tt> if <tt>one.getName()</tt> equals <tt>other.getName()</tt>.<br>
     * 
     * <br>
     * Hint: comparing of {@link ResourceState#getState()} is not permitted as one resource reference can have states
     * depend on request of the service to obtain this resource.
     * 
     * @param one a resource reference which should be compared
     * @param other a resource reference which should be compared
     * @return boolean if one equals other by name, type, component type and area type true otherwise false
     */
    public static boolean equals(AbstractResourceReference one,
                                 AbstractResourceReference other)
    {
        // Compares only name, type, area type and component type; state, resourceType, id and
        // originatorService never affect the result. Both arguments must be non-null.
        if (one.name == null)
        {
            if (other.name != null)
            {
                return false;
            }
        }
        else
            if (!one.name.equals(other.name))
            {
                return false;
            }
        if (one.type == null)
        {
            if (other.type != null)
            {
                return false;
            }
        }
        else
            if (one.type != other.type)
            {
                return false;
            }
        if (one.areaType == null)
        {
            if (other.areaType != null)
            {
                return false;
            }
        }
        else
            if (one.areaType != other.areaType)
            {
                return false;
            }
        if (one.componentType == null)
        {
            if (other.componentType != null)
            {
                return false;
            }
        }
        else
            if (one.componentType != other.componentType)
            {
                return false;
            }
        // These are the same four fields hashCode uses, so references equal here also hash equal.
        return true;
    }

    /**
     * Compares the specified objects for equality.
     * Returns <tt>true</tt> if <tt>one</tt> and <tt>other</tt> are instance of {@link AbstractResourceReference} and
     * {@link AbstractResourceReference#equals(AbstractResourceReference, AbstractResourceReference)}
     * returns <tt>true</tt>
     * 
     * @param one an object which should be compared
     * @param other an object which should be compared
     * @return boolean if one equals other by instance, name, type, component type and area type true otherwise false
     */
    public static boolean equals(Object one,
                                 Object other)
    {
        // isInstance is false for null, so a null on either side yields false.
        if (AbstractResourceReference.class.isInstance(one)
            && AbstractResourceReference.class.isInstance(other))
        {
            return equals(AbstractResourceReference.class.cast(one),
                          AbstractResourceReference.class.cast(other));
        }
        return false;
    }

    /**
     * Protected no args constructor.
     * <strong>Must be used in {@link Marshaller} only</strong>
     */
    @SuppressWarnings ("null")
    protected AbstractResourceReference()
    {
        // Leaves every field null so the set-once setters below can fill them on an unmarshalled
        // instance.
        super();
    }

    /**
     * Basic constructor with required <em>name</em> option - see {@link #getName()}, <em>type</em> - see
     * {@link #getType()}, <em>componentType</em> - see {@link #getComponentType()} and <em>areaType</em> - see
     * {@link #getAreaType()}. The <em>state</em> - see {@link #getState()} will be
     * {@link ResourceConstants#SIMPLE_RESOURCE_REFERENCE_STATE} and the <em>originatorService</em> - see
     * {@link #getOriginatorService()} will be {@link ResourceConstants#ORIGINATOR_UNKONWN_SERVICE_REFERENCE}.
     * 
     * @param name the name of the resource reference, see {@link #getName()}
     * @param type the type of the resource, see {@link #getType()}
     * @param componentType the component type of the resource, see {@link #getComponentType()}
     * @param areaType the area type of the resource, see {@link #getAreaType()}
     * @param resourceType the type of the resource, see {@link #getResourceType()}
     */
    public AbstractResourceReference(final String name,
                                     final ResourceType type,
                                     final ResourceComponentType componentType,
                                     final ResourceAreaType areaType,
                                     final String resourceType)
    {
        // State defaults to SIMPLE_RESOURCE_REFERENCE_STATE.
        this(name,
             type,
             componentType,
             areaType,
             resourceType,
             ResourceConstants.SIMPLE_RESOURCE_REFERENCE_STATE);
    }

    /**
     * Basic constructor with required <em>name</em> option - see {@link #getName()}, <em>type</em> - see
     * {@link #getType()}, <em>componentType</em> - see {@link #getComponentType()}, <em>areaType</em> - see
     * {@link #getAreaType()} and <em>state</em> - see {@link #getState()}. The <em>originatorService</em> - see
     * {@link #getOriginatorService()} will be {@link ResourceConstants#ORIGINATOR_UNKONWN_SERVICE_REFERENCE}.
     * 
     * @param name the name of the resource reference, see {@link #getName()}
     * @param type the type of the resource, see {@link #getType()}
     * @param componentType the component type of the resource, see {@link #getComponentType()}
     * @param areaType the area type of the resource, see {@link #getAreaType()}
     * @param resourceType the type of the resource, see {@link #getResourceType()}
     * @param state the resource reference state, see {@link #getState()}
     */
    public AbstractResourceReference(final String name,
                                     final ResourceType type,
                                     final ResourceComponentType componentType,
                                     final ResourceAreaType areaType,
                                     final String resourceType,
                                     final ResourceReferenceState state)
    {
        // Originator defaults to ORIGINATOR_UNKONWN_SERVICE_REFERENCE; being non-null, it makes
        // setOriginatorService ignore all later calls.
        this(name,
             type,
             componentType,
             areaType,
             resourceType,
             state,
             ResourceConstants.ORIGINATOR_UNKONWN_SERVICE_REFERENCE);
    }

    /**
     * Basic constructor with required <em>name</em> option - see {@link #getName()}, <em>type</em> - see
     * {@link #getType()}, <em>componentType</em> - see {@link #getComponentType()}, <em>areaType</em> - see
     * {@link #getAreaType()} and <em>state</em> - see {@link #getState()}.
     * 
     * @param name the name of the resource reference, see {@link #getName()}
     * @param type the type of the resource, see {@link #getType()}
     * @param componentType the component type of the resource, see {@link #getComponentType()}
     * @param areaType the area type of the resource, see {@link #getAreaType()}
     * @param resourceType the type of the resource, see {@link #getResourceType()}
     * @param state the resource reference state, see {@link #getState()}
     * @param originatorService the service reference to know which service has created this resource reference, see
     *            {@link #getOriginatorService()}
     */
    public AbstractResourceReference(final String name,
                                     final ResourceType type,
                                     final ResourceComponentType componentType,
                                     final ResourceAreaType areaType,
                                     final String resourceType,
                                     final ResourceReferenceState state,
                                     final ServiceResourceReferenceImpl originatorService)
    {
        super();
        // Only the name must be non-empty; the other required values need only be non-null, so an
        // empty resourceType is accepted.
        if (name == null || name.isEmpty())
        {
            throw new IllegalArgumentException("name can not be null or empty String");
        }
        if (type == null)
        {
            throw new IllegalArgumentException("resource type not permitted as null");
        }
        if (componentType == null)
        {
            throw new IllegalArgumentException("resource component type not permitted as null");
        }
        if (areaType == null)
        {
            throw new IllegalArgumentException("resource area type not permitted as null");
        }
        if (resourceType == null)
        {
            throw new IllegalArgumentException("type of resource not permitted as null");
        }
        if (state == null)
        {
            throw new IllegalArgumentException("resource state not permitted as null");
        }
        this.name = name;
        this.type = type;
        this.componentType = componentType;
        this.areaType = areaType;
        this.resourceType = resourceType;
        this.state = state;
        // The only parameter not checked; null leaves setOriginatorService able to set it later.
        this.originatorService = originatorService;
    }

    private ResourceAreaType areaType;

    private ResourceComponentType componentType;

    private String name;

    // No constructor sets the id; getId falls back to the interface default until setId stores a
    // non-empty value.
    private String id;

    /**
     * The {@link ServiceResourceReferenceImpl} of {@link Service} which creates this {@link ResourceReference}. The
     * service reference can be defined as null only. But this should not be happened and should be appears always as a
     * {@link Service} object.
     */
    protected transient ServiceResourceReferenceImpl originatorService;

    private String resourceType;

    /**
     * The resource reference state.
     * <p>
     * Be aware to to use the original resource reference only to obtain a resource, to check the is obtain state you
     * have to request the state from the resource.
     */
    protected ResourceReferenceState state;

    private ResourceType type;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // obj must be this class or a subclass; called on a subclass instance, a base-class
        // argument is rejected, so the outcome can depend on which side equals is called on.
        if (!(this.getClass().isAssignableFrom(obj.getClass())))
        {
            return false;
        }
        // Delegates to the static equals, so only the four fields used by hashCode are compared.
        return equals(this, (AbstractResourceReference)obj);
    }

    @Override
    public final ResourceAreaType getAreaType()
    {
        return areaType;
    }

    @Override
    public final ResourceComponentType getComponentType()
    {
        return componentType;
    }

    @Override
    public final String getName()
    {
        return name;
    }

    /**
     * Gets the originator service of this resource.
     * 
     * @return the originator service
     */
    @Override
    public final ResourceReference getOriginatorService()
    {
        return originatorService;
    }

    /**
     * @return the originatorService
     */
    public final ResourceReference getOriginatorServiceReference()
    {
        return originatorService;
    }

    /**
     * @return the areaType
     */
    public final ResourceAreaType getResourceAreaType()
    {
        return areaType;
    }

    /**
     * @return the componentType
     */
    public final ResourceComponentType getResourceComponentType()
    {
        return componentType;
    }

    /**
     * Be aware to to use the original resource reference only to obtain a resource, to check the is obtain state you
     * have to request the state from the resource. To get the state use {@link #getState()}.
     * 
     * @return the state
     */
    public final ResourceReferenceState getResourceReferenceState()
    {
        return state;
    }

    /**
     * @return the resourceType
     */
    @Override
    public final String getResourceType()
    {
        return resourceType;
    }

    @Override
    public final ResourceReferenceState getState()
    {
        return state;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.drariren.csl.uom.res.ResourceReference#getType()
     */
    @Override
    public final ResourceType getType()
    {
        return type;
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
        // Must hash the same fields the static equals compares; adding a field to one requires
        // adding it to the other.
        result = prime * result + (name == null ? 0 : name.hashCode());
        result = prime * result + (type == null ? 0 : type.hashCode());
        result = prime * result + (areaType == null ? 0 : areaType.hashCode());
        result = prime * result + (componentType == null ? 0 : componentType.hashCode());
        return result;
    }

    /**
     * Set the name (if not already set before) and return this reference to learn use
     * lambda's...
     * 
     * @param name the name to set if it's not already set
     * @return this {@link ResourceReference} for builder like call
     */
    public final AbstractResourceReference setName(String name)
    {
        // Set-once: after a public constructor the name is already set, so this only affects
        // no-args instances; unlike the constructor, an empty name is accepted here.
        if (this.name == null
            && name != null)
        {
            this.name = name;
        }
        return this;
    }

    /**
     * Sets originator service of this resource reference. <br>
     * If there is already an originator service set, nothing will happen.
     * 
     * @param originatorService the originatorService to set
     * @return this {@link ResourceReference} for builder like call
     */
    public final AbstractResourceReference setOriginatorService(final ServiceResourceReferenceImpl originatorService)
    {
        // Constructors without an explicit originator store ORIGINATOR_UNKONWN_SERVICE_REFERENCE,
        // so this only has effect on no-args instances or where null was passed.
        if (this.originatorService == null && originatorService != null)
        {
            this.originatorService = originatorService;
        }
        return this;
    }

    /**
     * Sets the resource area type if there is not already set.
     * 
     * @param areaType the areaType to set if it's not already set
     * @return this {@link ResourceReference} for builder like call
     */
    public final AbstractResourceReference setResourceAreaType(final ResourceAreaType areaType)
    {
        if (this.areaType == null && areaType != null)
        {
            this.areaType = areaType;
        }
        return this;
    }

    /**
     * Sets the resource component type if there is not already set.
     * 
     * @param componentType the componentType to set
     * @return this {@link ResourceReference} for builder like call
     */
    public final AbstractResourceReference setResourceComponentType(final ResourceComponentType componentType)
    {
        if (this.componentType == null && componentType != null)
        {
            this.componentType = componentType;
        }
        return this;
    }

    /**
     * Sets the resource reference state if there is not already set.
     * 
     * @param state the state to set if it's not already set
     * @return this {@link ResourceReference} for builder like call
     */
    public final AbstractResourceReference setResourceReferenceState(final ResourceReferenceState state)
    {
        // State is non-null after every public constructor, so this only affects no-args
        // instances.
        if (this.state == null && state != null)
        {
            this.state = state;
        }
        return this;
    }

    /**
     * Sets the resource type if there is not already set.
     * 
     * @param resourceType the resourceType to set
     * @return this {@link ResourceReference} for builder like call
     */
    public final AbstractResourceReference setResourceType(final String resourceType)
    {
        if (this.resourceType == null && resourceType != null)
        {
            this.resourceType = resourceType;
        }
        return this;
    }

    /**
     * Sets the resource type if there is not already set.
     * 
     * @param type the type to set
     * @return this {@link ResourceReference} for builder like call
     */
    public final AbstractResourceReference setType(final ResourceType type)
    {
        if (this.type == null && type != null)
        {
            this.type = type;
        }
        return this;
    }

    @Override
    public final String getId()
    {
        // An empty id counts as unset and falls back to the interface default.
        if (id != null && !id.isEmpty())
        {
            return id;
        }
        return ResourceReference.super.getId();
    }

    public final void setId(String id)
    {
        // Once a non-empty id is stored it never changes; while the id is null or empty any value
        // overwrites it. Example: setId("") then setId("a") stores "a"; a following setId("b")
        // keeps "a".
        if (this.id != null && !this.id.isEmpty())
        {
            return;
        }
        this.id = id;
    }
}
