// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.fetch;

import java.util.concurrent.Callable;

public final class SettingsFetchTask implements Callable {
    public final Object owner;
    public final int kind;

    public SettingsFetchTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return null;
    }
}
