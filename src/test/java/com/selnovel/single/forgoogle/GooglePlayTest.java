package com.selnovel.single.forgoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.BuyActivityStandIn;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingServiceStandIn;
import com.elvano.bcore.utils.AppUtils;
import com.ralnevel.GameHost;
import com.ralnevel.StandInServer;
import com.selnovel.bcore.platform.PlatformHandler;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import org.robolectric.shadows.ShadowToast;

/** The Google Play channel, configured as bcore_module_config_google.json says. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {

    /**
     * A single StandInServer serves every test in the class, because it is a ClassRule rather than
     * a per-test rule.
     */
    @ClassRule
    public static StandInServer server = new StandInServer();

    /**
     * The launched game activity. buy() reads the billing request from its shadow and returns the
     * store's result to it.
     */
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Store is itself the Binder, so asInterface returns the object that onBind gave.
        IInAppBillingService store = IInAppBillingService.Stub.asInterface(
                Robolectric.setupService(InAppBillingServiceStandIn.class).onBind(bind));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingServiceStandIn.class.getName()), store.asBinder());
        for (String purchase : store.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
            store.consumePurchase(3, app.getPackageName(), JSON.parseObject(purchase).getString("purchaseToken"));
        }
        String form = AppUtils.readFileToString(app, "bcore_module_config_google.json");
        // The channel is attached with the platform section of the config before the game
        // launches.
        PlatformHandler.getInstance().attachBaseContext(app, app, JSON.parseObject(form).getString("platform"));
        game = GameHost.launch();
    }

    @Test
    public void initBindsBillingAndAnswersInit() {
        assertEquals(1, GameHost.result("platform", "init").getIntValue("code"));
        // A non-null service shows that init bound the billing connection.
        assertTrue(YzGooglePayowned.getInstece().getmService() != null);
    }

    @Test
    public void loginGivesTheSameLocalUserEveryTime() throws Exception {
        String first = login();
        GameHost.pastThrottle();
        // The local user_id from the second login must equal the first.
        assertEquals(first, login());
    }

    @Test
    public void payNeedsIsPermanentThenGoesThroughTheStore() throws Exception {
        login();
        // This order has no isPermanent key, so the channel only shows a toast and no pay answer
        // is recorded.
        AthenaSDKForUnity.invoke("platform", "pay", order(null));
        GameHost.idle();
        assertEquals("isPermanent is null!!!", ShadowToast.getTextOfLatestToast());
        assertNull(GameHost.find("platform", "pay"));

        assertEquals(-10206, buy("false").getIntValue("code"));

        // A cancelled purchase may come back with no intent at all.
        GameHost.clear();
        shadowOf(game).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertEquals(com.selnovel.framework.ErrorCode.PAY_CANCEL, GameHost.result("platform", "pay").getIntValue("code"));

        // The next buy screen is paid. The channel must then consume its token, which
        // awaitConsumed checks by polling.
        InAppBillingServiceStandIn.completeNextPurchase();
        JSONObject paid = buy("false");
        assertEquals(1, paid.getIntValue("code"));
        String token = lastPurchaseToken;
        awaitConsumed(token);

        InAppBillingServiceStandIn.completeNextPurchase();
        // With isPermanent "true", the bought purchase is still owned after the queued work has
        // run.
        buy("true");
        GameHost.idle();
        assertTrue(InAppBillingServiceStandIn.isOwned(lastPurchaseToken));
    }

    @Test
    public void ownedPurchasesAreRestoredOnEnterGameAndOnResume() throws Exception {
        login();
        String first = InAppBillingServiceStandIn.addOwnedPurchase(game.getPackageName(), "gem_60", "order-1");
        AthenaSDKForUnity.invoke("platform", "enterGame", "{\"role_id\":\"r1\",\"server_id\":\"s1\"}");
        JSONObject restored = GameHost.result("platform", "pay");
        assertEquals("order-1", restored.getJSONObject("data").getString("orderId"));
        awaitConsumed(first);

        String second = InAppBillingServiceStandIn.addOwnedPurchase(game.getPackageName(), "gem_120", "order-2");
        // Pausing and then resuming the activity restores and consumes the second owned purchase
        // as well.
        GameHost.controller.pause().resume();
        awaitConsumed(second);
    }

    @Test
    public void skuQueriesReportTheStoresDetailsOrItsError() throws Exception {
        // The two ids are joined with "|". The answer's parameters hold the store's details list
        // as JSON array text, with gem_120 second.
        AthenaSDKForUnity.invoke("platform", "otherFunction", "{\"otherFuncName\":\"getskus\",\"otherFuncParams\":\"gem_60|gem_120\"}");
        JSONObject skus = GameHost.result("platform", "otherFunction");
        assertEquals(1, skus.getIntValue("code"));
        assertEquals("gem_120", JSON.parseArray(skus.getJSONObject("data").getString("parameters")).getJSONObject(1).getString("productId"));

        GameHost.clear();
        AthenaSDKForUnity.invoke("platform", "otherFunction", "{\"otherFuncName\":\"get_currency_type\",\"otherFuncParams\":\"\"}");
        // get_currency_type with an empty parameter answers -2.
        assertEquals(-2, GameHost.result("platform", "otherFunction").getIntValue("code"));
    }

    @Test
    public void logoutAsksAndExitAnswers105ThenConfirms() throws Exception {
        GameHost.result("platform", "init");
        GameHost.clear();
        AthenaSDKForUnity.invoke("platform", "logout", "");
        GameHost.idle();
        GameHost.clickButton(DialogInterface.BUTTON_NEGATIVE);
        // The negative button of the logout dialog gives -10304, and the positive one below gives
        // 1.
        assertEquals(-10304, GameHost.result("platform", "logout").getIntValue("code"));

        GameHost.clear();
        GameHost.pastThrottle();
        AthenaSDKForUnity.invoke("platform", "logout", "");
        GameHost.idle();
        GameHost.clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, GameHost.result("platform", "logout").getIntValue("code"));

        AthenaSDKForUnity.invoke("platform", "exit", "");
        GameHost.idle();
        GameHost.clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, GameHost.result("platform", "exit").getIntValue("code"));
    }

    /**
     * Set by buy() only when the buy screen returned purchase data; after a cancelled buy it still
     * holds the earlier token.
     */
    private String lastPurchaseToken;

    /** Pays through the store's buy screen and hands its answer back to the game, as Android would. */
    private JSONObject buy(String isPermanent) throws Exception {
        // Each buy clears earlier answers and waits out the throttle, so a second pay call in one
        // test is not held back.
        GameHost.clear();
        GameHost.pastThrottle();
        AthenaSDKForUnity.invoke("platform", "pay", order(isPermanent));
        ShadowActivity shadow = shadowOf(game);
        // The channel starts the store's intent sender after queued work runs, so the loop idles
        // up to 50 times until a request appears.
        for (int i = 0; i < 50 && shadow.getLastIntentSenderRequest() == null; i++) {
            GameHost.idle();
        }
        ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
        // The saved intent is the one Store.getBuyIntent built, carrying the packageName, sku and
        // developerPayload extras.
        Intent buyIntent = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        // Setting up BuyActivityStandIn runs its onCreate, which sets its result and finishes at
        // once.
        ShadowActivity buyScreen = shadowOf(Robolectric.buildActivity(BuyActivityStandIn.class, buyIntent).setup().get());
        Intent result = buyScreen.getResultIntent();
        if (result.getStringExtra("INAPP_PURCHASE_DATA") != null) {
            lastPurchaseToken = JSON.parseObject(result.getStringExtra("INAPP_PURCHASE_DATA")).getString("purchaseToken");
        }
        // The result goes back under the request code the channel itself used, so the channel's
        // own onActivityResult handles it.
        shadow.callOnActivityResult(request.requestCode, buyScreen.getResultCode(), result);
        JSONObject pay = GameHost.result("platform", "pay");
        shadow.clearNextStartedActivities();
        return pay;
    }

    private static String login() throws Exception {
        GameHost.clear();
        AthenaSDKForUnity.invoke("platform", "login", "");
        // The user id is read from data.userinfo.user_id of the login answer.
        return GameHost.result("platform", "login").getJSONObject("data").getJSONObject("userinfo").getString("user_id");
    }

    private static String order(String isPermanent) {
        // The shared order from PlatformPayTest is used; isPermanent is added only when non-null,
        // so order(null) omits the key altogether.
        JSONObject order = com.ralnevel.PlatformPayTest.order();
        if (isPermanent != null) {
            order.put("isPermanent", isPermanent);
        }
        return order.toJSONString();
    }

    private static void awaitConsumed(String token) {
        // Consuming happens in the channel's own queued work, so the loop idles up to 50 times
        // while the token is still owned, then requires it to be gone.
        for (int i = 0; i < 50 && InAppBillingServiceStandIn.isOwned(token); i++) {
            GameHost.idle();
        }
        assertFalse(InAppBillingServiceStandIn.isOwned(token));
    }
}
