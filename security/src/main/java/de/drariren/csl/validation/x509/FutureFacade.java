package de.drariren.csl.validation.x509;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * A {@link Future} over a result that is already computed (used when the executor rejected a task
 * and it was run in the current thread). It is always done and never cancelled.
 *
 * @param <T> the result type
 */
public class FutureFacade<T> extends CompletableFuture<T>
{

  public FutureFacade(T result)
  {
    complete(result);
  }

}
