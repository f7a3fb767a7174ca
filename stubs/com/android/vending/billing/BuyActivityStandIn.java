// Stand-in for Google Play's purchase screen (billing can't be had here): it finishes at once,
// cancelled, unless a test has called InAppBillingServiceStandIn.completeNextPurchase().
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BuyActivityStandIn extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String data = InAppBillingServiceStandIn.buy(request.getStringExtra("packageName"),
                request.getStringExtra("sku"), request.getStringExtra("developerPayload"));
        Intent result = new Intent();
        if (data == null) {
            result.putExtra("RESPONSE_CODE", InAppBillingServiceStandIn.RESULT_USER_CANCELED);
            setResult(RESULT_CANCELED, result);
        } else {
            result.putExtra("RESPONSE_CODE", InAppBillingServiceStandIn.RESULT_OK);
            result.putExtra("INAPP_PURCHASE_DATA", data);
            // This is only a Base64 SHA-256 digest; Google Play instead gives an RSA signature of
            // the data.
            result.putExtra("INAPP_DATA_SIGNATURE", InAppBillingServiceStandIn.sign(data));
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
