package de.drariren.csl.jeebackend.trace;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

/**
 * Decorator for all classes that need to move along the current trace context for MDC tracing information.
 *
 * @param <T> generic type of delegee that needs to be traced
 */
@Slf4j
@Getter
public class TraceContextDecorator<T> {

  @Setter protected boolean keepPrevSpan = false;

  public static final String TRACE_KEY = "traceId";
  public static final String SPAN_KEY = "spanId";

  protected String traceId;
  protected String spanId;
  protected String prevSpanId;

  protected T delegate;

  public TraceContextDecorator(T delegate) {
    this(delegate, false);
  }

  /**
   * This runs on the creating thread, so the MDC read below is that thread's, not the one that
   * later runs the delegate.
   */
  public TraceContextDecorator(T delegate, boolean keepPrevSpan) {
    this.delegate = delegate;
    this.keepPrevSpan = keepPrevSpan;
    // new context is created for each asynchron call, and new span is created for every call
    spanId = TraceContext.generateRandomSpanId();

    // trying to restore
    TraceContext restore = TraceContext.restore();
    if (restore != null) {
      traceId = restore.getTraceId();

      // if another previous span should be established
      if (keepPrevSpan) {
        // This stays null if the MDC held no spanId.
        prevSpanId = restore.getSpanId();
      }
    }
    // The temporary context only supplies a trace id; it is not stored in the MDC.
    if (traceId == null) {
      // building new TraceContext to generate traceId
      restore = new TraceContext();
      traceId = restore.getTraceId();
      log.debug("Could not restore trace context, created new one with traceId: {}", traceId);
    }
  }

}
