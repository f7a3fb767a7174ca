/*
 * Holds the string names used to address bcore modules. Each nested class groups one module's
 * MODULE_NAME, the FUNC_ function names listed for it, and its KEY_ parameter names. All values
 * are compile-time String literals, so any code comparing against them depends on the exact text:
 * renaming a constant is a local change, but changing a value changes what it matches. Several
 * literals repeat across modules, such as getValue, report, key and event_id, so a function or key
 * name is unique only together with its module name.
 */
package com.elvano.bcore.base;

public final class BCoreConst {

    /**
     * 客户端版本号
     */
    public final static String version = "1.0.1";

    /** tools 模块 */
    public static final class tools {
        /**
         * The tools function names. FUNC_GET_IPINFO carries the text getClientIPInfo, so the
         * constant's name and its value differ.
         */
        public static final String MODULE_NAME = "tools";
        public static final String FUNC_GET_PACKAGE_NAME = "getPackageName";
        public static final String FUNC_GET_VERSION_CODE = "getVersionCode";
        public static final String FUNC_GET_VERSION_NAME = "getVersionName";
        public static final String FUNC_SAVE_DATA = "saveData";
        public static final String FUNC_GET_DATA = "getData";
        public static final String FUNC_GET_COLLECTION_DATA = "getCollectionData";
        public static final String FUNC_GET_DEVICE_ID = "getDeviceId";
        public static final String FUNC_ALERT = "alert";
        public static final String FUNC_SET_SCREEN_LIGHT = "setScreenLight";
        public static final String FUNC_COPY_TOCLIPBOARD = "copyToClipboard";
        public static final String FUNC_GET_IPINFO = "getClientIPInfo";
        public static final String FUNC_GET_COUNTRY = "getCountry";
        public static final String FUNC_GET_META_DATA = "getMetaData";
        public static final String FUNC_GET_APP_NAME = "getAppName";
        public static final String FUNC_GET_LANGUAGE = "getLanguage";
        
        /**
         * These keys carry a tools_ prefix in their values, unlike the bare key and value names
         * below.
         */
        public static final String KEY_TOOLS_TITLE = "tools_title";
        public static final String KEY_TOOLS_CONTENT = "tools_content";
        public static final String KEY_TOOLS_BUTTON = "tools_button";
        /**
         * The same literal key is also declared as KEY in the elvano and config classes, so all
         * three are equal by value.
         */
        public static final String KEY = "key";
        public static final String KEY_VALUE = "value";
    }

    /** elvano 模块 */
    public static final class elvano {
        /**
         * Both elvano and config declare getValue as their only function name, so such a call is
         * told apart by MODULE_NAME alone.
         */
        public static final String MODULE_NAME = "elvano";
        public static final String FUNC_GET_VALUE = "getValue";

        // key
        public static final String KEY_OPID = "opid";
        /**
         * The keys here are lower case with no separators, unlike the snake_case keys of config.
         */
        public static final String KEY_OP_GAME_ID = "opgameid";

        public static final String KEY = "key";
    }

    /** config 模块 */
    public static final class config {
        public static final String MODULE_NAME = "config";
        public static final String FUNC_GET_VALUE = "getValue";

        // key
        public static final String KEY_YZ_GAME_ID = "yz_game_id";
        /**
         * Four extension keys: the first has no numeric suffix and the rest run from extend2 to
         * extend4.
         */
        public static final String KEY_EXTEND = "extend";
        public static final String KEY_EXTEND2 = "extend2";
        public static final String KEY_EXTEND3 = "extend3";
        public static final String KEY_EXTEND4 = "extend4";

        public static final String KEY = "key";
    }

