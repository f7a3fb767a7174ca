/*
 * Shared constants and process-wide settings: config and JSON key names, statistics event names,
 * version-file names, operator package names and numeric result codes for exit, logout and version
 * checks, plus the URL region and timeout settings. Final String and int constants are copied into
 * calling classes at compile time. The other static fields can be reassigned by any code at
 * runtime, and every later read sees the new value. There are no methods, so nothing here keeps
 * related fields consistent.
 */
package com.selnovel.framework;

public class AthenaPublicVariables {

    // 自定义变量配置

    public static final String ONESDK_VERSION = "1.2.3";                            //版本号
    /**
     * From here on most String fields are non-final, so any class can change a key or id at
     * runtime, unlike ONESDK_VERSION, which callers inline and only pick up again when rebuilt.
     */
    public static String ONESDK_PLATFORM_CONFIG = "spsdk_config";                   //配置关键字
    public static String OS_CONFIG = "sp_config";                                   //系统配置关键字

    public static String OSDK_CONFIG_ID = "osdk_conf_id";
    public static String FRAMEWORK_OSDK_CONFIG_ID = "10000000";

    public static String SOLUUTION_KEY = "solution_key";
    public static String SERVICE_DEBUG_MODE = "serviceDebugMode";                   //调试模式关键字

    public static String EXT = "extend";
    public static String EXT2 = "extend2";
    public static String EXT3 = "extend3";
    public static String EXT4 = "extend4";

    /**
     * The values of SDK_ID, JAR_NAME and DISPLAY_NAME are the same key names that appear inside
     * STAT_CONFIG below.
     */
    public static String SDK_ID = "sdk_id";
    public static String FRAMEWORK_SDK_ID = "0010000";

    public static String DISPLAY_NAME = "display_name";                             //显示名字
    public static String JAR_NAME = "jar_name";                                     //jar包的名字
    public static String RECEIVER_JAR_NAME = "receiver_jar_name";
    public static String LOGIN_SDK_NAME = "login_sdk";                              //登录模块
    public static String PAYMENT_SDK_NAME = "payment_sdk";                          //支付模块
    public static String AD_SDK_NAME = "ad_sdk";                                    //广告模块
    public static String STATISTICS_NAME = "statistics_sdk";                        //统计模块



    /**
     * The STAT_ keys name the fields of a statistics event, such as role, account, server, level
     * and event detail.
     */
    public static String GAME_ID = "game_id";                                   //游戏ID
    public static String STAT_ROLE_NAME = "role_name";                          //角色名字
    public static String STAT_ACCOUNT = "account";                              //用户ID
    public static String STAT_SERVER_NAME = "server_name";                      //服务器名字
    public static String STAT_SERVER_ID = "server_id";                          //服务器ID
    public static String STAT_LEVEL = "level";                                  //角色等级
    public static String STAT_ROLE_ID = "role_id";                              //角色ID
    public static String STAT_EVENT_DESC = "event_desc";                        //事件描述
    public static String STAT_EVENT_DETAIL = "event_detail";                    //事件内容


    //begin 事件名称
    public static String STAT_EVENT_OPEN_GAME = "OpenGame";                                     //启动，游戏开始，SDK是否初始化成功
    /**
     * Error events carry an AthenaError: prefix and custom events an AthenaCustom: prefix, as in
     * the AthenaCustom:Login and AthenaError:Login pair; the other event names have no prefix.
     */
    public static String STAT_EVENT_PLATFORM_INIT_FAILED = "AthenaError:PlatformInit";          //启动，游戏开始，初始化失败
    public static String STAT_EVENT_PLATFORM_INIT_END = "PlatformInitCallBack";                 //启动，游戏开始，初始化结束
    public static String STAT_EVENT_PLATFORM_CHECK_VERSION_END = "CheckVersionCallBack";        //启动，游戏开始，版本检测结束

    public static String STAT_EVENT_GAME_INIT_END = "GameInitSuccess";                          //游戏，初始化结束
    public static String STAT_EVENT_GAME_CHECK_VERSION_BEGIN = "InnerUpdateBegin";              //游戏，版本检测开始
    public static String STAT_EVENT_GAME_CHECK_VERSION_END_SUCCESS = "InnerUpdateSuccess";      //游戏，版本检测成功
    public static String STAT_EVENT_GAME_CHECK_VERSION_END_FAILED = "InnerUpdateFail";          //游戏，版本检测失败

