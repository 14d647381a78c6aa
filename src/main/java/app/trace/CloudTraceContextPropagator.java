/*
 * Writes a span context into HTTP headers as one X-Cloud-Trace-Context value: the trace id in hex,
 * a slash, the span id in unsigned decimal and an ";o=0" suffix.
 */
package app.trace;

import com.google.api.client.http.HttpHeaders;

import cache.DiskCache;

import checks.Preconditions;

import tracing.SpanContext;
import tracing.TraceFlags;
import tracing.TraceIds;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import propagation.HeaderFormat;
import propagation.HeaderSetter;

public final class CloudTraceContextPropagator extends HeaderFormat {
  private static final String TRACE_HEADER_KEY = "X-Cloud-Trace-Context";
  public static final List TRACE_HEADERS = Collections.singletonList(TRACE_HEADER_KEY);

  static {
    new TraceFlags(TraceFlags.DEFAULT_FLAGS);
  }

  @Override
  public void inject(SpanContext spanContext, HttpHeaders carrier, HeaderSetter setter) {
    Preconditions.checkNotNull(spanContext, "spanContext");
    Preconditions.checkNotNull(setter, "setter");
    Preconditions.checkNotNull(carrier, "carrier");
    // The high half of the trace id fills characters 0 to 15 and the low half fills 16 to 31.
    StringBuilder value = new StringBuilder();
    char[] chars = new char[32];
    TraceIds.writeHex(spanContext.traceIdHigh, chars, 0);
    TraceIds.writeHex(spanContext.traceIdLow, chars, 16);
    value.append(new String(chars)).append('/');
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.put(spanContext.spanId);

    // The span id is read big-endian, which is ByteBuffer's default order, from the span context's
    // eight bytes.
    long spanIdBits = buffer.getLong(0);
    String spanId;
    if (spanIdBits == 0L) {
      spanId = "0";
    } else if (spanIdBits > 0L) {
      spanId = Long.toString(spanIdBits, 10);
    } else {
      // Unsigned decimal form of a negative value.
      char[] digits = new char[64];
      // Unsigned division by 10: shifting right once and then dividing by 5 avoids the sign. For
      // -1 the quotient is 1844674407370955161 and the remainder, -1 minus ten times the quotient
      // with wrapping, is 5, giving 18446744073709551615.
      long quotient = (spanIdBits >>> 1) / 5;
      long radix = 10;
      char lastDigit = Character.forDigit((int) (spanIdBits - quotient * radix), 10);
      int start = 63;
      digits[63] = lastDigit;
      for (; quotient > 0L; quotient /= radix) {
        start--;
        digits[start] = Character.forDigit((int) (quotient % radix), 10);
      }
      spanId = new String(digits, start, 64 - start);
    }

    // The options value written is always the constant 0.
    setter.put(carrier, TRACE_HEADER_KEY, DiskCache.concat(value, spanId, ";o=", "0"));
  }
}
