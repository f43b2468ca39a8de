package de.drariren.csl.uom.service;

import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.lock.LockState;
import de.drariren.csl.uom.res.ServiceResourceReferenceState;

import java.util.Objects;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Abstract base implementation of a service.
 */
public abstract class AbstractService implements Service<InstanceProvider>
{

  /**
   * Defaults to id and is replaced only by a non-empty constructor argument.
   */
  protected String name;

  /**
   * Set from the name() of the ServiceID in the ServiceType annotation, e.g.
   * ServiceID.RESOURCE_PROVIDER gives "RESOURCE_PROVIDER".
   */
  protected String id;

  /**
   * In this attribute is stored, if service can be enabled or disabled.
   */
  protected boolean enabled = true;

  /**
   * In this attribute is stored, if service was already started.
   */
  protected boolean started = false;

  protected LockState lockState = LockState.NONE;

  protected InstanceProvider instanceProvider;

  /**
   * Default constructor of service for default service.
   */
  public AbstractService()
  {
    // Passing null makes the name fall back to the annotation id.
    this(null);
  }

  /**
   * Constructor of regular (non-default) service with given name.
   *
   * @param pName name of service
   */
  public AbstractService(String pName)
  {
    // The runtime class is checked, so the concrete subclass must carry ServiceType; an
    // unannotated subclass fails construction with IllegalArgumentException.
    if (this.getClass().isAnnotationPresent(ServiceType.class))
    {
      this.id = Objects.requireNonNull(this.getClass().getAnnotation(ServiceType.class).id().name(),
                                       "name of service can not be null");
      this.name = id;
      // A null or empty name keeps the id, e.g. pName "" on a RESOURCE_PROVIDER service gives name
      // "RESOURCE_PROVIDER".
      if (pName != null && !pName.isEmpty())
      {
        this.name = pName;
      }
    } else
    {
      throw new IllegalArgumentException("ServiceType annotation must be present");
    }
  }

  /**
   * Constructor of regular (non-default) service with given name from resource interface.
   *
   * @param pName name of service
   * @param pServiceClazz service class carrying the ServiceType annotation
   */
  public AbstractService(String pName, Class<? extends Service> pServiceClazz)
  {

    // The annotation is read from the given class, not from this object's class, so the instance
    // itself need not be annotated. A null class throws NullPointerException.
    if (Objects.requireNonNull(pServiceClazz, "").isAnnotationPresent(ServiceType.class))
    {
      this.id = Objects.requireNonNull(pServiceClazz.getAnnotation(ServiceType.class).id().name(),
                                       "name of service can not be null");
      this.name = id;
      if (pName != null && !pName.isEmpty())
      {
        this.name = pName;
      }
    } else
    {
      throw new IllegalArgumentException("ServiceType annotation must be present");
    }
  }

  /**
   * Gets the name of the service.
   *
   * @return name of service
   */
  @Override
  public String getName()
  {
    return name;
  }

  /**
   * Gets the id of the service.
   *
   * @return service id
   */
  @Override
  public String getID()
  {
    return id;
  }

  /**
   * Gets information, if service can be enabled or disabled. The enabled state of the Service is administered by the
   * ResourceManager, the state will be changed with the setEnabled call.
   * <p>
   * The Manager will not instantiate disabled Services.
   *
   * @return true, if service can be enabled
   */
  public final boolean isEnabled()
  {
    return enabled;
  }

  /**
   * This set method should *NOT* be called directly at the service for enable or disable, but from the
   * ResourceManager<br>
   * Sets, if service can be enabled or disabled.
   *
   * @param pIsEnabled true, if service can be enabled
   *
   * @return true, if the new value was set. if false was returned, Service could currently not change the enabled state.
   */
  @Override
  public final synchronized boolean setEnabled(boolean pIsEnabled)
  {
    // The enabled state may change only while the service is stopped; a started service throws
    // here rather than returning false.
    if (isStarted())
    {
      throw new IllegalStateException("service currently started, service can not be enabled or disabled in this state");
    }

    // The field changes only if the subclass hook accepts the value; on false the old state stays.
    // The method is synchronized, so concurrent calls on one instance run one at a time.
    if (setEnabledInt(pIsEnabled))
    {
      enabled = pIsEnabled;
      return true;
    }
    return false;
  }

  /**
   * Attempts to set the enabled or disabled state, so that the ResourceDispatcher can enable or disable the Service. If
   * the set was unsuccessful, the method should return false. The returned value will be used for the decision of the
   * stateful invocation. If the state can't be changed, a stateful caller, should not manipulate the services.<br>
   * The enabled state of the Service is administered by the ResourceManager, the state will be changed with the
   * setEnabled call.
   *
   * @param pIsEnabled true, if service can be enabled
   *
   * @return true, if change was successful
   */
  protected abstract boolean setEnabledInt(boolean pIsEnabled);

