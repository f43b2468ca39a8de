/*
 * Runs one reflectively found method on CompletableFuture's default async executor and lets
 * concurrent callers with deep-equal arguments share one pending future. call hashes the arguments
 * into a key, and while that key's task runs, matching calls get its future back. The task removes
 * its own entry when it finishes, so later calls start a fresh invocation. The lock keeps both
 * maps consistent with each other.
 */
package de.drariren.csl.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Runs a reflectively looked-up method asynchronously. Concurrent calls with equal arguments
 * share one pending future.
 */
public class AsyncHandler<T> {

  private Object object;

  private final Object lock = new Object();

  private final ConcurrentMap<Integer, CompletableFuture<T>> tasks = new ConcurrentHashMap<>();

  private final ConcurrentMap<Integer, Object[]> taskArgs = new ConcurrentHashMap<>();

  private final Method method;

  private final Class<T> returnType;

  protected AsyncHandler(Object object, String wrappedMethod, Class<T> returnType, Class<?>... parameterTypes)
    throws NoSuchMethodException, SecurityException
  {
    super();
    this.object = object;
    // getDeclaredMethod finds only methods declared on the object's runtime class itself, not
    // inherited ones.
    method = object.getClass().getDeclaredMethod(wrappedMethod, parameterTypes);
    this.returnType = returnType;
  }

  public static <R> AsyncHandler<R> handle(Object wrappedObject, String wrappedMethod,
      Class<R> returnType, Class<?>... parameterTypes)
  {
    try
    {
      return new AsyncHandler<>(wrappedObject, wrappedMethod, returnType, parameterTypes);
    }
    catch (NoSuchMethodException | SecurityException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public synchronized CompletableFuture<T> call(Object... objects)
  {
    Integer key = createKey(objects);

    synchronized (lock)
    {
      // If the key collides but the arguments differ, the call still runs, but its future is not
      // registered and its completion leaves the other entry alone.
      final boolean owner = !tasks.containsKey(key);
      if (!owner && Arrays.deepEquals(taskArgs.get(key), objects))
      {
        return tasks.get(key);
      }
      CompletableFuture<T> task;
      // Failures, including a ClassCastException from cast, complete the future exceptionally with
      // the cause wrapped in IllegalStateException.
      task = CompletableFuture.supplyAsync(() -> {
        try
        {
          Object res = method.invoke(object, objects);
          return returnType.cast(res);
        }
        catch (Exception e)
        {
          throw new IllegalStateException(e);
        }
        finally
        {
          synchronized (lock)
          {
            if (owner)
            {
              tasks.remove(key);
              taskArgs.remove(key);
            }
          }
        }
      });

      // Registering while holding the lock means a task that already finished waits in its finally
      // block, so removal always follows the put.
      if (owner)
      {
        tasks.put(key, task);
        taskArgs.put(key, objects);
      }
      return task;
    }
  }

  private Integer createKey(Object... objects)
  {
    List<Object> keyParts = new ArrayList<>();
    for (Object object : objects)
    {
      // Byte arrays are flattened so that equal contents give equal keys; for example, two
      // separate {1, 2} arrays hash alike, while other arrays hash by identity.
      if (object instanceof byte[])
      {
        byte[] oa = (byte[])object;
        for (byte oao : oa)
        {
          keyParts.add(oao);
        }
      }
      else
      {
        keyParts.add(object);
      }
    }
    return Objects.hash(keyParts.stream().toArray(Object[]::new));
  }

}
