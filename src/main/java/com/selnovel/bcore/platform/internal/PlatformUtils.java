/*
 * Provides three static helpers for the platform layer that share no state. One maps the SIM's
 * operator code to a PlatformConst operator constant. Another shows an asset image full screen as
 * a timed splash through a Toast. The third rewrites a jar name by swapping one embedded
 * Base64-encoded name for another.
 */
package com.selnovel.bcore.platform.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.EncryptUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class PlatformUtils {
    /**
     * Both names are stored Base64-encoded and decoded on each replaceJarName call.
     */
    private static final String OLD_JAR_NAME = "c3VwZXJzZGs=";
    private static final String NEW_JAR_NAME = "YXRoZW5h";

    /**
     * Returns -1 when no SIM is ready or its operator string is empty, OP_UNKNOW for any unlisted
     * or non-numeric code, and the matching operator constant for the listed codes.
     */
    public static int getOperatorByMnc(Context context) {// 根据SIM而非移动网络获取运营商

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String IMSI = "";
        // Operator data is read only in the READY state; any other state leaves IMSI empty, which
        // leads to -1.
        if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {// SimState: sim卡状态标志位 检查卡是否存在
            final String operator = telephonyManager.getSimOperator();
            if (operator != null) {
                IMSI = operator;
            }
        }

        if (!TextUtils.isEmpty(IMSI)) {
            int intOperator = 0;
            try {
                // The whole operator string is parsed as one number, so "46001" gives 46001; a
                // non-numeric string leaves 0, which falls to the default branch.
                intOperator = Integer.parseInt(IMSI);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            switch (intOperator) {
                case 46000:// 中国移动
                case 46002:
                case 46007:
                case 46020:
                    return PlatformConst.OP_CMCC;
                case 46001:// 中国联通
                case 46006:
                    return PlatformConst.OP_CUCC;
                case 46003:// 中国电信
                case 46005:
                case 46011:
                    return PlatformConst.OP_CTCC;
                default:
                    return PlatformConst.OP_UNKNOW;
            }
        }
        return -1;
    }

    @SuppressWarnings("deprecation")
    public static void showLogo(final Activity act, final String fileName, final boolean isLogo) {
        // With isLogo false nothing is shown, and the method returns after logging.
        if (!isLogo) {
            BCoreLog.d("do not display the splash screen");
        } else {
            // Toast and view creation is posted to the activity's UI thread.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BCoreLog.d("showLogo: " + fileName);
                    Toast tast = new Toast(act.getApplicationContext());
                    final View view = new View(act.getApplicationContext());
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT);
                    view.setLayoutParams(lp);
                    tast.setView(view);
                    tast.setGravity(Gravity.FILL, 0, 0);
                    tast.setDuration(2000);
                    Drawable bgPic = null;
                    // The asset stream is closed by try-with-resources; a missing or unreadable
                    // file is ignored and leaves bgPic null, which skips display.
                    try (InputStream in = act.getAssets().open(fileName)) {
                        bgPic = Drawable.createFromResourceStream(act.getResources(), null, in, fileName);
                    } catch (IOException e) {
                    }
                    if (bgPic == null) {
                        BCoreLog.d("showLogo: the splash screen image does not exist");
                    } else {
                        try {
                            // Reflection reaches the Toast's internal window parameters to set
                            // FLAG_LAYOUT_IN_SCREEN. If any field or class lookup fails, the error
                            // is printed and the Toast is still shown without the flag.
                            final Field mTNField = Toast.class.getDeclaredField("mTN");
                            mTNField.setAccessible(true);

                            // After this the field will be accessible
                            // You can now get the Field's value and
                            // operate on it
                            final Object mTNInstance = mTNField.get(tast);

                            final Class<?> TNClass = Class.forName("android.widget.Toast$TN");
                            final Field paramsField = TNClass.getDeclaredField("mParams");
                            paramsField.setAccessible(true);

                            final WindowManager.LayoutParams params = (WindowManager.LayoutParams) paramsField
                                    .get(mTNInstance);
                            // Assigning flags replaces every existing window flag rather than
                            // adding one.
                            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                        } catch (final IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (final IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (final NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (final ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        BCoreLog.d("showLogo: start show");
                        // The image becomes the background of the empty full-size view, so the
                        // Toast shows only the picture.
                        tast.getView().setBackgroundDrawable(bgPic);
                        tast.show();
                    }
                }
            });
        }
    }

    public static String replaceJarName(String oldJarName) {
        // Only the first occurrence is replaced, and replaceFirst treats the decoded old name as a
        // regular expression.
        return oldJarName.replaceFirst(EncryptUtils.deBase64fromString(OLD_JAR_NAME), EncryptUtils.deBase64fromString(NEW_JAR_NAME));
    }
}
