// Stand-in: library internals named only by unreached merged-dispatcher cases.
package lazy;

import app.worker.ViewFactory;

public class LazyView {
    public final ViewFactory factory;
    public Object value;

    public LazyView(ViewFactory factory) {
        this.factory = factory;
    }

    public Object getValue() {
        return value;
    }
}
