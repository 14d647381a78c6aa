// Stand-in: library internals named only by unreached merged-dispatcher cases.
package recycler;

import java.util.ArrayList;

public class DefaultAnimator {
    public final ArrayList<ItemHolder> pendingAdditions = new ArrayList<>();
    public final ArrayList<ItemHolder> pendingRemovals = new ArrayList<>();

    public boolean animateMove(ItemHolder holder, int fromX, int fromY, int toX, int toY) {
        return false;
    }

    public void resetAnimation(ItemHolder holder) {
    }
}
