/*
 * Shows and hides a loading spinner on an Activity by delegating to the bcore ProgressBarUtil,
 * which is named in full because both classes share a simple name.
 */
package com.selnovel.framework.util;

import android.app.Activity;

public class ProgressBarUtil {
    /*******
     * 显示loading转动
     */
    public static void showProgressBar(Activity mActivity) {
        com.elvano.bcore.utils.ProgressBarUtil.showProgressBar(mActivity);
    }

    /*******
     * 取消loading转动
     */
    public static void hideProgressBar(Activity mActivity) {
        com.elvano.bcore.utils.ProgressBarUtil.hideProgressBar(mActivity);
    }
}
