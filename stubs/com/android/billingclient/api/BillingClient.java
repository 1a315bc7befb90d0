// Stand-in for Google Play Billing (not the real library): a store on this device that sells what catalog.csv lists
// and answers unpaid. Only a test's own call to setNextFlowResponse or addOwnedPurchase changes that.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    /** The account's purchases that are owned and not consumed, by token. */
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();

    private static int nextFlowResponse = BillingResponseCode.USER_CANCELED;

    private final PurchasesUpdatedListener listener;

    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests: the answer of the next billing flow; OK pays for the product. */
    public static void setNextFlowResponse(int responseCode) {
        nextFlowResponse = responseCode;
    }

    /** For tests: the account owns a purchase of the product, as if bought while the game was closed; returns its token. */
    public static String addOwnedPurchase(String productId) {
        Purchase purchase = new Purchase(productId);
        owned.put(purchase.getPurchaseToken(), purchase);
        return purchase.getPurchaseToken();
    }

    /**
     * Connects at once and calls the listener before returning. The real client binds to the Play
     * service and reports setup asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers synchronously from catalog.csv and drops unknown ids, whereas the real client
     * queries Google Play.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        Map<String, String[]> catalog = readCatalog();
        List<ProductDetails> found = new ArrayList<ProductDetails>();
        for (QueryProductDetailsParams.Product product : params.products) {
            String[] row = catalog.get(product.productId);
            if (row != null) {
                found.add(new ProductDetails(row[0], row[1], row[2]));
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * Calls the purchases listener before returning and returns OK whatever the flow's answer. The
     * real client shows the Play purchase screen and reports through the listener afterwards.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int responseCode = nextFlowResponse;
        nextFlowResponse = BillingResponseCode.USER_CANCELED;
        List<Purchase> purchases = null;
        if (responseCode == BillingResponseCode.OK) {
            String token = addOwnedPurchase(params.productDetailsParamsList.get(0).productDetails.getProductId());
            purchases = Collections.singletonList(owned.get(token));
        }
        listener.onPurchasesUpdated(new BillingResult(responseCode), purchases);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed = owned.remove(params.purchaseToken) != null;
        responseListener.onConsumeResponse(new BillingResult(consumed ? BillingResponseCode.OK
                : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>(owned.values()));
    }

    /** catalog.csv: a product id, its formatted price and its currency on each line. */
    private static Map<String, String[]> readCatalog() {
        Map<String, String[]> catalog = new HashMap<String, String[]>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("catalog.csv"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] row = line.split(",");
                catalog.put(row[0], row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return catalog;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even when enablePendingPurchases was never called, whereas the real builder
         * throws in that case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
