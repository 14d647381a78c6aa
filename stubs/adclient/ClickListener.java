// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adclient;

public interface ClickListener {
    void onAdClicked();
}
