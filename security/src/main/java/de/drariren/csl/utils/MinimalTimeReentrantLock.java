package de.drariren.csl.utils;

import de.drariren.csl.uom.LogHelper;

import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation that enforces a minimal duration of time between two successive
 * {@code lock()} calls. If {@code lock()} is called again before
 * {@code minmalTimeBetweenCalls} milliseconds have passed since the previous
 * call, the thread waits for the remaining time after obtaining the lock.
 *
 */
public class MinimalTimeReentrantLock extends ReentrantLock
{

  private static final Logger LOGGER = LoggerFactory.getLogger(MinimalTimeReentrantLock.class);

  private static final long serialVersionUID = 136840600792706777L;

  private long minmalTimeBetweenCalls = 0L;

  private long lastCall = 0L;

  public MinimalTimeReentrantLock(long minmalTimeBetweenCalls)
  {
    this.minmalTimeBetweenCalls = minmalTimeBetweenCalls;
  }

  @Override
  public void lock()
  {
    super.lock();
    long now = System.currentTimeMillis();
    // Example: with 100 ms spacing, a call at 1000 and another at 1030 waits 70 ms. lastCall keeps
    // the wake time, not the entry time. A zero or negative spacing never waits.
    long toWait = lastCall + minmalTimeBetweenCalls - now;
    if (toWait > 0)
    {
      LOGGER.trace("Waiting {} ms", toWait);
      long end = now + toWait;
      boolean interrupted = false;
      while (toWait > 0)
      {
        try
        {
          // The sleep runs while the lock is held, so other threads are held back too. An
          // interrupt is logged, the wait continues and the interrupt status is restored afterwards.
          Thread.sleep(toWait);
        }
        catch (InterruptedException e)
        {
          LogHelper.logException(null, LOGGER, e);
          interrupted = true;
        }
        toWait = end - System.currentTimeMillis();
      }
      if (interrupted)
      {
        Thread.currentThread().interrupt();
      }
    }
    lastCall = System.currentTimeMillis();
  }

  @Override
  public void unlock()
  {
    super.unlock();
  }
}
