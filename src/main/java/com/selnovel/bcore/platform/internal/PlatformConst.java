/*
 * Constants shared by the platform module. They cover operator package names, SDK and URL type
 * codes, game types, and result codes from platform callbacks. They also hold the JSON keys of
 * callbacks sent to the game, login data keys, and the event keys of stats reports.
 */
package com.selnovel.bcore.platform.internal;

public class PlatformConst {

    // 运营商
    public static final String CMCC_NAME = "com.selnovel.single.operator.cmcc";   //移动
    public static final String CUCC_NAME = "com.selnovel.single.operator.cucc";  //联通
    public static final String CTCC_NAME = "com.selnovel.single.operator.ctcc";   //电信
    public static final String FUSION_NAME = "com.selnovel.single.operator.fusionpay";    //融合支付
    public static final String CMMM_NAME = "com.selnovel.single.operator.cmmm";

    public static final String SHOW_CUCC = "showcucc";
    public static final String SHOW_CTCC = "showctcc";
    public static final String SHOW_CMCC = "showcmcc";

    // sdk_type
    public static final String SDK_TYPE_LOGIN_PAY = "0";
    public static final String SDK_TYPE_ONLY_LOGIN = "1";
    public static final String SDK_TYPE_ONLY_PAY = "2";

    /**
     * URL types are string codes, compared as strings rather than numbers.
     */
    public static final String URL_TYPE_TEST = "0";
    public static final String URL_TYPE_CHINA = "1";
    public static final String URL_TYPE_FOREIGN = "2";
    public static final String URL_TYPE_FOREIGN_TW = "3";

    // 根据游戏设置的type
    public static final String GAMETYPE_ONLINE = "2";
    public static final String GAMETYPE_SINGLE = "3";

    // 与运营商平台交互key
    public static final int OP_CMCC = 1;
    public static final int OP_CUCC = 2;
    public static final int OP_CTCC = 3;
    public static final int OP_UNKNOW = -1;

    // exit
    public static final int EXIT_PRESS_EXIT = 103;      // 点击了退出
    public static final int EXIT_PRESS_CANCLE = 104;    // 点击了取消
    public static final int EXIT_NOT_DIALOG = 105;      // 没有出现退出对话框

    // logout
    public static final int LOGOUT_NOT_LOGIN = 109;
    public static final int LOGOUT_OPEN_LOGIN = 110;

    public static final int LOGOUT_TYPE_NO_IMPLEMENT = 113;
    public static final int LOGOUT_TYPE_NOT_DIALOG = 114;
    public static final int LOGOUT_TYPE_OPEN_DIALOG = 115;

    /**
     * Every callback JSON sent to the game uses these keys: code is the result, with 1 for
     * success, msg is text, and data is an optional payload. callOtherFunctionResult writes the
     * same "data" and "parameters" names as literals.
     */
    public static final String BACK_CODE = "code";
    public static final String BACK_MSG = "msg";
    public static final String BACK_DATA = "data";
    public static final String BACK_PARAMS = "parameters";

    /**
     * PlatformData reads the login JSON with literal keys equal to these values.
     */
    public static final String KEY_USER_INFO = "userinfo";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_OSDK_USER_ID = "osdk_user_id";
    public static final String KEY_OSDK_TICKET = "osdk_ticket";
    public static final String KEY_SIGN_KEY = "sign_key";
    public static final String KEY_DATA = "data";

    public static final int URL_TIME_OUT_10 = 10;
    public static final int URL_TIME_OUT_5 = 5;

    public static final String LOGO = "sdk_logo.png";

    // 场景
    public static final String STAT_INIT_SUCCESS = "InitCallBack";  // 初始化回调成功
    public static final String STAT_INIT_FAILED = "Error:InitCallBack"; // 初始化回调失败
    public static final String STAT_INIT_ERROR = "Error:Init";  // 初始化接口抛出错误

    public static final String STAT_LOGIN = "Login"; // 调用登录接口
    public static final String STAT_LOGIN_SUCCESS = "LoginCallBack";// 登录回调登录成功
    public static final String STAT_LOGIN_FAILED = "Error:LoginCallBack";  // 登录回调登录失败
    public static final String STAT_LOGIN_ERROR = "Error:Login";  // 登录接口抛出错误
    public static final String STAT_LOGIN_VERIFY = "LoginVerify";
    public static final String STAT_OPEN_LOGIN_PAGE = "OpenLoginPage"; // 打开登录界面
    public static final String STAT_OPEN_MAIN_PAGE = "OpenMainPage"; // 打开主界面

    public static final String STAT_PAY = "Pay";
    public static final String STAT_PAY_SUCCESS = "PayCallBack";
    /**
     * Sent only in pure single mode, as a second report alongside PayCallBack.
     */
    public static final String STAT_PAY_SUCCESS_EXT = "PaySuccess";
    public static final String STAT_PAY_FAILED = "Error:PayCallBack";
    public static final String STAT_PAY_ERROR = "Error:Pay";

    public static final String STAT_CREATE_ROLE = "CreateRole";
    public static final String STAT_OPEN_GAME = "OpenGame";
    public static final String STAT_ENTER_GAME = "EnterGame";
    public static final String STAT_LEVEL_UP = "LevelUp";

}
