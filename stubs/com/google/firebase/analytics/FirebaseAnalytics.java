// Stand-in for Firebase Analytics (an outside service): it logs what it is given under the tag
// "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics mInstance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return mInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params.getString("event_value"));
    }
}
