package com.xo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IapUtilsTest {
    /**
     * Runs before each test. XO gets a new Activity first, then IapUtils is set up, and that setup
     * alone already sends the game the product list.
     */
    @Before
    public void startTheGame() {
        XO.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        IapUtils.initIapUtils();
    }

    @Test
    public void theGameReceivesTheProductListFromTheCatalog() {
        StringBuilder ids = new StringBuilder("com.g.df.p1");
        for (int i = 2; i <= 21; i++) {
            ids.append("|com.g.df.p").append(i);
        }
        // The three arguments are parallel pipe-joined lists in catalog order, so com.g.df.p1
        // pairs with $0.99 and USD, and com.g.df.p21 pairs with $99.99 and USD.
        assertEquals("window.xo.iapUtils.onProductDetailsResponse('" + ids + "','$0.99|$1.99|$2.99|$3.99|$4.99|$5.99|"
                + "$6.99|$7.99|$8.99|$9.99|$12.99|$14.99|$19.99|$24.99|$29.99|$34.99|$39.99|$49.99|$59.99|$79.99|$99.99','"
                + String.join("|", Collections.nCopies(21, "USD")) + "')", Logs.last(Logs.GAME));
    }

    @Test
    public void anUnpaidPurchaseIsCanceledAndAPaidOneConsumedAndGranted() {
        IapUtils.startIAPWithOrderIdAndProductID("order-1", "com.g.df.p3");
        assertEquals("window.xo.iapUtils.iapCallback(2,'order-1','')", Logs.last(Logs.GAME));

        BillingClient.setNextFlowResponse(BillingResponseCode.OK);
        IapUtils.startIAPWithOrderIdAndProductID("order-2", "com.g.df.p5");
        assertTrue(Logs.last(Logs.GAME).matches("window\\.xo\\.iapUtils\\.iapCallback\\(0,'order-2','[0-9a-f-]{36}'\\)"));

        // onResume reports any purchase still owned, so an unchanged count shows that order-2's
        // purchase was consumed.
        int calls = Logs.of(Logs.GAME).size();
        IapUtils.onResume();
        assertEquals("the purchase was consumed", calls, Logs.of(Logs.GAME).size());
    }

    @Test
    public void eachFailureOfAPurchaseHasItsCode() {
        int[][] codes = {{BillingResponseCode.FEATURE_NOT_SUPPORTED, 5}, {BillingResponseCode.ITEM_UNAVAILABLE, 6},
                {BillingResponseCode.DEVELOPER_ERROR, 6}, {BillingResponseCode.ITEM_ALREADY_OWNED, 7}, {3, 1}};
        for (int[] code : codes) {
            BillingClient.setNextFlowResponse(code[0]);
            IapUtils.startIAPWithOrderIdAndProductID("order", "com.g.df.p1");
            assertEquals("window.xo.iapUtils.iapCallback(" + code[1] + ",'order','')", Logs.last(Logs.GAME));
        }

        // An id missing from the catalog gets 1, not the 2 of a canceled flow.
        IapUtils.startIAPWithOrderIdAndProductID("order", "com.g.df.p99");
        assertEquals("window.xo.iapUtils.iapCallback(1,'order','')", Logs.last(Logs.GAME));

        // Clears the private flag by its name, so renaming that field in IapUtils breaks this
        // line.
        ReflectionHelpers.setStaticField(IapUtils.class, "isIapInited", false);
        IapUtils.startIAPWithOrderIdAndProductID("order", "com.g.df.p1");
        assertTrue(Logs.last(Logs.GAME).startsWith("window.xo.iapUtils.iapCallback(1,"));
    }

    @Test
    public void restoringGrantsAnOwnedPurchase() {
        String token = BillingClient.addOwnedPurchase("com.g.df.p7");

        IapUtils.restorePurchase();

        assertTrue(Logs.last(Logs.GAME).startsWith("window.xo.iapUtils.iapCallback(0,"));
        assertTrue(Logs.last(Logs.GAME).endsWith(",'" + token + "')"));
        int calls = Logs.of(Logs.GAME).size();
        IapUtils.restorePurchase();
        assertEquals("the purchase was consumed", calls, Logs.of(Logs.GAME).size());
    }

    @Test
    public void resumingGrantsAPurchaseStillOwned() {
        String token = BillingClient.addOwnedPurchase("com.g.df.p21");

        IapUtils.onResume();

        assertTrue(Logs.last(Logs.GAME).matches("window\\.xo\\.iapUtils\\.iapCallback\\(0,'.*','" + token + "'\\)"));
    }

    @Test
    public void destroyingEndsTheConnection() {
        IapUtils.onDestroy();

        assertFalse(ReflectionHelpers.<BillingClient>getStaticField(IapUtils.class, "billingClient").isReady());
    }
}
