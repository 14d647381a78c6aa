// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.inject.lazy;

import app.inject.InstanceProvider;

public final class CachedProvider implements InstanceProvider {
    public final Object delegate;

    public CachedProvider(Object delegate) {
        this.delegate = delegate;
    }

    public static InstanceProvider wrap(Object delegate) {
        return new CachedProvider(delegate);
    }

    @Override
    public Object get() {
        return delegate;
    }
}
