// Stand-in: library internals named only by unreached merged-dispatcher cases.
package providers;

public interface ProviderHandler {
    void onProvided(ValueProvider provider);
}
