// Stand-in: library internals named only by unreached merged-dispatcher cases.
package base;

public class ToStringHelper {
    public final Object self;

    public ToStringHelper(Object self) {
        this.self = self;
    }

    public ToStringHelper add(Object value, String name) {
        return this;
    }
}
