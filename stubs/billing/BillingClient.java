// Stand-in for the billing service that PayActivity pays through: it always answers unpaid.
package billing;

public class BillingClient {
    public static BillingClient instance = new BillingClient();

    public boolean pay(String uid) {
        return false;
    }
}
