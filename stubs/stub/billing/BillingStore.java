/*
 * Stand-in for the Google Play billing service (not rebuilt here): it connects when its purchase
 * screen (PurchaseActivity) is installed, keeps the purchases made there, lists them and takes
 * them back. Whether the purchase screen pays is a test switch (setPay); by default it does not.
 */
package stub.billing;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingStore {

    public static class Purchase {
        public final String orderId;
        public final String productId;
        public final String token;

        Purchase(String orderId, String productId, String token) {
            this.orderId = orderId;
            this.productId = productId;
            this.token = token;
        }
    }

    private static final List<Purchase> sPurchases = new ArrayList<Purchase>();
    private static boolean sConnected = false;
    private static boolean sPay = false;
    private static int sOrderCount = 0;

    /**
     * Test switch: true makes the purchase screen pay, false makes it answer unpaid.
     */
    public static void setPay(boolean pay) {
        sPay = pay;
    }

    public static boolean connect(Context ctx) {
        sConnected = new Intent(ctx, PurchaseActivity.class).resolveActivity(ctx.getPackageManager()) != null;
        return sConnected;
    }

    /**
     * The purchases held, or null when billing is not connected.
     */
    public static List<Purchase> queryPurchases() {
        return sConnected ? new ArrayList<Purchase>(sPurchases) : null;
    }

    /**
     * Takes the purchase with this order id back; false when no such purchase is held.
     */
    public static boolean refund(String orderId) {
        for (Purchase p : sPurchases) {
            if (p.orderId.equals(orderId)) {
                sPurchases.remove(p);
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the purchase screen: a new purchase of the product, or null when unpaid.
     */
    static Purchase buy(String productId) {
        if (!sPay) {
            return null;
        }
        sOrderCount++;
        Purchase p = new Purchase("order-" + sOrderCount, productId, UUID.randomUUID().toString());
        sPurchases.add(p);
        return p;
    }
}
