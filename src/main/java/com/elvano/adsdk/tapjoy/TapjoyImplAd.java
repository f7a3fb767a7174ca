package com.elvano.adsdk.tapjoy;

import android.app.Activity;
import android.text.TextUtils;

import com.tapjoy.TJError;
import com.tapjoy.TJEvent;
import com.tapjoy.TJEventCallback;
import com.tapjoy.TJEventRequest;
import com.tapjoy.TapjoyConnect;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tapjoy广告投放SDK
 */

public class TapjoyImplAd extends AdvertTemplate implements TJEventCallback {

	private static String TAG = TapjoyImplAd.class.getSimpleName();
	private static TapjoyImplAd tapjoyImplAd;

	/**
	 * Lazily creates one shared instance without synchronization.
	 */
	public static TapjoyImplAd getInstance() {
		if (tapjoyImplAd == null) {
			tapjoyImplAd = new TapjoyImplAd();
		}
		return tapjoyImplAd;
	}

	private Activity act;
	private JSONObject jsonData;

	@Override
	public void init(Activity context, String adSdkInfo) {
		act = context;
		if (!TextUtils.isEmpty(adSdkInfo)) {
			try {
				jsonData = new JSONObject(adSdkInfo);
				JSONObject jsonExtr = jsonData.optJSONObject("extr");
				// appid and appkey default to empty strings when absent, and are still passed to
				// the connect request.
				String appId = jsonExtr.optString("appid");
				String secretKey = jsonExtr.optString("appkey");

				// Only runs when adSdkInfo is non-empty, so track may later build events for a
				// session that was never connected.
				TapjoyConnect.requestTapjoyConnect(act.getApplicationContext(), appId, secretKey);

				AdLog.d(TAG, "TapjoyImplAd init success");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}
	@Override
	public void track(String jsonEventId, Map<String, String> eventInfo) {
		String eventId = jsonEventId;
		// Returns null when init never parsed a config, which ends tracking here.
		JSONObject eventData = JsonUtil.getEventData(eventId,jsonData);
		if (eventData == null) {
			return;
		}
		String eventName = eventData.optString("event_name");
		String eventValue = JsonUtil.getEventValue(eventData, eventInfo);

		// The event is only sent when "event_name" is configured for this eventId; an empty
		// eventValue is still sent.
		if (!TextUtils.isEmpty(eventName)) {
			// Create and track and event, and enable auto-present to instruct the TapJoy plugin to
			// present
			// content as soon as it is ready to be displayed
			TJEvent event = new TJEvent(act, eventName, eventValue, this);
			// Auto-present lets the SDK show content for this event as soon as contentIsReady
			// fires, without calling the show step here.
			event.enableAutoPresent(true);
			event.send();

			AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName + "; eventValue;" + eventValue);
		}

	}

	/**
	 * This function is called after the SDK has finished sending an event. The success of the send
	 * is indicated through isSuccess
	 */
	@Override
	public void sendEventCompleted(TJEvent event, boolean isSuccess) {
		AdLog.d(TAG, "sendEventCompleted");
	}

	/**
	 * This function is called if the server return with an error indicating why the event failed to
	 * send.
	 */
	@Override
	public void sendEventFail(TJEvent event, TJError error) {
		AdLog.d(TAG, "sendEventFail");

	}

	/**
	 * Called when the content is ready to be displayed. The first integer passed in the callback
	 * indicates how many pieces of content are available at the moment this callback is made.
	 * Events are the markers for content placements. They identify a certain place in your
	 * application where you want content to show up. This is part of the content rules system. You
	 * are required to create all Events being used in with the integration in the content rules
	 * tab on the Tapjoy dashboard.
	 */
	@Override
	public void contentIsReady(TJEvent event, int numberOfPieces) {
		AdLog.d(TAG, "contentIsReady");
	}

	/**
	 * Called when content is about to be shown. This is called if the SDK detected content to be
	 * available through contentIsReady.
	 */
	@Override
	public void contentDidShow(TJEvent event) {
		AdLog.d(TAG, "contentDidShow");
	}

	/**
	 * This is called when the User closes the content that is displayed to him by the TapJoy SDK.
	 * An example would be the user closing the webview that shows an offer
	 */
	@Override
	public void contentDidDisappear(TJEvent event) {
		AdLog.d(TAG, "contentDidDisappear");
	}

	/**
	 * This callback is called in the event that you want to handle the final redirection to the
	 * Google play store manually. Make sure to review the terms of service for the Tapjoy network
	 * before you decide to do this.
	 */
	@Override
	public void didRequestAction(TJEvent event, TJEventRequest request) {
		AdLog.d(TAG, "didRequestAction");

	}
}
