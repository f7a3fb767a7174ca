/*
 * Holds the fixed names shared by the Google Play payment plugin. These are the log tag, the
 * SharedPreferences file and key names, the server interface names and the billing parameters.
 * They also include the keys of the order parameter map that PluginBase fills and PayHandler
 * posts.
 */
package com.selnovel.single.forgoogle;

public class Constants {

    //日志
    public static final String TAG = PluginImpl.class.getSimpleName();

    /**
     * data
     */
    public static final String LOGIN_PREFERENCES_NAME = "loginUserId";
    /**
     * Key within LOGIN_PREFERENCES_NAME under which PluginBase stores the generated user id.
     */
    public static final String LOGIN_KEY = "login_user";
    public static final String LOG_PREFERENCES_NAME = "logEvent";
    /**
     * PayHandler reads this file with the purchase token as key; a stored value of "true" skips
     * consuming that purchase.
     */
    public static final String PAY_PREFERENCES_NAME = "googleplayPermanent";
    public static final String JAR_NAME = "com.selnovel.single.forgoogle.PluginImpl";

    /**
     * Interface SKU addr
     */
    public static final String SKUS_NAME = "getskus";
    /**
     * Key under which PayHandler keeps a retry count inside an order map; it is removed before the
     * map is posted.
     */
    public static final String NUMBERMSG = "number";
    public static final String PAY_NAME = "google_pay";
    public static final String PID_NAME = "get_currency_type";
    /**
    * Google Constants
    */
	public static final int GOOGLEPLAY_REQUESTCODE = 1001;
	/**
	 * Billing API version passed to each billing service call.
	 */
	public static final int GOOGLEPLAY_VERSION = 3;
	public static final String GOOGLEPLAY_TYPE = "inapp";
    /**
     * paramMap
     */
    public static final String IS_LOSE = "is_lose";
    public static final String ORDER_ID = "order_id";
    public static final String USER_ID = "user_id";
    public static final String OSDK_CONF_ID = "osdk_conf_id";
    public static final String PAYMENT_SDK_ID = "payment_sdk_id";
    public static final String AMOUNT = "amount";
    public static final String VERSION = "version";
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_NAME = "product_name";
    public static final String GAME_ROLE_ID = "game_role_id";
    public static final String TEANSACTION_ID = "transaction_id";
    public static final String CUSTOM_DATA = "custom_data";
    public static final String RECEIPT = "receipt";
    public static final String SIGN = "sign";
    public static final String DEVICE_ID = "device_id";
    public static final String IS_SANDBOX = "is_sandbox";
    public static final String CHANNEL_ID = "channel_id";
    public static final String SERVER_ID = "server_id";
    public static final String DATA = "data";
    /**
     * Retry limit in PayHandler: an order is dropped once its stored count exceeds 5, which
     * happens on the seventh failed reply.
     */
    public static final int NUMBER = 5;
}
