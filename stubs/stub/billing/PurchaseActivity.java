/*
 * Stand-in for the Google Play billing purchase screen (not rebuilt here): started for result with
 * the product id in EXTRA_PRODUCT_ID, it answers RESULT_CANCELED (unpaid), unless BillingStore.setPay
 * has set it to pay; then it answers RESULT_OK with a new purchase, which BillingStore keeps.
 */
package stub.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_TOKEN = "token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingStore.Purchase p = BillingStore.buy(getIntent().getStringExtra(EXTRA_PRODUCT_ID));
        if (p == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(EXTRA_ORDER_ID, p.orderId);
            data.putExtra(EXTRA_PRODUCT_ID, p.productId);
            data.putExtra(EXTRA_TOKEN, p.token);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
