package de.drariren.csl.jeebackend.trace;

import org.slf4j.MDC;

/**
 * Decorator for all method calling in the processing of a Runnable, passing the MDC Trace Context.
 *
 */
public class TraceContextRunnableDecorator extends TraceContextDecorator<Runnable> implements Runnable {

  public TraceContextRunnableDecorator(Runnable delegate) {
    super(delegate);
  }

  @Override
  public void run() {
    // The same pattern as the Callable variant: ids are set on the running thread and removed in
    // finally, even after an exception.
    MDC.put(SPAN_KEY, spanId);
    MDC.put(TRACE_KEY, traceId);

    try {

      delegate.run();
    } finally {

      MDC.remove(SPAN_KEY);
      MDC.remove(TRACE_KEY);
    }
  }

}
