// Stand-in: library internals named only by unreached merged-dispatcher cases.
package billing;

public class BillingResult {
    public int responseCode;
    public String debugMessage;
}
