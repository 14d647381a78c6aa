// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.suggest;

public class PredictionHistoryManager {
    public String details;
}
