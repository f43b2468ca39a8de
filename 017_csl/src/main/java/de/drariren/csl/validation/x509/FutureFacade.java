package de.drariren.csl.validation.x509;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A {@link Future} over a result that is already computed (used when the executor rejected a task
 * and it was run in the current thread). It is always done and never cancelled.
 *
 * @param <T> the result type
 */
public class FutureFacade<T> implements Future<T>
{

  private final T result;

  public FutureFacade(T result)
  {
    this.result = result;
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning)
  {
    return false;
  }

  @Override
  public boolean isCancelled()
  {
    return false;
  }

  @Override
  public boolean isDone()
  {
    return true;
  }

  @Override
  public T get()
  {
    return result;
  }

  @Override
  public T get(long timeout, TimeUnit unit)
  {
    return result;
  }
}
