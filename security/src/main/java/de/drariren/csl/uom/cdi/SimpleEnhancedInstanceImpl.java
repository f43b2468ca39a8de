package de.drariren.csl.uom.cdi;

import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.ProcessorParameters;
import de.drariren.csl.uom.RequestProcessor;
import de.drariren.csl.uom.service.Service;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import javax.enterprise.inject.Instance;
import javax.enterprise.util.TypeLiteral;
import javax.inject.Singleton;

public class SimpleEnhancedInstanceImpl<T> implements EnhancedInstance<T>
{
  
  /**
   * Creates one instance per bean on each next call, in set order. Unlike get(), it gives the
   * object no instance provider or parameters. A singleton first created here is cached only when
   * it is not a Plugin, RequestProcessor or Service, since those are set up by get().
   */
  private static class IteratorImpl<T> implements Iterator<T>
  {
    
    /**
     * Walks the owning instance's bean set directly, so remove() changes that set.
     */
    private final Iterator<CSLBean<T>> beanIterator;
    
    /**
     * This is the same static map the owning instance uses, so singletons created here and in
     * get() are shared.
     */
    private final Map<Class<?>, Object> singletonCache;
    
    
    public IteratorImpl(Iterator<CSLBean<T>> beanIterator, Map<Class<?>, Object> singletonCache)
    {
      super();
      this.beanIterator = Objects.requireNonNull(beanIterator, "bean iterator can not be null");
      this.singletonCache = Objects.requireNonNull(singletonCache, "singleton cache can not be null");
    }
    
    
    /**
     * A null action is ignored and simply returns, instead of failing. Otherwise each remaining
     * bean is instantiated in turn.
     */
    @Override
    public void forEachRemaining(Consumer<? super T> action)
    {
      if (action == null)
      {
        return;
      }
      while (hasNext())
      {
        action.accept(next());
      }
    }
    
    
    /*
     * (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    @Override
    public boolean hasNext()
    {
      return this.beanIterator.hasNext();
    }
    
    
    /*
     * (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    @Override
    public T next()
    {
      // When the beans are used up, the underlying set iterator throws NoSuchElementException.
      CSLBean<T> bean = this.beanIterator.next();
      Class<?> beanClass = bean.getBeanClass();
      try
      {
        Object newInstance = null;
        
        // The cache lookup, creation and insert happen under one lock, so two threads cannot both
        // create the same singleton.
        synchronized (this.singletonCache)
        {
          if (this.singletonCache.containsKey(beanClass))
          {
            return (T) this.singletonCache.get(beanClass);
          }
          
          // Class.newInstance needs an accessible no-argument constructor. It also rethrows any
          // exception that constructor throws, including checked ones.
          newInstance = beanClass.newInstance();
          
          if (beanClass.isAnnotationPresent(Singleton.class)
              && !(newInstance instanceof Plugin || newInstance instanceof RequestProcessor
                   || newInstance instanceof Service))
          {
            this.singletonCache.put(beanClass, newInstance);
          }
          
          return (T) newInstance;
        }
        
      }
      catch (InstantiationException | IllegalAccessException e)
      {
        // Iterator.next cannot declare checked exceptions, so reflection failures are wrapped.
        // This differs from get(), which returns null in the same case.
        throw new RuntimeException("fail to initiate a bean class: " + beanClass + ", " + e.getMessage(), e);
      }
      
      
    }
    
    
    /*
     * (non-Javadoc)
     * @see java.util.Iterator#remove()
     */
    @Override
    public void remove()
    {
      // Removes the current bean from the owning instance's set. Later get(), size() and
      // isAmbiguous() calls then see that change.
      this.beanIterator.remove();
    }
    
  }
  
  /**
   * The cache is keyed by bean class and shared across all instances and type parameters, so a
   * class has at most one cached object process-wide. LinkedHashMap has no thread safety of its
   * own, which is why every access is synchronized.
   */
  private static Map<Class<?>, Object> singletonCache = new LinkedHashMap<Class<?>, Object>();
  
  /**
   * Holds the beans in insertion order. That order decides which bean get() picks and the order in
   * which select keeps matching beans.
   */
  private Set<CSLBean<T>> beans;
  
  /**
   * Handed to every Plugin, RequestProcessor and Service that get() creates. A null value is
   * rejected in the constructor.
   */
  private final InstanceProvider instanceProvider;
  
