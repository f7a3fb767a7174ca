// Stand-in for Tapjoy's event (an ad service): send logs the event under the tag "Tapjoy".
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJEvent {

    private final String name;
    private final String value;

    public TJEvent(Context context, String name, String value, TJEventCallback callback) {
        this.name = name;
        this.value = value;
    }

    public void enableAutoPresent(boolean autoPresent) {
    }

    public void send() {
        Log.i("Tapjoy", "send " + name + " " + value);
    }
}
