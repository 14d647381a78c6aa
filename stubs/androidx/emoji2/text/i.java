// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.emoji2.text;

public class i implements Runnable {
    public final Object target;
    public final int code;
    public final int kind;

    public i(Object target, int code, int kind) {
        this.target = target;
        this.code = code;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
