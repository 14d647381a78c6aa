// Stand-in: library internals named only by unreached merged-dispatcher cases.
package o;

import n.Listener;

public class State {
    public Object menu;
    public Listener callback;
}
