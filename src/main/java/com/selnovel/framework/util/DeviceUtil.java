/*
 * Returns the device id by delegating to the bcore DeviceUtil.
 */
package com.selnovel.framework.util;

import android.app.Activity;

public class DeviceUtil {
    public static String getDeviceID(Activity mContext) {
        return com.elvano.bcore.utils.DeviceUtil.getDeviceId(mContext);
    }
}
