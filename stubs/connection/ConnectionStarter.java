// Stand-in: library internals named only by unreached merged-dispatcher cases.
package connection;

public interface ConnectionStarter {
    ConnectionResult connect(String audience);

    void onResult(Object result);
}
