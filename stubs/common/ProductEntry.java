// Stand-in: library internals named only by unreached merged-dispatcher cases.
package common;

public class ProductEntry {
    public String productType;
}
