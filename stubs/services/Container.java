// Stand-in: library internals named only by unreached merged-dispatcher cases.
package services;

import sharing.Launcher;

public class Container {
    public static final Container instance = new Container();
    public Launcher launcher;
}
