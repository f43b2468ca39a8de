package de.drariren.csl.jeebackend.trace;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.MDC;

/**
 * Represents the trace context for distributed tracing, using the w3c trace context format.
 */
@Slf4j
@Getter
@AllArgsConstructor
@RequiredArgsConstructor(access = AccessLevel.PROTECTED)
public class TraceContext {

  public static final String TRACE_ID = "traceId";
  public static final String SPAN_ID = "spanId";
  public static final String TRACEPARENT = "traceparent";
  public static final String TRACESTATE = "tracestate";


  /**
   * traceparent: The group of fields that represent the (hex encoded) formatted trace-id that identifies the distributed caller trace, the (hex encoded) formatted span-id for the current span, and the flags used for optional metadata
   */
  public static final Pattern TRACEPARENT_PATTERN = Pattern.compile("[0-9a-fA-F]{2}-([0-9a-fA-F]{32})-([0-9a-fA-F]{16})-([0-9a-fA-F]{2,})");

  /**
   * traceparent of the current trace context
   */
  public String traceparent;

  /**
   * tracestate of the current trace context
   */
  public final String tracestate;

  /**
   * traceId of the current trace context
   */
  public final String traceId;

  /**
   * spanId of the current trace context
   */
  public final String spanId;

  public TraceContext() {
    this(generateNewTraceparent(), null);
  }

  public TraceContext(String traceparent, String tracestate) {
    this.traceparent = traceparent;
    this.tracestate = tracestate;

    // The whole string must match, so surrounding text is rejected. The version field is not
    // checked, and the flags accept two or more hex digits. Group 1 is the 32-digit trace id and
    // group 2 the 16-digit span id, kept in the case received.
    Matcher matcher = TRACEPARENT_PATTERN.matcher(traceparent);
    if (!matcher.matches()) {
      // build catches this and falls back to a newly generated context instead of failing the
      // request.
      throw new IllegalArgumentException("traceparent not conforming");
    }
    traceId = matcher.group(1);
    spanId = matcher.group(2);
  }

  /**
   * Build TraceContext from a single value map (e.g. MDC) of (http) headers.
   * Generate new trace context if necessary.
   *
   * @param headers map of always single-valued (http) headers
   * @return new tracecontext with headers from map, if nothing could be extracted from the map a new trace context is generated
   */
  public static TraceContext buildFromSingleValueMap(Map<String, String> headers) {
    // Each value is wrapped in a one-element list so both map shapes go through the same build
    // logic.
    return build(headers.entrySet()
        .stream()
        .collect(Collectors.toMap(e -> e.getKey(), e -> Collections.singletonList(e.getValue()))));
  }

  /**
   * Build TraceContext from a multi value map (e.g. JAX-RS) of (http) headers.
   * Generate new trace context if necessary.
   *
   * @param headers map of multi-valued (http) headers
   * @return new tracecontext with headers from map, if nothing could be extracted from the map a new trace context is generated
   */
  public static TraceContext buildFromMultiValuedMap(Map<String, List<String>> headers) {
    return build(headers);
  }

  /**
   * Never returns null. A missing or non-matching traceparent yields a fresh random context, and
   * any incoming tracestate is then dropped.
   */
  public static TraceContext build(Map<String, List<String>> headers) {
    // check for traceparent
    String parent = getHeaderValue(headers, TRACEPARENT);

    if (parent == null) {
      log.trace("Header traceparent not found, generate new traceparent");
      return new TraceContext();
    } else {
      log.trace("Header traceparent found {}", parent);

      try {
        // tracestate is only read when a traceparent is present; on its own it is ignored.
        String state = getHeaderValue(headers, TRACESTATE);

        return new TraceContext(parent, state);
      } catch (IllegalArgumentException e) {
        log.trace(e.getMessage(), e);

        return new TraceContext();
      }
    }
  }

  /**
   * Extracts the first header value with the given name (case insensitive) from the header map.
   *
   * @param headers map of multi-valued (http) headers
   * @param headerName name of the header to extract
   * @return value of the first found header with name <code>headerName</code>, null if it doesn't exist
   */
  private static String getHeaderValue(Map<String, List<String>> headers, final String headerName) {
    // Names compare case-insensitively, as HTTP header names do. If several keys match, map
    // iteration order decides which one wins. Null value lists are skipped.
    return headers.entrySet()
        .stream()
        .filter(e -> headerName.equalsIgnoreCase(e.getKey()))
        .map(e -> e.getValue())
        .filter(e -> e != null)
        .flatMap(Collection::stream)
        .findFirst()
        .orElse(null);
  }

