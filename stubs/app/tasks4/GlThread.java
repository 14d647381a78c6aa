// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public class GlThread {
    public Owner owner;

    public static class Owner {
        public Object channel;
    }
}
