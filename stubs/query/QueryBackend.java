// Stand-in: library internals named only by unreached merged-dispatcher cases.
package query;

public class QueryBackend {
    public Object execute(String query, Object args) {
        return null;
    }
}
