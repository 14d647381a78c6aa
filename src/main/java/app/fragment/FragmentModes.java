/*
 * Holds the flag constant NO_FLAGS, which is zero, and a static block that builds each of the four
 * subsets of the two fragment modes.
 */
package app.fragment;

import java.util.EnumSet;

public abstract class FragmentModes {
    public static final int NO_FLAGS = 0;

    // The sets built here are not kept
    static {
        EnumSet.noneOf(FragmentMode.class);
        EnumSet.of(FragmentMode.DROP_FRAGMENT);
        EnumSet.of(FragmentMode.NORMALIZE);
        EnumSet.of(FragmentMode.DROP_FRAGMENT, FragmentMode.NORMALIZE);
    }
}
