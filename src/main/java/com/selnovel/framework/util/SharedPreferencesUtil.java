/*
 * Reads, writes and removes string entries in a named private SharedPreferences file. Each method
 * opens the file again by its name, so related calls must pass the same name. A single instance is
 * created on the first getInstance call.
 */
package com.selnovel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferencesUtil {
    private static String sLogTag = SharedPreferencesUtil.class.getSimpleName();
    private static SharedPreferencesUtil sInstance = null;

    public static SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferencesUtil();
        }
        return sInstance;
    }
    /*******
     * 判断记录是否为空
     */
    public boolean isPreferencesEmpty(Context context, String PREFERENCES_NAME) {
        SharedPreferences agPreferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        // True when the file holds no entries of any type, which includes a file that has never
        // been written.
        return agPreferences.getAll().isEmpty();
    }
    /*******
     * 存储信息
     */
    public void putShared(Context context, String PREFERENCES_NAME, String key, String value) {
        SharedPreferences agPreferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = agPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is persisted before the method returns and the
        // log line follows the write.
        editor.commit();
        Log.d("athena" + sLogTag, "putLoadShared over");
    }
    /*******
     * 获取信息
     */
    public String getShared(Context context, String PREFERENCES_NAME, String key) {
        // A missing key returns an empty string, so an empty stored value and an absent key look
        // the same to the caller.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
    /*******
     * 删除信息
     */
    public void deleteLoad(Context context, String PREFERENCES_NAME, String key) {
        SharedPreferences agPreferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = agPreferences.edit();
        editor.remove(key);
        editor.commit();
        Log.d("athena" + sLogTag, "deleteLoad over");
    }
}
