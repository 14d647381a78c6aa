// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.billing;

public class BillingRetry {
    public static final BillingRetry instance = new BillingRetry();

    public void retryPending() {
    }
}
