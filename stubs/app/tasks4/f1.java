// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import ui.bridge.Status2;

public final class f1 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public f1(int kind, AppController controller, Status2 status) {
        this.a = kind;
        this.b = controller;
        this.c = status;
    }

    @Override
    public void run() {
    }
}
