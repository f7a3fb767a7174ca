// Stand-in for the Crashlytics kit (an outside service).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
