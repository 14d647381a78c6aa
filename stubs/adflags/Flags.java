// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adflags;

public class Flags {
    public static final Flags instance = new Flags();

    public Reader reader;

    public static class Reader {
        public Object zzd(Object flag) {
            return null;
        }
    }
}