    /** platform 模块 */
    public static final class platform {
        /**
         * The largest group, with function names for init, login, logout, several payment entries,
         * user center, forum, customer service, float window, role events and a pass-through
         * otherFunction.
         */
        public static final String MODULE_NAME = "platform";
        public static final String FUNC_INIT = "init";
        public static final String FUNC_LOGIN = "login";
        public static final String FUNC_LOGOUT = "logout";
        public static final String FUNC_PAY = "pay";
        /**
         * Alternative payment function names next to the general pay, each with its own fixed text
         * such as unicomPay or mobilemmPay.
         */
        public static final String FUNC_PAY_UNICOM = "unicomPay";
        public static final String FUNC_PAY_MOBILE = "mobilePay";
        public static final String FUNC_PAY_MOBILE_MM = "mobilemmPay";
        public static final String FUNC_PAY_EGAME = "egamePay";
        public static final String FUNC_PAY_ORDER_ID = "payOrderId";
        public static final String FUNC_REPORT   = "report";
        public static final String FUNC_EXIT     = "exit";
        /**
         * Optional features come as has/open pairs: user center, forum, customer service and float
         * window. Only the float window also has a close name.
         */
        public static final String FUNC_HAS_USER_CENTER = "hasUserCenter";
        public static final String FUNC_OPEN_USER_CENTER = "openUserCenter";
        public static final String FUNC_HAS_FORUM = "hasForum";
        public static final String FUNC_OPEN_FORUM = "openForum";
        public static final String FUNC_HAS_CUSTOMER_SERVICE = "hasCustomerService";
        public static final String FUNC_OPEN_CUSOMER_SERVICE = "openCustomerService";
        public static final String FUNC_OPERATOR_PAY_FILTER = "operatorPayFilter";
        public static final String FUNC_HAS_PLATFORM_PAY = "hasPlatformPay";
        public static final String FUNC_HAS_FLOAT_WINDOW = "hasFloatWindow";
        public static final String FUNC_OPEN_FLOAT_WINDOW = "openFloatWindow";
        public static final String FUNC_CLOSE_FLOAT_WINDOW = "closeFloatWindow";
        public static final String FUNC_HAS_LOGOUT = "hasLogout";
        public static final String FUNC_LEVEL_UP = "levelUp";
        public static final String FUNC_HAS_GUEST = "hasGuest";
        public static final String FUNC_GUEST_UPGRADE = "guestUpgrade";
        public static final String FUNC_CREATE_ROLE = "createRole";
        public static final String FUNC_ENTER_GAME = "enterGame";
        public static final String FUNC_GET_SIM_TYPE = "getSIMType";
        public static final String FUNC_OPEN_LOGIN_PAGE = "openLoginPage";
        public static final String FUNC_OPEN_HOME_PAGE  = "openHomePage";
        public static final String FUNC_OTHER_FUNCTION = "otherFunction";
        public static final String FUNC_PLAYING_PAUSE = "playingPause";
        
        public static final String KEY_OP_SID = "opSid";
        public static final String KEY_PRICE = "price";
        public static final String KEY_CHANGE_PAY = "changepay";
        /**
         * Key casing is mixed and must be used exactly as written. server_id and role_name use
         * snake_case, roleCreateTime and opSid use camelCase, and KEY_ROLE_LEVEL is just level.
         */
        public static final String KEY_SERVER_ID = "server_id";
        public static final String KEY_SERVER_NAME = "server_name";
        public static final String KEY_ROLE_ID = "role_id";
        public static final String KEY_ROLE_CREATE_TIME = "roleCreateTime";
        public static final String KEY_ROLE_NAME = "role_name";
        public static final String KEY_ROLE_LEVEL = "level";
        public static final String KEY_VIP_GRADE = "vip_grade";

        /**
         * Product, point, order, other-function and extra keys, all written in camelCase.
         */
        public static final String KEY_PRODUCT_NAME = "productName";
        public static final String KEY_PRODUCT_ID = "productId";
        public static final String KEY_PRODUCT_DESC = "productDesc";
        public static final String KEY_POINT_NAME = "pointName";
        public static final String KEY_POINT_RATE = "pointRate";
        public static final String KEY_ORDER_TITLE = "orderTitle";
        public static final String KEY_OTHER_NAME = "otherFuncName";
        public static final String KEY_OTHER_PARAMS = "otherFuncParams";
        public static final String KEY_PAY_EXTRA = "payExtra";
        
        /**
         * event_id and desc repeat the stats module's KEY_EVENT_ID and KEY_DESC values, and
         * event_id also appears in advert.
         */
        public static final String KEY_EVENT_ID = "event_id";
        public static final String KEY_DESC = "desc";
    }

    /** stats 模块 */
    public static final class stats {
        /**
         * FUNC_REPORT has the same text, report, as the platform module's FUNC_REPORT.
         */
        public static final String MODULE_NAME = "stats";
        public static final String FUNC_REPORT = "report";
        public static final String FUNC_GET_DEVICE_INFO = "getDeviceInfo";

        // key
        public static final String KEY_EVENT_ID = "event_id";
        /**
         * Besides event_id and desc, which it shares with platform, stats adds the event_label,
         * extra and stack keys.
         */
        public static final String KEY_EVENT_LABEL = "event_label";
        public static final String KEY_DESC = "desc";
        public static final String KEY_EXTRA = "extra";
        public static final String KEY_STACK = "stack";
    }

    /** ad(advert) 模块 */
    public static final class advert {
        /**
         * The module's name text is advert, not ad, and track is its only function name.
         */
        public static final String MODULE_NAME = "advert";
        public static final String FUNC_TRACK = "track";

        // key
        public static final String KEY_EVENT_ID = "event_id";
    }

}
