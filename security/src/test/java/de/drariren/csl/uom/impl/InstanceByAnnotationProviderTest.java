/*
 * Declares two probe plugin kinds inside the test, each with one implementation tagged by
 * PluginType, and asks the singleton InstanceByAnnotationProvider for them by plugin id and
 * interface. A lookup must match both id and type. ProbePluginImpl is returned and receives the
 * provider in initialize. The same interface under another id gives null from getPlugin and
 * IllegalStateException from getNotNullPlugin. An implementation whose initialize throws is not
 * returned at all. A last test lists the ResourceProviderService implementations registered for
 * ServiceLoader by simple class name.
 */
package de.drariren.csl.uom.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.drariren.csl.uom.InstanceProvider;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.res.management.ResourceProviderService;

import java.util.List;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class InstanceByAnnotationProviderTest
{

  /** a plugin kind no production plugin serves */
  public interface ProbePlugin extends Plugin
  {
    InstanceProvider getProvider();
  }

  @PluginType(id = Plugin.PluginID.DECRYPT_RAW, type = ProbePlugin.class)
  public static class ProbePluginImpl implements ProbePlugin
  {

    /**
     * Set only by initialize, which lets the test see which provider created the instance.
     */
    private InstanceProvider provider;

    @Override
    public void initialize(InstanceProvider pInstanceProvider)
    {
      provider = pInstanceProvider;
    }

    @Override
    public InstanceProvider getProvider()
    {
      return provider;
    }
  }

  /** a plugin kind whose only implementation fails to initialize */
  public interface FailingProbePlugin extends Plugin
  {}

  @PluginType(id = Plugin.PluginID.SIGN_RAW, type = FailingProbePlugin.class)
  public static class FailingProbePluginImpl implements FailingProbePlugin
  {

    @Override
    public void initialize(InstanceProvider pInstanceProvider) throws Exception
    {
      // Thrown on every call, so no initialized instance of this kind can ever exist.
      throw new IllegalStateException("probe can not be initialized");
    }
  }

  @Test
  void pluginWhoseInitializeFailsIsNotReturned() throws Exception
  {
    assertNull(InstanceByAnnotationProvider.getInstance().getPlugin(Plugin.PluginID.SIGN_RAW, FailingProbePlugin.class));
  }

  @Test
  void findsAnnotatedPluginByIdAndTypeAndInitializesIt() throws Exception
  {
    InstanceByAnnotationProvider provider = InstanceByAnnotationProvider.getInstance();

    ProbePlugin plugin = provider.getPlugin(Plugin.PluginID.DECRYPT_RAW, ProbePlugin.class);
    assertNotNull(plugin);
    assertEquals(ProbePluginImpl.class, plugin.getClass());
    // assertSame shows the provider passed itself, not another instance.
    assertSame(provider, plugin.getProvider());

    // same type, other id: nothing is found
    assertNull(provider.getPlugin(Plugin.PluginID.SIGN_RAW, ProbePlugin.class));
    assertThrows(IllegalStateException.class, () -> provider.getNotNullPlugin(Plugin.PluginID.SIGN_RAW, ProbePlugin.class));
  }

  @Test
  void resourceProviderServicesAreRegisteredForTheServiceLoader()
  {
    // stream with type lists provider classes without instantiating them, so only the registration
    // is checked here.
    List<String> registered = ServiceLoader.load(ResourceProviderService.class)
                                           .stream()
                                           .map(p -> p.type().getSimpleName())
                                           .collect(Collectors.toList());
    assertTrue(registered.contains("MCardResourceProviderService"), registered.toString());
    assertTrue(registered.contains("MCardCardKeyResourceProviderService"), registered.toString());
  }
}
