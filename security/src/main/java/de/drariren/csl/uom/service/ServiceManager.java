package de.drariren.csl.uom.service;

import de.drariren.csl.uom.InstanceProvider;

/**
 * Abstract service manager interface which offers the access to services.
 *
 */
public interface ServiceManager
{

  /**
   * This method returns access to all services with the given service class.
   *
   * @param serviceImpl interface class of the requested services
   *
   * @return {@link Iterable} with instances of services with the given service class
   */
  <S extends Service<InstanceProvider>> Iterable<S> getServices(Class<S> serviceImpl) throws IllegalArgumentException;

  /**
   * This method returns access to all services with the given service class.
   *
   * @param serviceImpl interface class of the requested services
   * @param classLoader class-loader to load all services
   *
   * @return {@link Iterable} with instances of services with the given service class
   */
  <S extends Service<InstanceProvider>> Iterable<S> getServices(Class<S> serviceImpl,
                                                                ClassLoader classLoader) throws IllegalArgumentException;

}
