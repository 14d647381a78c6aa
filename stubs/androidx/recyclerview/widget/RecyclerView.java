// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.recyclerview.widget;

import recycler.ItemHolder;

public class RecyclerView {
    public Object b0;
    public Recycler b = new Recycler();

    public void S() {
    }

    public void f(ItemHolder holder) {
    }

    public static class Recycler {
        public void unscrap(ItemHolder holder) {
        }
    }
}
