// Stand-in for Fabric's Answers (an outside service): it logs each sign-up and purchase under the
// tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers mInstance = new Answers();

    public static Answers getInstance() {
        return mInstance;
    }

    public void logSignUp(SignUpEvent event) {
        Log.i("Answers", "logSignUp " + event);
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i("Answers", "logPurchase " + event);
    }
}
