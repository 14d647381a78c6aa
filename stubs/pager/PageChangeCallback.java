// Stand-in: library internals named only by unreached merged-dispatcher cases.
package pager;

import ui.bridge.StateSnapshot;

public interface PageChangeCallback {
    void onPageSelected(int position);

    void onPageScrolled(int position, float offset);

    void onStateChanged(StateSnapshot state);

    void onScrollStateChanged(int state);
}
