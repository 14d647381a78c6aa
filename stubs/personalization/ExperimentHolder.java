// Stand-in: library internals named only by unreached merged-dispatcher cases.
package personalization;

import binding.BinderWrapper;

public class ExperimentHolder {
    public BinderWrapper binder;
}
