/*
 * Connects the game's JavaScript to Google Play Billing. It builds a BillingClient, fetches
 * details for 21 fixed one-time products, launches purchases and consumes completed ones, and
 * reports results by evaluating window.xo.iapUtils calls on the game thread. initIapUtils must run
 * first, after XO holds the Activity: it starts the connection, and a successful setup runs the
 * product query, which fills mProductDetailsMap and sets isIapInited. Purchase updates,
 * restorePurchase and onResume all pass purchases to handleIapPurchase, which consumes each one
 * and reports its token. All state is static and shared, including the last order ID that
 * callbacks echo.
 */
package com.xo.libs;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IapUtils
{
    private static final String TAG = "IapUtils";

    /**
     * Built in initIapUtils and used by every billing call below; onDestroy is the only method
     * that tests it for null, while startIAPWithOrderIdAndProductID and restorePurchase rely on
     * isIapInited, which becomes true only after the client exists.
     */
    private static BillingClient billingClient;

    /**
     * Order ID of the latest purchase request, sent as the second argument of iapCallback. It is
     * empty until startIAPWithOrderIdAndProductID stores one and is never cleared, so later
     * callbacks from cancels, restores or onResume consumption carry the last stored value.
     */
    private static String orderID = "";

    /**
     * Maps product ID to its details, filled when the product query succeeds; purchases look
     * products up here, so an ID the store did not return cannot be bought.
     */
    private static Map<String, ProductDetails> mProductDetailsMap = new HashMap<String, ProductDetails>();

    /**
     * Becomes true only in a successful product-query callback; until then purchase and restore
     * requests answer code 1 at once. It can also end the reconnect loop early.
     */
    private static boolean isIapInited = false;

    /**
     * Taken from XO in initIapUtils; used as the BillingClient context, to launch the purchase
     * flow and to post onResume work to the UI thread.
     */
    private static Activity mActivity = null;


    /**
     * Needs XO.init to have stored the Activity beforehand. Pending one-time purchases are
     * enabled, so a purchase can arrive in a state other than PURCHASED, and handleIapPurchase
     * skips it until it completes.
     */
    public static void initIapUtils()
    {
        mActivity = XO.getInstance().getActivity();

        PendingPurchasesParams.Builder pendingPurchasesParamsBuilder = PendingPurchasesParams.newBuilder();
        pendingPurchasesParamsBuilder.enableOneTimeProducts();
        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases(pendingPurchasesParamsBuilder.build())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Response codes map to iapCallback codes: USER_CANCELED gives 2,
                        // FEATURE_NOT_SUPPORTED 5, ITEM_UNAVAILABLE or DEVELOPER_ERROR 6,
                        // ITEM_ALREADY_OWNED 7, and anything else 1. Success sends nothing here;
                        // handleIapPurchase sends 0 after consumption. An OK result with a null
                        // list matches none of the specific branches and sends 1.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                handleIapPurchase(purchase);
                            }
                        } else if (BillingClient.BillingResponseCode.USER_CANCELED == billingResult.getResponseCode()) {
                            callNativeFunction("window.xo.iapUtils.iapCallback(" + 2 + ",'" + orderID + "','')");
                        } else if (BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED == billingResult.getResponseCode()) {
                            callNativeFunction("window.xo.iapUtils.iapCallback(" + 5 + ",'" + orderID + "','')");
                        } else if (BillingClient.BillingResponseCode.ITEM_UNAVAILABLE == billingResult.getResponseCode()
                                || BillingClient.BillingResponseCode.DEVELOPER_ERROR == billingResult.getResponseCode()) {
                            callNativeFunction("window.xo.iapUtils.iapCallback(" + 6 + ",'" + orderID + "','')");
                        } else if (BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED == billingResult.getResponseCode()) {
                            callNativeFunction("window.xo.iapUtils.iapCallback(" + 7 + ",'" + orderID + "','')");
                        } else {
                            callNativeFunction("window.xo.iapUtils.iapCallback(" + 1 + ",'" + orderID + "','')");
                        }
                    }
                }).build();

        // The connection is asynchronous, so the product query is started only from the setup
        // callback, not after this call returns.
        startBillingConnection();
    }

    /**
     * Called at init and again by the reconnect loop; each call registers a new state listener on
     * the same client.
     */
    private static void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.e(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                // A setup that is not OK is only logged: isIapInited stays false, so purchase and
                // restore requests keep answering code 1.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "onBillingServiceDisconnected: ");
                // Reconnection runs inside this callback, which blocks for the retry loop's sleeps
                // before returning.
                retryBillingServiceConnection();
            }
        });
    }

    /**
     * Requests the 21 INAPP IDs com.g.df.p1 through com.g.df.p21. handleIapPurchase checks the
     * same numeric range, so adding a product means changing both places.
     */
    private static void queryProductDetails() {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p1")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p2")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p3")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p4")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p5")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p6")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p7")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p8")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p9")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p10")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p11")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p12")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p13")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p14")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p15")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p16")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p17")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p18")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p19")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p20")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build(),
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.g.df.p21")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()
                                )
                        ).build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // A failed response or a null list leaves isIapInited false and sends nothing to
                // JavaScript.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    isIapInited = true;
                    String id = "";
                    String price = "";
                    String code = "";
                    // Builds three parallel pipe-separated strings in list order, so the k-th
                    // entry of id, price and code all describe the same product, and JavaScript
                    // can split them by the same index.
                    for (ProductDetails productDetails : list) {
                        mProductDetailsMap.put(productDetails.getProductId(), productDetails);
                        id += productDetails.getProductId() + "|";
                        price += productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() + "|";
                        code += productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() + "|";
                    }
                    // Each string loses its trailing pipe; for example, two products give an id
                    // string of com.g.df.p1|com.g.df.p2, with price and currency strings in
                    // matching positions.
                    callNativeFunction("window.xo.iapUtils.onProductDetailsResponse('" + id.substring(0, id.length() - 1)
                            + "','" + price.substring(0, price.length() - 1) + "','" + code.substring(0, code.length() - 1) + "')");
                }
            }
        });
    }

    /**
     * Traced: tries starts at 1, and the loop tests after each attempt, giving attempts at tries
     * 1, 2 and 3, each after a 1.5 second sleep, so this blocks for about 4.5 seconds.
     * startBillingConnection returns before setup finishes, so isIapInited can stop the loop only
     * if a product query completes during one of the sleeps.
     */
    private static void retryBillingServiceConnection() {
        int maxTries = 3;
        int tries = 1;
        do {
            try {
                Thread.sleep(1500);
                startBillingConnection();
            } catch (Exception e) {
                // a failed attempt still counts towards the limit
            }
            tries++;
        } while (tries <= maxTries && !isIapInited);
    }

    /**
     * Shared by new purchases, restores and onResume. A purchase with no product list reports code
     * 1. One not in PURCHASED state, such as a pending one, returns with no callback and can be
     * handled on a later query once its state is PURCHASED.
     */
    private static void handleIapPurchase(Purchase purchase)
    {
        if (null == purchase.getProducts() || purchase.getProducts().isEmpty()) {
            callNativeFunction("window.xo.iapUtils.iapCallback(" + 1 + ",'" + orderID + "','')");
            return;
        }

        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        List<String> productIDs = purchase.getProducts();
        // Walks the same 1 to 21 range queried in queryProductDetails; a purchase with none of
        // those IDs is neither consumed nor reported.
        for (int i = 1; i <= 21; i++) {
            if (productIDs.contains("com.g.df.p" + i)) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String s) {
                        // Only a successful consume reports code 0, with the purchase token as the
                        // third argument. A failed consume sends nothing, and the purchase stays
                        // owned, so a later onResume or restore query passes it through here
                        // again.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            callNativeFunction("window.xo.iapUtils.iapCallback(" + 0 + ",'" + orderID + "','" + s + "')");
                        }
                    }
                };

                billingClient.consumeAsync(consumeParams, listener);
            }
        }
    }

    /**
     * The parameter shadows the static field, hence IapUtils.orderID. The new ID is stored only
     * after the initialization check, so a request made before initialization fails with the
     * previous order ID.
     */
    public static void startIAPWithOrderIdAndProductID(String orderID, String productID)
    {
        Log.e(TAG, "startIAPWithOrderIdAndProductID:");

        if (!isIapInited) {
            callNativeFunction("window.xo.iapUtils.iapCallback(" + 1 + ",'" + IapUtils.orderID + "','')");
            return;
        }

        IapUtils.orderID = orderID;
        // A product the query did not return reports code 1, now with the new order ID.
        if (mProductDetailsMap.get(productID) != null) {
            ImmutableList productDetailsParamsList =
                    ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(mProductDetailsMap.get(productID)).build());

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
            // The BillingResult returned here is not examined; the outcome arrives later through
            // the PurchasesUpdatedListener, which reads the stored orderID.
            billingClient.launchBillingFlow(mActivity, billingFlowParams);
        } else {
            callNativeFunction("window.xo.iapUtils.iapCallback(" + 1 + ",'" + IapUtils.orderID + "','')");
        }
    }

    /**
     * 恢复IAP购买
     */
    public static void restorePurchase()
    {
        // Restore runs every owned INAPP purchase from the query through the consume path, so each
        // one not yet consumed ends up reported with code 0. A successful query that returns no
        // purchases sends nothing.
        if (!isIapInited) {
            callNativeFunction("window.xo.iapUtils.iapCallback(" + 1 + ",'" + orderID + "','')");
            return;
        }

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                handleRestorePurchase(purchase);
                            }
                        } else {
                            // A failed query reports code 1 with an empty order ID rather than the
                            // stored one.
                            callNativeFunction("window.xo.iapUtils.iapCallback(" + 1 + ",'" + "" + "','')");
                        }
                    }
                }
        );
    }

    private static void handleRestorePurchase(Purchase purchase)
    {
        // Delegates directly, so restored purchases are consumed and reported exactly like new
        // ones.
        handleIapPurchase(purchase);
    }

    /**
     * Posts the script to the Cocos game thread for evaluation, so billing callbacks and UI-thread
     * code never evaluate JavaScript directly. Values are concatenated into the script string
     * as-is.
     */
    private static void callNativeFunction(final String func) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(func);
            }
        });
    }

    /**
     * Queries owned INAPP purchases each time the app resumes and runs them through
     * handleIapPurchase, so purchases that finished or stayed unconsumed while away get consumed
     * and reported. Unlike restorePurchase, it checks neither isIapInited nor the query result,
     * and it sends nothing on failure.
     */
    public static void onResume() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                    for (Purchase purchase : purchases) {
                                        handleIapPurchase(purchase);
                                    }
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * Ends the connection only when the client is ready; isIapInited and the product map are left
     * as they are.
     */
    public static void onDestroy() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }
}
