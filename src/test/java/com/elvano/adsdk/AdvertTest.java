/*
 * Drives the advert module through the Unity bridge and an activity's lifecycle, then checks, per
 * adapter log tag, which messages were written. The tests run in name order and each begins with
 * GameHost.start(). The logs helper filters one tag's messages by prefix and prints them as a
 * list, so an expected "[]" means nothing matched.
 */
package com.elvano.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnevel.GameHost;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The advert module and its ad SDK adapters, seen through what the SDK stand-ins log. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdvertTest {

    @Before
    public void setUp() {
        GameHost.start();
    }

    @Test
    public void a_activityInitLoadsEachConfiguredAdapter() {
        GameHost.pastThrottle();
        // Clearing just before the activity is built leaves only this init's messages to count.
        GameHost.clear();
        // setup() takes the activity through create, start and resume, and each adapter starts
        // with its configured key, as the bingo-* values below show.
        org.robolectric.Robolectric.buildActivity(com.ralnevel.BingoGameActivity.class).setup();
        assertEquals("[startTracking bingo-devkey]", logs("AppsFlyerLib", "startTracking"));
        // Only the count is checked for FacebookSdk: exactly one message, whatever its text.
        assertEquals(1, ShadowLog.getLogsForTag("FacebookSdk").size());
        assertEquals("[requestTapjoyConnect bingo-tapjoy]", logs("Tapjoy", "request"));
        assertEquals("[with 1 kits]", logs("Fabric", "with"));
    }

    @Test
    public void b_trackReachesEveryAdapterWithItsMappedEvent() throws Exception {
        // The one track call fans out to every adapter, each logging its own name for the same
        // game event.
        AthenaSDKForUnity.invoke("advert", "track", "{\"event_id\":\"ad_createrole\",\"role\":\"r1\"}");
        // No event_value was given, so AppsFlyer gets an empty map and Firebase and Tapjoy end in
        // a blank value.
        assertEquals("[trackEvent af_create_role {}]", logs("AppsFlyerLib", "trackEvent"));
        assertEquals("[logEvent fb_mobile_complete_registration]", logs("AppEventsLogger", "logEvent"));
        assertEquals("[logEvent create_role ]", logs("FirebaseAnalytics", "logEvent"));
        assertEquals("[send create_role ]", logs("Tapjoy", "send"));
        assertEquals("[logSignUp method= success=true]", logs("Answers", "log"));
        // An empty prefix matches every message under the tag, so "[]" proves this adapter
        // reported nothing for ad_createrole.
        assertTrue(logs("AdWordsConversionReporter", "").equals("[]"));
    }

    @Test
    public void c_theGamesEventValueWinsAndUnmappedIdsAreIgnored() throws Exception {
        // The event_value from the game call is passed on: AppsFlyer gets it in its map, the
        // others as a trailing argument.
        AthenaSDKForUnity.invoke("advert", "track", "{\"event_id\":\"ad_firstpay\",\"event_value\":\"EUR\"}");
        assertEquals("[trackEvent af_first_pay {event_value=EUR}]", logs("AppsFlyerLib", "trackEvent"));
        assertEquals("[logEvent fb_first_pay EUR]", logs("AppEventsLogger", "logEvent"));
        assertEquals("[report 1000001 first-pay EUR false]", logs("AdWordsConversionReporter", ""));
        // Only a substring is checked here, so the rest of the Answers message may vary.
        assertTrue(logs("Answers", "log").contains("currency=EUR"));

        GameHost.clear();
        // ad_levelup has no mapping, so after clear() none of the three adapters may log anything.
        AthenaSDKForUnity.invoke("advert", "track", "{\"event_id\":\"ad_levelup\"}");
        // Three empty lists concatenate to "[][][]", one assertion covering all of them.
        assertEquals("[][][]", logs("AppsFlyerLib", "trackEvent") + logs("AppEventsLogger", "log") + logs("Tapjoy", "send"));
    }

    @Test
    public void d_lifecycleReachesTheAdapters() {
        // Pausing then resuming the controller must reach the adapters' lifecycle calls in that
        // order, and nothing else may be logged under that tag.
        GameHost.controller.pause();
        GameHost.controller.resume();
        assertEquals("[deactivateApp, activateApp]", logs("AppEventsLogger", ""));
    }

    @Test
    public void e_aBadElementIsSkippedAndTheRestLoad() {
        // Four elements: a working Tapjoy entry, a class that does not exist, one with no jar_name
        // and a working AppsFlyer entry; both working ones must load, so a failing element neither
        // stops the loop nor hands its extr to a neighbour.
        PluginImplAds.getInstance().init(GameHost.controller.get(), "[{\"jar_name\":\"com.elvano.adsdkover.tapjoy.TapjoyImplAd\","
                + "\"extr\":{\"appid\":\"first\"}},{\"jar_name\":\"com.elvano.adsdkover.nosuch.NoSuchImplAd\"},"
                + "{\"sdk_id\":\"no jar_name\"},{\"jar_name\":\"com.elvano.adsdkover.appsflyer.AppsflyerImplAd\",\"extr\":{\"devkey\":\"last\"}}]");
        assertEquals("[requestTapjoyConnect first]", logs("Tapjoy", "request"));
        assertEquals("[startTracking last]", logs("AppsFlyerLib", "startTracking"));
    }

    /**
     * Collects the messages logged under tag that start with prefix, in logging order, and returns
     * the List's toString, e.g. "[a, b]", or "[]" when none match.
     */
    private static String logs(String tag, String prefix) {
        List<String> found = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg);
            }
        }
        return found.toString();
    }
}
