package coroutine.suspend;

import ag.j_2;
import speech.f_2;

/**
 * Resumes by passing the result to f_2.U, then returns it unchanged.
 */
public final class SuspendContextContinuation extends cg.c_2 {
    @Override
    public final Object invokeSuspend(final Object o) {
        f_2.U(o);
        return o;
    }

    public SuspendContextContinuation(ag.f_2 completion, j_2 context) {
        super(completion, context);
    }
}
