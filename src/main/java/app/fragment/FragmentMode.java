/*
 * Names the two fragment modes, DROP_FRAGMENT and NORMALIZE, that can be combined in an EnumSet.
 */
package app.fragment;

public enum FragmentMode {

    DROP_FRAGMENT,
    NORMALIZE,
}
