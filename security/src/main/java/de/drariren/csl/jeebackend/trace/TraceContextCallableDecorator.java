package de.drariren.csl.jeebackend.trace;

import java.util.concurrent.Callable;

import org.slf4j.MDC;

/**
 * Decorator for all method calling in the processing of a Callable, passing the MDC Trace Context.
 *
 * @param <T> generic type of Callable
 */
public class TraceContextCallableDecorator<T> extends TraceContextDecorator<Callable<T>> implements Callable<T> {

  public TraceContextCallableDecorator(Callable<T> delegate) {
    super(delegate);
  }

  @Override
  public T call() throws Exception {

    // The ids were captured on the creating thread and are installed on the executing thread. The
    // finally block clears them even when call throws, so pooled threads do not keep them.
    MDC.put(SPAN_KEY, spanId);
    MDC.put(TRACE_KEY, traceId);

    try {

      return delegate.call();
    } finally {

      MDC.remove(SPAN_KEY);
      MDC.remove(TRACE_KEY);
    }
  }

}
