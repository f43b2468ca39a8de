/*
 * Three checks run in order, because the key lookups and the card service need the provider that
 * the setup call installs. A software key must be refused as a card key. The registry here is a
 * plain set that records what the service adds and removes, so the service's add and remove calls
 * can be seen.
 */
package de.drariren.csl.remote.sign.bnotk.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceReference;
import de.drariren.csl.uom.res.management.ResourceReferenceFilter;
import de.drariren.csl.uom.res.management.ResourceRegistry;
import de.drariren.csl.uom.res.management.service.mcard.MCardSingletonResourceProviderService;

import java.security.KeyPairGenerator;
import java.security.Security;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Without a card reader the card key paths find nothing: the card provider is installed, its key store is empty,
 * and the card resource service does not start and takes back what it registered.
 */
class BNotKMCardHelperTest
{

  @Test
  void noCardReaderMeansNoCardKey() throws Exception
  {
    // Setup runs before any lookup so that the provider named OCF is present, which the next line
    // checks.
    BNotKSetupProviderHelper.setup();
    assertNotNull(Security.getProvider("OCF"));

    assertTrue(BNotKMCardHelper.findFirstOCFPrivateKey().isEmpty());
    // An EC key generated in memory is not a card key, so the helper must reject it with
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> BNotKMCardHelper.requiresBNotKOCFPrivateKey(
      KeyPairGenerator.getInstance("EC").generateKeyPair().getPrivate()));

    Set<Resource> registered = new HashSet<>();
    // Added resources go into the set and removed ones leave it, so a service that registers and
    // then takes back its resources leaves the set empty. Reference removal and the filter are not
    // needed for this check and answer false and null.
    ResourceRegistry registry = new ResourceRegistry()
    {

      @Override
      public <S extends Resource> boolean addResource(Object source, Object lock, S resource)
      {
        return registered.add(resource);
      }

      @Override
      public <S extends Resource> boolean removeResource(Object source, Object lock, S resource)
      {
        return registered.remove(resource);
      }

      @Override
      public <T extends ResourceReference> boolean removeResourceReference(Object source, Object lock, T reference)
      {
        return false;
      }

      @Override
      public ResourceReferenceFilter getFilter()
      {
        return null;
      }
    };
    // False means the service did not start; the empty set then shows that each resource it added
    // was also removed.
    assertFalse(MCardSingletonResourceProviderService.getInstance().startService(new Object(), registry));
    assertTrue(registered.isEmpty());
  }
}
