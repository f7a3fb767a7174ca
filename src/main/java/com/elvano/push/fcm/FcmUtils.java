/*
 * Opens a URL in a viewing app and finds the app's launcher activity class.
 */
package com.elvano.push.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FcmUtils {

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(getOpenUrlIntent(url));
    }

    public static Intent getOpenUrlIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the returned intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The app's launcher activity class, or null when it has none.
     */
    public static Class<?> getLauncherActivity(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // No launch intent for the package, or one without a component, gives null instead of a
        // class.
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
