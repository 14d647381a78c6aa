// Stand-in: library internals named only by unreached merged-dispatcher cases.
package address;

public class AddressCursor {
    public Object groups;
    public int groupIndex;
    public int addressIndex;

    public void reset() {
        groupIndex = 0;
        addressIndex = 0;
    }
}
