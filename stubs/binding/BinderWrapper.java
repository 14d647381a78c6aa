// Stand-in: library internals named only by unreached merged-dispatcher cases.
package binding;

public class BinderWrapper {
    public Object loggerProvider;
    public Object assignments;
}