    public static String STAT_EVENT_OPEN_LOGIN = "OpenLogin";                               //打开登录界面
    public static String STAT_EVENT_LOGIN_BEGIN = "AthenaCustom:Login";                     //登录请求
    public static String STAT_EVENT_LOGIN_FAILED = "AthenaError:Login";                     //登录失败
    /**
     * LoginMode2 has its own begin and failure names, kept apart from the plain login events.
     */
    public static String STAT_EVENT_LOGIN_MODE2_BEGIN = "AthenaCustom:LoginMode2";          //登录模式
    public static String STAT_EVENT_LOGIN_MODE2_FAILED = "AthenaError:LoginMode2";          //登录模式失败
    public static String STAT_EVENT_LOGIN_VERIFY_BEGIN = "LoginVerifyBegin";                //开始登录校验
    public static String STAT_EVENT_LOGIN_END = "LoginCallBack";                            //登录结束，根据错误码

    public static String STAT_EVENT_ENTER_GAME = "EnterGame";                       //回调后进游戏方法
    public static String STAT_EVENT_CREATE_ROLE = "CreateRole";                     //创建角色
    public static String STAT_EVENT_OPEN_MAINVIEW = "OpenMainPage";                 //打开平台主界面
    public static String STAT_EVENT_LEVEL_UP = "LevelUp";                           //角色升级

    public static String STAT_EVENT_OPEN_PAY = "OpenPay";                           //用户支付
    public static String STAT_EVENT_PAY_END = "PayCallBack";                        //支付结束，根据错误码

    /**
     * A JSON array written as escaped text, holding one entry with sdk_id, jar_name, display_name
     * and an empty extr object; each inner quote needs its backslash for the text to stay valid
     * JSON.
     */
    public static String STAT_CONFIG = "[{\"sdk_id\": \"0020003\",\"jar_name\": \"com.selnovel.stat.foryouzu.PluginImpl\",\"display_name\": \"elvanoStat\",\"extr\": {}}]";

    //end

    //begin ad
    public static String AD_CONFIG = "";
    /**
     * A fully qualified class name, stored in the same form as the jar_name value in STAT_CONFIG.
     */
    public static String AD_JAR_NAME = "com.elvano.adsdkover.PluginImplAds";

    //end

    //begin 文件名称
    public static final String ATHENA_VERSION_FILE_NAME = "sp_version";             //athena的版本文件名称
    /**
     * ATHENA_VERSION_FILE_NAME and ONESDK_VERSION_NAME share the value sp_version, so both refer
     * to the same file name.
     */
    public static final String FRAME_VERSION_NAME = "frame_version";                //整个框架的版本文件名称
    public static final String LOGIN_VERSION_NAME = "login_version";                //登录的版本文件名称
    public static final String PAY_VERSION_NAME = "pay_version";                    //支付的版本文件名称
    public static final String ONESDK_VERSION_NAME = "sp_version";                  //onesdk的版本文件名称
    public static final String PLUGIN_VERSION_NAME = "plugin_version";              //单机渠道的版本文件名称
    public static final String THIRD_VERSION_NAME = "third_version";                //第三方的版本文件名称
    //end

    //begin 参数关键字

    public static final String VERSION_KEY_NAME = "channel_name";                   //版本文件里面的渠道名称
    public static final String VERSION_VALUE_NAME = "channel_version";               //版本文件里面的每个插件的版本
    //end

    //begin 联运
    public static final String SPSDK_CHANNLEID = "spsdk_channelid";                 //联运初始化的渠道

    /**
     * Non-final flag, false by default, separate from SP_URL_TYPE, so setting one does not change
     * the other.
     */
    public static boolean IS_FOREIGN = false;                                       // 是否国内国外开关，false是国内，true是国外
    //end

    //begin 联运返回键统计类型
    public static final int NOT_HAS_EXIT_PAGE = 105;                                //没有打开退出界面
    //end

    //begin athena业务上的私有渠道

    public static final String CMCC_NAME = "com.selnovel.single.operator.cmcc";       //移动
    /**
     * Package-name strings for operator channels; CMMM_NAME and FUSION_NAME have no matching int
     * code among CMCC, CUCC and CTCC below.
     */
    public static final String CUCC_NAME = "com.selnovel.single.operator.cucc";       //联通
    public static final String CTCC_NAME = "com.selnovel.single.operator.ctcc";       //电信
    public static final String CMMM_NAME = "com.selnovel.single.operator.cmmm";
    public static final String FUSION_NAME = "com.selnovel.single.operator.fusionpay";//融合支付
    //end

    //begin 返回键的类型

    public static final int UNKNOW = -1;                                            //初始化值，不做任何操作
    //end

    public static final int CMCC = 1;                                               //中国移动
    /**
     * CMCC, CUCC and CTCC are 1, 2 and 3, distinct from UNKNOW (-1) and from every code in the 100
     * range in this class.
     */
    public static final int CUCC = 2;                                               //中国联通
    public static final int CTCC = 3;                                               //中国电信