  /**
   * Used only when it is a ProcessorParameters. Any other value, including null, makes get() pass
   * null to setParams.
   */
  private final Object params;
  
  
  /**
   * The beans are built before the provider is checked. A null class inside the set therefore
   * fails inside SimpleBeanImpl first, and a null set yields no beans.
   */
  public SimpleEnhancedInstanceImpl(InstanceProvider instanceProvider,
                                    Set<Class<? super T>> beanClasses,
                                    Object params)
    throws NullPointerException
  {
    super();
    this.beans = createBeans(beanClasses);
    this.instanceProvider = Objects.requireNonNull(instanceProvider, "manager service is required");
    this.params = params;
  }
  
  
  /**
   * A bean passes only if every qualifier appears on its class and equals the class's own
   * annotation, and Annotation.equals compares member values. For example, a qualifier Q with
   * value "a" matches a class annotated Q("a") but not Q("b"). The loop keeps running after a
   * mismatch, but the result is unchanged.
   */
  private boolean accept(CSLBean<T> bean, Annotation[] qualifiers)
  {
    if (qualifiers == null || qualifiers.length == 0)
    {
      return true;
    }
    boolean accept = true;
    Class<?> beanClass = bean.getBeanClass();
    for (int i = 0; i < qualifiers.length; i++)
    {
      accept &= beanClass.isAnnotationPresent(qualifiers[i].annotationType())
                && beanClass.getAnnotation(qualifiers[i].annotationType()).equals(qualifiers[i]);
    }
    return accept;
  }
  
  
  /**
   * Matches when the bean class is the subtype itself or extends or implements it.
   */
  private <U extends T> boolean accept(CSLBean<T> bean, Class<U> subtype)
  {
    return subtype.isAssignableFrom(bean.getBeanClass());
  }
  
  
  /**
   * Only the raw type is compared, and generic arguments are ignored. For example, a TypeLiteral
   * of List of String matches every List implementation.
   */
  private <U extends T> boolean accept(CSLBean<T> bean, TypeLiteral<U> subtype)
  {
    return accept(bean, subtype.getRawType());
  }
  
  
  /**
   * A null or empty set gives an empty bean set. Duplicates cannot arise because the input is
   * already a set of classes.
   */
  private Set<CSLBean<T>> createBeans(Set<Class<? super T>> beanClasses)
  {
    Set<CSLBean<T>> beans = new LinkedHashSet<CSLBean<T>>();
    if (beanClasses == null || beanClasses.isEmpty())
    {
      return beans;
    }
    for (Class<? super T> clazz : beanClasses)
    {
      beans.add(new SimpleBeanImpl<T>(clazz));
    }
    return beans;
  }
  
  
  /*
   * (non-Javadoc)
   * @see javax.enterprise.inject.Instance#destroy(java.lang.Object)
   */
  public void destroy(T instance)
  {}
  
  
  /*
   * (non-Javadoc)
   * @see javax.enterprise.inject.Instance#get()
   */
  @Override
  public T get()
  {
    // Always uses the first bean in set order, even when several match. An empty set makes
    // iterator().next() throw NoSuchElementException, and that exception is not caught here.
    try
    {
      Class<?> beanClass = this.beans.iterator().next().getBeanClass();
      Object newInstance = null;
      
      synchronized (this.singletonCache)
      {
        // A cached Plugin, RequestProcessor or Service can only have come from this method,
        // because the iterator never caches those kinds. A cached one has therefore already been
        // initialized.
        if (this.singletonCache.containsKey(beanClass))
        {
          return (T) this.singletonCache.get(beanClass);
        }
        
        newInstance = beanClass.newInstance();
        
        // The branches use else-if, so a class that is both a Plugin and a RequestProcessor gets
        // only the Plugin setup.
        if (newInstance instanceof Plugin)
        {
          Plugin p = (Plugin) newInstance;
          try
          {
            p.initialize(this.instanceProvider);
          }
          catch (Exception e)
          {
            throw new RuntimeException("fail to initialize plugin: " + e.getMessage(), e);
          }
        }
        else if (newInstance instanceof RequestProcessor)
        {
          RequestProcessor rp = (RequestProcessor) newInstance;
          rp.setInstanceProvider(this.instanceProvider);
          try
          {
            // Any failure from setParams is rethrown unchecked. Nothing is cached in that case, so
            // a later get() tries again with a new object.
            if (params instanceof ProcessorParameters)
            {
              rp.setParams((ProcessorParameters) params);
            }
            else
            {
              rp.setParams(null);
            }
          }
          catch (Exception ex)
          {
            throw new RuntimeException("fail to initialize processor: " + ex.getMessage(), ex);
          }
        }
        else if (newInstance instanceof Service)
        {
          Service s = (Service) newInstance;
          s.setManagerService(this.instanceProvider);
        }
        
        // The object is cached only after setup has succeeded, so a half-initialized singleton is
        // never stored.
        if (beanClass.isAnnotationPresent(Singleton.class))
        {
          this.singletonCache.put(beanClass, newInstance);
        }
        
        return (T) newInstance;
      }
      
    }
    catch (InstantiationException | IllegalAccessException e)
    {
      // do not determine failure reason, return null anyway.
      return null;
    }
  }
  
  
  /*
   * (non-Javadoc)
   * @see
   * de.drariren.csl.uom.cdi.EnhancedInstance#getBeans()
   */
  @Override
  public Set<CSLBean<T>> getBeans()
  {
    // Returns the live set itself, so callers that change it change this instance.
    return this.beans;
  }
  
  
  /*
   * (non-Javadoc)
   * @see javax.enterprise.inject.Instance#isAmbiguous()
   */
  public boolean isAmbiguous()
  {
    // More than one bean means ambiguous. isEmpty and isUnsatisfied both reduce to a bean count of
    // zero.
    return this.beans.size() > 1;
  }
  
  
  /*
   * (non-Javadoc)
   * @see de.drariren.csl.uom.cdi.EnhancedInstance#isEmpty()
   */
  @Override
  public boolean isEmpty()
  {
    return this.beans.isEmpty();
  }
  
  
  /*
   * (non-Javadoc)
   * @see javax.enterprise.inject.Instance#isUnsatisfied()
   */
  public boolean isUnsatisfied()
  {
    return this.beans.size() == 0;
  }
  
  
  /*
   * (non-Javadoc)
   * @see java.lang.Iterable#iterator()
   */
  @Override
  public Iterator<T> iterator()
  {
    // Each call returns a fresh iterator over the same bean set and the shared cache.
    return new IteratorImpl<T>(this.beans.iterator(), this.singletonCache);
  }
  
  
  /*
   * (non-Javadoc)
   * @see javax.enterprise.inject.Instance#select(java.lang.annotation.Annotation[])
   */
  @SuppressWarnings("unchecked")
  public Instance<T> select(Annotation... qualifiers)
  {
    // With no qualifiers, or nothing to filter, this same object is returned rather than a copy.
    if (this.beans.isEmpty() || (qualifiers == null || qualifiers.length == 0))
    {
      return this;
    }
    
    Set<Class<? super T>> selectedClasses = new LinkedHashSet<Class<? super T>>();
    for (CSLBean<T> bean : this.beans)
    {
      if (accept(bean, qualifiers))
      {
        selectedClasses.add((Class<? super T>) bean.getBeanClass());
      }
    }
    
    return new SimpleEnhancedInstanceImpl<T>(this.instanceProvider, selectedClasses, this.params);
    
  }
  
  
  /*
   * (non-Javadoc)
   * @see
   * javax.enterprise.inject.Instance#select(java.lang.Class, java.lang.annotation.Annotation[])
   */
  @SuppressWarnings("unchecked")
  public <U extends T> Instance<U> select(Class<U> subtype, Annotation... qualifiers)
  {
    // Unlike the qualifier-only overload, an empty set yields a new empty instance, because the
    // type parameter changes to U.
    if (this.beans.isEmpty())
    {
      return new SimpleEnhancedInstanceImpl<U>(this.instanceProvider, Collections.<Class<? super U>> emptySet(),
                                               this.params);
    }
    
    Set<Class<? super U>> selectedClasses = new LinkedHashSet<Class<? super U>>();
    for (CSLBean<T> bean : this.beans)
    {
      // A bean is kept only if it is of the subtype and also carries every qualifier.
      if (accept(bean, subtype) && accept(bean, qualifiers))
      {
        selectedClasses.add((Class<? super U>) bean.getBeanClass());
      }
    }
    
    return new SimpleEnhancedInstanceImpl<U>(this.instanceProvider, selectedClasses, this.params);
    
  }
  
  
  /*
   * (non-Javadoc)
   * @see
   * javax.enterprise.inject.Instance#select(javax.enterprise.util.TypeLiteral,
   * java.lang.annotation.Annotation[])
   */
  @SuppressWarnings("unchecked")
  public <U extends T> Instance<U> select(TypeLiteral<U> subtype, Annotation... qualifiers)
  {
    // No empty shortcut is needed here, because the loop over an empty set already produces an
    // empty instance.
    Set<Class<? super U>> selectedClasses = new LinkedHashSet<Class<? super U>>();
    for (CSLBean<T> bean : this.beans)
    {
      if (accept(bean, subtype) && accept(bean, qualifiers))
      {
        selectedClasses.add((Class<? super U>) bean.getBeanClass());
      }
    }
    
    return new SimpleEnhancedInstanceImpl<U>(this.instanceProvider, selectedClasses, this.params);
    
  }
  
  
  /*
   * (non-Javadoc)
   * @see
   * de.drariren.csl.uom.cdi.EnhancedInstance#size()
   */
  @Override
  public int size()
  {
    return this.beans.size();
  }
  
}
