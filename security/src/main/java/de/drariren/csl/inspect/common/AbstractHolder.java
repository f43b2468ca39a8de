package de.drariren.csl.inspect.common;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Pool of reusable instances, held by soft references. Instances that were
 * collected by the garbage collector are skipped and new ones are created on
 * demand.
 */
public abstract class AbstractHolder<T> {

    /**
     * Takes a pooled instance from the {@see objectPool} or creates a new one
     * if none is available.
     *
     * @return a pooled or newly created instance
     */
    public T get() {
        // References whose instance was already collected are removed while searching, so stale
        // entries leave the pool as a side effect of get.
        synchronized (objectPool) {
            while (!objectPool.isEmpty()) {
                SoftReference<T> n = objectPool.remove(0);
                T instance = n.get();
                if (instance != null) {
                    return instance;
                }
            }
        }
        // Called outside the lock, so a slow create does not block other threads using the pool.
        return create();
    }

    /**
     * Needs to create a new instance
     *
     * @return never null
     */
    protected abstract T create();

    /**
     * Resets a previously fetched instance and returns it to the pool
     *
     * @param instance the instance to return
     */
    public void recycle(T instance) {
        synchronized (objectPool) {
            SoftReference<T> n = new SoftReference<>(instance);
            // The instance is reset before it re-enters the pool, so get never hands out state
            // left from a previous use.
            reset(instance);
            objectPool.add(n);
        }
    }

    /**
     * After recyling the instance needs to be resetted for the next excution use
     *
     * @param instance
     */
    protected abstract void reset(T instance);

    /**
     * the available instances
     */
    private final List<SoftReference<T>> objectPool = new ArrayList<>();

}