    public static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwl8QvlXCFs/8gPFWrDEVrmqMdAl/v21j55vP3zs+fmsMmYGSxO97XbQ2GTsKCFCRMp2ydXKBxb2QJ2humnmWBRZd7KkccUMLeCVLY6Laxb2aSCLzQasns7YQUBGkPEy0toZzNnjb+W5eSWv1VljrlOF0IWmYW2Xs5cYx5pyxGJuBpw3uNOXzyTLhfZcz9cYdFk4VjgZZhRAFAMAHGdFpn62x5sFYYkO8xLciEz4699Xe6jrw0iwBEwisM6WusXwhmvx85WGpOhIIv7VD1utofbbHqdpnfBDajuWQW97/82BHnpLzvVVI9ayCxeo7bDh1pet5oSQqkO+xJeuynyA9sQIDAQAB";
    public static final String ONESDK_SIGN_KEY = "sign_key";                        //签名关键字

    public static final String FUSION_CMCC_ID = "0010192";              //移动在融合支付上的Id
    public static final String FUSION_CUCC_ID = "0010193";              //联通在融合支付上的Id
    public static final String FUSION_CTCC_ID = "0010194";              //电信在融合支付上的Id

    //联运退出界面类型
    public static final int HAS_EXIT_PAGE_AND_PRESS_CANCLE = 104;                   //有退出界面,并且点击了取消按钮
    /**
     * Exit-page codes are 103 for exit pressed, 104 for cancel pressed and 105 for no exit page
     * shown.
     */
    public static final int HAS_EXIT_PAGE_AND_PRESS_EXIT = 103;                     //有退出界面,并且点击了退出按钮

    //登出处理
    public static final int LOGOUT_WITH_NOT_OPEN_LOGOUT_DIALOG = 114;           //未开启设置登出弹窗界面
    /**
     * The logout codes span 108 to 115 except 111, which no field here uses.
     */
    public static final int LOGOUT_WITH_NO_IMPLEMENT = 113;                     // 渠道没有实现登出
    public static final int LOGOUT_WITH_NO_TYPE = 112;                          //设置的登出类型不对
    public static final int LOGOUT_WITH_NOT_OPEN_LOGIN = 109;                   //登出后不打开登录界面
    public static final int LOGOUT_WITH_OPEN_LOGOUT_DIALOG = 115;               //开启设置登出弹窗界面
    public static final int LOGOUT_WITH_OPEN_LOGIN = 110;                       //登出后打开登录界面
    public static final int LOGOUT_WITH_OPEN_OR_NOT_OPEN_LOGIN = 108;           //登出回调
    // 错误码
    public static final int CHECK_WITH_NEW_VERSION = 100;                       //有新的版本
    /**
     * The version-check codes 100 to 102 sit just below the exit codes 103 to 105, so no two
     * result codes in this class share a value.
     */
    public static final int CHECK_WITHOUT_NEW_VERSION = 101;                    //版本检测，没有新的版本
    public static final int CHECK_WITHOUT_CHECK_VERSION = 102;                  //没走版本检测

    /**
     * The default 0 equals SP_URL_TYPE_CHINA; IS_SP_URL_TYPE_SETTED starts false and nothing in
     * this class sets it.
     */
    public static int SP_URL_TYPE = 0;                                  // 接口地址，0是中国，1是境外,默认国内
    public static boolean IS_SP_URL_TYPE_SETTED = false;                     // 是否开发者已经设置接口
    public static int SP_URL_TYPE_CHINA = 0;                            //接口类型中国大陆
    /**
     * Timeouts are written as multiples of 1000: China and test give 5 * 1000 = 5000, and foreign
     * gives 10 * 1000 = 10000.
     */
    public static int HTTP_TIME_OUT_CHINA = 5 * 1000;                       //中国超时时间
    public static int SP_URL_TYPE_FOREIGN = 1;                          //接口类型境外
    public static int SP_URL_TYPE_FOREIGN_TW = 2;                       //接口类型境外台湾
    public static int SP_URL_TYPE_FOREIGN_UK = 3;                       //接口类型境外英国
    public static int HTTP_TIME_OUT_FOREIGN = 10 * 1000;                    //外国超时时间
    /**
     * The test type is -10000, far outside the 0 to 3 range of the region types.
     */
    public static int SP_URL_TYPE_TEST = -10000;                        //接口地址，测试
    public static int HTTP_TIME_OUT_TEST = 5 * 1000;                        //测试超时时间

    /**
     * Copied from HTTP_TIME_OUT_CHINA once, when the class initializes, so it starts at 5000; a
     * later change to HTTP_TIME_OUT_CHINA leaves it alone, and it must be assigned directly, e.g.
     * to HTTP_TIME_OUT_FOREIGN for 10000.
     */
    public static int httpTimeOut = HTTP_TIME_OUT_CHINA;                    //默认超时时间
    public static boolean CALLBACK_ENABLE = true;                                 //返回处理是否起作用

}
