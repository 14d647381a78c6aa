// Stand-in: library internals named only by unreached merged-dispatcher cases.
package analytics;

public class AnalyticsComponent {
    public AnalyticsRuntime runtime;
}
