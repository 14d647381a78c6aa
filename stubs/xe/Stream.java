// Stand-in: library internals named only by unreached merged-dispatcher cases.
package xe;

public class Stream {
    public Method method;
    public boolean useGet;
    public TransportState transportState;

    public static class Method {
        public Object fullMethodName;
    }
}
