// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.ml;

public enum ModelTask {
    MTML_APP_EVENT_PREDICTION
}
