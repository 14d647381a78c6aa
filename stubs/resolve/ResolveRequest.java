// Stand-in: library internals named only by unreached merged-dispatcher cases.
package resolve;

public class ResolveRequest {
    public Object listener;
    public Object resolver;
}
