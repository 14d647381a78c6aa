// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ui.bridge;

import lookup.LookupResult;

public class LookupResultFactory {
    public static LookupResult create() {
        return new LookupResult();
    }
}
