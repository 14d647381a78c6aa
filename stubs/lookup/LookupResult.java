// Stand-in: library internals named only by unreached merged-dispatcher cases.
package lookup;

public class LookupResult {
    public Object primary;
    public Object addressList;
    public Object policy;
}
