// Stand-in: library internals named only by unreached merged-dispatcher cases.
package z2;

public class i {
    public static final i a = new i();

    public boolean b() {
        return false;
    }
}
