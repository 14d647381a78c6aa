// Stand-in: library internals named only by unreached merged-dispatcher cases.
package n;

public interface Listener {
    boolean shouldRetain(MenuItem menuItem);

    void onChanged(MenuItem menuItem, boolean itemExecutedInSub);
}
