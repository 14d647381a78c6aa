// Stand-in: library internals named only by relocated library code that nothing live runs.
package propagation;

import com.google.api.client.http.HttpHeaders;

import tracing.SpanContext;

public abstract class HeaderFormat {
    public abstract void inject(SpanContext spanContext, HttpHeaders carrier, HeaderSetter setter);
}
