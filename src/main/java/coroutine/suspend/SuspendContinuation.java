package coroutine.suspend;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

/**
 * Resumes by passing the result to ResultKt.throwOnFailure, then returns it unchanged.
 */
public final class SuspendContinuation extends RestrictedContinuationImpl {
    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        return o;
    }

    public SuspendContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
