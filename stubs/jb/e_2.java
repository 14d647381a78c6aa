// Stand-in: library internals named only by unreached merged-dispatcher cases.
package jb;

public class e_2 {
    public User b;

    public static class User {
        public String a;
    }
}
