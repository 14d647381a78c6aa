// Stand-in: library internals named only by unreached merged-dispatcher cases.
package analytics;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class TaggedContinuation implements SuccessContinuation {
    public final Object target;
    public final int kind;

    public TaggedContinuation(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Task then(Object result) {
        return Tasks.forResult(null);
    }
}
