// Stand-in: library internals named only by unreached merged-dispatcher cases.
package components;

import providers.ProviderHandler;
import providers.ValueProvider;

public final class DeferredProvider {
    public static final ValueProvider NOT_PROVIDED = () -> null;
    public ProviderHandler handler;
    public ValueProvider delegate = NOT_PROVIDED;
}
