// Stand-in for Google Play's billing service (billing can't be had here). It answers unpaid: no
// purchase is owned, and a buy intent opens BuyActivityStandIn, which cancels. Only a test's own
// call (addOwnedPurchase, completeNextPurchase) adds an owned purchase or completes a purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class InAppBillingServiceStandIn extends Service {

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** purchase token -> purchase data of the owned purchases */
    private static final Map<String, String> owned = new LinkedHashMap<String, String>();
    private static boolean completeNext;

    /** For tests: the store owns a purchase of productId, as if bought earlier. Returns its token. */
    public static synchronized String addOwnedPurchase(String packageName, String productId, String payload) {
        String data = purchaseData(packageName, productId, payload);
        owned.put(token(data), data);
        return token(data);
    }

    /** For tests: the next purchase the buy screen shows is paid instead of cancelled. */
    public static synchronized void completeNextPurchase() {
        completeNext = true;
    }

    public static synchronized boolean isOwned(String purchaseToken) {
        return owned.containsKey(purchaseToken);
    }

    /** The buy screen's answer: a completed purchase's data, or null when it is cancelled. */
    static synchronized String buy(String packageName, String sku, String payload) {
        if (!completeNext) {
            return null;
        }
        completeNext = false;
        String data = purchaseData(packageName, sku, payload);
        owned.put(token(data), data);
        return data;
    }

    static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String purchaseData(String packageName, String productId, String payload) {
        try {
            JSONObject purchase = new JSONObject();
            purchase.put("orderId", "GPA." + UUID.randomUUID());
            purchase.put("packageName", packageName);
            purchase.put("productId", productId);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", payload);
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            return purchase.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token(String data) {
        try {
            return new JSONObject(data).getString("purchaseToken");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Store(this);
    }

    private static class Store extends IInAppBillingService.Stub {

        private final Context context;

        Store(Context context) {
            this.context = context;
        }

        /**
         * Titles each SKU with its own id and gives a locale currency but no price, where Google
         * Play sends the product's title and price and leaves out unknown ids.
         */
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle result = new Bundle();
            ArrayList<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
            ArrayList<String> details = new ArrayList<String>();
            for (String id : ids == null ? new ArrayList<String>() : ids) {
                if (id.isEmpty()) {
                    result.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
                    return result;
                }
                try {
                    JSONObject sku = new JSONObject();
                    sku.put("productId", id);
                    sku.put("type", type);
                    sku.put("title", id);
                    sku.put("price_currency_code", Currency.getInstance(Locale.getDefault()).getCurrencyCode());
                    details.add(sku.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        /**
         * Always answers RESULT_OK, even for an owned SKU, where Google Play answers
         * ITEM_ALREADY_OWNED.
         */
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Intent buy = new Intent(context, BuyActivityStandIn.class)
                    .putExtra("packageName", packageName)
                    .putExtra("sku", sku)
                    .putExtra("developerPayload", developerPayload);
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return result;
        }

        /**
         * Ignores the package, type and continuation token and returns each owned purchase,
         * without the INAPP_PURCHASE_ITEM_LIST that Google Play also sends.
         */
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            synchronized (InAppBillingServiceStandIn.class) {
                for (String purchase : owned.values()) {
                    data.add(purchase);
                    signatures.add(sign(purchase));
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return result;
        }

        /**
         * The package name is ignored, so a token is removed whichever package bought it.
         */
        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (InAppBillingServiceStandIn.class) {
                return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
            }
        }
    }
}
