/*
 * Starts Fabric with Crashlytics, adding TwitterCore when the manifest carries a Twitter key. It
 * reports two event ids to Fabric Answers: "ad_createrole" as a successful sign-up, and
 * "ad_firstpay" as a purchase whose currency comes from the event value. init stores the config
 * JSON and the Fabric instance that track reads, so it must run first. Any other event id is
 * ignored.
 */
package com.elvano.adsdk.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import io.fabric.sdk.android.Fabric;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Twitter广告投放SDK
 */
public class TwitterImplAd extends AdvertTemplate {

	private static String TAG = TwitterImplAd.class.getSimpleName();
	private static TwitterImplAd twitterImplAd;

	public static TwitterImplAd getInstance() {
		if (twitterImplAd == null) {
			twitterImplAd = new TwitterImplAd();
		}
		return twitterImplAd;
	}

	private Activity act;
	private JSONObject jsonData;
	/**
	 * Set by init; track uses it only to log how many kits were installed.
	 */
	Fabric fab;

	@Override
	public void init(Activity context, String adSdkInfo) {
		act = context;
		if (!TextUtils.isEmpty(adSdkInfo)) {
			try {
				// The config is parsed before Fabric starts, so an empty or malformed adSdkInfo
				// leaves Fabric uninitialized.
				jsonData = new JSONObject(adSdkInfo);

				// Credentials come from manifest meta-data, not from adSdkInfo.
				String key = getMetaData(context, "com.twitter.sdk.key");
				String secret = getMetaData(context, "com.twitter.sdk.secret");
				if (key != null) {
					AdLog.d(TAG, "twitter key");

					TwitterAuthConfig authConfig = new TwitterAuthConfig(key, secret);
					fab = Fabric.with(act, new TwitterCore(authConfig), new Crashlytics());
				} else {
					AdLog.d(TAG, "twitter key is null");

					fab = Fabric.with(act, new Crashlytics());
				}

				AdLog.d(TAG, "twitter init success");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * metaName是manifest.xml节点源数据的名字
	 */

	public static String getMetaData(Context context, String metaName) {
		try {
			// String.valueOf turns any meta-data type into text, so an integer value comes back as
			// its digits. A missing or empty entry, or a missing package, gives null.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				Object ob = appInfo.metaData.get(metaName);
				if (ob != null) {
					String metaData = String.valueOf(ob);
					if (!TextUtils.isEmpty(metaData)) {
						return metaData;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// if we can't find it in the manifest, just return null
			e.printStackTrace();
		}

		return null;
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
		JSONObject eventData = JsonUtil.getEventData(eventId, jsonData);
		// The "ad_createrole" branch does not use eventData, so it logs a sign-up even when the
		// config has no entry for that id.
		if (eventId.equals("ad_createrole")) {
			AdLog.d(TAG, eventId);
			AdLog.d(TAG, "Fabric:" + fab.getKits().size());

			if (Answers.getInstance() == null) {
				AdLog.d(TAG, "Answers is null");
			}
			Answers.getInstance().logSignUp(new SignUpEvent().putMethod("").putSuccess(true));
			AdLog.d(TAG, "logSignUp:" + eventId);

		} else if (eventId.equals("ad_firstpay")) {
			String eventValue = JsonUtil.getEventValue(eventData, eventInfo);
			String itemC = "USD";
			// getEventValue returns "" when neither source has a value, so the currency falls back
			// to USD; {"event_value":"EUR"} in eventInfo gives EUR.
			if (!TextUtils.isEmpty(eventValue)) {
				itemC = eventValue;
			}

			// Price and item fields are fixed, so only the currency differs between logged
			// purchases.
			Answers.getInstance().logPurchase(
					new PurchaseEvent().putItemPrice(BigDecimal.valueOf(00.00)).putCurrency(Currency.getInstance(itemC)).putItemName("")
							.putItemType("").putItemId("").putSuccess(true));

			AdLog.d(TAG, "logPurchase:" + eventId + "," + itemC);

		}

	}

}
