package coroutine.suspend;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;

/**
 * Resumes by passing the result to ResultKt.throwOnFailure, then returns it unchanged.
 */
public final class SuspendContextContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        return o;
    }

    public SuspendContextContinuation(kotlin.coroutines.Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
}
