/*
 * Gets or creates a JCache named revocationValueCache that maps certificates to revocation values,
 * using the default caching provider and manager. A newly created cache is an Ehcache cache with a
 * heap pool of 150 entries. initialize must run before getCache, which returns null until then.
 * The provider, manager and cache are each added to the TempDataManager given at construction.
 */
package de.drariren.csl.setup.validation;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.uom.jcebase.CertificateBase;
import de.drariren.csl.uom.util.TempDataManager;

import javax.cache.Cache;
import javax.cache.CacheManager;
import javax.cache.Caching;
import javax.cache.spi.CachingProvider;

import org.ehcache.config.CacheConfiguration;
import org.ehcache.config.builders.CacheConfigurationBuilder;
import org.ehcache.config.builders.ResourcePoolsBuilder;
import org.ehcache.jsr107.Eh107Configuration;

public class LocalCacheInitializer implements ExternalComponentInitializer
{

  private Cache<CertificateBase, RevocationValue> cache;

  private TempDataManager tempDataManager;

  /**
   * constructor
   * 
   * @param tempDataManager TempDataManager
   */
  public LocalCacheInitializer(TempDataManager tempDataManager)
  {
    this.tempDataManager = tempDataManager;
  }

  @Override
  public void initialize()
  {
    ResourcePoolsBuilder resources = null;

    String cacheName = "revocationValueCache";
    CachingProvider cachingProvider = Caching.getCachingProvider();
    CacheManager cacheManager = cachingProvider.getCacheManager();
    // Reuses a cache of this name if the manager already has one. This way a second initialize
    // does not call createCache for an existing name, which JSR-107 rejects with an exception.
    cache = cacheManager.getCache(cacheName, CertificateBase.class, RevocationValue.class);
    if (cache == null)
    {
      // heap(150) caps the on-heap tier at 150 entries, and Ehcache evicts entries beyond that.
      resources = ResourcePoolsBuilder.heap(150);
      CacheConfiguration<CertificateBase, RevocationValue> configuration = CacheConfigurationBuilder.newCacheConfigurationBuilder(CertificateBase.class,
                                                                                                  RevocationValue.class,
                                                                                                  resources)
                                                                                                  .build();
      cache = cacheManager.createCache(cacheName, Eh107Configuration.fromEhcacheCacheConfiguration(configuration));
    }
    // Registration happens on both paths, including when an existing cache was reused.
    tempDataManager.add(cachingProvider);
    tempDataManager.add(cacheManager);
    tempDataManager.add(cache);
  }

  public Cache<CertificateBase, RevocationValue> getCache()
  {
    return cache;
  }

}
