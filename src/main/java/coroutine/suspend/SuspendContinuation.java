package coroutine.suspend;

import speech.f_2;
import cg.g_2;

/**
 * Resumes by passing the result to f_2.U, then returns it unchanged.
 */
public final class SuspendContinuation extends g_2 {
    @Override
    public final Object invokeSuspend(final Object o) {
        f_2.U(o);
        return o;
    }

    public SuspendContinuation(ag.f_2 completion) {
        super(completion);
    }
}
