/*
 * Defines the integer result codes used across bcore: SUCCESS is 1 and every failure code is
 * negative, grouped by area. The common codes run from -1 to -7. The per-operation codes are
 * derived from BASE_CODE, while the platform codes are small literals. BCoreHttp writes
 * BCORE_HTTP_FAILURE and BCORE_HTTP_DATA_EMPTY into the status field of the JSON it hands back.
 */
package com.elvano.bcore.base;

public class BCoreCode {

    public static final int SUCCESS = 1;
    // common
    public static final int BCORE_READ_CONFIG_FAILURE 	= -1;
    public static final int BCORE_HTTP_FAILURE 			= -2;
    public static final int BCORE_HTTP_DATA_EMPTY 		= -3;
    public static final int BCORE_MODULE_CREATE_FAILURE = -4;
    public static final int BCORE_MANAGER_FAILURE 		= -5;
    public static final int BCORE_NO_SUCH_MODULE 		= -6;
    public static final int BCORE_NO_SUCH_FUNC 			= -7;

    // stats
    public static int STATS_INIT_FAILURE = -1101;

    // ad
    public static int AD_INIT_FAILURE = -1001;
    /**
     * Written as a literal, it equals BASE_CODE - 1, an offset that none of the derived groups
     * uses.
     */
    public static final int CHECK_VERISON_FAILURE = -10001;
    // tools
    public static int TOOLS_IPINFO_FAILURE = -1201;

    
    /**
     * Offset for the init, login, pay, logout and exit groups, each of which takes its own hundred
     * below it. For example, LOGIN_CANCEL is -10000 - 105 = -10105 and PAY_CANCEL is -10000 - 206
     * = -10206. Offset 3 within each hundred is left unused.
     */
    private static final int BASE_CODE = -10000;

    // init
    public static final int INIT_UNKNOM 			= BASE_CODE - 11;
    public static final int INIT_EXCEPTION 			= BASE_CODE - 12;
    public static final int INIT_FAILURE 			= BASE_CODE - 14;
    
	// login
	public static final int LOGIN_UNKNOM 			= BASE_CODE - 101;
	public static final int LOGIN_EXCEPTION 		= BASE_CODE - 102;
	public static final int LOGIN_FAILURE 			= BASE_CODE - 104;
	public static final int LOGIN_CANCEL 			= BASE_CODE - 105;
	public static final int LOGIN_VERIFY_JSON_EMPTY = BASE_CODE - 106;
	public static final int LOGIN_VERIFY_TOKEN_EMPTY = BASE_CODE - 107;
	
	// pay
	public static final int PAY_UNKNOM 			= BASE_CODE - 201;
	public static final int PAY_EXCEPTION 		= BASE_CODE - 202;
	public static final int PAY_FAILURE 		= BASE_CODE - 204;
    public static final int PAY_JSON_ERROR      = BASE_CODE - 205;
	public static final int PAY_CANCEL 			= BASE_CODE - 206;
    public static final int PAY_RESULT_UNKNOW   = BASE_CODE - 207;
	
	// logout
	public static final int LOGOUT_UNKNOM	 	= BASE_CODE - 301;
	public static final int LOGOUT_EXCEPTION 	= BASE_CODE - 302;
	public static final int LOGOUT_FAILURE 		= BASE_CODE - 304;
	public static final int LOGOUT_CANCEL 		= BASE_CODE - 305;
	
    // exit
    public static final int EXIT_UNKNOM        = BASE_CODE - 401;
    public static final int EXIT_EXCEPTION     = BASE_CODE - 402;
    public static final int EXIT_FAILURE       = BASE_CODE - 404;
    public static final int EXIT_CANCEL        = BASE_CODE - 405;

	// platform func
	public static final int PLATFORM_INIT_FAILURE = -104;
	/**
	 * The platform codes are plain literals between -104 and -143 and do not follow the BASE_CODE
	 * scheme.
	 */
	public static final int PLATFORM_LOGIN_INIT_FAILURE = -105;
	public static final int PLATFORM_PAY_INIT_FAILURE = -106;
	
	public static final int PLATFORM_LOGIN_VERIFY_JSON_ERROR = -123;
	public static final int PLATFORM_GET_ORDER_ID_JSON_ERROR = -140;
	public static final int PLATFORM_EXIT_FAILURE			 = -141;
	public static final int PLATFORM_EXIT_CANCEL	         = -142;
	public static final int PLATFORM_REPORT_FAILURE          = -143;

}
