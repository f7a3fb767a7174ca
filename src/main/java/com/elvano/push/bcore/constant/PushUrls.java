/*
 * Builds each push-server endpoint by appending an API name to one of two base addresses.
 * HttpUtils uses the ZH_ pair when httpType is 1 and the OVERSEAS_ pair otherwise.
 */
package com.elvano.push.bcore.constant;

public class PushUrls {




    private static final String OVERSEAS_BASE_HTTP = "https://push-intl.example/Api/DataApi/",
    ZH_BASE_HTTP = "https://push-cn.example/Api/DataApi/";

    public static final String
              OVERSEAS_MESSAGE_READ = OVERSEAS_BASE_HTTP + "MessageRead",
              OVERSEAS_SET_TOKEN = OVERSEAS_BASE_HTTP + "SetToken",




            ZH_MESSAGE_READ = ZH_BASE_HTTP + "MessageRead",
            ZH_SET_TOKEN = ZH_BASE_HTTP + "SetToken";
}
