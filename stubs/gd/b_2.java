// Stand-in: library internals named only by unreached merged-dispatcher cases.
package gd;

import java.util.concurrent.Callable;

public class b_2 implements Callable<Object> {
    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return new z2.e_2();
    }
}
