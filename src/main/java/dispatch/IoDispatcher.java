/*
 * Supplies a dispatcher singleton that sends every block to the shared default scheduler, flagging
 * each one the same way, and ignores the coroutine context it is given. Calls to yield differ only
 * in the scheduler's last flag.
 */
package dispatch;

import coroutines.CoroutineScopeHolder;
import coroutines.context.CoroutineContext;
import limits.ParallelismCheck;

/**
 * The value passed to limitedParallelism is validated before any other step.
 */
public final class IoDispatcher extends CoroutineScopeHolder {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    @Override
    public final CoroutineScopeHolder limitedParallelism(int parallelism) {
        ParallelismCheck.check(parallelism);
        // A limit at or above the scheduler's largest pool size would restrict nothing, so this
        // instance is returned rather than a wrapper.
        if (parallelism >= SchedulerConstants.MAX_POOL_SIZE) {
            return this;
        }
        return super.limitedParallelism(parallelism);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        DefaultScheduler.INSTANCE.scheduler.dispatch(block, true, false);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        // The third flag is true here and false in dispatch.
        DefaultScheduler.INSTANCE.scheduler.dispatch(block, true, true);
    }
}
