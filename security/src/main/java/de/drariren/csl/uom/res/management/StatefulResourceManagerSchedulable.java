/*
 * Wraps a StatefulResourceManager in a Runnable so it can be run periodically; each run logs,
 * calls refresh on the held manager, and logs any Exception rather than letting it escape.
 */
package de.drariren.csl.uom.res.management;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Task, that is refreshing StatefulResourceManager-instance and running periodically.
 *
 */
public class StatefulResourceManagerSchedulable implements Runnable
{
  private static final Logger LOGGER = LoggerFactory.getLogger(StatefulResourceManagerSchedulable.class);

  private final StatefulResourceManager statefulResourceManager;

  public StatefulResourceManagerSchedulable(StatefulResourceManager pStatefulResourceManager)
  {
    LOGGER.info("StatefulResourceManagerSchedulable init: {}", pStatefulResourceManager);
    this.statefulResourceManager = pStatefulResourceManager;
  }


  @Override
  public void run()
  {
    // Catching Exception keeps a failed refresh from being thrown out of run, so the failure is
    // only logged; Errors are not caught here.
    try
    {
      LOGGER.info("load/update services/resources from scheduling instance");
      statefulResourceManager.refresh();
    } catch (Exception e)
    {
      LOGGER.error("refreshing services failed: " + e.getMessage(), e);
    }
  }

}
