// Stand-in for the Tapjoy SDK (an ad service): it logs what it is given under the tag "Tapjoy".
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        Log.i("Tapjoy", "requestTapjoyConnect " + appId);
    }
}
