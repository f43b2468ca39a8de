package de.drariren.csl.jeebackend.trace;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.slf4j.MDC;

/**
 * Decorator for all method calling in the processing of a typed Callable, passing the MDC Trace Context.
 */
@Slf4j
@Getter
@Setter
public class TraceContextTypedCallableDecorator<R, T extends Callable<R>> extends TraceContextDecorator<T> implements Callable<R> {

  private ExecutorService execService;
  private volatile boolean isStarted = false;

  public TraceContextTypedCallableDecorator(ExecutorService execService, T typedDelegate, boolean keepPrev) {
    super(typedDelegate, keepPrev);
    this.execService = execService;
  }

  public TraceContextTypedCallableDecorator(ExecutorService execService, T typedDelegate) {
    this(execService, typedDelegate, false);
  }

  @Override
  public R call() throws Exception {
    try {
      MDC.put(TRACE_KEY, traceId);
      MDC.put(SPAN_KEY, spanId);
      // The flag is set once the ids are in the MDC and just before the delegate runs; it is never
      // reset to false.
      isStarted = true;

      return delegate.call();
    } finally {
      // remove traceId only, if keepPrevSpan flag has not been set
      if (!keepPrevSpan) {
        MDC.remove(TRACE_KEY);
      }
      MDC.remove(SPAN_KEY);
    }
  }

  public Future<R> submit() {
    // This decorator, not the bare delegate, is submitted, so the MDC setup happens on the pool
    // thread.
    return execService.submit(this);
  }

  public boolean isStarted() {
    return isStarted;
  }

  /**
   * Should be called, if this task is used as a synchron task,
   * after this task is ready.
   * This will restore the previous span,
   * if the flag to keep previous span has been set.
   */
  public void restorePreviousSpan() {
    // prevSpanId is only captured if keepPrevSpan was true at construction; changing the flag
    // later has no effect here.
    if (prevSpanId == null) {
      log.debug("Could not restore previous spanId for {}", traceId);
    } else {
      MDC.put(SPAN_KEY, prevSpanId);
    }
  }
}