  /**
   * Gets information, if service is currently started.<br>
   * The started state of the Service is administered by the ResourceManager.<br>
   * In the started state, it can't be enabled or disabled, or be started again. Starting has meaning in respect to
   * stateful services.
   *
   * @return true, if service is currently started.
   */
  @Override
  public boolean isStarted()
  {
    return started;
  }

  /**
   * Creates an ServiceQualifier for the given parameter
   *
   * @param id ID of the requested Service
   * @param type Class of the requested Service
   *
   * @return ServiceQualifier that matches the SearchParameters
   */
  public static ServiceQualifier createServiceQualifier(ServiceID id, Class<? extends Service<InstanceProvider>> type)
  {
    // An annotated type wins: the id argument is ignored and the qualifier uses the annotation's
    // own id() and type().
    if (type.isAnnotationPresent(ServiceType.class))
    {
      ServiceType serviceTypeQualifier = type.getAnnotation(ServiceType.class);
      return new ServiceQualifier(serviceTypeQualifier.id(), serviceTypeQualifier.type());
    }
    else
    {
      // Without the annotation the qualifier is built from the arguments exactly as passed.
      return new ServiceQualifier(id, type);
    }
  }

  /**
   * Creates an ServiceCategoryQualifier for the given parameter
   *
   * @param id ID of the requested Service
   * @param type Class of the requested Service
   *
   * @return ServiceCategoryQualifier that matches the SearchParameters
   */
  public static ServiceCategoryQualifier createServiceCategoryQualifier(ServiceCategoryID id,
                                                                        Class<? extends Service<InstanceProvider>> type)
  {
    // As in createServiceQualifier, an annotated type overrides the given id with the annotation's
    // values.
    if (type.isAnnotationPresent(ServiceCategoryType.class))
    {
      ServiceCategoryType serviceTypeQualifier = type.getAnnotation(ServiceCategoryType.class);
      return new ServiceCategoryQualifier(serviceTypeQualifier.id(),
                                          serviceTypeQualifier.type());
    }
    else
    {
      return new ServiceCategoryQualifier(id, type);
    }
  }

  /**
   * Qualifier to request Service from CDI-Context
   */
  @SuppressWarnings("all")
  public static class ServiceQualifier extends AnnotationLiteral<ServiceType>  implements ServiceType
  {

    private static final long serialVersionUID = -4396641530837425975L;

    /**
     * AnnotationLiteral bases equals and hashCode on the id() and type() values, so two qualifiers
     * with equal values match the same ServiceType.
     */
    private ServiceID id;

    private Class<? extends Service<InstanceProvider>> type;

    /**
     * Constructor
     *
     * @param id ID of the requested Service
     * @param type Class of the requested Service
     */
    public ServiceQualifier(ServiceID id, Class<? extends Service<InstanceProvider>> type)
    {
      super();
      this.id = id;
      this.type = type;
    }

    @Override
    public Class<? extends Service<InstanceProvider>> type()
    {
      return type;
    }

    @Override
    public ServiceID id()
    {
      return id;
    }
  }

  /**
   * Qualifier to request Service from CDI-Context
   */
  @SuppressWarnings("all")
  public static class ServiceCategoryQualifier extends AnnotationLiteral<ServiceCategoryType>  implements ServiceCategoryType
  {

    private static final long serialVersionUID = -4396641530837425975L;

    private ServiceCategoryID id;

    private Class<? extends Service<InstanceProvider>> type;

    /**
     * Constructor
     *
     * @param id ID of the requested Service
     * @param type Class of the requested Service
     */
    public ServiceCategoryQualifier(ServiceCategoryID id, Class<? extends Service<InstanceProvider>> type)
    {
      super();
      this.id = id;
      this.type = type;
    }

    @Override
    public Class<? extends Service<InstanceProvider>> type()
    {
      return type;
    }

    @Override
    public ServiceCategoryID id()
    {
      return id;
    }
  }

  @Override
  public void setManagerService(InstanceProvider pService)
  {
    // Stays null until this setter is called, because no constructor assigns it.
    this.instanceProvider = pService;
  }

  @Override
  public LockState getLockState()
  {
    return this.lockState;
  }

  @Override
  public void setLockState(LockState pLockState)
  {
    this.lockState = pLockState;
  }

  public ServiceResourceReferenceState getServiceState()
  {
    return getServiceReference().getServiceState();
  }
}
