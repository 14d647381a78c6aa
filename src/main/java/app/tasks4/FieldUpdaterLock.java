/*
 * Implements a non-blocking lock on an int field of a SerialExecutor through an atomic field
 * updater: tryLock succeeds only by swapping 0 to -1, and unlock writes 0 back.
 */
package app.tasks4;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class FieldUpdaterLock extends RunStateUpdater {
    public final AtomicIntegerFieldUpdater updater;

    public FieldUpdaterLock(AtomicIntegerFieldUpdater atomicIntegerFieldUpdater) {
        this.updater = atomicIntegerFieldUpdater;
    }

    @Override
    public final boolean tryLock(SerialExecutor executor) {
        return this.updater.compareAndSet(executor, 0, -1);
    }

    @Override
    public final void unlock(SerialExecutor executor) {
        this.updater.set(executor, 0);
    }
}