  public static String generateNewTraceparent() {
    return generateTraceparent(generateRandomTraceId(), generateRandomSpanId());

  }

  public static String generateTraceparent(String traceId, String spanId) {
    // Version 00 and flags 00. A 32-char trace id and a 16-char span id give a 55-char value:
    // 2+1+32+1+16+1+2.
    return new StringBuilder("00-").append(traceId).append('-').append(spanId).append("-00").toString();
  }

  private static String generateRandomTraceId() {
    // 32 Characters, 128 Bits
    return generateRandomHexStringNotAllNull(128);
  }

  public static String generateRandomSpanId() {
    // 16 Characters, 64 Bits
    return generateRandomHexStringNotAllNull(64);
  }

  private static String generateRandomHexStringNotAllNull(int bitLength) {
    // bitLength must be a multiple of 8. For example, 128 bits gives 16 bytes, which is 32
    // lower-case hex characters.
    byte[] bytes = new byte[bitLength / 8];
    do {
      new SecureRandom().nextBytes(bytes);
    } while (BigInteger.ZERO.equals(new BigInteger(1, bytes)));
    return Hex.encodeHexString(bytes);
  }

  /**
   * Stores the data of this context in the trace context of the current thread (slf4j mdc).
   */
  public void store() {
    log.trace("Store  trace context");

    // The keys match TraceContextDecorator.TRACE_KEY and SPAN_KEY, so the decorators pick these
    // values up.
    MDC.put(TRACE_ID, this.traceId);
    MDC.put(SPAN_ID, this.spanId);

    // A context from restore() may have no traceparent; it is rebuilt from the ids, if both are
    // present, and kept on this instance.
    if (traceparent == null && traceId != null && spanId != null) {
      traceparent = generateTraceparent(traceId, spanId);
    }
    MDC.put(TRACEPARENT, traceparent);

    if (tracestate != null) {
      MDC.put(TRACESTATE, tracestate);
    }

    log.trace("Stored  trace context");
  }

  /**
   * Removes the data of a TraceContext from the trace context of the current thread (slf4j mdc).
   */
  public static void remove() {
    log.trace("Remove trace context");
    // All four keys are removed, even ones store() skipped, such as a null tracestate.
    MDC.remove(TRACE_ID);
    MDC.remove(SPAN_ID);
    MDC.remove(TRACEPARENT);
    MDC.remove(TRACESTATE);

    log.trace("Removed trace context");
  }

  /**
   * Restores TraceContext from the trace context of the current thread (slf4j mdc).
   */
  public static TraceContext restore() {
    log.trace("Restore  trace context");
    // The all-arguments constructor takes the MDC values without matching them against the
    // pattern. Any of them is null if nothing was stored.
    return new TraceContext(MDC.get(TRACEPARENT), MDC.get(TRACESTATE), MDC.get(TRACE_ID), MDC.get(SPAN_ID));
  }

  /**
   * Propagates the trace context in a multi valued http header map.
   * If no trace context exists, nothing is added to the map.
   *
   * @param multivaluedMap to write trace context to
   */
  public void propagate(Map<String, List<Object>> multivaluedMap) {

    // A context restored from an MDC without traceparent propagates nothing.
    if (traceparent == null) {
      log.trace("No trace context found, no info propagated");
      return;
    }

    // put replaces any values already in the map for this header.
    multivaluedMap.put(TRACEPARENT, Collections.singletonList(traceparent));

    if (tracestate != null) {
      multivaluedMap.put(TRACESTATE, Collections.singletonList(tracestate));
    }
    log.trace("Trace context found, existing info propagated");
  }

  /**
   * Propagates the trace context in a string map (e.g. MDC).
   * If no trace context exists, nothing is added to the map.
   *
   * @param multivaluedMap to write trace context to
   */
  public void propagateToStringMap(Map<String, String> multivaluedMap) {

    if (traceparent == null) {
      log.trace("No trace context found, no info propagated");
      return;
    }

    // put overwrites existing entries with the same key.
    multivaluedMap.put(TRACEPARENT, traceparent);

    if (tracestate != null) {
      multivaluedMap.put(TRACESTATE, tracestate);
    }
    log.trace("Trace context found, existing info propagated");

  }
}
