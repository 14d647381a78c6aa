// Stand-in: library internals named only by relocated library code that nothing live runs.
package coroutines;

import coroutines.context.CoroutineContext;

public abstract class CoroutineScopeHolder {
    public CoroutineScopeHolder limitedParallelism(int parallelism) {
        return this;
    }

    public abstract void dispatch(CoroutineContext context, Runnable block);

    public void dispatchYield(CoroutineContext context, Runnable block) {
        dispatch(context, block);
    }
}
